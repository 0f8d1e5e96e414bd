/*
 * Handles the option picked from a dialog about one chat message shown in a MessagesFragment, and
 * dispatches on the chosen item's string resource id. The copy option puts the message text on the
 * clipboard. The delete option asks for confirmation, then deletes the message on the server in a
 * background task and removes its row. The report option starts a report flow for the message, and
 * the resend option hands it back to the fragment to send again. The fragment's adapter is changed
 * only after the delete request returns without an exception.
 */
package com.velbeno.gifshow.fragment;

import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.entity.ReportTarget;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.DialogHelper;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.ToastUtil;

/**
 * Matches which against string resource ids, so it only fits a dialog that reports the chosen item
 * by such an id.
 */
final class MessageActionListener implements DialogInterface.OnClickListener {
    final MessagesFragment fragment;
    /**
     * The message the actions apply to. The copy and delete branches check it for null and then do
     * nothing.
     */
    final ReportTarget message;

    MessageActionListener(MessagesFragment fragment, ReportTarget message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    @Instrumented
    public final void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        switch (which) {
            case R.string.ep:
                MessagesFragment messagesFragment = this.fragment;
                ReportTarget reportTarget = this.message;
                if (reportTarget != null) {
                    try {
                        ((ClipboardManager) messagesFragment.getActivity().getSystemService("clipboard")).setText(reportTarget.content);
                        ToastUtil.notify(R.string.er, new Object[0]);
                        break;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        break;
                    }
                }
                break;
            case R.string.pr:
                messagesFragment = this.fragment;
                final ReportTarget reportTarget2 = this.message;
                if (reportTarget2 != null) {
                    // Deletion takes two steps: this confirmation dialog first, then the network
                    // call only when its positive listener fires.
                    DialogHelper.createNegativeDialog((BaseActivity) messagesFragment.getActivity(), R.string.pw, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public final void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // delete() runs in doInBackground, and its Boolean comes back to
                            // onPostExecute. The f7 message is set on the task before it starts.
                            new ProgressTask((BaseActivity) fragment.getActivity()) {
                                @Override
                                protected final Object doInBackground(Object[] params) {
                                    return delete();
                                }

                                @Override
                                protected final void onPostExecute(Object result) {
                                    Boolean bool = (Boolean) result;
                                    super.onPostExecute(bool);
                                    // Only a true result removes the row, so a failed request
                                    // leaves the message in the list.
                                    if (bool.booleanValue()) {
                                        fragment.adapter.removeItem(reportTarget2);
                                        fragment.adapter.notifyDataSetChanged();
                                    }
                                }

                                private Boolean delete() {
                                    try {
                                        ReportTarget reportTarget = reportTarget2;
                                        String token = App.entityInfo.getToken();
                                        // The response body is not inspected: a request that
                                        // returns without throwing counts as success, and any
                                        // exception counts as failure.
                                        ApiManager.getInstance().request("n/message/delete", new String[]{"token", "id", "from_id", "to_id"}, new String[]{token, reportTarget.id, reportTarget.fromId, reportTarget.toId});
                                        return Boolean.valueOf(true);
                                    } catch (Exception e) {
                                        StatLogger.report("deletemessage", e);
                                        // A failure is both logged under deletemessage and passed
                                        // to the task's own error handling.
                                        handleError(e);
                                        return Boolean.valueOf(false);
                                    }
                                }
                            }.setMessage(R.string.f7).execute(new Void[0]);
                        }
                    });
                    break;
                }
                break;
            case R.string.q6:
                messagesFragment = this.fragment;
                reportTarget = this.message;
                BaseActivity baseActivity = (BaseActivity) messagesFragment.getActivity();
                // Builds a report of type MESSAGE with this message as target; build() then
                // report() starts the flow.
                ReportHelperBuilder reportHelperBuilder = new ReportHelperBuilder(baseActivity);
                reportHelperBuilder.reportType = ReportHelper$Type.MESSAGE;
                reportHelperBuilder.target = reportTarget;
                reportHelperBuilder.build().report();
                break;
            case R.string.q_:
                // Resends with false as the copy flag, which sendMessage sends to the server as
                // copy=0.
                this.fragment.sendMessage(this.message, false);
                break;
            default:
                break;
        }
    }
}
