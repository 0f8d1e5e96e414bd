/*
 * Shows the user's coin wallet and links to its web pages. Each onResume reloads the total, a
 * newly-arrived amount shown as a red-dot badge, and an exchange-rate line from the API service.
 * onCreate binds the views, resolves baseUrl and the invite experiment, and wires four click
 * paths: the bank card button, balance, withdraw and invite. Each path first sends users with no
 * bound phone to the login plugin's bind-phone screen, and otherwise opens a WebViewActivity page
 * under baseUrl. Clicks are logged through reportEvent, and formatKoin shortens large amounts with
 * a k suffix.
 */
package com.velbeno.gifshow.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.experiment.ExperimentManager;
import com.velbeno.gifshow.fragment.LoadingDialog;
import com.velbeno.gifshow.model.response.KwaiUserBankCardStatusResponse;
import com.velbeno.gifshow.model.response.MyKwaiKoinResponse;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.util.ActivityInitializer;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.gifshow.widget.EmojiTextView;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.networking.request.model.ApiResponse;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.async.BaseTask;

import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

public class KwaiKoinActivity extends GifshowActivity {
    private KwaiActionBar actionBar;

    private ImageButton backButton;
    private ImageButton closeButton;
    private EmojiTextView titleText;
    private LinearLayout hintLayout;
    private TextView subtitleText;
    private TextView koinValueText;

    private TextView balanceText;
    private LinearLayout balanceLayout;
    private ImageView redDotIcon;
    private TextView redDotBadge;
    private LinearLayout withdrawLayout;
    private Button inviteButton;

    private ImageView helpIcon;

    /**
     * Starts true, but onCreate always overwrites it from the experiment before the invite button
     * is set up.
     */
    private boolean inviteEnabled = true;

    /**
     * Web root for every page opened here; it is set once in onCreate before any click handler can
     * read it, so every handler sees the host override.
     */
    String baseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityInitializer.init(this);

        setContentView(R.layout.activity_kwai_koin);

        actionBar = (KwaiActionBar) findViewById(R.id.action_bar);

        backButton = (ImageButton) findViewById(R.id.back_btn);
        closeButton = (ImageButton) findViewById(R.id.close_btn);
        titleText = (EmojiTextView) findViewById(R.id.title);
        hintLayout = (LinearLayout) findViewById(R.id.hint_layout);
        subtitleText = (TextView) findViewById(R.id.subtitle);
        koinValueText = (TextView) findViewById(R.id.value);

        balanceText = (TextView) findViewById(R.id.balance);
        balanceLayout = (LinearLayout) findViewById(R.id.balance_layout);
        redDotIcon = (ImageView) findViewById(R.id.red_dot_icon);
        redDotBadge = (TextView) findViewById(R.id.reddot_badge);
        withdrawLayout = (LinearLayout) findViewById(R.id.withdraw);
        inviteButton = (Button) findViewById(R.id.invite);

        helpIcon = (ImageView) findViewById(R.id.help);

        // The hint row starts hidden, and nothing in this class makes it visible again.
        hintLayout.setVisibility(View.GONE);

        // A missing experiment value counts as off, so the invite button appears only when the
        // experiment returns true.
        Boolean inviteSwitch = ExperimentManager.getInstance().getValue(ExperimentManager.ExperimentKey.SHOW_KWAI_POINT_ACTIVITY, Boolean.class);
        if (inviteSwitch != null && inviteSwitch) {
            inviteEnabled = true;
        } else {
            inviteEnabled = false;
        }

