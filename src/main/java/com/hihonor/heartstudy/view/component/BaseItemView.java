/*
 * Base for item rows whose layout a subclass picks: it inflates getLayout() into this view, fills
 * tv_title and tv_summary from the ItemView attributes, then calls the initViews hook. Every
 * constructor chains to the four-argument one, so this runs once, during the subclass's super
 * constructor call and before subclass field initializers, which would overwrite any field
 * initViews set.
 */
package com.hihonor.heartstudy.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hihonor.heartstudy.R;

/**
 * 封装item布局，item布局具有相同的布局
 *
 */
public abstract class BaseItemView extends ConstraintLayout {
    public BaseItemView(@NonNull Context context) {
        this(context, null);
    }


    /**
     *获取布局ID
     *
     * @return 布局ID
     */
    public abstract int getLayout();

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(getLayout(), this, true);
    }

    public BaseItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseItemView(@NonNull Context context, @Nullable AttributeSet attrs,
                        int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseItemView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Inflation must come before the lookups below, and the layout must contain tv_summary and
        // tv_title; attribute index 0 is the summary and index 1 the title.
        inflateLayout(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        CharSequence summaryStr = typedArray.getText(0);
        CharSequence titleStr = typedArray.getText(1);
        typedArray.recycle();
        TextView summaryTv = findViewById(R.id.tv_summary);
        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText(titleStr);
        summaryTv.setText(summaryStr);
        initViews();
    }

    public void initViews() {
    }
}
