/*
 * Click handler that dismisses the ShiftSendFragment given at construction; no result is reported.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    DialogDismissListener(ShiftSendFragment dialog) {
        this.dialog = dialog;
    }

    final ShiftSendFragment dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