        baseUrl = "https://m.kwai.com";
        // The web app host of the debug settings replaces the default host when it is set; an
        // empty one keeps the default.
        if (!TextUtils.isEmpty(com.velbeno.gifshow.config.AppConfig.webappHost())) {
            // Only the host inside the string is swapped; the scheme stays, and every page path is
            // later appended to the result.
            baseUrl = baseUrl.replace(android.net.Uri.parse(baseUrl).getHost(), com.velbeno.gifshow.config.AppConfig.webappHost());
        }
        actionBar.setBarResources(R.drawable.nav_btn_back_black, R.drawable.nav_btn_bank_card, R.string.my_kwai_koin);
        // The right bar button leads to bank card binding, or to phone binding first when no phone
        // is bound.
        actionBar.rightClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (TextUtils.isEmpty(UserPrefs.getBindPhone())) {
                    startActivity(PluginLoader.getPlugin(LoginPlugin.class).buildBindPhoneIntent(KwaiKoinActivity.this, false, false, null, null, 0));
                } else {
                    WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(KwaiKoinActivity.this, baseUrl + "/o/indo/bankcard/bind");
                    builder.pageUri = "ks://kwaiCoinBankCardBind";
                    startActivity(builder.buildIntent());
                }
            }
        };

        balanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The badge's visibility at click time decides which of the two event names is
                // logged.
                if (redDotBadge.getVisibility() == View.VISIBLE) {
                    reportEvent("my_kwai_koin_activity_balance_click_with_red_point");
                } else {
                    reportEvent("my_kwai_koin_activity_balance_click");
                }
                if (TextUtils.isEmpty(UserPrefs.getBindPhone())) {
                    startActivity(PluginLoader.getPlugin(LoginPlugin.class).buildBindPhoneIntent(KwaiKoinActivity.this, false, false, null, null, 0));
                } else {
                    WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(KwaiKoinActivity.this, baseUrl + "/o/indo/wallet/record");
                    builder.pageUri = "ks://kwaiCoinRecord";
                    startActivity(builder.buildIntent());
                    // The view time is sent with the detail request on each onResume; the icon and
                    // badge are reset here at once rather than waiting for that refresh.
                    UserPrefs.setKoinRecordViewTime(System.currentTimeMillis());
                    redDotIcon.setImageResource(R.drawable.live_me_icon_arrow);
                    redDotBadge.setVisibility(View.GONE);
                }
            }
        });

        withdrawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                reportEvent("my_kwai_koin_activity_withdraw_click");
                if (TextUtils.isEmpty(UserPrefs.getBindPhone())) {
                    startActivity(PluginLoader.getPlugin(LoginPlugin.class).buildBindPhoneIntent(KwaiKoinActivity.this, false, false, null, null, 0));
                } else {
                    // The dialog stays up until the bank card status request ends; the success and
                    // error consumers both dismiss it.
                    final LoadingDialog loadingDialog = new LoadingDialog();
                    loadingDialog.show(getDialogFragmentManager(), "withdraw_dialog");
                    // The token comes from entityInfo and is null when it has not been stored.
                    GifshowApplication.getApiService().getKwaiUserBankCardStatus(GifshowApplication.entityInfo.getString("gifshow_token", null))
                            .subscribe(new Consumer<ApiResponse<KwaiUserBankCardStatusResponse>>() {
                                @Override
                                public final void accept(ApiResponse<KwaiUserBankCardStatusResponse> kwaiUserBankCardStatusResponse) throws Exception {
                                    // When the response has no data, no page is opened and only
                                    // the dialog is dismissed.
                                    if (kwaiUserBankCardStatusResponse.data != null && kwaiUserBankCardStatusResponse.data.mData != null) {
                                        // Status 0 or 4 opens card binding with the URL-encoded
                                        // cash-out apply address as retUrl; 1 shows the bank card
                                        // failure toast; 2 goes straight to cash-out apply; any
                                        // other value does nothing.
                                        switch (kwaiUserBankCardStatusResponse.data.mData.mStatus) {
                                            case 0:
                                            case 4: {
                                                WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(KwaiKoinActivity.this, baseUrl + "/o/indo/bankcard/bind" + "?retUrl=" + URLEncoder.encode(baseUrl + "/o/indo/cashout/apply"));
                                                builder.pageUri = "ks://kwaiCoinBankCardBind";
                                                startActivity(builder.buildIntent());
                                                break;
                                            }
                                            case 1: {
                                                ToastUtil.alert(R.string.bank_card_failed_prompt);
                                                break;
                                            }
                                            case 2: {
                                                WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(KwaiKoinActivity.this, baseUrl + "/o/indo/cashout/apply");
                                                builder.pageUri = "ks://kwaiCoinWithdraw";
                                                startActivity(builder.buildIntent());
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    }
                                    // Reached after every status, including those the switch
                                    // ignores.
                                    loadingDialog.dismiss();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public final void accept(Throwable throwable) throws Exception {
                                    loadingDialog.dismiss();
                                    ToastUtil.alert(R.string.network_failed_tip);
                                }
                            });
                }
            }
        });

        // When the experiment is off, the button is hidden and has no click listener.
        if (inviteEnabled) {
            inviteButton.setVisibility(View.VISIBLE);
            inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    reportEvent("my_kwai_koin_activity_invite_click");
                    if (TextUtils.isEmpty(UserPrefs.getBindPhone())) {
                        startActivity(PluginLoader.getPlugin(LoginPlugin.class).buildBindPhoneIntent(KwaiKoinActivity.this, false, false, null, null, 0));
                    } else {
                        WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(KwaiKoinActivity.this, baseUrl + "/o/indo/invite/self");
                        builder.pageUri = "ks://kwaiCoinInvite";
                        startActivity(builder.buildIntent());
                    }
                }
            });
        } else {
            inviteButton.setVisibility(View.GONE);
        }

        // The enter event is logged as type 0, while clicks go through reportEvent as type 1.
        ClientEventStat clientStatEvent = new ClientEventStat();
        clientStatEvent.name = "my_kwai_koin_activity_enter";
        clientStatEvent.type = 0;
        GifshowApplication.getLogManager().logEvent(0, clientStatEvent, null);

        // 500 ms after creation, a non-empty SHOW_TOAST extra on the launching intent is shown as
        // an info toast; an absent or empty extra shows nothing.
        HandlerUtils.postDelayed(new BaseTask() {
            @Override
            protected final void doRun() {
                String message = getIntent().getStringExtra("SHOW_TOAST");
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.info(message);
                }
            }
        }, 500);

        helpIcon.setOnClickListener(new KwaiKoinHelpClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so values changed on the web pages opened above show up on
        // return; it also sends the record view time stored by the balance click.
        GifshowApplication.getApiService().getMyKwaiKoinDetail(GifshowApplication.entityInfo.getString("gifshow_token", null), UserPrefs.getKoinRecordViewTime())
                .subscribe(new Consumer<ApiResponse<MyKwaiKoinResponse>>() {
                    @Override
                    public final void accept(ApiResponse<MyKwaiKoinResponse> myKwaiKoinResponse) throws Exception {
                        // Only a result code of 1 with data updates the views; any other reply
                        // silently leaves the last shown values in place.
                        if (myKwaiKoinResponse.data != null && myKwaiKoinResponse.data.mResult == 1 && myKwaiKoinResponse.data.mData != null) {
                            // Amounts come in thousandths; drop trailing zeros and a dangling decimal separator
                            String koinValueStr = String.format("%.3f", ((double) myKwaiKoinResponse.data.mData.mTotalKoin) / 1000d);
                            // For example, 12340 gives "12.340", which is trimmed to "12.34"; 5000
                            // gives "5.000", then "5.", then "5". The loop stops at the separator,
                            // so zeros before it are never removed, and the comma case covers
                            // locales where String.format writes a decimal comma.
                            while (koinValueStr.endsWith("0")) {
                                koinValueStr = koinValueStr.substring(0, koinValueStr.length() - 1);
                            }
                            if (koinValueStr.endsWith(".") || koinValueStr.endsWith(",")) {
                                koinValueStr = koinValueStr.substring(0, koinValueStr.length() - 1);
                            }
                            koinValueText.setText(koinValueStr);
                            // A positive mNewKoin turns on the dot and badge, formatted the same
                            // way with a leading plus, so 250 shows "+0.25"; zero or less resets
                            // both.
                            if (myKwaiKoinResponse.data.mData.mNewKoin > 0) {
                                redDotIcon.setImageResource(R.drawable.live_me_icon_arrow_news);
                                redDotBadge.setVisibility(View.VISIBLE);
                                int redDotValue = myKwaiKoinResponse.data.mData.mNewKoin;
                                String redDotValueStr = String.format("%.3f", ((double) redDotValue) / 1000d);
                                while (redDotValueStr.endsWith("0")) {
                                    redDotValueStr = redDotValueStr.substring(0, redDotValueStr.length() - 1);
                                }
                                if (redDotValueStr.endsWith(".") || redDotValueStr.endsWith(",")) {
                                    redDotValueStr = redDotValueStr.substring(0, redDotValueStr.length() - 1);
                                }
                                redDotBadge.setText("+" + redDotValueStr);
                            } else {
                                redDotIcon.setImageResource(R.drawable.live_me_icon_arrow);
                                redDotBadge.setVisibility(View.GONE);
                            }
                            // The same value feeds both halves of the line: integer division gives
                            // the Koin count and formatKoin gives the Rp figure, so 15000 shows
                            // "15 Koin=15k Rp" after the balance label.
                            int balance = myKwaiKoinResponse.data.mData.mExchangeRate;
                            String balanceStr = getString(R.string.balance) + balance / 1000 + " Koin=" + formatKoin(balance) + " Rp";
                            balanceText.setText(balanceStr);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) throws Exception {
                        // On failure only a toast appears, and the views keep their previous
                        // values.
                        ToastUtil.alert(R.string.network_failed_tip);
                    }
                });

    }

    /**
     * Values below 1000, negatives included, come back as plain integers. From 1000 up, the value
     * is divided by 1000 in float to three decimals, trailing zeros and a bare separator are cut,
     * and k is appended: 1500 gives "1.500", then "1.5", then "1.5k", and 20000 gives "20k".
     */
    public static String formatKoin(int value) {
        String valueStr = value + "";
        if (value >= 1000) {
            valueStr = String.format("%.3f", ((float) value) / 1000f);
            while (valueStr.endsWith("0")) {
                valueStr = valueStr.substring(0, valueStr.length() - 1);
            }
            if (valueStr.endsWith(".") || valueStr.endsWith(",")) {
                valueStr = valueStr.substring(0, valueStr.length() - 1);
            }
            valueStr += "k";
        }
        return valueStr;
    }

    @Override
    public final String getPageUri() {
        return "ks://kwaiKoin";
    }

    /**
     * Builds a new event object on each call; being static, it needs no instance of this activity.
     */
    public static void reportEvent(String eventName) {
        ClientEventStat clientStatEvent = new ClientEventStat();
        clientStatEvent.name = eventName;
        clientStatEvent.type = 1;
        GifshowApplication.getLogManager().logEvent(1, clientStatEvent, null);
    }
}
