package dralenor.util;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.hihonor.lib.base.app.BaseApplication;

/**
 * {@link ViewModel} 协助类。
 *
 */
public final class ViewModelUtils {
    /**
     * 获取层级上指定的实例化 {@link ViewModel}
     *
     * @param modelClass 子{@link ViewModel}类类型对象
     * @param <T>        {@link ViewModel}的子类泛型实例类型
     * @return 返回{@link ViewModel}的子类实例
     */
    public static <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        // The application is the ViewModelStoreOwner, so each class yields one instance shared by
        // all callers of this helper.
        return new ViewModelProvider(BaseApplication.getInstance()).get(modelClass);
    }
}
