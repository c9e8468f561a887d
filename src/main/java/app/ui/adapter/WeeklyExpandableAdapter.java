/*
 * Shows weekly reports in an expandable list: each Weekly is a group titled with its year, and its
 * detail list supplies the child rows. Backgrounds are chosen so that an expanded year and its
 * weeks form one rounded card, with top corners on the expanded header and bottom corners on the
 * last child. Tapping a child opens WeeklyDetailActivity with that week's report serialised to
 * JSON by Gson. Both row types reuse recycled views through holder objects stored as view tags.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.weekly.WeeklyDetailActivity;
import com.hihonor.dralenor.room.bean.Weekly;
import com.hihonor.dralenor.room.bean.WeeklyDetailItem;

import app.util2.Logger2;

import dralenor.util.CommonUtil;
import dralenor.util.DateUtil;
import dralenor.util.ThrottledClickListener;
import dralenor.util.UiUtils;
import dralenor.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class WeeklyExpandableAdapter extends BaseExpandableListAdapter {

    public static final String TAG = "ExpandableListviewAdapter_";
    public Context context;
    public List<Weekly> weeklies = new ArrayList<>();

    public WeeklyExpandableAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference rather than copying it, then asks the list view to redraw; every
     * Weekly needs a non-null detail list, because the child counts read it directly.
     */
    public void setWeeklies(List<Weekly> weeklies) {
        this.weeklies = weeklies;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return weeklies.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return weeklies.get(groupPosition).getWeeklyDetailList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return weeklies.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return weeklies.get(groupPosition).getWeeklyDetailList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        WeeklyGroupHolder holder;
        // A view is inflated only when none is recycled; the holder caches the child views it
        // finds, so a rebind skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weekly_group, parent, false);
            holder = new WeeklyGroupHolder();
            holder.root = convertView.findViewById(R.id.item_weekly_root);
            holder.titleText = convertView.findViewById(R.id.tv_weekly_title);
            holder.expandIcon = convertView.findViewById(R.id.iv_weekly_expand);
            convertView.setTag(holder);
        } else {
            holder = (WeeklyGroupHolder) convertView.getTag();
        }

        holder.titleText.setText(UiUtils.getStringFormatted(R.string.time_year, weeklies.get(groupPosition).getYear()));
        // An expanded header gets only its top corners rounded so it joins the children below it;
        // a collapsed header is fully rounded.
        if (isExpanded) {
            holder.root.setBackgroundResource(R.drawable.shape_white_top_r12);
            holder.expandIcon.setBackgroundResource(R.drawable.ic_arrow_up);
        } else {
            holder.root.setBackgroundResource(R.drawable.shape_white_r12);
            holder.expandIcon.setBackgroundResource(R.drawable.ic_arrow_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        WeeklyChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weekly, parent, false);
            holder = new WeeklyChildHolder();
            holder.root = convertView;
            holder.timeText = convertView.findViewById(R.id.tv_weekly_time);
            holder.normalDataText = convertView.findViewById(R.id.tv_weekly_normal_data);
            holder.exceptionText = convertView.findViewById(R.id.tv_weekly_exception_data);
            holder.divider = convertView.findViewById(com.dorbebex.openSdk.R.id.divider);
            holder.childRoot = convertView.findViewById(R.id.item_weekly_child_root);
            // The default child background is set on creation and overwritten on every bind, so a
            // recycled view that was last in one group is reset when it shows a middle row.
            holder.childRoot.setBackgroundResource(R.color.shape_white_card_bg_color);
            convertView.setTag(holder);
        } else {
            // If a recycled view's tag is not a child holder, holder stays null and the row is
            // returned without being bound.
            if (convertView.getTag() instanceof WeeklyChildHolder) {
                holder = (WeeklyChildHolder) convertView.getTag();
            } else {
                holder = null;
            }
        }
        WeeklyDetailItem item = weeklies.get(groupPosition).getWeeklyDetailList().get(childPosition);
        Logger2.debug(TAG, "weeklies = " + item);
        CommonUtil.logWeeklyData(TAG, "weeklies = " + new Gson().toJson(item));
        // The row title shows the week's start and end dates, each formatted by
        // DateUtil.formatMonthDay.
        String time = context.getString(R.string.weekly_item_title, DateUtil.formatMonthDay(item.getStartDate()),
                DateUtil.formatMonthDay(item.getEndDate()));

        if (holder != null) {
            // A new listener replaces any earlier one on a recycled row, so a click always opens
            // the item from the most recent bind.
            holder.root.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    Intent intent = new Intent(v.getContext(), WeeklyDetailActivity.class);
                    // Only the report detail object is passed, as a JSON string under the key
                    // weekly_detail.
                    intent.putExtra("weekly_detail", new Gson().toJson(item.getWeeklyHealthReportDetailResp()));
                    v.getContext().startActivity(intent);
                }
            });
            ViewUtils.applyText(holder.timeText, time);
            String normal = context.getString(R.string.weekly_total_count, item.getTotalTimes());
            ViewUtils.applyText(holder.normalDataText, normal);

            String exception = context.getString(R.string.weekly_exception_count, item.getExceptionTimes());
            ViewUtils.applyText(holder.exceptionText, exception);
            // The exception count row is hidden when the count is 0 and shown for any positive
            // count.
            ViewUtils.applyVisibility(holder.exceptionText, item.getExceptionTimes() > 0 ? View.VISIBLE : View.GONE);
            // Computed from the child count, not from the isLastChild argument: with three
            // children, position 2 is last, so its divider is hidden and it gets rounded bottom
            // corners.
            boolean isLast = childPosition == getChildrenCount(groupPosition) - 1;
            ViewUtils.applyVisibility(holder.divider, isLast ? View.GONE : View.VISIBLE);
            Logger2.debug("ExpandableListviewAdapter", "childPosition = " + childPosition);
            ViewUtils.applyBackgroundResource(holder.childRoot, isLast ? R.drawable.shape_white_bottom_r12 : R.color.shape_white_card_bg_color);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group header's root, title and arrow icon for reuse across binds.
     */
    public static class WeeklyGroupHolder {
        public View root;
        public TextView titleText;
        public ImageView expandIcon;
    }

    /**
     * Caches the child row's views; root is the inflated view itself and receives the click
     * listener.
     */
    public static class WeeklyChildHolder {
        public View root;
        public View childRoot;
        public TextView timeText;
        public TextView normalDataText;
        public TextView exceptionText;
        public View divider;
    }
}
