/*
 * Click handler that only dismisses the icon input dialog. Unlike ConfirmDismissListener, it does
 * not call the listener's onCancel.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    DismissClickListener(IconInputDialogFragment dialog) {
        this.dialog = dialog;
    }

    final IconInputDialogFragment dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
