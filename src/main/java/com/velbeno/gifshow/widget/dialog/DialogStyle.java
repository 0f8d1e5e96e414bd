package com.velbeno.gifshow.widget.dialog;

import com.velbeno.gifshow.widget.alert.AlertDialog;

/**
 * Colours of an alert dialog's positive button, passed where DialogUtil takes its text colour:
 * DEFAULT keeps the theme's colour, CONFIRM is blue, DELETE red and WARNING orange.
 */
public final class DialogStyle {
    public static final int DEFAULT = AlertDialog.DEFAULT_COLOR;
    public static final int CONFIRM = 0xff2d7be5;
    public static final int DELETE = 0xffff3b30;
    public static final int WARNING = 0xffff8a00;

    private DialogStyle() {
    }
}
