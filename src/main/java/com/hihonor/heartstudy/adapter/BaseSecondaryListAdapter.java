/*
 * Adapter that flattens a list of Unit entries into rows: each unit is one group row, followed by
 * its children rows when isDevelop is set. getItemCount, getItemViewType, getUnitAt and getItem
 * all walk the units in the same order to turn a row position into a group or child. The row count
 * is cached in cachedItemCount, and every mutator resets it to zero and refreshes.
 * onCreateViewHolder inflates the child or group layout according to the view type.
 */
package com.hihonor.heartstudy.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.dralenor.room.bean.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级列表，二级列表适配器
 */


public abstract class BaseSecondaryListAdapter<K, V> extends RecyclerView.Adapter<BaseSecondaryListAdapter.FoldableViewHolder> {

    /**
     * In the constructor this is the caller's own list, not a copy, so changes made through either
     * side are seen by both.
     */
    public List<Unit<K, V>> units;

    public Context context;

    public OnFoldableItemClickListener listener;

    /**
     * Zero means the count must be recomputed on the next getItemCount. Any change to a unit's
     * isDevelop or children made outside this adapter needs invalidateCount before the list
     * refreshes.
     */
    public int cachedItemCount = 0;

    public LayoutInflater inflater;


    public int childLayoutRes;


    public int groupLayoutRes;


