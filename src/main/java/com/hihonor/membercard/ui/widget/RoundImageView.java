/*
 * Draws an image view whose picture is clipped to per-corner rounded corners or an oval, with an
 * optional stroked border drawn on top. Every image entry point (bitmap, drawable, resource, URI)
 * turns the image into a RoundedCornerDrawable, rasterizing non-bitmap drawables and wrapping each
 * layer of a LayerDrawable, then pushes the view's scale type, radii and oval flag into it. Each
 * view draw first records the measured bounds in viewRect and rebuilds the border path, then lets
 * the superclass draw the drawable, then strokes the border over it. The drawable reads viewRect
 * back through a weak reference to trim its fill path to the visible area, and caches
 * matrix-dependent values until a setter clears its dirty flag. An optional height-to-width ratio
 * forces the measured height.
 */
package com.hihonor.membercard.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.membercard.R;
import com.hihonor.membercard.log.MyLogUtil;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import java.lang.ref.WeakReference;

/**
 * 自定义圆角ImageView
 */
public class RoundImageView extends HwImageView {

    public static final String TAG = "RoundImageView";

    /**
     * Eight values in Path.addRoundRect order: x and y radius for top-left, top-right,
     * bottom-right, then bottom-left. Start attributes fill the left pairs and end attributes the
     * right pairs, with no layout-direction check.
     */
    public float[] cornerRadii;

    /**
     * Values whose magnitude is below 0.1 leave measuring to the superclass; see onMeasure.
     */
    public float heightToWidthRatio;

    /**
     * 用于描述圆角矩形路径的对象.
     */
    public Path clipPath = new Path();

    /**
     * 用于描述圆角矩形路径的对象.
     */
    public Path borderPath = new Path();

    /**
     * Whatever was last handed to the superclass: a RoundedCornerDrawable, a LayerDrawable with
     * wrapped layers, an unwrapped drawable when rasterizing failed, or null.
     */
    public Drawable roundedDrawable;

    /**
     * Zero whenever the image came from a bitmap, drawable or URI, so a later setImageResource
     * with any non-zero id always loads.
     */
    public int imageResId;

    /**
     * Stroke width in pixels, defaulting to 1; zero or less turns the border off in onDraw.
     */
    public float borderWidth;

    public Paint borderPaint;

    public boolean oval;

    /**
     * Overwritten with the measured bounds on every onDraw, before the superclass draws the
     * drawable. The drawable reads this same instance and may map it in place during that draw.
     */
    public RectF viewRect;

    public RectF borderRect;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the corner radii, border, oval, ratio and border colour from XML, then builds the
     * border paint.
     */
    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        imageResId = 0;
        heightToWidthRatio = 0;
        viewRect = new RectF();
        borderRect = new RectF();
        // Stays 0, a fully transparent colour, if reading the attributes throws before the colour
        // is read.
        int borderColor = 0;
        TypedArray arr = null;
        try {
            arr = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);

            // Each corner falls back to this radius truncated to whole pixels, so a default of
            // 12.6 becomes 12 for every corner that is not set.
            float defaultRadius = arr.getDimension(R.styleable.RoundImageView_radius, getResources()
                .getDimensionPixelSize(R.dimen.magic_corner_radius_small));
            float roundTopStart = arr.getDimensionPixelSize(R.styleable.RoundImageView_startTopRadius,
                (int) defaultRadius);
            float roundTopEnd = arr.getDimensionPixelSize(R.styleable.RoundImageView_endTopRadius,
                (int) defaultRadius);
            float roundBottomStart = arr.getDimensionPixelSize(R.styleable.RoundImageView_startBottomRadius,
                (int) defaultRadius);
            float roundBottomEnd = arr.getDimensionPixelSize(R.styleable.RoundImageView_endBottomRadius,
                (int) defaultRadius);
            cornerRadii = new float[]{roundTopStart, roundTopStart, roundTopEnd, roundTopEnd, roundBottomEnd,
                roundBottomEnd, roundBottomStart, roundBottomStart};

