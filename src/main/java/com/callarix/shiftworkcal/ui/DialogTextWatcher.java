/*
 * Keeps an AlertDialog's positive button disabled while its text is blank, re-checking on every
 * text change; only onTextChanged does any work. Example: typing only spaces leaves the button
 * disabled, and the first non-space character enables it.
 */
package com.callarix.shiftworkcal.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Enables the positive button (-1) unless the text is non-null and StringsKt.isBlank returns true for it. Null
 * text leaves the button enabled.
 */
public final class DialogTextWatcher implements TextWatcher {
    /**
     * The dialog must already be shown before text changes arrive, because getButton returns null
     * until then and the null check would throw.
     */
    final AlertDialog dialog;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    DialogTextWatcher(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Button button = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Intrinsics.checkExpressionValueIsNotNull(button, "dialog.getButton(AlertDialog.BUTTON_POSITIVE)");
        boolean enabled = true;
        if (charSequence != null) {
            if (StringsKt.isBlank(charSequence)) {
                enabled = false;
            }
        }
        button.setEnabled(enabled);
    }
}
