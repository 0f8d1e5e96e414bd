/*
 * Task behind the email retrieval submit. doInBackground requests the email code and reports
 * success as a Boolean, and onPostExecute closes the activity when the request went through.
 */
package com.velbeno.gifshow.activity.login.fragment;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.ToastUtil;

final class RetrievePsdByEmailFragment$2 extends ProgressTask
{

    final RetrievePsdByEmailFragment fragment;
    final String email;
    final BaseActivity activity;

    RetrievePsdByEmailFragment$2(RetrievePsdByEmailFragment retrievePsdByEmailFragment, BaseActivity taskActivity,
            String s, BaseActivity baseActivity)
    {
        super(taskActivity);
        fragment = retrievePsdByEmailFragment;
        email = s;
        activity = baseActivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return sendEmail();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Boolean success = (Boolean) obj;
        super.onPostExecute(success);
        // On success a toast is queued for the next activity and the activity finishes with result
        // -1. On failure nothing more happens here, because the error was already passed to
        // handleError in sendEmail.
        if (success)
        {
            ToastUtil.infoInPendingActivity(null, R.string.qe, new Object[0]);
            activity.setResult(-1);
            activity.finish();
        }
    }

    private Boolean sendEmail()
    {
        Boolean sent;
        try
        {
            RetrievePsdByEmailFragment.sendEmailCode(email);
            sent = true;
        } catch (Throwable throwable)
        {
            StatLogger.logError("retrive", throwable);
            handleError(throwable);
            sent = false;
        }
        return sent;
    }
}
