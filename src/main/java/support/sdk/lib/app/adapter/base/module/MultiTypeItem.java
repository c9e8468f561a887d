package support.sdk.lib.app.adapter.base.module;

/**
 * Marks a BaseQuickAdapter that loads more items when the list is scrolled to its end; such an
 * adapter has a {@link BaseLoadMoreModule} (getLoadMoreModule()).
 */
public interface MultiTypeItem {
}
