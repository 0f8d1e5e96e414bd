/*
 * Builds the about screen: it shows the app version, hosts a settings list fragment holding a
 * share entry and a user-protocol button, and hides several developer tools behind repeated taps.
 * Eight or more taps on the "me" view open a config dialog. The dialog reads current values from
 * TestConfig, AppPreferences and the router manager into spinners, edit texts and switches, and
 * writes most of them back when confirm is pressed. Similar multi-tap detectors on the version
 * label, the top split view and the billing row open a read-only data dialog, the locale config
 * activity and the in-app billing activity. All handlers are wired once in onCreate.
 */
package com.velbeno.gifshow.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.experiment.ExperimentManager;
import com.velbeno.gifshow.debug.DebugLogSender;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.googlepay.GooglePayPlugin;
import com.velbeno.gifshow.plugin.impl.live.LivePlugin;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;
import com.velbeno.gifshow.settings.ItemListFragment;
import com.velbeno.gifshow.setting.item.SettingItem;
import com.velbeno.gifshow.setting.item.row.ButtonItem;
import com.velbeno.gifshow.setting.item.row.ProtocolClickListener;
import com.velbeno.gifshow.setting.item.row.ShareEntryItem;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.MultiClickDetector;
import com.velbeno.gifshow.widget.SlipSwitchButton;
import com.velbeno.gifshow.widget.alert.AlertDialog.AlertDialogBuilder;
import com.velbeno.router.RouteType;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares View.OnClickListener, but every tap this screen reacts to goes through the detector and
 * listener objects attached to single views in onCreate.
 */
public class AboutUsActivity extends GifshowActivity implements View.OnClickListener {

