/*
 * Success handler for the trusted-device request sent by ChangePhoneVerifyFragment$2. It shows a
 * toast and sets RESULT_OK on the host activity, attaching the token only when one came back. It
 * then finishes the activity and posts a PhoneChangedEvent on the default EventBus.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.kwai.mercury.R;
import com.velbeno.gifshow.events.PhoneChangedEvent;
import com.velbeno.gifshow.model.response.LoginUserResponse;
import com.velbeno.gifshow.util.ToastUtil;

final class ChangePhoneVerifyFragment$2$1 implements Response.Listener<LoginUserResponse> {
    final ChangePhoneVerifyFragment$2 outer;

    ChangePhoneVerifyFragment$2$1(ChangePhoneVerifyFragment$2 outer) {
        this.outer = outer;
    }

    @Override
    public final void onResponse(LoginUserResponse userResponse) {
        String mToken = userResponse.mToken;
        ToastUtil.info(R.string.v7);
        if (TextUtils.isEmpty(mToken)) {
            // The "token" extra is added only when the server returned
            // one.
            outer.fragment.getActivity().setResult(Activity.RESULT_OK);
        } else {
            outer.fragment.getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("token", mToken));
        }
        outer.fragment.getActivity().finish();
        // The event carries the fragment's current country code and the number without its country
        // code, as given to ChangePhoneVerifyFragment$2. It is posted after finish() has been
        // requested.
        de.greenrobot.event.EventBus.getDefault().post(new PhoneChangedEvent(outer.fragment.countryCode, outer.phone));
    }
}
