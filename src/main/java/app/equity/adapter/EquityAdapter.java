/*
 * Feeds a grid with one view per entry of rightList, building each view in code and reusing it
 * through a holder kept in the view's tag. Each bind sets the name text and the card's font
 * colour, loads the icon with Glide when the activity is still usable, and sets the whole item's
 * alpha from curPage. All fields are fixed at construction.
 */
package app.equity.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.hihonor.membercard.response.MemberCardNewResponse.GadeCfgListBean.RightBean.MyhonorBean.RightListBean;
import com.hihonor.membercard.utils.ToolsUtil;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

/**
 * Items of a member card page's equity grid: each right's icon above its name, in the card's font
 * colour. Rights of a level other than the member's own are shown dimmed.
 */
public class EquityAdapter extends BaseAdapter {
    /**
     * Alpha applied to every item when curPage is false; items are fully opaque otherwise.
     */
    public static final float OTHER_LEVEL_ALPHA = 0.6F;

    public final Activity activity;

    public final List<RightListBean> rightList;

    public final String fontColor;

    public final boolean curPage;

    /**
     * Compared with "NarrowScreen" to choose a 32 dp icon instead of 40 dp.
     */
    public final String screenCfg;

    public EquityAdapter(Activity activity, List<RightListBean> rightList, String fontColor, boolean curPage,
        String screenCfg) {
        this.activity = activity;
        this.rightList = rightList;
        this.fontColor = fontColor;
        this.curPage = curPage;
        this.screenCfg = screenCfg;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of failing.
        return rightList == null ? 0 : rightList.size();
    }

    @Override
    public Object getItem(int position) {
        return rightList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow items if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            // Only a newly built view creates a holder; recycled views carry the holder stored in
            // their tag here, so the else branch can read it back.
            holder = new ItemHolder(activity, "NarrowScreen".equals(screenCfg) ? 32 : 40);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        RightListBean right = rightList.get(position);
        holder.name.setText(right.getMemberRightName());
        ToolsUtil.setCardTextColor(holder.name, fontColor);
        // Glide is not started for a destroyed activity, but the name, colour and alpha are still
        // bound.
        if (!ToolsUtil.isDestroy(activity)) {
            Glide.with(activity).load(right.getIconUrl()).into(holder.icon);
        }
        convertView.setAlpha(curPage ? 1F : OTHER_LEVEL_ALPHA);
        return convertView;
    }

    private static final class ItemHolder {
        final LinearLayout root;

        final ImageView icon;

        final HwTextView name;

        /**
         * Builds a vertical column centred horizontally: a square icon of iconDp converted to
         * pixels, then the name sized to its content and capped at two lines.
         */
        ItemHolder(Activity activity, int iconDp) {
            root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            icon = new ImageView(activity);
            int size = ToolsUtil.dp2px(iconDp);
            root.addView(icon, new LinearLayout.LayoutParams(size, size));
            name = new HwTextView(activity);
            name.setGravity(Gravity.CENTER);
            name.setMaxLines(2);
            root.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
