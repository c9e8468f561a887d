/*
 * Registers no layouts of its own, so it creates no binding objects. Both getDataBinder overloads
 * only run the tag check and then return null, and getLayoutId gives 0 for every tag.
 * collectDependencies names the two other mappers to consult.
 */
package com.hihonor.lib.https;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  // layout ids whose root views must carry a tag
  public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View root,
      int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so only a layout stored in tagRequiredIds
    // with a positive value can throw here.
    if (tagRequiredIds.get(layoutId) > 0 && root.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;

  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View[] roots,
      int layoutId) {
    // A null or empty roots array skips the check. Otherwise only the first root's tag is
    // examined.
    if (roots != null && roots.length != 0 && tagRequiredIds.get(layoutId) > 0
        && roots[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;

  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag maps to null and is turned into 0 rather than unboxed.
    Integer tmpVal = LayoutIds.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id yields null.
    return BrIdNames.brIdNames.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.hihonor.lib.base.DataBinderMapperImpl());
    return result;
  }
  public static class BrIdNames {
    public static final SparseArray<String> brIdNames = new SparseArray<String>(1);

    static {
      brIdNames.put(0, "_all");
    }
  }
  public static class LayoutIds {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);

  }
}
