/*
 * Shows a support email sentence under the shared top bar, with the address turned into a tappable
 * blue link that opens a mail app chooser. onCreate reads the address and a comma-separated
 * language list from CoreManager, localizes the list with formatLanguages and fills the
 * support_email_tips string with both values. setTipsVisibility lets the base class hide the email
 * view while the offline tip is shown.
 */
package com.hihonor.android.support.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.hihonor.android.support.R;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import sdk.core.CoreManager;
import app.device.ScreenUtil;

import java.util.List;

/**
 * Email to contact
 */
public class EmailTipsActivity extends BaseActivity {

    public static final String TAG2 = "EmailTipsActivity";
    /**
     * Raw comma-separated language names, read in onCreate from CoreManager.getSessionToken.
     */
    public String languages;
    /**
     * Replaced by a fallback address when empty; the click span reads it through getEmail at tap
     * time.
     */
    public String email;

    /**
     * Maps each comma-separated name to its localized string and joins the matches with commas;
     * for example "Russian,Klingon,German" yields the localized Russian and German names. Matching
     * is exact, so unknown names and ones with spaces such as " German" are dropped.
     */
    private String formatLanguages(String languages) {
        // onCreate turns this empty result into "English".
        if (languages == null || languages.isEmpty()) {
            return "";
        }

        StringBuffer languagesClient = new StringBuffer();
        String[] availableLanguages = languages.split(",");
        for (String lan : availableLanguages) {
            switch (lan) {
                case "English":
                    languagesClient.append(
                            this.getString(R.string.support_language_English) + ",");
                    break;
                case "Russian":
                    languagesClient.append(
                            this.getString(R.string.support_language_Russian) + ",");
                    break;
                case "Turkish":
                    languagesClient.append(
                            this.getString(R.string.support_language_Turkish) + ",");
                    break;
                case "Chinese":
                    languagesClient.append(
                            this.getString(R.string.support_language_Chinese) + ",");
                    break;
                case "France":
                    languagesClient.append(
                            this.getString(R.string.support_language_France) + ",");
                    break;
                case "German":
                    languagesClient.append(
                            this.getString(R.string.support_language_German) + ",");
                    break;
                case "Italian":
                    languagesClient.append(
                            this.getString(R.string.support_language_Italian) + ",");
                    break;
                case "Spanish":
                    languagesClient.append(
                            this.getString(R.string.support_language_Spanish) + ",");
                    break;
                case "Czech":
                    languagesClient.append(
                            this.getString(R.string.support_language_Czech) + ",");
                    break;
                case "Hungarian":
                    languagesClient.append(
                            this.getString(R.string.support_language_Hungarian) + ",");
                    break;
                case "Serbian":
                    languagesClient.append(
                            this.getString(R.string.support_language_Serbian) + ",");
                    break;
                case "Romanian":
                    languagesClient.append(
                            this.getString(R.string.support_language_Romanian) + ",");
                    break;
                case "Finnish":
                    languagesClient.append(
                            this.getString(R.string.support_language_Finnish) + ",");
                    break;
                case "Malaysia":
                    languagesClient.append(
                            this.getString(R.string.support_language_Malaysia) + ",");
                    break;
                case "Arabic":
                    languagesClient.append(
                            this.getString(R.string.support_language_Arabic) + ",");
                    break;
                default:
                    break;
            }
        }
        // Falls back to English so at least one entry, and its trailing comma, exists before the
        // substring.
        if (languagesClient.toString().isEmpty()) {
            languagesClient.append(this.getString(R.string.support_language_English) + ",");
        }
        // Drops the final trailing comma.
        return languagesClient.toString().substring(0, languagesClient.length() - 1);
    }

    // Need to implement those methods
    @Override
    public void bindData(List data, Class tag) {
        // Nothing to do for this activity
    }

    @Override
    public void setTipsVisibility(int visibility) {
        // The email_tips view comes from activity_email_tips; refreshNetworkTip calls this from
        // onResume, after onCreate has set that layout.
        findViewById(R.id.email_tips).setVisibility(visibility);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate builds rootLayout, which setContentView below depends on.
        super.onCreate(savedInstanceState);
        email = CoreManager.getAccount();
        languages = CoreManager.getSessionToken();
        setContentView(R.layout.activity_email_tips);
        setTitleText(getString(R.string.support_online_email));
        HwTextView view = (HwTextView) findViewById(R.id.email);
        SpannableStringBuilder color = new SpannableStringBuilder();

        if (email == null || email.isEmpty()) {
            email = "eu_support@support.example";
        }

        String f = formatLanguages(languages);
        if (f == null || f.isEmpty()) {
            f = "English";
        }
        // The string resource takes the address first and the language list second.
        String sentences = getResources().getString(R.string.support_email_tips, email, f);
        color.append(sentences);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The address is read when tapped, not captured when the span is built.
                Uri uri = Uri.parse("mailto:" + getEmail(EmailTipsActivity.this));// 收件人
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra(Intent.EXTRA_EMAIL, getEmail(EmailTipsActivity.this));
                // With no app able to handle the intent, the failure is only logged.
                try {
                    startActivity(Intent.createChooser(intent, "选择邮箱")); // 请选择邮箱
                } catch (ActivityNotFoundException e) {
                    // Cannot find the needed handler, ignore.
                    Log.e(TAG2, "No Activity found to handle Intent { act=" + intent.getAction() + " }");
                }
            }
        };
        int start = sentences.indexOf(email);
        int end = start + email.length();

        color.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        color.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.magic_functional_blue)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(color);

        // Sizes the main content view's width through ScreenUtil.
        ScreenUtil.updateViewWidth(this, findViewById(R.id.main_content_view));
    }

    // Returns the email address of the given activity, used by the inner click span
    public static String getEmail(EmailTipsActivity activity) {
        return activity.email;
    }
}
