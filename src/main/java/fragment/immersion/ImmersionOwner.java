package fragment.immersion;

/**
 * Implemented by fragments that use {@link ImmersionHelper}.
 */

public interface ImmersionOwner {
    /**
     * Called whenever the helper finds the fragment created and visible, and isLazyLoad returns
     * true.
     */
    void onLazyLoad();

    boolean isLazyLoad();

    void onInitiallyVisible();

    void onUserVisible();

    void onUserInvisible();

    void onCreateViewLazy();
}
