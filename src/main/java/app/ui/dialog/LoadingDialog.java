/*
 * Modal loading dialog with a transparent window background, a fixed layout and optional text
 * under the progress indicator.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;

public class LoadingDialog extends Dialog {
    /**
     * constructor
     *
     * @param context context
     */
    public LoadingDialog(@NonNull Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置提示框的布局
        setContentView(R.layout.loading_dialog);
        // Neither a touch outside nor a cancel such as back dismisses it, so whoever shows it must
        // call dismiss.
        setCanceledOnTouchOutside(false);
        // 禁止取消
        setCancelable(false);
    }

    /**
     * The text shown under the progress indicator.
     *
     * @param text text
     */
    public void setLoadingText(String text) {
        TextView textView = findViewById(R.id.loading_text);
        // If the layout has no loading_text view, this call does nothing.
        if (textView != null) {
            textView.setText(text);
        }
    }
}
