package com.velbeno.gifshow.activity;

import android.view.View;

import com.velbeno.gifshow.webview.WebViewActivity;

/**
 * The Koin wallet's help icon: opens the wallet's help page of the same site in the web view.
 */
final class KwaiKoinHelpClickListener implements View.OnClickListener {
    private final KwaiKoinActivity activity;

    KwaiKoinHelpClickListener(KwaiKoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(this.activity, this.activity.baseUrl + "/o/indo/help");
        builder.pageUri = "ks://kwaiCoinHelp";
        this.activity.startActivity(builder.buildIntent());
    }
}
