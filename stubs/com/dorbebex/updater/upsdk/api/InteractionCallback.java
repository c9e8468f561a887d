// Stand-in for the app-market updater SDK (com.dorbebex.updater.upsdk, partly in this tree), not served by any registry here:
// told about the update remind dialog and the end of an update interaction; every method does nothing
// unless overridden.
package com.dorbebex.updater.upsdk.api;

import android.app.Dialog;

public class InteractionCallback {
    public void onInteractionEnd(int code) {
    }

    public void onToastShow(String message) {
    }

    public void onUpdateDialogShow(Dialog dialog) {
    }

    public void onUpdateDialogConfirmClick(Dialog dialog) {
    }

    public void onUpdateDialogCancelClick(Dialog dialog) {
    }

    public void onUpdateDialogDismiss(Dialog dialog) {
    }
}
