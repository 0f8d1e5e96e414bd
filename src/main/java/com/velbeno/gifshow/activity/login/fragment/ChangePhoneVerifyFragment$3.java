/*
 * Success handler for the userVerifyMobile request on the normal confirm path. It opens
 * ChangePhoneActivity with the entered code, the number without its country code, the country code
 * and the source type. It then posts a PhoneChangedEvent.
 */
package com.velbeno.gifshow.activity.login.fragment;

import com.android.volley.Response;
import com.velbeno.gifshow.activity.login.ChangePhoneActivity;
import com.velbeno.gifshow.events.PhoneChangedEvent;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.util.StringUtils;

final class ChangePhoneVerifyFragment$3 implements Response.Listener<ActionResponse> {
    final ChangePhoneVerifyFragment fragment;
    final String phone;

    ChangePhoneVerifyFragment$3(ChangePhoneVerifyFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public final void onResponse(ActionResponse response) {
        // The code is read from the input view again at response time, so any edit made while the
        // request ran is what gets passed on.
        ChangePhoneActivity.launch(fragment, StringUtils.getInputText(fragment.mVerifyCodeInputView).toString(), fragment.phoneNumber.replace(fragment.countryCode, ""), fragment.countryCode, fragment.sourceType);
        de.greenrobot.event.EventBus.getDefault().post(new PhoneChangedEvent(fragment.countryCode, phone));
    }
}
