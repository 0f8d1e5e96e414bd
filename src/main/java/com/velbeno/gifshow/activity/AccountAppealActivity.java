/*
 * Shows an account appeal web page inside the shared web view screen. The static starter can pass
 * a page address as the "url" extra, and onCreate swaps it in for the default before the parent
 * screen is built. getInitialUrl then adds the current user's id as a query parameter. The page
 * can call sendSms through the JavaScript bridge to open the device's SMS composer.
 */
package com.velbeno.gifshow.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.util.StringUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class AccountAppealActivity extends WebViewActivity {

    /**
     * Default page, used only when the launching intent carries no "url" extra.
     */
    private String url = "https://m.videoapp.example/de-block/index";

    /**
     * A null or empty url is left out of the intent, so the screen falls back to the default page.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, AccountAppealActivity.class);
        if (!StringUtil.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        // A context that is not an activity, such as the application, cannot start an activity
        // without the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // SINGLE_TOP reuses an instance already at the top of the stack instead of stacking a
        // second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the chosen address is already in the field if
        // getInitialUrl is called while the parent sets up.
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }

        super.onCreate(savedInstanceState);

        KwaiActionBar actionBar = (KwaiActionBar) findViewById(R.id.bm);
        actionBar.setRightIcon(-1);
        actionBar.setLeftIcon(R.drawable.q5);
        // The listener is set on the whole bar rather than one icon, so a tap anywhere on it
        // closes the screen.
        actionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        // mWebView belongs to the parent and is touched only after super.onCreate has run.
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setUseWideViewPort(true);
    }

    @Override
    public String getUrl() {
        return "ks://account_appeal";
    }

    @Override
    protected final String getInitialUrl() {
        // Picks the separator by whether a query exists: "page" with id 42 becomes
        // "page?userid=42", while "page?a=1" becomes "page?a=1&userid=42".
        StringBuilder initialUrl = new StringBuilder(url);
        if (initialUrl.indexOf("?") < 0) {
            initialUrl.append("?");
        } else {
            initialUrl.append("&");
        }
        initialUrl.append("userid=").append(App.entityInfo.getId());
        return initialUrl.toString();
    }

    /**
     * WebView runs JavaScript bridge calls on a background thread, so the intent is built and
     * started on the UI thread.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void sendSms(final String phone, final String body) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // With no phone number, a bare "smsto:" opens the composer with no recipient, and
                // the user picks one.
                if (!StringUtil.isEmpty(phone)) {
                    intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("smsto:" + phone));
                } else {
                    intent = new Intent(Intent.ACTION_SENDTO, Uri
                            .parse("smsto:"));
                }

                if (!StringUtil.isEmpty(body)) {
                    intent.putExtra("sms_body", body);
                }

                // If no installed app handles SMS, the call ends quietly and nothing opens.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app can handle sms on this device
                }
            }
        });
    }
}
