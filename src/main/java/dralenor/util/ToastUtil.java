/*
 * Shows short toasts with a custom layout through the application context. Only one toast is kept
 * at a time: each show cancels and clears the previous one.
 */
package dralenor.util;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hihonor.heartstudy.R;
import com.hihonor.lib.base.app.BaseApplication;

public class ToastUtil {

    /**
     * The toast most recently shown; null after cancelToast.
     */
    public static Toast toast;

    public static void cancelToast() {
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
    }

    public static void showToast(int resId) {
        cancelToast();
        // makeText only supplies the Toast object; setView below replaces its empty text with the
        // custom layout.
        toast = Toast.makeText(BaseApplication.getAppContext(), "", Toast.LENGTH_SHORT);
        View view = View.inflate(BaseApplication.getAppContext(), R.layout.toast, null);
        TextView tvToastContent = view.findViewById(R.id.tv_toast_content);
        tvToastContent.setText(resId);
        toast.setView(view);
        toast.show();
    }

    public static void showToast(String content) {
        cancelToast();
        toast = Toast.makeText(BaseApplication.getAppContext(), "", Toast.LENGTH_SHORT);
        View view = View.inflate(BaseApplication.getAppContext(), R.layout.toast, null);
        TextView tvToastContent = view.findViewById(R.id.tv_toast_content);
        // Same as the resource version, except the text is set from the given string.
        tvToastContent.setText(content);
        toast.setView(view);
        toast.show();
    }
}
