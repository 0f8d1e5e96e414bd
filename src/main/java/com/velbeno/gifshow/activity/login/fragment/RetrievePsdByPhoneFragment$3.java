/*
 * Success listener of the phone password reset request. It queues a toast for the next activity
 * and calls HomeActivity.start2 with the activity captured when submit ran; the response object is
 * not read.
 */
package com.velbeno.gifshow.activity.login.fragment;

import com.android.volley.Response;
import com.kwai.mercury.R;
import com.velbeno.gifshow.HomeActivity;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.util.ToastUtil;

final class RetrievePsdByPhoneFragment$3
    implements Response.Listener
{

    final RetrievePsdByPhoneFragment fragment;
    final BaseActivity activity;

    RetrievePsdByPhoneFragment$3(RetrievePsdByPhoneFragment retrievePsdByPhoneFragment, BaseActivity baseActivity)
    {
        fragment = retrievePsdByPhoneFragment;
        activity = baseActivity;
    }

    @Override
    public final void onResponse(Object obj)
    {
        ToastUtil.notifyInPendingActivity(null, R.string.qg, new Object[0]);
        HomeActivity.start2(activity);
    }
}
