/*
 * Tints a category icon's background to match the loaded image. When Glide delivers the icon, it
 * samples one pixel, copies the placeholder background drawable and sets its color to that pixel.
 * It then applies the drawable behind holder.iconView, reaching the activity through
 * holder.factory.categoryFragment.
 */
package com.hihonor.android.support.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hihonor.android.support.R;

import app.device.ScreenUtil;

public class IconLoadListener implements RequestListener<Drawable> {
    public final CategoryHolder holder;

    public IconLoadListener(CategoryHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException ignore, Object model, Target<Drawable> target,
            boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        // Assumes a BitmapDrawable; the sample point is 2 dp from the left and 20 dp from the top,
        // converted to pixels by ScreenUtil.
        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
        int color = bitmap.getPixel(ScreenUtil.dpToPx(2.0F), ScreenUtil.dpToPx(20.0F));
        GradientDrawable gradientDrawable =
                (GradientDrawable) holder.factory.categoryFragment.getActivity()
                        .getDrawable(R.drawable.icon_placeholder_bg).mutate();
        gradientDrawable.setColor(color);
        holder.iconView.setBackground(gradientDrawable);
        // Returning false lets Glide go on to set the image into the target; failures likewise
        // return false, so Glide handles them.
        return false;
    }
}
