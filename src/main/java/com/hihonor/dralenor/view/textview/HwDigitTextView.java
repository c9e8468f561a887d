/*
 * A text view that loads a digit font from the app's assets and sets it as its typeface during
 * construction.
 */
package com.hihonor.dralenor.view.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class HwDigitTextView extends HwTextView {
    public HwDigitTextView(@NonNull Context context) {
        // The shorter constructors chain down to the three-argument one, so the font is applied
        // whichever constructor is used.
        this(context, null);
    }

    public HwDigitTextView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwDigitTextView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 给TextView加上数字字体
        this.applyDigitFont();
    }

    // 给TextView加上数字字体
    private void applyDigitFont() {
        // A new Typeface is created from the asset on every construction; nothing is cached
        // between instances.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Honor_Digit_Medium.otf");
        setTypeface(typeface);
    }
}
