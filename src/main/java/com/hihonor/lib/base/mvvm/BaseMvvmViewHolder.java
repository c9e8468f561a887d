/*
 * RecyclerView holder that wraps a DataHolder and hands each bound item to it through setData.
 */
package com.hihonor.lib.base.mvvm;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.callback.data.DataHolder;

public class BaseMvvmViewHolder<D> extends RecyclerView.ViewHolder {
  public DataHolder<D> view;
  public BaseMvvmViewHolder(@NonNull DataHolder<D> itemView) {
    // The DataHolder must itself be a View; otherwise null reaches the ViewHolder constructor,
    // which rejects it.
    super(itemView instanceof View ? (View) itemView : null);
    this.view = itemView;
  }

  /**
   * 将数据交给持有的视图
   * @param data 数据
   */
  public void bindData(D data) {
    this.view.setData(data);
  }

  public DataHolder<D> getView() {
    return view;
  }

  public void setView(DataHolder<D> view) {
    this.view = view;
  }
}
