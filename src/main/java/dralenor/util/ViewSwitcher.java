/*
 * Swaps whichever view occupies one slot of a parent container, so a content view can be replaced
 * by status views and put back later. The constructor records the original view's parent, its
 * index and its layout params. showView removes the child at that index and inserts the new view
 * at the same index with the same params, and restore puts the original view back.
 */
package dralenor.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * 通过操作view实现状态更换
 */
public class ViewSwitcher {
    public View view;
    public ViewGroup parent;
    public ViewGroup.LayoutParams layoutParams;
    public int childIndex;
    public View currentView;

    public ViewSwitcher(@NonNull View view) {
        this.view = view;
        init();
    }

    /**
     * The parent is the view's own ViewGroup parent. A view with no parent uses the
     * android.R.id.content container of its root. If neither is found, a ViewGroup view becomes
     * its own parent at index 0, and any other view throws IllegalArgumentException. If the view
     * is not found among the parent's children, childIndex stays 0.
     */
    private void init() {
        layoutParams = view.getLayoutParams();
        if (view.getParent() != null) {
            if (view.getParent() instanceof ViewGroup) {
                parent = (ViewGroup) view.getParent();
            }
        } else {
            parent = view.getRootView().findViewById(android.R.id.content);
        }

        if (parent != null) {
            for (int index = 0, count = parent.getChildCount(); index < count; index++) {
                if (view == parent.getChildAt(index)) {
                    childIndex = index;
                    break;
                }
            }
        } else {
            if (view instanceof ViewGroup) {
                parent = (ViewGroup) view;
                childIndex = 0;
            } else {
                throw new IllegalArgumentException("Parameter error："
                        + "StatusLayoutManager#Build#with()，The argument cannot be a root layout of a non-ViewGroup.");
            }
        }
        // Starting with the original view makes restore do nothing until another view has been
        // shown.
        currentView = view;
    }

    public void restore() {
        showView(view);
    }

    public void showView(View view) {
        if (view == null) return;
        if (currentView != view) {
            currentView = view;
            // A view may have only one parent, and addView throws IllegalStateException for an
            // attached view, so the view is detached from its old container first.
            if (view.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
            // 父容器移除当前View
            this.parent.removeViewAt(this.childIndex);
            // 父容器根据索引重新添加View
            this.parent.addView(view, this.childIndex, layoutParams);
        }
    }
}
