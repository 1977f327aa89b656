/*
 * Only declares the callback interface that dialogs call for their OK and cancel buttons.
 */
package com.valvatec.trackir.view.dialog;

/**
 * Holds the listener of a dialog's OK and cancel buttons.
 */
public class DialogNormal {

    public interface DialogNormalClickListener {
        void onDialogNormalOkBtnClick();

        void onDialogNormalCancelBtnClick();
    }
}
