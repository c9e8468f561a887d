/*
 * Registers itself on the view's tree observer when constructed and runs the action after the next
 * global layout pass, at most once.
 */
package app.arch.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public View view;
  public Runnable action;

  public LayoutListener(View view, Runnable action) {
    this.view = view;
    this.action = action;
    view.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  public static LayoutListener of(View view, Runnable action) {
    return new LayoutListener(view, action);
  }

  @Override
  public void onGlobalLayout() {
    // One-shot: unregister before running the action
    if (view != null) {
      view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
    if (action != null) {
      // Exceptions from the action are printed and not rethrown, so the layout pass continues.
      try {
        action.run();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Clearing both fields drops the references and makes any further callback a no-op.
    view = null;
    action = null;
  }
}
