/*
 * Null-tolerant wrappers for common View setters: each one does nothing when the target view is
 * null, so callers can pass findView results without checking them.
 */
package dralenor.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

public final class ViewUtils {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View rootView, int id) {
        // The cast is unchecked; a mismatched T fails with ClassCastException only where the
        // caller assigns the result.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public static void applyClickListener(View view, View.OnClickListener listener) {
        // A null listener is ignored rather than clearing the existing one.
        if (view != null && listener != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * visibility is passed through as given, so it is expected to be View.VISIBLE, INVISIBLE or
     * GONE.
     */
    public static void applyVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void applyBackgroundResource(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void applyBackground(View view, Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }

    public static void applyText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void applyTextResource(TextView view, int resId) {
        if (view != null) {
            view.setText(resId);
        }
    }

    public static void applyImageResource(AppCompatImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void applyImageDrawable(AppCompatImageView view, Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    public static void applyLayoutParams(View view, ViewGroup.LayoutParams params) {
        // Null params are skipped too, so the view keeps its current layout parameters.
        if (view != null && params != null) {
            view.setLayoutParams(params);
        }
    }

    public static void applyTextColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public static void applyRelativePadding(View view, int start, int top, int end, int bottom) {
        if (view != null) {
            // Start and end follow layout direction, so in a right-to-left layout start is the
            // right edge.
            view.setPaddingRelative(start, top, end, bottom);
        }
    }


}
