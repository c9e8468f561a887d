/*
 * Holds the view that a presenter drives: the constructor attaches it, detachView drops the
 * reference, and DefaultViewPresenter starts with no view.
 */
package app.mvp;

import android.view.View;

public abstract class BasePresenter<V>  {
    public V mView;

    public BasePresenter(V mView) {
        attachView(mView);
    }

    /**
     * 方法描述：关联视图component实例
     */
    public void attachView(V view) {
        mView = view;
    }

    /**
     * 方法描述：解除关联
     */
    public void detachView() {
        mView = null;
    }

    public static class DefaultViewPresenter extends BasePresenter<View> {
        public DefaultViewPresenter() {
            super(null);
        }
    }

}
