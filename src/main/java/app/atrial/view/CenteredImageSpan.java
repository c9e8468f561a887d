/*
 * Image span that centres its drawable vertically on the middle of the text line and adds
 * horizontal padding on each side. getSize reports the width as leftPad plus the drawable's right
 * bound plus rightPad. When given font metrics, it rewrites them around the text centre. draw
 * shifts the canvas by leftPad and a y offset that places the drawable's centre on the same point.
 * Both read the drawable's current bounds, so those bounds must be set before layout.
 */
package app.atrial.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {

    public int leftPad;
    public int rightPad;

    /**
     * 构造方法，指定绘制的drawable
     *
     * @param drawable 要绘制的drawable
     */
    public CenteredImageSpan(Drawable drawable) {
        this(drawable, 0, 0);
    }

    /**
     * 构造方法，除了指定drawable，还可以指定左右的空余空间
     *
     * @param drawable 要绘制的drawable
     * @param leftPad  左边的空余空间
     * @param rightPad 右边的空余空间
     */
    public CenteredImageSpan(@NonNull Drawable drawable, int leftPad, int rightPad) {
        super(drawable);
        this.leftPad = leftPad;
        this.rightPad = rightPad;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        if (b == null) {
            return;
        }
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Baseline plus descent minus half the font height is the text centre. Subtracting half
        // the drawable height gives its top. Example: y = 100, ascent = -30, descent = 10,
        // drawable 20 tall: 100 + 10 - 20 - 10 = 80, so the drawable spans 80..100, centred on 90.
        float transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2;
        float transX = x + leftPad;
        canvas.translate(transX, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int lPad = leftPad;
        int rPad = rightPad;
        Drawable d = getDrawable();
        if (d == null) {
            // Without a drawable the span still reserves its padding width.
            return lPad + rPad;
        }
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // center the drawable vertically on the middle of the text line
            int centerY = fmPaint.ascent + fontHeight / 2;
            int halfHeight = drHeight / 2;

            // The line metrics become exactly the drawable's height around the text centre.
            // Example: ascent -30, descent 10, drawable 20 tall gives centreY -10, so ascent and
            // top become -20, and descent and bottom become 0.
            fm.ascent = centerY - halfHeight;
            fm.top = centerY - halfHeight;
            fm.bottom = centerY + halfHeight;
            fm.descent = centerY + halfHeight;
        }

        // Uses rect.right as the width, which equals the drawable's width only when its bounds
        // start at left 0.
        return lPad + rect.right + rPad;
    }
}
