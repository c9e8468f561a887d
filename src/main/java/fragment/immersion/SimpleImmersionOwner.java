package fragment.immersion;

/**
 * Implemented by fragments that use {@link SimpleImmersionHelper}.
 */
public interface SimpleImmersionOwner {
    /**
     * Called by SimpleImmersionHelper once created, while visible and isLazyLoad is true.
     */
    void onLazyLoad();

    boolean isLazyLoad();
}
