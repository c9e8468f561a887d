/*
 * Shows a horizontal strip of followed contacts, where each cell is a round avatar with a remark
 * below it, plus one extra trailing cell. The mode chosen at construction decides what that cell
 * is. In add-relation mode it is always an "add" cell. In attention-list mode it is a "more" cell,
 * shown only while loadMoreVisible is set. Item cells report clicks through
 * AttentionClickListener, and the trailing cell is handled by this adapter's own onClick, which
 * opens an activity. In list mode, selectedPosition marks the highlighted cell; clicks move it,
 * and selectConcernedUser can preset it.
 */
package com.hihonor.heartstudy.adapter.attention;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.attention.AddRelationActivity;
import com.hihonor.heartstudy.activity.attention.RelationAttentionListActivity;
import com.hihonor.heartstudy.http.attention.AttentionInfo;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.core.heart.config.track.ClickTracker;
import dralenor.util.CommonUtil;
import dralenor.util.UiUtils;
import dralenor.util.CircleTransformation;
import dralenor.util.ViewUtils;
import dralenor.util.ListUtils;
import app.util2.Logger2;
import app.util2.StringUtil2;

import java.util.List;
import java.util.Objects;

public class MyAttentionAdapter extends RecyclerView.Adapter<MyAttentionAdapter.ViewHolder>
    implements View.OnClickListener {
    public static final String TAG = "Attention_MyAttentionAdapter";

    /**
     * In this mode the list is followed by an "add" cell and clicks never change the selection.
     */
    public static final int MODE_ADD_RELATION = 0;

    /**
     * In this mode the selected remark is coloured, and a "more" cell can be appended.
     */
    public static final int MODE_ATTENTION_LIST = 1;

    /**
     * Every view type is inflated from the same layout, and only the binding differs.
     */
    public static final int VIEW_TYPE_ITEM = 0;

    public static final int VIEW_TYPE_ADD = 1;

    public static final int VIEW_TYPE_MORE = 2;

    /**
     * Inner padding in pixels that shrinks the icon inside its circular background for the add and
     * more cells.
     */
    public static final int SPACING = UiUtils.dpToPx(12);

    /**
     * 选中的选项
     */
    public int selectedPosition;

    /**
     * 上下文
     */
    public final Context context;

    /**
     * 模式
     */
    public final int mode;

    /**
     * 关联数据列表
     */
    public List<AttentionInfo> attentionList;

    /**
     * 点击监听
     */
    public AttentionClickListener listener;

    /**
     * 是否底部更多可见,默认不可见
     */
    public boolean loadMoreVisible = false;

    /**
     * MyAttentionAdapter
     *
     * @param context context
     * @param mode mode
     * @param attentionList attentionList
     */
    public MyAttentionAdapter(
        Context context, int mode, List<AttentionInfo> attentionList) {
        this.context = context;
        this.mode = mode;
        this.attentionList = attentionList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating without a parent drops the root's layout params, which is why the ViewHolder
        // constructor sets width and height itself.
        View root = LayoutInflater.from(context).inflate(R.layout.item_my_attention_tab, null);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The trailing add/more position has no matching list entry, so info is used only by the
        // item branch.
        AttentionInfo info = ListUtils.safeGet(attentionList, position);
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case VIEW_TYPE_ITEM:
                bindItem(holder, position, info);
                break;
            case VIEW_TYPE_ADD:
                // Padding and background set here stay on the recycled holder, because all types
                // share one layout and onCreateViewHolder ignores viewType.
                ViewUtils.applyRelativePadding(holder.image, SPACING, SPACING, SPACING, SPACING);
                ViewUtils.applyImageResource(holder.image, R.drawable.ic_add);
                ViewUtils.applyBackgroundResource(holder.image, R.drawable.shape_circular);
                ViewUtils.applyTextResource(holder.text, R.string.add);
                // Both special cells route to this adapter's onClick, which picks the target
                // activity from mode.
                ViewUtils.applyClickListener(holder.itemView, this);
                break;
            case VIEW_TYPE_MORE:
                ViewUtils.applyRelativePadding(holder.image, SPACING, SPACING, SPACING, SPACING);
                ViewUtils.applyImageResource(holder.image, R.drawable.ic_attention_more);
                ViewUtils.applyBackgroundResource(holder.image, R.drawable.shape_circular);
                ViewUtils.applyTextResource(holder.text, R.string.more);
                ViewUtils.applyClickListener(holder.itemView, this);
                break;
            default:
                Logger2.debug(TAG, "unknown item view type!");
                break;
        }
    }

    /**
     * Returns "" for a null entry, so loadHeadImage falls back to the default avatar instead of
     * dereferencing null.
     */
    private String getHeadImageUrl(AttentionInfo attentionInfo) {
        if (attentionInfo == null) {
            return "";
        }
        return attentionInfo.getHeadImage();
    }

    private void bindItem(@NonNull ViewHolder holder, int position, AttentionInfo info) {
        // Clears the circular background a recycled add/more holder may still carry.
        ViewUtils.applyBackground(holder.image, null);
        if (mode == MODE_ATTENTION_LIST) {
            // Text colour is reset in both branches so a recycled holder never keeps the previous
            // highlight.
            if (position == selectedPosition) {
                holder.text.setTextColor(context.getColor(R.color.blue_256));
            } else {
                holder.text.setTextColor(context.getColor(R.color.black));
            }
        }
        loadHeadImage(holder, info);
        bindRemark(holder, info);
        ViewUtils.applyClickListener(holder.itemView,
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debounces rapid repeat taps on the same view id.
                    if (CommonUtil.isRepeatedClick(v.getId())) {
                        return;
                    }
                    ClickTracker.track();
                    if (mode == MODE_ATTENTION_LIST) {
                        // The live layout position is read at click time rather than the captured
                        // position, which can be stale after the list shifts.
                        int preSelected = holder.getLayoutPosition();
                        if (preSelected != selectedPosition) {
                            // Rebinds the old and the new cell so that only the new one shows the
                            // highlight colour.
                            notifyItemChanged(selectedPosition);
                            selectedPosition = holder.getLayoutPosition();
                            notifyItemChanged(selectedPosition);
                            // In list mode the listener fires only when the selection actually
                            // changes; tapping the selected cell again does nothing.
                            if (listener != null) {
                                listener.onItemClick(info);
                            }
                        }
                    } else {
                        // In add-relation mode every tap on an item is forwarded, and selection is
                        // not tracked.
                        if (listener != null) {
                            listener.onItemClick(info);
                        }
                    }
                }
            });
    }

    private void loadHeadImage(ViewHolder holder, AttentionInfo info) {
        String url = getHeadImageUrl(info);
        Object headImage;
        // An empty URL loads the bundled default avatar drawable instead; otherwise the URL string
        // is passed to Glide.
        if (StringUtil2.isEmpty(url)) {
            headImage = context.getDrawable(R.drawable.user_head_img_default);
        } else {
            headImage = info.getHeadImage();
        }

        // Placeholder and error both use the default avatar, and the image is cropped to a circle
        // with a 1dp outline in the stroke colour.
        Glide.with(context)
            .load(headImage)
            .placeholder(R.drawable.user_head_img_default)
            .error(R.drawable.user_head_img_default)
            .apply(
                RequestOptions.bitmapTransform(
                    new CircleTransformation(
                        UiUtils.dpToPx(1), context.getColor(R.color.stroke_color))))
            .into(holder.image);
    }

    private void bindRemark(ViewHolder holder, AttentionInfo info) {
        if (info == null) {
            return;
        }
        ViewUtils.applyText(holder.text, info.getRemark());
    }

    @Override
    public void onClick(View view) {
        if (CommonUtil.isRepeatedClick(view.getId())) {
            return;
        }

        // Reached only from the add or more cell: add-relation mode opens the add screen, and
        // every other mode opens the full attention list.
        if (mode == MODE_ADD_RELATION) {
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setClass(context, AddRelationActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setClass(context, RelationAttentionListActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the add cell in this mode; for example, 3 entries give 4
        // positions, and position 3 is the add cell.
        if (mode == MODE_ADD_RELATION) {
            if (position == getItemCount() - 1) {
                return VIEW_TYPE_ADD;
            } else {
                return VIEW_TYPE_ITEM;
            }
        } else {
            // The last position becomes the more cell only while loadMoreVisible is true;
            // otherwise every position is a real entry.
            if (position == getItemCount() - 1 && isLoadMoreVisible()) {
                return VIEW_TYPE_MORE;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The size of the backing list; the branches below add one for the trailing cell when it
        // exists.
        int totalCount = ListUtils.sizeOf(attentionList);
        if (mode == MODE_ADD_RELATION) {
            return totalCount + 1;
        } else {
            if (mode == MODE_ATTENTION_LIST && !isLoadMoreVisible()) {
                return totalCount;
            } else {
                return totalCount + 1;
            }
        }
    }

    public boolean isLoadMoreVisible() {
        return loadMoreVisible;
    }

    /**
     * 选择关注用户
     *
     * @param concernedUserId concernedUserId
     */
    public void selectConcernedUser(String concernedUserId) {
        if (ListUtils.isEmpty(attentionList)) {
            return;
        }
        // Picks the first entry whose concerned-user id matches, but never index 0; with no match,
        // selectedPosition keeps its value. No notify is issued, so the caller must refresh the
        // list.
        for (int i = 0; i < attentionList.size(); i++) {
            AttentionInfo info = attentionList.get(i);
            if (Objects.equals(info.getConcernedUserId(), concernedUserId) && i != 0) {
                selectedPosition = i;
                break;
            }
        }
    }

    /**
     * 设置监听
     *
     * @param l l
     */
    public void setListener(AttentionClickListener l) {
        this.listener = l;
    }

    /**
     * 设置加载更多是否可见
     *
     * @param loadMoreVisible loadMoreVisible
     */
    public void setLoadMoreVisible(boolean loadMoreVisible) {
        this.loadMoreVisible = loadMoreVisible;
        // A full refresh is needed because both the item count and the view type of the last
        // position change.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public HwImageView image;

        public HwTextView text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fixes each cell at 78dp wide, with -1 (MATCH_PARENT) height, since the view was
            // inflated without a parent.
            ViewUtils.applyLayoutParams(
                itemView, new ViewGroup.LayoutParams(UiUtils.dpToPx(78), -1));
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
        }
    }

    /**
     * 关注列表项点击监听
     */
    public interface AttentionClickListener {
        /**
         * 项点击回调
         *
         * @param info info
         */
        void onItemClick(AttentionInfo info);
    }
}
