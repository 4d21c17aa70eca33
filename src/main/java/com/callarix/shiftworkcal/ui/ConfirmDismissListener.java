/*
 * Click handler that reports a cancel to the icon input dialog's listener, when one is set, and
 * then dismisses the dialog.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

final class ConfirmDismissListener implements View.OnClickListener {
    ConfirmDismissListener(IconInputDialogFragment dialog) {
        this.dialog = dialog;
    }

    final IconInputDialogFragment dialog;

    @Override
    public final void onClick(View view) {
        // The listener is read at click time; if none is set, the dialog still closes.
        IconInputDialogFragment.IconInputListener iconInputListener = IconInputDialogFragment.getListener(dialog);
        if (iconInputListener != null) {
            iconInputListener.onCancel();
        }
        dialog.dismiss();
    }
}
