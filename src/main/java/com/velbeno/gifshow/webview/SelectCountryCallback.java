/*
 * Answers the page once the country picker returns, sending the code from the COUNTRY_CODE extra
 * to the page's callback as a CountryCodeResult.
 */
package com.velbeno.gifshow.webview;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.webview.jsmodel.component.CountryCodeResult;

final class SelectCountryCallback implements GifshowActivity.ActivityResultListener {
    final SelectCountryTask task;
    final JsCallbackParams params;

    SelectCountryCallback(SelectCountryTask selectCountryTask, JsCallbackParams jsCallbackParams) {
        this.task = selectCountryTask;
        this.params = jsCallbackParams;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel, any other result code, or a missing intent is reported as an error with code 0
        // instead of an empty code.
        if (resultCode == Activity.RESULT_OK && data != null) {
            this.task.callJs(this.params.mCallback, new CountryCodeResult(data.getStringExtra("COUNTRY_CODE")));
        } else {
            this.task.callJs(this.params.mCallback, new JsErrorResult(0, 2131166814));
        }
    }
}
