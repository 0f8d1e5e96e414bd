package com.velbeno.gifshow.login.fragment;

/**
 * The confirm step of a form's submit: onConfirm goes on with the submit.
 */
final class ConfirmDialogHelper {
    interface Callback {
        void onConfirm();
    }
}
