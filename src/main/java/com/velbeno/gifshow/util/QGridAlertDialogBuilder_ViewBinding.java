/*
 * View binding for QGridAlertDialogBuilder: the constructor finds the grid by id in the given view
 * and stores it in the builder's field, and unbind clears that field and the builder reference. A
 * second unbind throws IllegalStateException because the reference is already null.
 */
package com.velbeno.gifshow.util;

import com.kwai.mercury.R;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class QGridAlertDialogBuilder_ViewBinding implements Unbinder {
    private QGridAlertDialogBuilder builder;

    public QGridAlertDialogBuilder_ViewBinding(QGridAlertDialogBuilder qGridAlertDialogBuilder, View view) {
        this.builder = qGridAlertDialogBuilder;
        // findRequiredViewAsType fails when the view is missing or has another type; the string
        // names the field in that error.
        qGridAlertDialogBuilder.mAlertDialogGrid = Utils.findRequiredViewAsType(view, R.id.alert_dialog_grid, "field 'mAlertDialogGrid'", GridView.class);
    }

    @Override
    public final void unbind() {
        QGridAlertDialogBuilder qGridAlertDialogBuilder = this.builder;
        if (qGridAlertDialogBuilder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.builder = null;
        qGridAlertDialogBuilder.mAlertDialogGrid = null;
    }
}