            borderWidth = arr.getDimension(R.styleable.RoundImageView_border, 1.0f);
            oval = arr.getBoolean(R.styleable.RoundImageView_oval, false);
            heightToWidthRatio = arr.getFloat(R.styleable.RoundImageView_heightToWidthRatio, 0);
            borderColor = arr.getColor(R.styleable.RoundImageView_borderColor,
                context.getResources().getColor(R.color.list_divider_color));
        } catch (Exception e) {
            // Fields not yet read keep their earlier values: cornerRadii stays null, oval false,
            // ratio 0 and borderWidth 0, so no border is drawn.
            MyLogUtil.e(e);
        } finally {
            if (arr != null) {
                arr.recycle();
            }
        }
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);

        // Pushes the values read above into a drawable only if one has already been wrapped by
        // now; otherwise this returns at once.
        updateRoundedDrawable();
    }

    /**
     * Returns the live field, not a copy, so the drawable's in-place mapping in buildClipPath
     * changes what this view holds until the next onDraw resets it.
     */
    public static RectF getViewRect(RoundImageView view) {
        return view.viewRect;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    public boolean isOval() {
        return oval;
    }

    /**
     * 设置指定像素尺寸的圆角半径
     *
     * @param topLeft     int
     * @param topRight    int
     * @param bottomRight int
     * @param bottomLeft  int
     */
    public void setCornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Replaces the array without pushing it to the current drawable. The border uses it on the
        // next onDraw. The drawable gets it only when updateRoundedDrawable runs again, after an
        // image, scale type, oval or size change.
        cornerRadii = new float[8];
        // Each corner gets equal x and y radii, for example (8, 8, 0, 0) rounds only the top two
        // corners.
        cornerRadii[0] = cornerRadii[1] = topLeft;
        cornerRadii[2] = cornerRadii[3] = topRight;
        cornerRadii[4] = cornerRadii[5] = bottomRight;
        cornerRadii[6] = cornerRadii[7] = bottomLeft;
    }

    public float getHeightToWidthRatio() {
        return heightToWidthRatio;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fresh radii and a cleared dirty flag make the next draw recompute for the new size.
        updateRoundedDrawable();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Measured size is used, so nothing is rebuilt before the first measure and the border is
        // skipped while either side is 0.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width > 0 && height > 0) {
            clipPath.reset();
            // The drawable reads this rectangle during super.onDraw below, so it must be set
            // before that call.
            viewRect.set(0, 0, width, height);
            clipPath.addRoundRect(viewRect, cornerRadii, Path.Direction.CW);
            if (borderWidth > 0) {
                borderPath.reset();
                // The stroke is centred on the path, so insetting by half its width keeps the
                // whole stroke inside the view: width 2 gives a rect from (1, 1) to (w-1, h-1).
                float padding = borderWidth * 0.5f;
                borderRect.set(padding, padding, width - padding, height - padding);

                // viewRect was just set to the measured width, so this ratio is 1 and scaledRadii
                // is an unscaled copy of cornerRadii.
                float scale = viewRect.width() / (float) width;
                float[] scaledRadii = scaleRadii(cornerRadii, scale);
                // With null radii the border path stays empty after the reset above, so nothing
                // visible is stroked.
                if (scaledRadii != null) {
                    borderPath.addRoundRect(borderRect, scaledRadii, Path.Direction.CW);
                }
            }
        }

        // The superclass draws the image first, so the border stroke below lands on top of it.
        super.onDraw(canvas);

        if (borderWidth > 0 && width > 0 && height > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawPath(borderPath, borderPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any ratio at least 0.1 away from zero forces an exact height: width 300 and ratio 0.5
        // give height 150. The width comes from the spec size whatever its mode.
        if (Math.abs(heightToWidthRatio - 0) >= 0.1) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * heightToWidthRatio);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置高度与最大宽度的比例
     *
     * @param ratio float
     */
    public void setHeightToWidthRatio(float ratio) {
        // No layout is requested here, so the new ratio only applies when the view is next
        // measured.
        heightToWidthRatio = ratio;
    }

    /**
     * 设置ImageView的图片
     *
     * @param bm Bitmap
     */
    @Override
    public void setImageBitmap(@Nullable Bitmap bm) {
        // Clearing the resource id lets a later setImageResource reload even with the id used
        // before.
        imageResId = 0;
        // A null bitmap yields a null drawable, which clears the image.
        roundedDrawable = RoundedCornerDrawable.fromBitmap(this, bm, getResources());
        super.setImageDrawable(roundedDrawable);
        // A new drawable starts with zero radii and FIT_CENTER, so this must follow the superclass
        // call to give it the view's settings.
        updateRoundedDrawable();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        imageResId = 0;
        roundedDrawable = RoundedCornerDrawable.wrapDrawable(this, drawable, getResources());
        super.setImageDrawable(roundedDrawable);
        updateRoundedDrawable();
    }

    @Override
    public void setImageResource(int resId) {
        // Repeating the current id does nothing, so the corner settings are not pushed again for
        // it.
        if (imageResId != resId) {
            imageResId = resId;
            // On a missing resource this resets the id to 0 and yields null, clearing the image.
            roundedDrawable = loadResourceDrawable();
            super.setImageDrawable(roundedDrawable);
            updateRoundedDrawable();
        }
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
        // Passes what the superclass loaded back through the overridden setImageDrawable so it
        // gets wrapped and configured; wrapDrawable returns an already wrapped drawable unchanged.
        setImageDrawable(getDrawable());
    }

    public void setOval(boolean isOval) {
        // Only the drawable becomes oval; the border path in onDraw still follows cornerRadii.
        this.oval = isOval;
        updateRoundedDrawable();
        invalidate();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        updateRoundedDrawable();
    }

    private Drawable loadResourceDrawable() {
        final Resources res = getResources();
        if (res == null) {
            return null;
        }

        Drawable drawable = null;
        if (imageResId != 0) {
            try {
                // Uses the theme-less Resources.getDrawable overload.
                drawable = res.getDrawable(imageResId);
            } catch (Resources.NotFoundException e) {
                imageResId = 0;
            }
        }
        // A null drawable passes through wrapDrawable unchanged, so a zero or missing id gives
        // null.
        return RoundedCornerDrawable.wrapDrawable(this, drawable, getResources());
    }

    /**
     * Returns a new array so the caller's radii are never changed; null in gives null out.
     */
    private float[] scaleRadii(float[] radii, float scale) {
        if (radii != null) {
            float[] scaledRadii = new float[radii.length];
            for (int i = 0; i < radii.length; i++) {
                scaledRadii[i] = radii[i] * scale;
            }
            return scaledRadii;
        }
        return null;
    }

    /**
     * Only a top-level RoundedCornerDrawable is configured; layers wrapped inside a LayerDrawable
     * keep their own defaults.
     */
    private void updateRoundedDrawable() {
        if (roundedDrawable == null) {
            return;
        }
        if (roundedDrawable instanceof RoundedCornerDrawable) {
            RoundedCornerDrawable cornerDrawable = (RoundedCornerDrawable) roundedDrawable;
            // Scale type and oval clear the drawable's dirty flag only when they change, but
            // setRadii always clears it and copies fresh radii. That matters because the next draw
            // divides those radii in place.
            cornerDrawable.setScaleType2(getScaleType());
            cornerDrawable.setRadii(cornerRadii);
            cornerDrawable.setOval2(oval);
        }
    }

    /**
     * Fills a path with a clamped bitmap shader instead of drawing the bitmap, so the image
     * appears only inside the rounded or oval shape. Matrix-dependent values are computed on the
     * first draw after a setter clears dirty.
     */
    public static class RoundedCornerDrawable extends Drawable {

        public static final String TAG = "RoundedCornerDrawable";

        public final Paint paint;

        /**
         * Bitmap size converted to the display's density with getScaledWidth, so a 100-pixel
         * bitmap at 160 dpi reports 300 on a 480 dpi display.
         */
        public final int intrinsicWidth;

        public final int intrinsicHeight;

        /**
         * Source for RectShader.
         */
        public final RectF bounds = new RectF();

        /**
         * Area filled on each draw, in drawable coordinates; chosen by updateShaderMatrix from the
         * clip bounds or from bounds.
         */
        public RectF clipRect = new RectF();

        /**
         * drawing radius.
         */
        public float[] radii = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};

        public BitmapShader shader;

        public Matrix matrix;

        public boolean oval = false;

        public boolean autoMirrored = false;

        public Bitmap bitmap;

        public ScaleType scaleType = ScaleType.FIT_CENTER;

        public Path path = new Path();

        /**
         * True once updateShaderMatrix has run for the current settings; each setter that changes
         * a setting sets it back to false.
         */
        public boolean dirty = false;

        /**
         * Held weakly so the drawable does not keep the view alive; draw falls back to a plain
         * rounded rect once it is cleared.
         */
        public WeakReference<RoundImageView> viewRef;

        /**
         * The bitmap must not be null; fromBitmap and wrapDrawable check this before constructing.
         */
        public RoundedCornerDrawable(RoundImageView view, Bitmap bitmap, Resources resources) {
            this.bitmap = bitmap;
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            intrinsicWidth = bitmap.getScaledWidth(resources.getDisplayMetrics());
            intrinsicHeight = bitmap.getScaledHeight(resources.getDisplayMetrics());
            bounds.set(0, 0, intrinsicWidth, intrinsicHeight);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            viewRef = new WeakReference<>(view);
        }

        /**
         * Divides by the canvas's x scale so the radii come back to their configured size on
         * screen once the canvas scales up: radius 24 at scale 2 becomes 12. Both x and y radii
         * use the x scale, and calling this twice without fresh radii would divide twice.
         */
        private void scaleRadiiByMatrix(Matrix matrix) {
            float[] values = new float[9];
            matrix.getValues(values);
            int count = 0;
            while (count < radii.length) {
                radii[count] = radii[count] / values[0];
                count++;
            }
        }

        private void updateShaderMatrix(Canvas canvas) {
            Rect clip = canvas.getClipBounds();
            Matrix matrix = canvas.getMatrix();
            // For CENTER_CROP the whole visible clip is filled, since the cropped image covers it.
            if (scaleType == ScaleType.CENTER_CROP) {
                scaleRadiiByMatrix(matrix);
                clipRect.set(clip);
            } else if (scaleType == ScaleType.FIT_XY) {
                // For FIT_XY the shader itself is stretched from the image bounds onto the clip
                // rect, so the bitmap fills the clip exactly.
                Matrix tempMatrix = new Matrix();
                tempMatrix.setRectToRect(bounds, new RectF(clip), Matrix.ScaleToFit.FILL);
                shader.setLocalMatrix(tempMatrix);
                clipRect.set(clip);
            } else if (needsMatrixScale()) {
                scaleRadiiByMatrix(matrix);
                // For the remaining listed types the whole image rect is filled, and draw trims it
                // to the view with buildClipPath.
                clipRect.set(bounds);
            }
        }

        public static Bitmap drawableToBitmap(Drawable drawable) {
            if (drawable == null) {
                return null;
            } else if (drawable instanceof BitmapDrawable) {
                // Returns the drawable's own bitmap rather than a copy.
                return ((BitmapDrawable) drawable).getBitmap();
            }

            // Drawables without an intrinsic size report -1 and are rasterized at 2 by 2. The
            // result is a snapshot, so later changes to the source drawable do not appear.
            int width = Math.max(drawable.getIntrinsicWidth(), 2);
            int height = Math.max(drawable.getIntrinsicHeight(), 2);
            try {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Changes the source drawable's bounds as a side effect.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        @Nullable
        public static RoundedCornerDrawable fromBitmap(RoundImageView view, @Nullable Bitmap bitmap,
                                                       Resources resources) {
            if (bitmap != null) {
                return new RoundedCornerDrawable(view, bitmap, resources);
            } else {
                return null;
            }
        }

        public static Drawable wrapDrawable(RoundImageView view, Drawable drawable,
                                            Resources resources) {
            if (drawable != null) {
                // Already wrapped drawables come back unchanged, so wrapping twice is harmless.
                if (drawable instanceof RoundedCornerDrawable) {
                    return drawable;
                } else if (drawable instanceof LayerDrawable) {
                    LayerDrawable layerDrawable = (LayerDrawable) drawable;
                    int num = layerDrawable.getNumberOfLayers();
                    for (int i = 0; i < num; i++) {
                        Drawable layerDrawable2 = layerDrawable.getDrawable(i);
                        // Each layer is wrapped recursively and replaced inside the same
                        // LayerDrawable, which is changed in place and returned.
                        layerDrawable.setDrawable(i, wrapDrawable(view, layerDrawable2, resources));
                    }
                    return layerDrawable;
                }

                Bitmap bitmap = drawableToBitmap(drawable);
                if (bitmap != null) {
                    RoundedCornerDrawable cornerDrawable =
                        new RoundedCornerDrawable(view, bitmap, resources);
                    cornerDrawable.setAutoMirrored(drawable.isAutoMirrored());
                    return cornerDrawable;
                }
            }
            // Null input, or a drawable whose rasterization failed, is returned as is.
            return drawable;
        }

        private Matrix obtainMatrix() {
            if (matrix == null) {
                matrix = new Matrix();
            }
            return matrix;
        }

        /**
         * Determine whether the ScaleType needs to be calculated.
         *
         * @return boolean
         */
        private boolean needsMatrixScale() {
            return scaleType == ScaleType.FIT_START || scaleType == ScaleType.FIT_END
                || scaleType == ScaleType.MATRIX || scaleType == ScaleType.FIT_CENTER
                || scaleType == ScaleType.CENTER_INSIDE
                || scaleType == ScaleType.CENTER;
        }

        /**
         * Builds a clockwise path around the part of the image that lies inside the view, rounding
         * each corner only where it pokes outside the view's rounded corner. It starts at the
         * middle of the left edge and joins each corner through the middle of the next edge.
         */
        private RectF buildClipPath(Canvas canvas, RectF viewRect, RectF destRect, float[] cornerRadii) {
            Matrix invertedMatrix = canvas.getMatrix();
            // The copied canvas matrix is inverted in place, taking the view rect back into
            // drawable coordinates where the radii also live; if it cannot be inverted, the rect
            // stays in view coordinates.
            if (invertedMatrix.invert(invertedMatrix)) {
                invertedMatrix.mapRect(viewRect);
            }

            // 因为部分ScaleType下，图片会被绘制到View的外面，需要对clip路径进行限制
            RectF clipRect = new RectF(
                Math.max(destRect.left, viewRect.left),
                Math.max(destRect.top, viewRect.top),
                Math.min(destRect.right, viewRect.right),
                Math.min(destRect.bottom, viewRect.bottom));

            float dx = clipRect.left + clipRect.width() * 0.5f;
            float dy = clipRect.top + clipRect.height() * 0.5f;

            path.moveTo(clipRect.left, dy);

            addTopLeftCorner(viewRect, clipRect, cornerRadii);

            path.lineTo(dx, clipRect.top);

            addTopRightCorner(viewRect, clipRect, cornerRadii);

            path.lineTo(clipRect.right, dy);

            addBottomRightCorner(viewRect, clipRect, cornerRadii);

            path.lineTo(dx, clipRect.bottom);

            addBottomLeftCorner(viewRect, clipRect, cornerRadii);

            // The contour is left open; filling it with drawPath closes it back to the start.
            path.lineTo(clipRect.left, dy);
            return clipRect;
        }

        /**
         * Same test as the top-left corner, mirrored: the arc centre is (left + r6, bottom - r7).
         * The start point is where the circle meets the bottom edge, and the arc, starting at
         * startAng + 90 degrees, ends on the left edge.
         */
        private void addBottomLeftCorner(RectF viewRect, RectF clipRect, float[] cornerRadii) {
            double dist = Math.sqrt((clipRect.left - (viewRect.left + cornerRadii[6]))
                * (clipRect.left - (viewRect.left + cornerRadii[6]))
                + (clipRect.bottom - (viewRect.bottom - cornerRadii[7]))
                * (clipRect.bottom - (viewRect.bottom - cornerRadii[7])));

            // Since clipRect lies inside viewRect, a zero radius fails the first two tests, so the
            // divisions below never see zero.
            boolean needCutBL = clipRect.left < viewRect.left + cornerRadii[6] && clipRect.bottom > viewRect.bottom - cornerRadii[7]
                && dist > cornerRadii[6];
            if (needCutBL) {
                double startRate = (clipRect.bottom - (viewRect.bottom - cornerRadii[7])) / cornerRadii[6];

                if (startRate < 0) {
                    startRate = 0;
                } else if (startRate > 1) {
                    startRate = 1;
                }

                double startRad = Math.acos(startRate);
                double dstY = viewRect.left + cornerRadii[6] - Math.sin(startRad) * cornerRadii[6];

                double endRate = (viewRect.left + cornerRadii[6] - clipRect.left) / cornerRadii[6];
                if (endRate < 0) {
                    endRate = 0;
                } else if (endRate > 1) {
                    endRate = 1;
                }
                double endRad = Math.acos(endRate);

                double startAng = Math.toDegrees(startRad);
                double endAng = Math.toDegrees(endRad);

                path.lineTo((float) dstY, clipRect.bottom);
                RectF rectF = new RectF(viewRect.left, viewRect.bottom - cornerRadii[6] * 2,
                    viewRect.left + cornerRadii[6] * 2, viewRect.bottom);
                path.arcTo(rectF, (float) (startAng + 90), (float) (90 - startAng - endAng));
            } else {
                path.lineTo(clipRect.left, clipRect.bottom);
            }
        }

        /**
         * Checks the clip corner against the arc centred at (left + r0, top + r1) and, if it lies
         * farther out than r0, replaces it by an arc between the two edge crossings. With radius
         * 10 at the origin and clip corner (1, 1), the corner is about 12.7 from centre (10, 10),
         * so startRate 0.9 gives about 25.8 degrees. The path drops to (1, about 5.64) and sweeps
         * about 38.3 degrees from -154.2 degrees to (about 5.64, 1).
         */
        private void addTopLeftCorner(RectF viewRect, RectF clipRect, float[] cornerRadii) {
            double dist = Math.sqrt((clipRect.left - (viewRect.left + cornerRadii[0]))
                * (clipRect.left - (viewRect.left + cornerRadii[0]))
                + (clipRect.top - (viewRect.top + cornerRadii[1]))
                * (clipRect.top - (viewRect.top + cornerRadii[1])));

            boolean needCutTL = clipRect.left < viewRect.left + cornerRadii[0] && clipRect.top < viewRect.top + cornerRadii[1]
                && dist > cornerRadii[0];

            if (needCutTL) {
                // Clamping keeps acos defined when the edge lies beyond the circle's reach.
                double startRate = (viewRect.left + cornerRadii[0] - clipRect.left) / cornerRadii[0];
                if (startRate < 0) {
                    startRate = 0;
                } else if (startRate > 1) {
                    startRate = 1;
                }
                double startRad = Math.acos(startRate);
                double dstY = viewRect.top + cornerRadii[1] - Math.sin(startRad) * cornerRadii[0];

                double endRate = (viewRect.top + cornerRadii[1] - clipRect.top) / cornerRadii[1];

                if (endRate < 0) {
                    endRate = 0;
                } else if (endRate > 1) {
                    endRate = 1;
                }
                double endRad = Math.acos(endRate);
                path.lineTo(clipRect.left, (float) dstY);

                double startAng = Math.toDegrees(startRad);
                double endAng = Math.toDegrees(endRad);
                // The arc's oval is a square of side 2 * r0, so the corner is treated as circular
                // with the x radius.
                RectF rectF = new RectF(viewRect.left, viewRect.top, viewRect.left + cornerRadii[0] * 2,
                    viewRect.top + cornerRadii[0] * 2);
                path.arcTo(rectF, (float) (startAng - 180), (float) (90 - startAng - endAng));

            } else {
                path.lineTo(clipRect.left, clipRect.top);
            }
        }

        /**
         * Mirror of the top-left case with centre (right - r4, bottom - r5). It starts where the
         * circle meets the right edge, at angle startAng, and sweeps clockwise to the bottom edge.
         */
        private void addBottomRightCorner(RectF viewRect, RectF clipRect, float[] cornerRadii) {
            double dist = Math.sqrt((clipRect.right - (viewRect.right - cornerRadii[4]))
                * (clipRect.right - (viewRect.right - cornerRadii[4]))
                + (clipRect.bottom - (viewRect.bottom - cornerRadii[5]))
                * (clipRect.bottom - (viewRect.bottom - cornerRadii[5])));

            boolean needCutBR = clipRect.right > viewRect.right - cornerRadii[4] && clipRect.bottom > viewRect.bottom - cornerRadii[5]
                && dist > cornerRadii[4];

            if (needCutBR) {
                double startRate = (clipRect.right - (viewRect.right - cornerRadii[4])) / cornerRadii[4];

                if (startRate < 0) {
                    startRate = 0;
                } else if (startRate > 1) {
                    startRate = 1;
                }

                double startRad = Math.acos(startRate);
                double dstY = viewRect.bottom - cornerRadii[5] + Math.sin(startRad) * cornerRadii[4];

                double endRate = (clipRect.bottom - (viewRect.bottom - cornerRadii[5])) / cornerRadii[5];
                if (endRate < 0) {
                    endRate = 0;
                } else if (endRate > 1) {
                    endRate = 1;
                }
                double endRad = Math.acos(endRate);
                double startAng = Math.toDegrees(startRad);
                double endAng = Math.toDegrees(endRad);
                path.lineTo(clipRect.right, (float) dstY);
                RectF rectF = new RectF(viewRect.right - cornerRadii[4] * 2, viewRect.bottom - cornerRadii[5] * 2,
                    viewRect.right, viewRect.bottom);
                path.arcTo(rectF, (float) startAng, (float) (90 - startAng - endAng));
            } else {
                path.lineTo(clipRect.right, clipRect.bottom);
            }
        }

        /**
         * Mirror of the top-left case with centre (right - r2, top + r3). Despite its name, dstY
         * holds the x where the circle meets the top edge; the arc starts at startAng - 90 and
         * sweeps clockwise to the right edge.
         */
        private void addTopRightCorner(RectF viewRect, RectF clipRect, float[] cornerRadii) {
            double dist = Math.sqrt((clipRect.right - (viewRect.right - cornerRadii[2]))
                * (clipRect.right - (viewRect.right - cornerRadii[2]))
                + (clipRect.top - (viewRect.top + cornerRadii[3]))
                * (clipRect.top - (viewRect.top + cornerRadii[3])));

            boolean needCutTR = clipRect.right > viewRect.right - cornerRadii[2]
                && clipRect.top < viewRect.top + cornerRadii[3]
                && dist > cornerRadii[2];

            if (needCutTR) {
                double startRate = (viewRect.top + cornerRadii[3] - clipRect.top) / cornerRadii[3];

                if (startRate < 0) {
                    startRate = 0;
                } else if (startRate > 1) {
                    startRate = 1;
                }

                double startRad = Math.acos(startRate);
                double dstY = viewRect.right - cornerRadii[2] + Math.sin(startRad) * cornerRadii[2];
                double endRate = (clipRect.right - (viewRect.right - cornerRadii[2])) / cornerRadii[2];
                if (endRate < 0) {
                    endRate = 0;
                } else if (endRate > 1) {
                    endRate = 1;
                }

                double endRad = Math.acos(endRate);

                path.lineTo((float) dstY, clipRect.top);

                double startAng = Math.toDegrees(startRad);
                double endAng = Math.toDegrees(endRad);
                RectF rectF = new RectF(viewRect.right - cornerRadii[2] * 2, viewRect.top,
                    viewRect.right, viewRect.top + cornerRadii[2] * 2);
                path.arcTo(rectF, (float) (startAng - 90), (float) (90 - startAng - endAng));
            } else {
                path.lineTo(clipRect.right, clipRect.top);
            }
        }

        @SuppressLint("NewApi")
        private boolean isRtl() {
            // Mirrors only when auto-mirroring is on and the drawable's layout direction is
            // right-to-left.
            return isAutoMirrored() && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }

        private void applyMirror(@NonNull Paint paint2, @NonNull Shader shader, boolean rtl) {
            if (rtl) {
                Matrix matrix = obtainMatrix();
                matrix.reset();
                // Flips horizontally about the intrinsic centre; integer division puts the pivot
                // at 50 for a width of 101.
                matrix.preScale(-1, 1, intrinsicWidth / 2, intrinsicHeight / 2);
                shader.setLocalMatrix(matrix);
                paint2.setShader(shader);
            }
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Paired with restore at the end, so nothing here leaves changes on the caller's
            // canvas state.
            canvas.save();
            if (!dirty) {
                this.updateShaderMatrix(canvas);
                dirty = true;
            }
            final Paint paint2 = this.paint;
            final Shader shader = this.shader;
            final boolean isRtl = isRtl();
            applyMirror(paint2, shader, isRtl);
            // Required every draw because buildClipPath appends to this shared path instead of
            // replacing it.
            path.reset();
            if (oval) {
                // The oval fills clipRect and ignores the radii entirely.
                path.addOval(clipRect, Path.Direction.CW);
                canvas.drawPath(path, paint);
            } else {
                RoundImageView view = viewRef.get();
                // CENTER_CROP and FIT_XY, or a view that is gone, use a plain rounded rect over
                // clipRect.
                boolean isMatrixScale = view != null && needsMatrixScale();
                if (isMatrixScale) {
                    buildClipPath(canvas, RoundImageView.getViewRect(view), clipRect, radii);
                } else {
                    path.addRoundRect(clipRect, radii, Path.Direction.CW);
                }
                canvas.drawPath(path, paint);
            }
            canvas.restore();
        }

        public ScaleType getScaleType2() {
            return scaleType;
        }

        @Override
        public int getIntrinsicHeight() {
            return intrinsicHeight;
        }

        @Override
        public int getIntrinsicWidth() {
            return intrinsicWidth;
        }

        @Override
        public int getOpacity() {
            // Reports opaque only when a bitmap without alpha is drawn at full paint alpha.
            return bitmap == null || bitmap.hasAlpha() || paint.getAlpha() < 255
                ? PixelFormat.TRANSLUCENT
                : PixelFormat.OPAQUE;
        }

        public boolean isOval() {
            return this.oval;
        }

        @Override
        public boolean isAutoMirrored() {
            return autoMirrored;
        }

        public void setRadii(float[] radii) {
            if (radii == null) {
                return;
            }

            if (radii.length != 8) {
                throw new ArrayIndexOutOfBoundsException("radii[] needs 8 values");
            }

            // Copies rather than keeps the array, so the in-place division on draw never touches
            // the view's cornerRadii.
            System.arraycopy(radii, 0, this.radii, 0, radii.length);
            // Every call forces a recompute, even with unchanged values, which resets radii
            // already divided by the canvas scale.
            dirty = false;
        }

        public void setOval2(boolean oval) {
            if (this.oval != oval) {
                this.oval = oval;
                // No invalidation happens here; RoundImageView.setOval invalidates the view
                // itself.
                dirty = false;
            }
        }

        public void setScaleType2(@Nullable ScaleType scaleType) {
            // A null scale type is ignored and leaves the current one in place.
            if (scaleType != null && this.scaleType != scaleType) {
                this.scaleType = scaleType;
                dirty = false;
            }
        }

        @Override
        public void setAlpha(int alpha) {
            // Paint alpha also feeds getOpacity, so values below 255 report translucent.
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setAutoMirrored(boolean mirrored) {
            if (this.autoMirrored != mirrored) {
                this.autoMirrored = mirrored;
                invalidateSelf();
            }
        }

        @Override
        public void setColorFilter(ColorFilter color) {
            paint.setColorFilter(color);
            invalidateSelf();
        }

        @Override
        public void setDither(boolean dither) {
            paint.setDither(dither);
            invalidateSelf();
        }

        @Override
        public void setFilterBitmap(boolean filter) {
            paint.setFilterBitmap(filter);
            invalidateSelf();
        }
    }
}
