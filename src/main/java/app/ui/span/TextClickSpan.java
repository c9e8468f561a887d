/*
 * A clickable span for a substring that either opens its link text through AppMarketUtils or
 * starts the permission settings activity. The span is colored blue and is not underlined. In link
 * mode, linkify must run first, because it stores the text that onClick opens. Permission mode
 * does something only after canOpenSettings is set to true.
 */
package app.ui.span;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.setting.PermissionSetActivity;

import dralenor.util.AppMarketUtils;
import app.util2.Logger2;

/**
 * Clickable span that either passes its text to AppMarketUtils.openLink or opens the permission
 * settings screen.
 */
public class TextClickSpan extends ClickableSpan {
    public final static int MODE_OPEN_LINK = 1;
    public final static int MODE_PERMISSION_SETTINGS = 2;
    public final static String TAG = "TextClickSpan";
    public Activity activity;
    public String linkText;
    public int mode;
    public boolean canOpenSettings = false;

    public TextClickSpan(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Marks only the first occurrence of link. If link is missing or empty, the string is returned
     * without a span.
     */
    public SpannableString linkify(String origin, String link) {
        this.linkText = link;
        // For example, with the origin "Read terms here" and the link "terms", start is 5 and end
        // is 10, so characters 5 to 9 are marked.
        int start = origin.indexOf(linkText);
        int end = linkText.length() + start;
        SpannableString span = new SpannableString(origin);
        if (start >= 0 && start < end && end <= origin.length()) {
            // The span itself is attached, so clicks reach this instance's onClick with its
            // current mode and linkText.
            span.setSpan(this, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Any other mode, or permission mode while canOpenSettings is false, only logs an error.
        if (mode == MODE_OPEN_LINK) {
            AppMarketUtils.openLink(linkText);
        } else if (mode == MODE_PERMISSION_SETTINGS && canOpenSettings) {
            activity.startActivity(new Intent(activity, PermissionSetActivity.class));
        } else {
            Logger2.error(TAG, "no click");
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        // The color and text style are applied after the default styling, so they take precedence
        // over the default link color and underline.
        super.updateDrawState(textPaint);
        textPaint.setColor(activity.getResources().getColor(R.color.blue_256));
        textPaint.setUnderlineText(false);
        textPaint.setFakeBoldText(false);
    }
}
