/*
 * A row that inflates setting_item_img through BaseItemView and keeps its divider so callers can
 * hide it.
 */
package com.hihonor.heartstudy.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.heartstudy.R;

/**
 * 带箭头的ItemView
 *
 */
public class ArrowItemView extends BaseItemView {
    public View divider;

    public ArrowItemView(@NonNull Context context) {
        super(context);
    }

    public ArrowItemView(@NonNull Context context,
                               @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ArrowItemView(@NonNull Context context,
                               @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.setting_item_img;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Runs inside the BaseItemView constructor after inflation, so divider is set before
        // construction returns and hideDivider can use it.
        divider = findViewById(R.id.view_devide);
    }

    public void hideDivider() {
        divider.setVisibility(View.GONE);
    }
}
