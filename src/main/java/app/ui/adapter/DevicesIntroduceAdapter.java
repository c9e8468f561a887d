/*
 * Builds one pager page per device brief up front, each with a circle-cropped icon loaded by Glide
 * and a description text, and hands those prebuilt views to the pager by position. Building stops
 * when the context is not a DevicesIntroduceActivity that is still running, so the page count can
 * be smaller than the brief list.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.equipment.DevicesIntroduceActivity;
import com.hihonor.dralenor.bean.SupportDeviceBean;
import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

public class DevicesIntroduceAdapter extends HwPagerAdapter {
    public static final String TAG = "DevicesIntroduceAdapter";

    public Context context;
    public List<View> pageViews;
    public DevicesIntroduceActivity activity;
    public List<SupportDeviceBean.BriefBean> briefList;

    /**
     * briefList must be non-null; all pages are inflated here, so later changes to the list are
     * not reflected in the pager.
     */
    public DevicesIntroduceAdapter(Context context, List<SupportDeviceBean.BriefBean> briefList) {
        this.context = context;
        this.briefList = briefList;
        initViews();
    }

    private void initViews() {
        pageViews = new ArrayList<>();
        for (SupportDeviceBean.BriefBean bean : briefList) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_device_introduce, null);
            HwImageView img = view.findViewById(R.id.iv_device);
            HwTextView text = view.findViewById(R.id.tv_desc);

            text.setTextColor(context.getResources().getColor(R.color.black_990));

            if (context instanceof DevicesIntroduceActivity) {
                activity = (DevicesIntroduceActivity) context;
            }
            // Breaking rather than skipping means no page is built for this brief or any later
            // one; with a context that is not the activity, the adapter ends up with zero pages.
            if (activity == null || activity.isFinishing()) {
                Logger2.error(TAG, "initViews: activity.isFinishing()");
                break;
            }
            // The same drawable serves as placeholder and error image, so a missing or failed icon
            // still shows a round default.
            Glide.with(context)
                    .load(bean.getIcon())
                    .placeholder(R.mipmap.ic_new_watch)
                    .error(R.mipmap.ic_new_watch)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(img);

            text.setText(bean.getText());
            pageViews.add(view);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Pages are never recreated: the same view object is added here, removed in destroyItem,
        // and returned as the key that isViewFromObject compares by identity.
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(pageViews.get(position));
    }
}
