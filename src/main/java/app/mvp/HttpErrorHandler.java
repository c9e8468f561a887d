/*
 * Logs a failed network request with its message and class, then shows a short toast chosen by
 * exception type: HttpException first, then IOException, then any other throwable.
 */
package app.mvp;

import dralenor.util.UiUtils;
import app.util2.Logger2;

import java.io.IOException;

import retrofit2.HttpException;

public class HttpErrorHandler<T> {
    /**
     * 描述：网络请求容错处理
     */
    public void handleError(Throwable throwable) {
        //全局处理请求接口时遇到的所有错误
        String errorLog = throwable.getLocalizedMessage() + "--" + throwable.getMessage() + "--" + throwable.getClass();
        Logger2.error("ErrorHttp", errorLog);
        //比如根据不同的错误提示用户
        if (throwable instanceof HttpException) {
            UiUtils.showToastWithDuration("服务器异常", 0, 0);
        } else if (throwable instanceof IOException) {
            UiUtils.showToastWithDuration("请检查网络", 0, 0);
        } else {
            UiUtils.showToastWithDuration("服务器错误", 0, 0);
        }
    }
}
