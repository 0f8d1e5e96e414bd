/*
 * Dialog fragment that shows a progress bar and a message. When max is above zero, it inflates the
 * gt layout, whose bar takes max and progress and whose button cancels the dialog. Otherwise it
 * uses the f3 layout. The message is either text or a string resource, never both. dismiss and
 * show catch exceptions, so a call made after the activity saved its state does not crash. Cancel
 * events go to a listener held only weakly.
 */
package com.velbeno.gifshow.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.util.Log;
import com.velbeno.gifshow.util.StringUtils;

import java.lang.ref.WeakReference;

public class ProgressFragment extends DialogFragment implements View.OnClickListener {
    public ProgressFragment() {
        // Because cancelable defaults to true, the gt layout's button is shown unless
        // setCancelable(false) is called.
        setCancelable(true);
    }

    public final ProgressFragment setMessage(CharSequence msg) {
        this.message = msg;
        // A zero resource id tells onCreateView to show the text rather than a resource.
        this.messageResId = 0;
        try {
            // Before onCreateView, the message is only stored and is applied when the view is
            // built.
            if (this.messageView != null) {
                this.messageView.setText(this.message);
            }
        } catch (Throwable ex) {
            Log.onCaughtException();
        }
        return this;
    }

    public final ProgressFragment resetMessage() {
        this.message = null;
        // Switches back to the default string resource and drops any custom text.
        this.messageResId = R.string.a0v;
        try {
            if (this.messageView != null) {
                this.messageView.setText(this.messageResId);
            }
        } catch (Throwable ex) {
            Log.onCaughtException();
        }
        return this;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog builds the dialog, or it would not
        // apply.
        setStyle(STYLE_NO_TITLE, R.style.gu);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * max and progress are read only in onCreateView, so they must be set before the dialog is
     * shown.
     */
    public ProgressBar progressBar;
    public int max;
    public int progress;
    private CharSequence message;
    private int messageResId;
    private TextView messageView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view;
        if (this.max > 0) {
            view = inflater.inflate(R.layout.gt, container, false);
            this.progressBar = (ProgressBar) view.findViewById(R.id.ib);
            this.progressBar.setMax(this.max);
            this.progressBar.setProgress(this.progress);
            Button okb = (Button) view.findViewById(R.id.gw);
            // A non-cancelable dialog hides the button, since pressing it would cancel the dialog.
            if (isCancelable()) {
                okb.setOnClickListener(this);
            } else {
                okb.setVisibility(View.GONE);
            }
        } else {
            view = inflater.inflate(R.layout.f3, container, false);
            this.progressBar = (ProgressBar) view.findViewById(R.id.ib);
        }
        this.messageView = (TextView) view.findViewById(R.id.kv);
        if (this.messageResId == 0) {
            this.messageView.setText(this.message);
        } else {
            this.messageView.setText(this.messageResId);
        }
        // The message view is hidden only when there is neither text nor a resource.
        if (StringUtils.isEmpty(this.message) && this.messageResId == 0) {
            this.messageView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void dismiss() {
        try {
            // DialogFragment.dismiss commits a transaction, which can throw IllegalStateException
            // after state is saved; that is logged instead.
            super.dismiss();
        } catch (Throwable ex) {
            Log.onCaughtException();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // A null bar makes ProgressUpdateTask skip its update once the view is gone.
        this.progressBar = null;
    }

    private WeakReference<DialogInterface.OnCancelListener> cancelListener;

    public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // Held weakly, so a listener with no other strong reference can be collected, and onCancel
        // then forwards nothing.
        this.cancelListener = listener == null ? null : new WeakReference<DialogInterface.OnCancelListener>(listener);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clicks are ignored while the fragment is being removed, and clicks from any view but the
        // gw button are ignored too.
        if (isRemoving() || v == null || v.getId() != R.id.gw) return;
        Dialog dialog = getDialog();
        if (dialog == null) return;
        // cancel() goes through onCancel, which forwards the event to the weakly held listener.
        dialog.cancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener == null ? null : this.cancelListener.get();
        if (onCancelListener == null) return;
        onCancelListener.onCancel(dialog);
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        try {
            // If the normal show throws, for example because state was already saved, the fragment
            // is added again with commitAllowingStateLoss and run at once.
            super.show(manager, tag);
        } catch (Exception e) {
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
                manager.executePendingTransactions();
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }
}
