/*
 * Switches fragments through the given FragmentManager and commits each transaction at once,
 * allowing state loss. showFragment finds or creates the fragment for a combined tag, shows it
 * with its max lifecycle raised to RESUMED and commits. It then hides every other recorded tag in
 * a second transaction. addedTags is the shared record that hideOthers and removeAll walk, and
 * removeAll is bound to the owner through LifecycleTasks.
 */
package app.arch.fragment;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.arch.lifecycle.LifecycleTasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one fragment per container and hides the rest. Fragments are keyed by "tag:pageId", and
 * those added or reused here are removed when the owner is destroyed.
 */
public class FragmentSwitcher {
  /**
   * Holds combined tags in first-use order, and addTag keeps out duplicates. A tag whose fragment
   * the manager no longer has yields null from findFragment and is skipped.
   */
  public final List<String> addedTags = new ArrayList<>();
  public final FragmentManager fragmentManager;
  public final FragmentFactory factory;

  public FragmentSwitcher(@NonNull LifecycleOwner owner, FragmentManager fragmentManager,
      FragmentFactory factory) {
    this.fragmentManager = fragmentManager;
    this.factory = factory;
    LifecycleTasks.runOnDestroy(owner, this::removeAll);
  }

  private void addTag(String tag) {
    if (!containsTag(tag)) {
      addedTags.add(tag);
    }
  }

  public static FragmentSwitcher create(@NonNull LifecycleOwner owner,
      FragmentManager fragmentManager, FragmentFactory factory) {
    return new FragmentSwitcher(owner, fragmentManager, factory);
  }

  private boolean containsTag(String tag) {
    return addedTags.contains(tag);
  }

  private void hideFragment(FragmentTransaction transaction, String tag) {
    Fragment fragment = findFragment(tag);
    if (fragment != null && !fragment.isHidden()) {
      transaction.hide(fragment);
      setFragmentVisible(transaction, fragment, false);
    }
  }

  private void hideOthers(String tag) {
    FragmentTransaction transaction = newTransaction();
    for (String thisTag : addedTags) {
      // TextUtils.equals accepts nulls. Only the exactly matching combined tag is left visible.
      if (!TextUtils.equals(tag, thisTag)) {
        hideFragment(transaction, thisTag);
      }
    }
    commitNow(transaction);
  }

  private void removeFragment(FragmentTransaction transaction, String tag) {
    Fragment fragment = findFragment(tag);
    if (fragment != null) {
      transaction.remove(fragment);
    }
  }

  /**
   * Adds the fragment if needed and attaches it, but the caller owns the transaction and must
   * commit it.
   */
  public Fragment attachFragment(FragmentTransaction transaction, int containerViewId, String tag,
      int pageId) {
    Fragment fragment = getOrCreateFragment(transaction, containerViewId, tag, pageId);
    transaction.attach(fragment);
    return fragment;
  }

  public void show(int containerViewId, String tag) {
    // The pageId is fixed at 0, so show(c, "home") shows the fragment tagged "home:0".
    showFragment(containerViewId, tag, 0);
  }

  public void showFragment(int containerViewId, String tag, int pageId) {
    FragmentTransaction transaction = newTransaction();
    String currentTag = makeTag(tag, pageId);
    Fragment fragment = getOrCreateFragment(transaction, containerViewId, tag, pageId);
    transaction.show(fragment);
    setFragmentVisible(transaction, fragment, true);
    commitNow(transaction);
    // This runs after commitNow, so the shown fragment is in place first. Example: with "home:0"
    // shown, showFragment(c, "list", 2) shows "list:2", then hides "home:0" and caps it at
    // STARTED.
    hideOthers(currentTag);
  }

  public FragmentTransaction newTransaction() {
    return fragmentManager.beginTransaction();
  }

  public void commitNow(FragmentTransaction transaction) {
    transaction.commitNowAllowingStateLoss();
  }

  @Nullable
  public Fragment findFragment(String tag) {
    return fragmentManager.findFragmentByTag(tag);
  }

  public FragmentManager getFragmentManager() {
    return fragmentManager;
  }

  public Fragment getOrCreateFragment(FragmentTransaction transaction, int containerViewId,
      String tag, int pageId) {
    String newTag = makeTag(tag, pageId);
    Fragment fragment = findFragment(newTag);
    if (fragment == null) {
      // The factory gets the bare tag and pageId. The combined tag is applied only when the
      // fragment is added below.
      fragment = factory.create(pageId, tag);
    }
    // An id of 0 means the fragment is not in a container yet. It is added hidden, with its max
    // lifecycle at STARTED, until showFragment raises it. A reused one, such as one the manager
    // restored, is recorded too, so hideOthers and removeAll reach it.
    int id = fragment.getId();
    if (id == 0) {
      transaction.add(containerViewId, fragment, newTag);
      setFragmentVisible(transaction, fragment, false);
    }
    addTag(newTag);
    return fragment;
  }

  public String makeTag(String tag, int pageId) {
    // Example: ("feed", 3) gives "feed:3", and a null tag gives "null:3".
    return String.format("%1$s:%2$s", tag, pageId);
  }

  public void hide(String tag) {
    FragmentTransaction transaction = newTransaction();
    // Only this tag's pageId 0 fragment is hidden. Other pages keep their state.
    hideFragment(transaction, makeTag(tag, 0));
    commitNow(transaction);
  }

  public void hideAll(List<String> tags) {
    FragmentTransaction transaction = newTransaction();
    for (String tag : tags) {
      hideFragment(transaction, makeTag(tag, 0));
    }
    commitNow(transaction);
  }

  public void removeAll() {
    FragmentTransaction transaction = newTransaction();
    for (String tag : addedTags) {
      removeFragment(transaction, tag);
    }
    commitNow(transaction);
    // The list is cleared after the commit, so later calls start with an empty record.
    addedTags.clear();
  }

  public void setFragmentVisible(FragmentTransaction transaction, Fragment fragment,
      boolean visible) {
    fragment.setMenuVisibility(visible);
    // Visible fragments may reach RESUMED, while hidden ones stop at STARTED.
    transaction.setMaxLifecycle(fragment, visible ? Lifecycle.State.RESUMED : Lifecycle.State.STARTED);
  }

  public interface FragmentFactory {
    Fragment create(int pageId, String tag);
  }
}
