/*
 * Funnels View.OnClickListener clicks into the abstract onViewClick, the one method subclasses
 * write.
 */
package utils;

import android.view.View;

/**
 * Click listener of the dialogs' buttons: a click is handed to onViewClick.
 */
public abstract class BaseClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