    public BaseSecondaryListAdapter(Context context, int groupLayoutRes, int childLayoutRes, List<Unit<K, V>> list) {
        this.context = context;
        this.groupLayoutRes = groupLayoutRes;
        this.childLayoutRes = childLayoutRes;
        if (list == null) {
            units = new ArrayList<>();
        } else {
            units = list;
        }
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void onBindViewHolder(@NonNull FoldableViewHolder holder, final int position) {
        bindItem(holder, position);
        // The position is read at click time through getLayoutPosition, not from the bound
        // argument, so it stays right after rows shift.
        holder.itemView.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
            }
            return true;
        });
    }

    /**
     * 绑定条目
     *
     * @param holder holder
     * @param pos    位置
     */
    public abstract void bindItem(FoldableViewHolder holder, int pos);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public FoldableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FoldableViewHolder.TYPE_CHILD) {
            return new ChildViewHolder(inflater.inflate(childLayoutRes, parent, false));
        } else {
            return new GroupViewHolder(inflater.inflate(groupLayoutRes, parent, false));
        }
    }

    /**
     * 添加
     *
     * @param unit Unit
     */
    public void addUnit(Unit<K, V> unit) {
        units.add(unit);
        cachedItemCount = 0;
        notifyDataSetChanged();
    }

    /**
     * 添加
     *
     * @param units 数据
     */
    public void addUnits(List<Unit<K, V>> units) {
        this.units.addAll(units);
        cachedItemCount = 0;
        notifyDataSetChanged();
    }

    /**
     * 移除
     *
     * @param unit Unit
     */
    public void removeUnit(Unit<K, V> unit) {
        this.units.remove(unit);
        cachedItemCount = 0;
        notifyDataSetChanged();
    }

    /**
     * 设置数据
     *
     * @param units 数据
     */
    public void setUnits(List<Unit<K, V>> units) {
        // Copies first so that passing this adapter's own units list still works; otherwise clear
        // would empty the source before addAll.
        List<Unit<K, V>> copy = new ArrayList<>(units);
        this.units.clear();
        this.units.addAll(copy);
        cachedItemCount = 0;
        notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void clearUnits() {
        units.clear();
        cachedItemCount = 0;
        notifyDataSetChanged();
    }

    /**
     * 重置条目数缓存
     */
    public void invalidateCount() {
        cachedItemCount = 0;
    }

    /**
     * 获取指定Unit<K, V>
     *
     * @param pos pos
     * @return Unit<K, V>
     */
    public Unit<K, V> getUnitAt(int pos) {
        // Finds the unit that owns a row by adding up each unit's row span. With A expanded with 2
        // children and B collapsed, A spans rows 0–2 and B spans row 3, so getUnitAt(3) returns B.
        // Past the last row it returns null.
        int currentPos = -1;
        for (Unit<K, V> unit : units) {
            currentPos = currentPos + (unit.isDevelop ? 1 + unit.childrenList.size() : 1);
            if (pos <= currentPos) {
                return unit;
            }
        }
        return null;
    }

    public Object getItem(int pos) {
        int currentPos = -1;
        for (Unit<K, V> unit : units) {
            if (unit.isDevelop) {
                //处理分组
                currentPos += 1;
                if (currentPos == pos) {
                    return unit.group;
                } else {
                    currentPos += unit.childrenList.size();
                    if (pos <= currentPos) {
                        //判断选中的孩子
                        int index = unit.childrenList.size() - 1 - (currentPos - pos);
                        return unit.childrenList.get(index);
                    } else {
                        continue;
                    }
                }
            } else {
                //不展开跳过孩子
                currentPos += 1;
                if (currentPos == pos) {
                    return unit.group;
                }
            }

        }
        return null;
    }

    /**
     * 设置子View 监听器
     *
     * @param listener ItemClickListener
     */
    public void setOnItemClickListener(OnFoldableItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty unit list leaves the cache at zero, so the count is simply recomputed on each
        // call.
        if (cachedItemCount == 0) {
            int count = 0;
            for (Unit<K, V> unit : units) {
                count += (unit.isDevelop ? 1 + unit.childrenList.size() : 1);
            }
            cachedItemCount = count;
        }
        return cachedItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        int currentPos = -1;
        for (Unit<K, V> unit : units) {
            if (unit.isDevelop) {
                //如果展开了查询孩子
                currentPos += 1;
                //是否为分组本身
                if (currentPos == position) {
                    return FoldableViewHolder.TYPE_GROUP;
                } else {
                    //孩子数量的累计
                    currentPos += unit.childrenList.size();
                    if (position <= currentPos) {
                        return FoldableViewHolder.TYPE_CHILD;
                    } else {
                        //继续遍历下一个实体
                        continue;
                    }
                }
            } else {
                //没有展开直接返回
                currentPos += 1;
                if (currentPos == position) {
                    return FoldableViewHolder.TYPE_GROUP;
                } else {
                    continue;
                }
            }
        }
        // Positions past the end are reported as group rows.
        return FoldableViewHolder.TYPE_GROUP;
    }


    /**
     * 孩子
     */
    public static class ChildViewHolder extends FoldableViewHolder {

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 分组
     */
    public static class GroupViewHolder extends FoldableViewHolder {


        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    /**
     * 可折叠列表的ViewHolder
     */
    public abstract static class FoldableViewHolder extends RecyclerView.ViewHolder {
        /**
         * 组
         */
        public static final int TYPE_GROUP = 0;
        /**
         * 孩子
         */
        public static final int TYPE_CHILD = 1;

        /**
         * 缓存已查找过的子View
         */
        public SparseArray<View> views = new SparseArray<>();
        public View itemRoot;

        public FoldableViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRoot = itemView;
        }

        /**
         * Caches each findViewById result by id. A missing id stores null, so that lookup runs
         * again on the next call. The cast is unchecked, so a wrong type fails only where the
         * result is used.
         */
        public <T extends View> T getView(int id) {
            View childView = views.get(id);
            if (childView == null) {
                childView = itemRoot.findViewById(id);
                views.put(id, childView);
            }
            return (T) childView;
        }
    }

    /**
     * OnFoldableItemClickListener
     */
    public interface OnFoldableItemClickListener {
        /**
         * 长按回调
         *
         * @param view 点击视图
         * @param pos  当前位置
         */
        void onItemLongClick(View view, int pos);

        /**
         * 单击回调
         *
         * @param view     点击视图
         * @param groupPos 组位置
         * @param childPos 孩子位置
         */
        void onChildClick(View view, int groupPos, int childPos);
    }
}