    /**
     * Does all setup in one pass: swipe-back, layout, action bar, version text, the four
     * multi-click detectors, the optional long-press log sender and the settings list fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.attachSwipeBack(this);
        setContentView(R.layout.about_us);

        KwaiActionBar actionBar = ((KwaiActionBar) findViewById(R.id.title_root));
        actionBar.setBarResources(R.drawable.nav_btn_back_black, -1, R.string.about_ksong);
        TextView version = (TextView) findViewById(R.id.version);
        // The label is the letter V followed by GifshowApplication.appVersion, with nothing else
        // added.
        version.setText("V" + GifshowApplication.appVersion);

        // MultiClickDetector passes the running click count. The config dialog opens only at a
        // count of 8 or more, and only in a test environment or when event debug logging is on in
        // AppPreferences. Below 8, and outside both of those cases, a tap does nothing.
        MultiClickDetector configDetector = new MultiClickDetector(new MultiClickDetector.OnMultiClickListener() {
            @Override
            public void onMultiClick(View v, int clickCount) {
                boolean enableDebugLog = AppPreferences.isEnableDebugLogOfEvent();
                if (clickCount >= 8 && (TestConfig.isTestEnv() || enableDebugLog)) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(AboutUsActivity.this);
                    builder.setTitle("Config");
                    View view = LayoutInflater.from(AboutUsActivity.this).inflate(R.layout.dialog_config, null);
                    // This branch is reached only through the event-debug-log preference. It hides
                    // the host, push, upload, A/B probability, test API, token, player, hardware
                    // encode, advedit, color effect and device id rows. The hidden views still
                    // exist and are still read on confirm, so the isShown checks there decide
                    // whether a hidden value is saved, reset to false or left alone.
                    if (!TestConfig.isTestEnv()) {
                        view.findViewById(R.id.test_idc_title).setVisibility(View.GONE);
                        view.findViewById(R.id.web_idc_title).setVisibility(View.GONE);
                        view.findViewById(R.id.push_idc_title).setVisibility(View.GONE);
                        view.findViewById(R.id.push_idc).setVisibility(View.GONE);
                        view.findViewById(R.id.upload_idc_title).setVisibility(View.GONE);
                        view.findViewById(R.id.upload_idc).setVisibility(View.GONE);
                        view.findViewById(R.id.abtest_prob_title).setVisibility(View.GONE);
                        view.findViewById(R.id.abtest_prob).setVisibility(View.GONE);
                        view.findViewById(R.id.use_test_api).setVisibility(View.GONE);
                        view.findViewById(R.id.use_test_api_title).setVisibility(View.GONE);
                        view.findViewById(R.id.tokens_title).setVisibility(View.GONE);
                        view.findViewById(R.id.tokens).setVisibility(View.GONE);
                        view.findViewById(R.id.use_ksplayer_title).setVisibility(View.GONE);
                        view.findViewById(R.id.hardware_encode_title).setVisibility(View.GONE);
                        view.findViewById(R.id.enable_adveditv2_title).setVisibility(View.GONE);
                        view.findViewById(R.id.enable_coloreffect).setVisibility(View.GONE);
                        view.findViewById(R.id.device_id_title).setVisibility(View.GONE);
                    }
                    // The local environment row is hidden in every case, test environment or not.
                    view.findViewById(R.id.localenv_title).setVisibility(View.GONE);
                    Spinner hostSpinner = ButterKnife.findById(view, R.id.test_idc);
                    final EditText idc = ButterKnife.findById(view, R.id.test_idc_edit);
                    final EditText pushIdc = ButterKnife.findById(view, R.id.push_idc_edit);
                    // The current API host from the router manager sets both the spinner's
                    // starting selection and the edit text's starting content.
                    final String api = GifshowApplication.getRouterManager().getHost(RouteType.API);
                    hostSpinner.setAdapter(new ArrayAdapter<>(AboutUsActivity.this, android.R.layout.simple_list_item_1, TestConfig.testHosts));
                    // Selects the entry equal to the current API host. If the host is not in
                    // testHosts, the spinner keeps its default first position while the edit text
                    // below still shows the real host.
                    if (TestConfig.testHosts.indexOf(api) != -1) {
                        hostSpinner.setSelection(TestConfig.testHosts.indexOf(api));
                    }
                    // The item listener is installed in a posted Runnable, so it runs on a later
                    // pass of the message loop, after setSelection above and the setText calls
                    // below. That way the handler is not in place while this code sets the
                    // starting selection and text.
                    hostSpinner.post(new Runnable() {
                        @Override
                        public void run() {
                            hostSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Position 0 stands for no test host: it clears the edit text
                                    // and turns the IM test env flag off. Any other position
                                    // copies that host string into the edit text and turns the
                                    // flag on. The flag changes at once, even if the dialog is
                                    // later cancelled.
                                    if (position == 0) {
                                        idc.setText("");
                                        TestConfig.setImTestEnv(false);
                                    } else {
                                        idc.setText(TestConfig.testHosts.get(position));
                                        TestConfig.setImTestEnv(true);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                    idc.setText("");
                                    TestConfig.setImTestEnv(false);
                                }
                            });
                        }
                    });
                    // Runs before the posted listener exists, so the field starts with the actual
                    // API host. On confirm the field's text, not the spinner, is what gets saved,
                    // so a host typed by hand is kept.
                    idc.setText(api);
                    // The push host is shown as-is and saved as typed on confirm, with no list to
                    // choose from.
                    pushIdc.setText(GifshowApplication.getRouterManager().getHost(RouteType.PUSH));

                    Spinner webIdcSpinner = ButterKnife.findById(view, R.id.web_idc);
                    webIdcSpinner.setAdapter(new ArrayAdapter<>(AboutUsActivity.this, android.R.layout.simple_list_item_1, TestConfig.webTestHosts));
                    // Same matching rule as the API spinner, using the stored web host and the
                    // webTestHosts list.
                    if (TestConfig.webTestHosts.indexOf(TestConfig.getWebIdc()) != -1) {
                        webIdcSpinner.setSelection(TestConfig.webTestHosts.indexOf(TestConfig.getWebIdc()));
                    }
                    final EditText webIdc = ButterKnife.findById(view, R.id.web_idc_edit);
                    webIdc.setText(TestConfig.getWebIdc());
                    // Uses the same deferred-listener pattern as the API spinner. It also sets the
                    // same IM test env flag, so whichever of the two spinners changed last decides
                    // that flag.
                    webIdcSpinner.post(new Runnable() {
                        @Override
                        public void run() {
                            webIdcSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    if (position == 0) {
                                        webIdc.setText("");
                                        TestConfig.setImTestEnv(false);
                                    } else {
                                        webIdc.setText(TestConfig.webTestHosts.get(position));
                                        TestConfig.setImTestEnv(true);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                    webIdc.setText("");
                                    TestConfig.setImTestEnv(false);
                                }
                            });
                        }
                    });


                    // The webapp and koin spinners have no listeners. Their selection is read
                    // directly on confirm, where position 0 is saved as an empty string.
                    Spinner webappIdcSpinner = ButterKnife.findById(view, R.id.webapp_idc);
                    webappIdcSpinner.setAdapter(new ArrayAdapter<>(AboutUsActivity.this, android.R.layout.simple_list_item_1, TestConfig.fanstopHosts));
                    if (TestConfig.fanstopHosts.indexOf(TestConfig.getWebappIdc()) != -1) {
                        webappIdcSpinner.setSelection(TestConfig.fanstopHosts.indexOf(TestConfig.getWebappIdc()));
                    }

                    Spinner koinTestApiSpinner = ButterKnife.findById(view, R.id.koin_test_api);
                    koinTestApiSpinner.setAdapter(new ArrayAdapter<>(AboutUsActivity.this, android.R.layout.simple_list_item_1, TestConfig.overseaHosts));
                    if (TestConfig.overseaHosts.indexOf(TestConfig.getKoinTestApi()) != -1) {
                        koinTestApiSpinner.setSelection(TestConfig.overseaHosts.indexOf(TestConfig.getKoinTestApi()));
                    }

                    // Any selection, whichever channel it is, fills the tokens field with the text
                    // form of the stored provider tokens from AppPreferences. The chosen position
                    // itself is never used.
                    Spinner pushChannels = ButterKnife.findById(view, R.id.push_channel);
                    final EditText pushTokens = ButterKnife.findById(view, R.id.push_tokens);
                    pushChannels.setAdapter(new ArrayAdapter<>(AboutUsActivity.this, android.R.layout.simple_list_item_1, TestConfig.pushChannels));
                    pushChannels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            pushTokens.setText(AppPreferences.getPushRegisterProviderTokens().toString());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            pushTokens.setText("");
                        }
                    });

                    // The upload field is prefilled only when the router reports a non-empty
                    // upload host. Otherwise it keeps its layout content, which confirm then
                    // saves.
                    final EditText uploadIdc = ButterKnife.findById(view, R.id.upload_idc_edit);
                    String uploadAddr = GifshowApplication.getRouterManager().getHost(RouteType.UPLOAD);
                    if (!TextUtils.isEmpty(uploadAddr)) {
                        uploadIdc.setText(uploadAddr);
                    }

                    // The probability field is not prefilled here. It is only read on confirm,
                    // under the rule described there.
                    final EditText abtestProb = ButterKnife.findById(view, R.id.abtest_prob_edit);
                    final SlipSwitchButton useLiveDebug = ButterKnife.findById(view, R.id.use_live_debug);
                    // Each switch starts from its current stored value, so pressing confirm
                    // without changes writes the same values back.
                    useLiveDebug.setSwitch(TestConfig.isLiveDebug());
                    final SlipSwitchButton enableDebugLogSwitch = ButterKnife.findById(view, R.id.enable_debug_log);
                    enableDebugLogSwitch.setSwitch(TestConfig.isEnableDebugLog());
                    final SlipSwitchButton useKsplayer = ButterKnife.findById(view, R.id.use_ksplayer);
                    // Always starts switched on, whatever is stored. Confirm still writes the
                    // switch state through setUseKsplayer, so an untouched dialog stores true.
                    useKsplayer.setSwitch(true);
                    final SlipSwitchButton hardwareEncodeLive = ButterKnife.findById(view, R.id.hardware_encode_live);
                    // Starts on if either the test flag or the live plugin reports hardware
                    // encoding. Confirm stores only the switch state, and only into TestConfig.
                    hardwareEncodeLive.setSwitch(TestConfig.isHardwareEncodeLiveEnabled()
                            || PluginLoader.getPlugin(LivePlugin.class).isLiveHardwareEncodeEnabled());
                    final SlipSwitchButton enableTestPay = ButterKnife.findById(view, R.id.enable_test_pay);
                    enableTestPay.setSwitch(TestConfig.isEnableTestPay());
                    final SlipSwitchButton enableTestGift = ButterKnife.findById(view, R.id.enable_test_gift);
                    enableTestGift.setSwitch(TestConfig.isEnableTestGift());
                    final SlipSwitchButton enableProtoDebugLog = ButterKnife.findById(view, R.id.enable_proto_debug_log);
                    enableProtoDebugLog.setSwitch(TestConfig.isEnableProtoDebugLog());
                    final SlipSwitchButton enableDebugFeedback = ButterKnife.findById(view, R.id.enable_debug_feedback);
                    enableDebugFeedback.setSwitch(TestConfig.isEnableDebugFeedback());
                    final SlipSwitchButton enableKeyLiveChat = ButterKnife.findById(view, R.id.enable_key_livechat);
                    enableKeyLiveChat.setSwitch(TestConfig.isKeyEnableLiveChat());
                    final SlipSwitchButton enableKeyVideoInfo = ButterKnife.findById(view, R.id.enable_key_video_info);
                    enableKeyVideoInfo.setSwitch(TestConfig.isKeyEnableVideoInfo());
                    final SlipSwitchButton enableKeyShowRecordFps = ButterKnife.findById(view, R.id.enable_key_show_record_fps);
                    enableKeyShowRecordFps.setSwitch(TestConfig.isKeyEnableShowRecordFps());
                    final SlipSwitchButton enableQrCode = ButterKnife.findById(view, R.id.enable_qrcode);
                    enableQrCode.setSwitch(TestConfig.isEnableQrCode());
                    final SlipSwitchButton useHardwareEncode = ButterKnife.findById(view, R.id.hardware_encode);
                    useHardwareEncode.setSwitch(TestConfig.isUseHardwareEncode());

                    // 直播的性能检测开关
                    final SlipSwitchButton livePerformance = ButterKnife.findById(view, R.id.live_performance_test);
                    livePerformance.setSwitch(TestConfig.isLivePerformanceTest());

                    final SlipSwitchButton enableAdveditV2 = ButterKnife.findById(view, R.id.enable_adveditv2);
                    final SlipSwitchButton useTestApi = ButterKnife.findById(view, R.id.use_test_api);
                    useTestApi.setSwitch(TestConfig.isUseTestApi());

                    enableAdveditV2.setSwitch(TestConfig.isEnableAdveditV2());

                    final SlipSwitchButton enableCameraDebugable = ButterKnife.findById(view, R.id.debugable_camera);
                    enableCameraDebugable.setSwitch(TestConfig.isCameraDebugable());

                    TextView deviceView = ButterKnife.findById(view, R.id.device_id);
                    // Shows GifshowApplication.deviceModel after a "deviceId:" label. The
                    // long-press handler below copies the same value.
                    deviceView.setText(String.format("deviceId: %s", GifshowApplication.deviceModel));
                    // The title row is hidden outside the test environment, so this long press
                    // only works there. It returns true so the press is consumed and no further
                    // long-click handling runs.
                    view.findViewById(R.id.device_id_title).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            String deviceId = GifshowApplication.deviceModel;
                            try {
                                // Any Throwable from the service lookup, the cast or setText is
                                // caught. The stack trace is printed and a failure toast is shown
                                // instead of a crash.
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(deviceId);
                                ToastUtil.notify("已复制到剪切板 deviceId: " + deviceId);
                            } catch (Throwable t) {
                                ThrowableExtension.printStackTrace(t);
                                ToastUtil.notify("复制到剪切板失败 deviceId: " + deviceId);
                            }
                            return true;
                        }
                    });

                    // 地理方向
                    final EditText etLatitude = ButterKnife.findById(view, R.id.latitude_edit);
                    // Latitude and longitude are kept as plain strings with no numeric check.
                    // Confirm saves them back after trimming, and an empty value is saved as
                    // empty.
                    etLatitude.setText(AppPreferences.getTestLatitude());
                    final EditText etLongitude = ButterKnife.findById(view, R.id.longitude_edit);
                    etLongitude.setText(AppPreferences.getTestLongitude());

                    // The positive button is where nearly all state is saved. Closing the dialog
                    // any other way leaves TestConfig unchanged, except for the IM test env flag
                    // already set by the host spinners.
                    builder.customView = view;
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saves the edited text rather than a spinner entry, so an empty field
                            // stores an empty host.
                            String idcs = idc.getText().toString();
                            TestConfig.setTestIdc(null == idcs ? "" : idcs);
                            String uploads = uploadIdc.getText().toString();
                            TestConfig.setUploadTestIdc(null == uploads ? "" : uploads);
                            TestConfig.setPushIdc(pushIdc.getText().toString());
                            // The probability comes from the field only when it is visible and not
                            // empty. An empty visible field or text that is not a number leaves
                            // the stored probability unchanged, while a hidden field forces it to
                            // 0. In both writing branches the A/B manager is refreshed afterwards.
                            if (abtestProb.isShown()) {
                                String prob = StringUtils.getText(abtestProb).toString();
                                if (!TextUtils.isEmpty(prob)) {
                                    try {
                                        TestConfig.setAbtestProb(Float.valueOf(prob));
                                        ExperimentManager.getInstance().refresh();
                                    } catch (NumberFormatException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            } else {
                                TestConfig.setAbtestProb(0);
                                ExperimentManager.getInstance().refresh();
                            }
                            // Switches saved with no isShown check keep their shown value even
                            // when their row is hidden.
                            TestConfig.setUseTestApi(useTestApi.getSwitch());
                            TestConfig.setEnableDebugLog(enableDebugLogSwitch.getSwitch());
                            TestConfig.setUseKsplayer(useKsplayer.getSwitch());
                            TestConfig.setLiveDebug(useLiveDebug.getSwitch());
                            TestConfig.setEnableHardwareEncodeLive(hardwareEncodeLive.getSwitch());
                            // For switches checked with isShown, a switch that is not shown is
                            // saved as false, whatever state it holds.
                            if (enableTestPay.isShown()) {
                                TestConfig.setEnableTestPay(enableTestPay.getSwitch());
                            } else {
                                TestConfig.setEnableTestPay(false);
                            }
                            TestConfig.setEnableTestGift(enableTestGift.getSwitch());
                            TestConfig.setEnableQrCode(enableQrCode.getSwitch());


                            // The web host comes from its edit text, filled from the spinner or
                            // typed by hand, the same way as the API host.
                            String webHost = webIdc.getText().toString();
                            TestConfig.setWebIdc(null == webHost ? "" : webHost);

                            // Position 0 of the webapp and koin lists means none and is saved as
                            // an empty string. Any other position saves that entry's text.
                            if (webappIdcSpinner.getSelectedItemPosition() > 0) {
                                TestConfig.setWebappIdc((String) webappIdcSpinner.getSelectedItem());
                            } else {
                                TestConfig.setWebappIdc("");
                            }

                            if (koinTestApiSpinner.getSelectedItemPosition() > 0) {
                                TestConfig.setKoinTestApi((String) koinTestApiSpinner.getSelectedItem());
                            } else {
                                TestConfig.setKoinTestApi("");
                            }

                            // Proto debug log, debug feedback and the key flags below follow the
                            // same rule: if not shown, they are forced to false.
                            if (enableProtoDebugLog.isShown()) {
                                TestConfig.setEnableProtoDebugLog(enableProtoDebugLog.getSwitch());
                            } else {
                                TestConfig.setEnableProtoDebugLog(false);
                            }
                            if (enableDebugFeedback.isShown()) {
                                TestConfig.setEnableDebugFeedback(enableDebugFeedback.getSwitch());
                            } else {
                                TestConfig.setEnableDebugFeedback(false);
                            }

                            if (enableKeyShowRecordFps.isShown()) {
                                TestConfig.setKeyEnableShowRecordFps(enableKeyShowRecordFps.getSwitch());
                            } else {
                                TestConfig.setKeyEnableShowRecordFps(false);
                            }
                            TestConfig.setKeyEnableLiveChat(enableKeyLiveChat.getSwitch());
                            if (enableKeyVideoInfo.isShown()) {
                                TestConfig.setKeyEnableVideoInfo(enableKeyVideoInfo.getSwitch());
                            } else {
                                TestConfig.setKeyEnableVideoInfo(false);
                            }
                            if (enableKeyShowRecordFps.isShown()) {
                                TestConfig.setKeyEnableShowRecordFps(enableKeyShowRecordFps.getSwitch());
                            } else {
                                TestConfig.setKeyEnableShowRecordFps(false);
                            }
                            // Unlike the switches above, these four are written only when shown. A
                            // hidden one keeps its earlier stored value instead of being reset.
                            if (useHardwareEncode.isShown()) {
                                TestConfig.setUseHardwareEncode(useHardwareEncode.getSwitch());
                            }
                            if (livePerformance.isShown()) {
                                TestConfig.setLivePerformanceTest(livePerformance.getSwitch());
                            }
                            if (enableAdveditV2.isShown()) {
                                TestConfig.setEnableAdveditV2(enableAdveditV2.getSwitch());
                            }
                            if (enableCameraDebugable.isShown()) {
                                TestConfig.setCameraDebugable(enableCameraDebugable.getSwitch());
                            }


                            // Both coordinates are trimmed before saving, so text that is only
                            // spaces is stored as an empty string.
                            String latitude = etLatitude.getText().toString().trim();
                            String longitude = etLongitude.getText().toString().trim();
                            AppPreferences.setTestLatitude(latitude);
                            AppPreferences.setTestLongitude(longitude);

                        }
                    });
                    builder.show();
                }
            }
        });

        // The config detector listens on "me", so the tap count starts on that view.
        View me = ButterKnife.findById(this, R.id.me);
        me.setOnClickListener(configDetector);
        // Whether long press sends the debug log is fixed when the screen is created. Changing the
        // debug log switch in the dialog only affects this after the screen is created again.
        boolean enableEvent = TestConfig.isEnableDebugLog() || AppPreferences.isEnableDebugLogOfEvent();
        if (enableEvent) {
            ButterKnife.findById(this, R.id.me).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DebugLogSender.sendDebugLog((GifshowActivity) v.getContext());
                    return true;
                }
            });
        }

        // Unlike the config dialog, the data dialog has no environment check. Eight or more taps
        // on the version label always open it.
        MultiClickDetector dataDetector = new MultiClickDetector(new MultiClickDetector.OnMultiClickListener() {
            @Override
            public void onMultiClick(View v, int clickCount) {
                if (clickCount >= 8) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(AboutUsActivity.this);
                    builder.setTitle("gifshow data");
                    View view = LayoutInflater.from(AboutUsActivity.this).inflate(R.layout.dialog_data, null);
                    ((TextView) view.findViewById(R.id.sdk_int))
                            .setText(String.valueOf(PluginLoader.getPlugin(MagicEmojiPlugin.class).getSupportVersion()));
                    ((TextView) view.findViewById(R.id.channel)).setText(GifshowApplication.channel);
                    builder.customView = view;
                    // A null listener means confirm only closes the dialog, because nothing on it
                    // can be edited.
                    builder.setPositiveButton(R.string.confirm, null);
                    builder.show();
                }
            }
        });
        ButterKnife.findById(this, R.id.version).setOnClickListener(dataDetector);

        MultiClickDetector localeDetector = new MultiClickDetector(new MultiClickDetector.OnMultiClickListener() {
            @Override
            public void onMultiClick(View v, int clickCount) {
                // At 8 taps or more, opens the locale config screen with the tapped view's
                // context.
                if (clickCount >= 8) {
                    LocaleConfigActivity.start(v.getContext());
                }
            }
        });
        findViewById(R.id.split_top).setOnClickListener(localeDetector);

        // The billing row gets a detector only if the Google Pay plugin reports itself available
        // at creation. Otherwise taps on that row do nothing.
        if (PluginLoader.getPlugin(GooglePayPlugin.class).isAvailable()) {
            MultiClickDetector billingDetector = new MultiClickDetector(new MultiClickDetector.OnMultiClickListener() {
                @Override
                public void onMultiClick(View v, int clickCount) {
                    if (clickCount >= 8) {
                        // Looks the plugin up again at tap time instead of reusing the instance
                        // checked above.
                        GooglePayPlugin googlePayPlugin = PluginLoader.getPlugin(GooglePayPlugin.class);
                        googlePayPlugin.startInAppBillingActivity(AboutUsActivity.this);
                    }
                }
            });
            ButterKnife.findById(this, R.id.rl_billing).setOnClickListener(billingDetector);
        }


        // use ItemListFragment to show list.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment takes its items through the public items field, set before the transaction
        // commits. The list shows the share entry first, then the user-protocol button.
        ItemListFragment listFragment = new ItemListFragment();
        List<SettingItem> myList = new ArrayList<SettingItem>();
        ShareEntryItem shareEntryItem = new ShareEntryItem(this);
        myList.add(shareEntryItem);
        // The button's title comes from the user_protocol string, and 0 is passed as the first
        // resource argument.
        ButtonItem.ButtonItemBuilder userProtocolBuilder = (new ButtonItem.ButtonItemBuilder()).setIconTitleBackground(0, getString(R.string.user_protocol), 0x7f09036a);
        ProtocolClickListener protocolClickListener = new ProtocolClickListener();
        // The click listener is given this activity through its public field before it is attached
        // to the button.
        protocolClickListener.activity = this;
        myList.add(userProtocolBuilder.setClickListener(protocolClickListener).item);
        listFragment.items = myList;
        // commitAllowingStateLoss does not throw if the activity state has already been saved. The
        // cost is that this fragment addition can be lost if that saved state is restored.
        transaction.add(R.id.item_list_layout, listFragment).commitAllowingStateLoss();
    }

    /**
     * Does nothing; no tap in this screen is routed here.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Returns the fixed route string for this screen. The method is final, so subclasses cannot
     * change it.
     */
    @Override
    public final String getUrl() {
        return "ks://aboutus";
    }
}
