package com.hihonor.heartstudy.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;

/**
 * HealthSwitch.
 */
public class HealthSwitch extends HwSwitch {
    /**
     * Minimum gap in milliseconds between accepted toggles. It is static, so a change applies to
     * every HealthSwitch.
     */
    public static int minToggleInterval = 500;
    public long lastToggleTime = 0;

    /**
     * toggle interceptor
     */
    public interface ToggleInterceptor {
        /**
         * intercept toggle action.
         *
         * @param view      this switch view
         * @param willCheck the checked state this toggle would set, i.e. !isChecked()
         * @return true if you want intercept this toggle action.
         */
        boolean intercept(CompoundButton view, boolean willCheck);
    }

    public ToggleInterceptor interceptor;

    public HealthSwitch(@NonNull Context context) {
        super(context);
    }

    public HealthSwitch(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public HealthSwitch(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToggleInterceptor getInterceptor() {
        return interceptor;
    }

    public void setInterceptor(ToggleInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void toggle() {
        // check interceptor
        if (interceptor != null) {
            // The interceptor runs before the time check, so an intercepted toggle leaves
            // lastToggleTime unchanged.
            if (interceptor.intercept(this, !isChecked())) {
                return;
            }
        }
        // ignore toggles that follow each other too quickly
        if (System.currentTimeMillis() - lastToggleTime < minToggleInterval) {
            return;
        }
        // Only accepted toggles restart the window. If one is accepted at 1000 ms, a toggle at
        // 1400 ms is dropped and one at 1500 ms passes.
        lastToggleTime = System.currentTimeMillis();
        super.toggle();
    }
}
