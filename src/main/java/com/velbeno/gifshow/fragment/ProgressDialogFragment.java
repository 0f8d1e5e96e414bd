/*
 * Shows a progress dialog that does not dim the background. It is an indeterminate spinner, or a
 * determinate bar when max is positive. Title, progress and max are stored on the fragment and
 * applied when onCreateView inflates the layout; after that, setTitle and updateProgress change
 * the live views. Cancel and dismiss are reported to listeners, with the cancel listener held
 * weakly, and show() and dismiss() catch errors instead of throwing.
 */
package com.velbeno.gifshow.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbeno.gifshow.R;
import com.velbeno.utility.Log;

import java.lang.ref.WeakReference;

public final class ProgressDialogFragment extends DialogFragment implements View.OnClickListener {
  /**
   * Kept so that setCancelOnTouchOutside can update a dialog that already exists.
   */
  private Dialog dialog;
  private CharSequence title;
  /**
   * 0 means title is used instead. Each setTitle overload clears the other source.
   */
  private int titleResId;
  /**
   * Read only in onCreateView. Once the view exists, change progress with updateProgress.
   */
  public int progress;
  public int max;
  private boolean cancelOnTouchOutside;

  ProgressBar progressBar;

  public ProgressDialogFragment() {
    setCancelable(true);
  }


  public DialogInterface.OnDismissListener dismissListener;
  /** Set once the dialog has been dismissed. */
  public boolean dismissed;
  private TextView messageView;

  public final ProgressDialogFragment setTitle(CharSequence newTitle) {
    this.title = newTitle;
    titleResId = 0;
    // Before the view is created this only stores the title. Afterwards it also sets the message
    // text, and any exception is logged instead of thrown.
    try {
      if (messageView != null) {
        messageView.setText(title);
      }
    } catch(Throwable e) {
      Log.d("@", "Fail to set title s", e);
    }
    return this;
  }

  public final ProgressDialogFragment setTitle(int newTitleResId) {
    this.title = null;
    this.titleResId = newTitleResId;
    try {
      if (messageView != null) {
        messageView.setText(titleResId);
      }
    } catch(Throwable e) {
      Log.d("@", "Fail to set title r", e);
    }
    return this;
  }

  /**
   * Stores the values for onCreateView only. max must be set before showing for the determinate
   * layout to be chosen.
   */
  public final ProgressDialogFragment setProgressAndMax(int newProgress, int newMax) {
    this.progress = newProgress;
    this.max = newMax;
    return this;
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    setStyle(STYLE_NO_TITLE, R.style.Theme_NoBackgroundDialog);
    this.dialog = super.onCreateDialog(savedInstanceState);
    this.dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    return this.dialog;
  }

  @Override
  public final void onStart() {
    super.onStart();
    Dialog f = getDialog();
    if (f != null && f.getWindow() != null) {
      WindowManager.LayoutParams params = f.getWindow().getAttributes();
      // dimAmount 0 leaves the screen behind the dialog undimmed. This is done in onStart, when
      // the dialog window exists.
      params.dimAmount = 0.0f;
      f.getWindow().setAttributes(params);
    }
  }


  @Override
  public final void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Set before dismissListener is called, so the listener already sees dismissed as true.
    dismissed = true;
    if(dismissListener != null){
      dismissListener.onDismiss(dialog);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view;
    // max > 0 picks the determinate layout, with the secondary progress filled to max. Example:
    // max 100 and progress 30 show 30 of 100 over a full secondary track.
    if (max > 0) {
      view = inflater.inflate(R.layout.progress_dialog_with_progress, container, false);
      progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
      progressBar.setMax(max);
      progressBar.setSecondaryProgress(max);
      progressBar.setProgress(progress);
      getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
    } else {
      view = inflater.inflate(R.layout.simple_progress_dialog, container, false);
      progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    }
    messageView = (TextView) view.findViewById(R.id.message);
    // titleResId 0 means title is used. If neither is set, the message view is hidden below.
    if (titleResId == 0) {
      messageView.setText(title);
    } else {
      messageView.setText(titleResId);
    }

    if (TextUtils.isEmpty(title) && titleResId == 0) {
      messageView.setVisibility(View.GONE);
    }
    return view;
  }

  /**
   * Applies max and progress at once when called on the thread that owns the bar's handler, and
   * posts them to that thread otherwise. If the view was destroyed or the bar is not attached (no
   * handler), it does nothing, so calls before onCreateView or after onDestroyView are dropped,
   * not queued.
   */
  public final void updateProgress(final int progress, final int max) {
    if (progressBar == null) {
      return;
    }
    try {
      Handler handler = progressBar.getHandler();
      if (handler == null) {
        return;
      }
      // Compares the current thread with the handler's looper thread because views must be changed
      // on the thread that owns them.
      if (Thread.currentThread().getId() == handler.getLooper().getThread().getId()) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
      } else {
        progressBar.post(new Runnable() {
          @Override
          public void run() {
            try {
              // Checked again because onDestroyView() may clear progressBar between posting and running.
              if (progressBar != null) {
                progressBar.setMax(max);
                progressBar.setProgress(progress);
              }
            } catch (Throwable e) {
              Log.d("@", "Fail update progress", e);
            }
          }
        });
      }
    } catch (Throwable e) {
      Log.d("@", "Fail update progress 2", e);
    }
  }

  @Override
  public final void dismiss() {
    try {
      super.dismiss();
    } catch (Throwable e) {
      Log.d("@", "Fail dismiss", e);
    }
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // With the bar set to null, updateProgress and any updates already posted skip the destroyed
    // view.
    progressBar = null;
  }

  /**
   * Held weakly: if the caller keeps no strong reference to its listener, the listener may be
   * collected, and onCancel then calls nothing.
   */
  private WeakReference<DialogInterface.OnCancelListener> cancelListenerRef;

  public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
    cancelListenerRef = listener == null ? null : new WeakReference<>(listener);
  }

  @Override
  public final void onClick(View v) {
    // Only clicks on the fl_rating_root view, while the fragment is not hidden, cancel the dialog.
    // Cancelling then reaches onCancel and the cancel listener.
    if (isHidden() || v == null || v.getId() != R.id.fl_rating_root) {
      return;
    }
    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.cancel();
    }
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    DialogInterface.OnCancelListener listener =
        cancelListenerRef == null ? null : cancelListenerRef.get();
    if (listener != null) {
      listener.onCancel(dialog);
    }
  }

  @Override
  public final void show(FragmentManager manager, String tag) {
    // If the usual path throws, the fragment is added through a transaction from manager.beginTransaction().
    // Errors from that attempt are caught too.
    try {
      super.show(manager, tag);
    } catch (Exception e) {
      try {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
        manager.executePendingTransactions();
      } catch (Throwable tr) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(tr);
      }
    }
  }

  /**
   * Stored for onCreateDialog and onCreateView, and applied at once if the dialog already exists.
   */
  public final void setCancelOnTouchOutside(boolean concelOnTouchOutside) {
    this.cancelOnTouchOutside  = concelOnTouchOutside;
    if (dialog != null) {
      dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }
  }
}
