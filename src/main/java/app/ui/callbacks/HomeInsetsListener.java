/*
 * Stateless singleton window-insets listener. It hands each view and its insets to
 * HomeActivity.applyBottomInset.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.hihonor.heartstudy.activity.HomeActivity;

public final class HomeInsetsListener implements OnApplyWindowInsetsListener {
        public static final HomeInsetsListener INSTANCE = new HomeInsetsListener();

        private HomeInsetsListener() {
        }

        @Override
        public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
            HomeActivity.applyBottomInset(view, insets);
            // Returns the same insets it was given, unchanged.
            return insets;
        }
}
