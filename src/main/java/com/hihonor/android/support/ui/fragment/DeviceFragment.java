/*
 * Shows the user's devices as a paged grid like CategoryFragment, and a tap on a device opens
 * ProblemListActivity in device mode. The device list is static and shared. LocalCategoryTask is
 * given it, once in onCreate and again from startLoad, and onLoadReset swaps the list for
 * HomeActivity's. onDataLoaded redraws the grid from that list, and each CategoryDeviceItemHolder
 * loads the icon, tints the icon background from a pixel of the loaded image and sets the click
 * handler.
 */
package com.hihonor.android.support.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hihonor.android.support.R;
import com.hihonor.android.support.pagemenu.PageMenuLayout;
import com.hihonor.android.support.pagemenu.holder.AbstractHolder;
import com.hihonor.android.support.ui.HomeActivity;
import com.hihonor.android.support.ui.ProblemListActivity;
import com.hihonor.android.support.view.IndicatorView;

import support.help.model.DeviceProduct;
import app.ui.holder.HolderFactory;
import app.task.load.LocalCategoryTask;
import app.device.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceFragment extends UpdatableFragment<DeviceProduct> {
    public static final String TAG = "DeviceFragment";
    /**
     * Static, so it outlives the fragment; onLoadReset replaces the reference rather than the
     * contents, so tasks created afterwards are given HomeActivity's list.
     */
    public static List<DeviceProduct> devices = new ArrayList<>();

    public View titleView;
    public IndicatorView indicatorView;
    public PageMenuLayout pageMenuLayout;
    public HolderFactory adapterFactory;

    /**
     * Static nested holder that keeps the activity passed at creation and uses it for Glide, the
     * drawable lookup and starting activities.
     */
    public static class CategoryDeviceItemHolder extends AbstractHolder<DeviceProduct> {

        public TextView titleText;
        public ImageView iconView;
        public Activity activity;

        public CategoryDeviceItemHolder(@NonNull View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
        }

        @Override
        public void bindViews(View viewRoot) {
            iconView = viewRoot.findViewById(R.id.iv_icon);
            titleText = viewRoot.findViewById(R.id.tv_title);
        }

        @Override
        public void bind(RecyclerView.ViewHolder viewHolder, DeviceProduct product, int position) {
            titleText.setText(product.getCustomDeviceName());
            Glide.with(activity)
                    .load(product.getIcon())
                    .placeholder(R.drawable.icon_placeholder)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target,
                                                    boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's default handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // Assumes Glide delivered a BitmapDrawable. The color is read from the
                            // pixel 2 dp across and 20 dp down, converted to pixels by ScreenUtil,
                            // and painted onto the background drawable.
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            int color = bitmap.getPixel(ScreenUtil.dpToPx(2.0F), ScreenUtil.dpToPx(20.0F));
                            // mutate() gives this view its own drawable state, so setting the
                            // color does not change other views that use the same resource.
                            GradientDrawable gradientDrawable =
                                    (GradientDrawable) activity.getDrawable(R.drawable.icon_placeholder_bg).mutate();
                            gradientDrawable.setColor(color);
                            iconView.setBackground(gradientDrawable);
                            // Returning false lets Glide still put the image into iconView.
                            return false;
                        }
                    })
                    .into(iconView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ProblemListActivity.class);
                    // The offering code goes under the same extra key as a category code; the
                    // "type" value "d" is what tells this start apart from a category tap.
                    intent.putExtra("productCategoryCode", product.getOfferingCode());
                    intent.putExtra("productCategoryName", product.getCustomDeviceName());
                    intent.putExtra("type", "d");
                    activity.startActivity(intent);
                }
            });
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.support_fragment_device, container, false);
        initViews(viewRoot);
        return viewRoot;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load starts here, before onCreateView has found the views that onDataLoaded
        // uses.
        initialTask = new LocalCategoryTask(getActivity(), devices);
        initialTask.execute();
    }

    private void initViews(View v) {
        titleView = v.findViewById(R.id.category_title);
        indicatorView = v.findViewById(R.id.main_home_entrance_indicator);
        pageMenuLayout = v.findViewById(R.id.pagemenu_device);
        pageMenuLayout.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrentIndicator(position);
            }
        });

        // The layout id serves as the view type, and each holder is given the fragment's current
        // activity.
        adapterFactory = new HolderFactory() {

            @Override
            public AbstractHolder createHolder(View view) {
                return new CategoryDeviceItemHolder(view, getActivity());
            }

            @Override
            public int getViewType() {
                return R.layout.activity_category_item;
            }
        };
    }

    @Override
    public void onLoadReset() {
        // Replaces the shared reference with HomeActivity's list and leaves the previous list
        // object as it was.
        devices=HomeActivity.getDeviceList();
    }

    @Override
    public void startLoad() {
        // A new task is created each time, since an AsyncTask can be executed only once.
        reloadTask = new LocalCategoryTask(getActivity(), devices);
        reloadTask.execute();
    }

    @Override
    public void onDataLoaded(List<DeviceProduct> datas) {
        // The argument is ignored and the static list decides what is shown. An empty list hides
        // the title and indicator. Otherwise the indicator shows only for more than one page; for
        // example, 2 pages give a count of 2 at position 0.
        if (devices.size() == 0) {
            Log.i(TAG, "Device list is empty");
            titleView.setVisibility(View.GONE);
            pageMenuLayout.setData(devices, adapterFactory);
            indicatorView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            pageMenuLayout.setData(devices, adapterFactory);
            if (pageMenuLayout.getPageCount() > 1) {
                indicatorView.setVisibility(View.VISIBLE);
                indicatorView.setIndicatorCount(pageMenuLayout.getPageCount());
                indicatorView.setCurrentIndicator(0);
            } else {
                indicatorView.setVisibility(View.GONE);
            }
        }
    }
}
