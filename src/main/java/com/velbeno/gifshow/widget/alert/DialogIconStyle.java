package com.velbeno.gifshow.widget.alert;

/**
 * Styles of an alert dialog's buttons, passed where DialogUtil takes the positive button's text
 * colour; DIALOG_ICON keeps the theme's colour.
 */
public final class DialogIconStyle {
    public static final int DIALOG_ICON = AlertDialog.DEFAULT_COLOR;

    private DialogIconStyle() {
    }
}
