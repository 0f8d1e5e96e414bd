/*
 * Robolectric test that shows the icon dialog fragment in a fresh activity, presses back on its
 * Dialog, and checks that the dialog closes and the negative listener runs exactly once.
 */
package com.velbeno.gifshow.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.velbeno.gifshow.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class KwaiDesignIconDialogV2Test {
  /** On a cancelable dialog, back does what the negative button does: it closes the dialog and runs the negative listener. */
  @Test public void backOnACancelableDialogActsAsTheNegativeButton() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    final List<KwaiDesignIconDialogV2> clicked = new ArrayList<>();
    KwaiDesignIconDialogV2 iconDialog = new KwaiDesignIconDialogV2();
    iconDialog.title = "Leave?";
    iconDialog.negativeText = "Cancel";
    iconDialog.positiveText = "OK";
    iconDialog.cancelable = true;
    iconDialog.negativeListener = new KwaiDesignIconDialogV2.DialogClickListener() {
      @Override public void onClick(KwaiDesignIconDialogV2 dialog) {
        clicked.add(dialog);
      }
    };
    iconDialog.show(activity.getSupportFragmentManager(), "prompt");
    // show() only queues a fragment transaction, so it is run here; without it getDialog() below
    // could still return null.
    activity.getSupportFragmentManager().executePendingTransactions();
    Dialog dialog = iconDialog.getDialog();
    // Both the down and the up event are sent because Android's Dialog starts tracking back on key
    // down and only calls onBackPressed on the matching key up.
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertFalse(dialog.isShowing());
    // Each listener call appends to the list, so a size of one rules out both no call and a
    // repeated call.
    assertEquals(1, clicked.size());
  }
}
