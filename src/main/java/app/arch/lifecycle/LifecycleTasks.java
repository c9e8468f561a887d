/*
 * Static helpers that tie cleanup work to a LifecycleOwner. Each helper wraps its work as a task
 * on a new LifecycleEvent and binds that event to the owner. The Activity variants act only when
 * the activity is itself a LifecycleOwner, and delayTask and the factory methods return new
 * objects for callers to configure.
 */
package app.arch.lifecycle;

import android.app.Activity;
import android.app.Dialog;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.hihonor.mh.arch.core.lifecycle.DelayTaskLifecycle;
import com.hihonor.mh.arch.core.lifecycle.LifecycleEvent;

import java.io.Closeable;
import java.io.IOException;

public class LifecycleTasks {

  public static void closeOnDestroy(@NonNull LifecycleOwner owner, Closeable closeable) {
    // Each call builds a separate event, so repeated registrations each run their own task.
    createLifecycleEvent().setTask(() -> {
      try {
        closeable.close();
      } catch (IOException ignored) {
      }
    }).bind(owner);
  }

  public static void runOnDestroy(@NonNull LifecycleOwner owner, Runnable action) {
    createLifecycleEvent().setTask(action).bind(owner);
  }

  public static void dismissDialogOnDestroyActivity(Activity context, Dialog dialog) {
    // A plain Activity that is not a LifecycleOwner registers nothing, and the dialog is then
    // never dismissed by this helper.
    if (context instanceof LifecycleOwner) {
      dismissDialogOnDestroy((LifecycleOwner) context, dialog);
    }
  }

  public static void dismissPopupOnDestroyActivity(Activity context, PopupWindow popupWindow) {
    if (context instanceof LifecycleOwner) {
      dismissPopupOnDestroy((LifecycleOwner) context, popupWindow);
    }
  }

  public static void closeOnDestroyActivity(Activity context, Closeable closeable) {
    if (context instanceof LifecycleOwner) {
      closeOnDestroy((LifecycleOwner) context, closeable);
    }
  }

  public static void dismissDialogOnDestroy(@NonNull LifecycleOwner owner, Dialog dialog) {
    // A null dialog registers no task at all.
    if (dialog != null) {
      // The method reference captures this dialog instance at registration time.
      runOnDestroy(owner, dialog::dismiss);
    }
  }

  public static void dismissPopupOnDestroy(@NonNull LifecycleOwner owner,
      PopupWindow popupWindow) {
    if (popupWindow != null) {
      runOnDestroy(owner, popupWindow::dismiss);
    }
  }

  /**
   * Returns a new DelayTaskLifecycle for the owner on every call.
   */
  public static DelayTaskLifecycle delayTask(@NonNull LifecycleOwner owner) {
    return new DelayTaskLifecycle(owner);
  }

  public static LifecycleEvent createLifecycleEvent() {
    return new LifecycleEvent();
  }

  /**
   * Unlike createLifecycleEvent, this passes the owner in at construction, so no separate bind
   * call is made here.
   */
  public static LifecycleEvent createLifecycleEventFor(@NonNull LifecycleOwner owner) {
    return new LifecycleEvent(owner);
  }
}
