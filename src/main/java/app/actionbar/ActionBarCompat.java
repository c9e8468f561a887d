/*
 * Caches child-view lookups per custom view and keeps one shared, static set of title colours,
 * text size and title text that is applied to the action bar's custom view. saveTextStyle reads
 * the style from a text view and at once calls applySavedTextStyle. setTitleText and
 * applySavedTextStyle change the title only when the custom view already has a tag, which
 * findViewCached sets on its first call. All state is static, so the last values saved are shared
 * by every action bar.
 */
package app.actionbar;

import android.app.ActionBar;
import android.content.res.ColorStateList;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;
import com.hihonor.membercard.R;
import com.hihonor.membercard.utils.DevicePropUtil;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class ActionBarCompat {
    public static final String TAG = "HwActionBarCompat";
    public static ColorStateList savedTextColors;
    public static float savedTextSize;
    public static CharSequence savedTitle;
    public static boolean boldEnabled;

    /**
     * The view's tag must be null or a SparseArray; any other tag type fails the cast. Hits come
     * from the cache, and a lookup that found nothing stores null, so it is searched again next
     * time.
     */
    public static <T extends View> T findViewCached(View view, int i) {
        SparseArray sparseArray = (SparseArray) view.getTag();
        if (sparseArray == null) {
            sparseArray = new SparseArray();
            view.setTag(sparseArray);
        }
        View t = (View) sparseArray.get(i);
        if (t == null) {
            t = view.findViewById(i);
            sparseArray.put(i, t);
        }
        return (T) t;
    }

    /**
     * checkNotNull throws NullPointerException on null, so both arguments are required.
     */
    public static void saveTextStyle(@NonNull ActionBar actionBar, @NonNull HwTextView hwTextView) {
        $Gson$Preconditions.checkNotNull(actionBar);
        $Gson$Preconditions.checkNotNull(hwTextView);
        savedTextColors = hwTextView.getTextColors();
        savedTextSize = hwTextView.getTextSize();
        applySavedTextStyle(actionBar);
    }

    /**
     * Applies the options only when the DevicePropUtil check passes; otherwise this does nothing.
     */
    public static void setDisplayOptionsCompat(ActionBar actionBar, int i) {
        if (DevicePropUtil.INSTANCE.isAboveMagic90()) {
            actionBar.setDisplayOptions(i);
        }
    }

    public static void setCustomViewEnabled(@NonNull ActionBar actionBar, boolean enabled) {
        $Gson$Preconditions.checkNotNull(actionBar);
        actionBar.setDisplayShowCustomEnabled(enabled);
    }

    public static void setTitleText(@NonNull ActionBar actionBar, CharSequence charSequence) {
        $Gson$Preconditions.checkNotNull(actionBar);
        // The title is recorded before the early return, so it is kept even when no tagged custom
        // view exists yet.
        savedTitle = charSequence;
        View customView = actionBar.getCustomView();
        if (customView == null || customView.getTag() == null) {
            return;
        }
        TextView textView = (HwTextView) findViewCached(customView, R.id.title);
        if (textView != null) {
            textView.setText(savedTitle);
        }
    }

    public static void setBoldText(HwTextView hwTextView) {
        if (DevicePropUtil.INSTANCE.isAboveMagic90()) {
            hwTextView.getPaint().setFakeBoldText(true);
        }
    }

    public static void applySavedTextStyle(@NonNull ActionBar actionBar) {
        $Gson$Preconditions.checkNotNull(actionBar);
        View customView = actionBar.getCustomView();
        if (customView == null || customView.getTag() == null) {
            return;
        }
        TextView textView = (HwTextView) findViewCached(customView, R.id.title);
        ColorStateList colorStateList = savedTextColors;
        if (colorStateList != null) {
            textView.setTextColor(colorStateList);
        }
        // A size of zero means no size was saved. Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the
        // pixel value from getTextSize is set back unchanged.
        if (savedTextSize != 0.0f) {
            textView.setTextSize(0, savedTextSize);
        }
    }
}
