/*
 * Settings screen that builds its rows from preferences, account data and plugin availability, and
 * routes row taps to other screens or actions. onCreateView inflates and binds the layout once and
 * reuses it later, sets up the privacy switches and submits background work. onResume refreshes
 * the bind-phone row, the wallet row, the upgrade marker and the notification markers. Switch
 * changes go through changePrivateOption, and SettingsFragment$13 reverts a change whose request
 * fails. Profile and notification events arrive through EventBus at the two onEventMainThread
 * methods, between the register in onCreateView and the unregister in e().
 */
package com.velbeno.gifshow.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.AboutUsActivity;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.BlacklistActivity;
import com.velbeno.gifshow.activity.FeedbackActivity;
import com.velbeno.gifshow.activity.ProfileChangedEvent;
import com.velbeno.gifshow.activity.WebViewActivity;
import com.velbeno.gifshow.login.LoginActivity;
import com.velbeno.gifshow.activity.AccountSecurityActivity;
import com.velbeno.gifshow.activity.login.BindPhoneActivity;
import com.velbeno.gifshow.activity.login.ChangePhoneVerifyActivity;
import com.velbeno.gifshow.activity.login.LoginHelper;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.model.response.WalletResponse;
import com.velbeno.gifshow.notify.NotifyEvent;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.task.BindPhoneTipsTask;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.DialogHelper;
import com.velbeno.gifshow.util.ExecutorHolder;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.SystemUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.SlipSwitchButton;
import com.velbeno.gifshow.widget.SwitchChangeListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SettingsFragment extends BaseFragment {
    /**
     * Switches returned by createSwitchItem, which the listener classes read to get the new state.
     * The last three are created only when isAllowAdvPrivateOption() is true.
     */
    SlipSwitchButton privateUserSwitch;
    SlipSwitchButton privateLocationSwitch;
    SlipSwitchButton allowSaveSwitch;
    SlipSwitchButton allowCommentSwitch;
    SlipSwitchButton allowMsgSwitch;
    @Bind(R.id.a3v)
    View mBindPhoneLayout;
    @Bind(R.id.a3z)
    View mBindPhoneTips;
    @Bind(R.id.a3y)
    ToggleButton mBindPhoneBtn;
    @Bind(R.id.a3x)
    TextView mBindPhoneTv;
    @Bind(R.id.a3w)
    View mBindPhoneIv;
    @Bind(R.id.a4c)
    TextView mUpgradeButton;
    @Bind(R.id.a3n)
    TextView mCacheSize;
    @Bind(R.id.a3r)
    View mFansTopContainer;
    @Bind(R.id.a3p)
    View mMyWalletContainer;
    @Bind(R.id.a3q)
    View mMyWalletDivider;
    @Bind(R.id.a41)
    View mProtectAccountDivider;
    @Bind(R.id.a42)
    View mProtectAccountLayout;
    @Bind(R.id.a43)
    TextView mProtectAccountTv;
    @Bind(R.id.a44)
    TextView mAccountProtectStateTv;
    @Bind(R.id.a4a)
    TextView mFeedbackTextView;
    /**
     * Handler on the main looper; v() drops everything queued on it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private View rootView;
    private WalletResponse walletResponse;
    /**
     * Whether drawer-icon flag 2 was set when the view was built. It is captured before
     * onBindPhoneClick can clear the flag, and is forwarded to BindPhoneActivity.
     */
    private boolean hasIconNotification;

    @Override
    public final String getUrl() {
        return "ks://settings";
    }

    /**
     * Fills one switch row found under resId: icon and title go into a3i, the summary into a3k,
     * then the row is made visible. The listener is cleared before setSwitch, so loading the
     * stored value does not trigger a change request; the given listener is attached after that.
     */
    private SlipSwitchButton createSwitchItem(int resId, int title, int summary, int icon, boolean enabled, SwitchChangeListener listener) {
        View root = rootView.findViewById(resId);
        ((TextView) root.findViewById(R.id.a3i)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(icon), null, null, null);
        ((TextView) root.findViewById(R.id.a3i)).setText(title);
        ((TextView) root.findViewById(R.id.a3k)).setText(summary);
        SlipSwitchButton switchBtn = (SlipSwitchButton) root.findViewById(R.id.a3j);
        switchBtn.setOnSwitchChangeListener(null);
        switchBtn.setSwitch(enabled);
        switchBtn.setOnSwitchChangeListener(listener);
        root.setVisibility(View.VISIBLE);
        return switchBtn;
    }

    /**
     * Bound to both a4b and a4c. getActivity() must be a BaseActivity, or the cast throws before
     * the task starts.
     */
    @OnClick({R.id.a4b, R.id.a4c})
    void checkUpgrade() {
        ProgressTask task = new SettingsFragment$2(this, (BaseActivity) getActivity());
        task.cancelable = true;
        task.setMessage(R.string.e2).execute();
    }

    /**
     * Hands SettingsFragment$3 to the clear-cache dialog, so the size label can be recomputed when
     * that task runs.
     */
    @OnClick(R.id.a3l)
    void cleanup() {
        DialogHelper.runClearCacheTask((BaseActivity) getActivity(), new SettingsFragment$3(this));
        StatLogger.logEvent("ks://settings", "clear");
    }

    /**
     * Also dismisses the NEW_FEEDBACK notification; the marker on mFeedbackTextView follows on the
     * next NotifyEvent or onResume.
     */
    @OnClick(R.id.a4_)
    void openFeedback() {
        FeedbackActivity.launch(getActivity(), 1, "");
        NotifyManager.getInstance().dismiss(NotifyType.NEW_FEEDBACK);
        StatLogger.logEvent("ks://settings", "feedback");
    }

    /**
     * Opens the app's own market page. If no app handles the market intent, the exception is
     * caught and the tap does nothing; onCreateView also hides this row when
     * SystemUtils.hasMarketApp() is false.
     */
    @OnClick(R.id.a4e)
    void openRatingMe() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.getInstance().getPackageName())));
        } catch (ActivityNotFoundException anfe) {
        }
    }

    /**
     * Draws the bind-phone row from the stored phone. With no phone, it shows the prompt text,
     * adds an end drawable while drawer-icon flag 2 is set, and shows the stored tips if there are
     * any; the toggle is checked and the icon unselected. With a phone, it shows the masked
     * number, hides the tips and uses the opposite toggle and icon states.
     */
    private void updateBindPhoneState() {
        String phone = AppPreferences.getBindPhone();
        AppPreferences.getBindEmail();
        if (StringUtils.isEmpty(phone)) {
            mBindPhoneTv.setText(R.string.u_);
            if (AppPreferences.shouldShowBindPhoneDrawerIcon(2)) {
                mBindPhoneTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.nr), null);
            } else {
                mBindPhoneTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            if (!StringUtils.isEmpty(AppPreferences.getBindPhoneTips())) {
                mBindPhoneTips.setVisibility(View.VISIBLE);
                TextView tips = (TextView) mBindPhoneTips.findViewById(R.id.a40);
                tips.setText(AppPreferences.getBindPhoneTips());
            }
            mBindPhoneIv.setSelected(false);
            mBindPhoneBtn.setChecked(true);
        } else {
            // Hide four digits of the bound phone number
            if (phone.length() >= 8) {
                // The four characters that start eight from the end are replaced. For example,
                // 12345678901 becomes 123****8901 and 12345678 becomes ****5678; a value shorter
                // than eight characters is shown whole.
                StringBuilder builder = new StringBuilder(phone);
                builder.replace(builder.length() - 8, builder.length() - 4, "****");
                phone = builder.toString();
            }
            mBindPhoneTv.setText(phone);
            mBindPhoneTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mBindPhoneTips.setVisibility(View.GONE);
            mBindPhoneIv.setSelected(true);
            mBindPhoneBtn.setChecked(false);
        }
    }

    /**
     * The layout is inflated and bound only on the first call. Later calls return the same
     * rootView, first detached from its old parent, because a view can have only one parent.
     * Everything after the if/else runs on every call.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hr, container, false);
            ButterKnife.bind(this, rootView);
            ((KwaiActionBar) rootView.findViewById(R.id.bm)).init(R.drawable.pz, -1, R.string.rs);

            // Long-pressing the action bar shows the current location through SettingsFragment$1.
            rootView.findViewById(R.id.bm).setOnLongClickListener(new SettingsFragment$1(this));

            // The two basic privacy switches start from the stored user flags, and their listeners
            // send each change at once.
            privateUserSwitch = createSwitchItem(R.id.a46, R.string.rq, R.string.ol,
                    R.drawable.a_e,
                    App.entityInfo.isPrivateUser(),
                    new SettingsFragment$8(this));

            privateLocationSwitch = createSwitchItem(R.id.a45, R.string.rp, R.string.oh,
                    R.drawable.a_8,
                    App.entityInfo.isPrivateLocation(),
                    new SettingsFragment$9(this));
        } else {
            if (rootView.getParent() != null && rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // Paired with the unregister in e(); the onEventMainThread methods receive events only
        // between the two calls.
        EventBus.getDefault().register(this);
        // Rebuilt on every call, so the advanced switches always show the current stored values.
        initPrivacySwitches();
        ((TextView) rootView.findViewById(R.id.fd)).setText("V" + App.defaultRegion);
        if (!SystemUtils.hasMarketApp()) {
            rootView.findViewById(R.id.a4e).setVisibility(View.GONE);
            rootView.findViewById(R.id.a4f).setVisibility(View.GONE);
        }
        updateCacheSize();
        ExecutorHolder.executor.submit(new CleanupTask(this));
        // Read here, before onBindPhoneClick can clear flag 2, so BindPhoneActivity learns whether
        // the icon was showing.
        hasIconNotification = AppPreferences.shouldShowBindPhoneDrawerIcon(2);
        if (AppPreferences.shouldShowBindPhoneDrawerIcon(2)) {
            ExecutorHolder.executor.submit(new BindPhoneTipsTask(App.entityInfo.getToken()));
        }
        ExecutorHolder.asyncExecutor.submit(new ClearCacheTask(this));
        // The wallet row starts hidden; onResume shows it when the wallet is to be displayed and
        // the payment plugin is available.
        mMyWalletContainer.setVisibility(View.GONE);
        mMyWalletDivider.setVisibility(View.GONE);

        // The fans-top row is visible only when the payment plugin is available and the fans-top
        // preference is enabled.
        if (PluginProvider.getPaymentPlugin().isAvailable()) {
            if (AppPreferences.isFansTopEnabled()) {
                mFansTopContainer.setVisibility(View.VISIBLE);
            } else {
                mFansTopContainer.setVisibility(View.GONE);
            }
        } else {
            mFansTopContainer.setVisibility(View.GONE);
        }

        if (App.isGooglePlay()) {
            rootView.findViewById(R.id.a4b).setVisibility(View.GONE);
            rootView.findViewById(R.id.a4d).setVisibility(View.GONE);
        }

        // The label is drawn from the cached state right away, then the status request refreshes
        // it. SettingsFragment$10 stores the new state on success and SettingsFragment$11 logs the
        // error; both redraw the label.
        if (LoginHelper.isAccountProtectAvailable()){
            mProtectAccountDivider.setVisibility(View.VISIBLE);
            mProtectAccountLayout.setVisibility(View.VISIBLE);
            updateAccountProtectState();
            SettingsFragment$12 accountSecurityStatusRequest = new SettingsFragment$12(this, ApiEndpoints.trustDeviceUserStatus, new HashMap<String,String>(),
                    new SettingsFragment$10(this), new SettingsFragment$11(this));
            accountSecurityStatusRequest.send();
        } else {
            mProtectAccountDivider.setVisibility(View.GONE);
            mProtectAccountLayout.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Shows the stored protect state: 1 gives text b3 with icon a_n, -1 gives b_ with a_m, and any
     * other value clears the text and icon. Does nothing when n() returns false.
     */
    final void updateAccountProtectState() {
        if (n()) {
            if (LoginHelper.getAccountProtectState() == 1) {
                mAccountProtectStateTv.setText(R.string.b3);
                mAccountProtectStateTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.a_n), null, null, null);
            } else if (LoginHelper.getAccountProtectState() == -1) {
                mAccountProtectStateTv.setText(R.string.b_);
                mAccountProtectStateTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.a_m), null, null, null);
            } else {
                mAccountProtectStateTv.setText(null);
                mAccountProtectStateTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * Sends one privacy field change with no success listener, so the switch keeps its new
     * position unless the request fails and SettingsFragment$13 flips it back. For example, the
     * allow-save handler passes download_deny with the switch state.
     */
    final void changePrivateOption(SlipSwitchButton view, String field, boolean isChecked) {
        App.entityInfo.changePrivateOption(field, isChecked, null, new SettingsFragment$13(this, view));
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread. This one redraws the
     * bind-phone row and, while flag 2 is set, fetches the bind tips again.
     */
    public void onEventMainThread(ProfileChangedEvent event) {
        updateBindPhoneState();
        if (AppPreferences.shouldShowBindPhoneDrawerIcon(2)) {
            ExecutorHolder.executor.submit(new BindPhoneTipsTask(App.entityInfo.getToken()));
        }
    }

    /**
     * Events with a null message are ignored, and only NEW_FEEDBACK and NEW_ACCOUNT_PROTECT change
     * a marker; other types fall through the switch.
     */
    public void onEventMainThread(NotifyEvent event) {
        if (event.message == null) {
            return;
        }
        switch (event.message.type) {
            case NEW_FEEDBACK:
                updateNotifyIcon(mFeedbackTextView, event.action);
                break;
            case NEW_ACCOUNT_PROTECT:
                updateNotifyIcon(mProtectAccountTv, event.action);
                break;
        }
    }

    /**
     * Action 1 puts the nr drawable at the end of textView, action 2 removes all compound
     * drawables, and any other action leaves the view unchanged.
     */
    private void updateNotifyIcon(TextView textView, int action) {
        switch (action) {
            case 1:
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.nr), null);
                break;
            case 2:
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
        }
    }

    /**
     * Refreshes state that can change while other screens are open. The wallet row is only shown
     * here and is never hidden again by this method.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateBindPhoneState();
        if (AppPreferences.isWalletDisplayed() && PluginProvider.getPaymentPlugin().isAvailable()) {
            mMyWalletContainer.setVisibility(View.VISIBLE);
            mMyWalletDivider.setVisibility(View.VISIBLE);
        }

        // Version info is reloaded before the comparison. For example, installed code 100 against
        // a stored latest code of 102 adds the marker; an equal or higher installed code removes
        // it.
        App.initVersionInfo();
        if (App.versionCode < AppPreferences.getLatestVersionCode()) {
            mUpgradeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.nr), null);
        } else {
            mUpgradeButton.setCompoundDrawables(null, null, null, null);
        }

        // Both markers are recomputed from NotifyManager's current messages, using action 1 to
        // show and 2 to clear.
        if (NotifyManager.getInstance().hasMessage(NotifyType.NEW_FEEDBACK)) {
            updateNotifyIcon(mFeedbackTextView, 1);
        } else {
            updateNotifyIcon(mFeedbackTextView, 2);
        }

        if (NotifyManager.getInstance().hasMessage(NotifyType.NEW_ACCOUNT_PROTECT)) {
            updateNotifyIcon(mProtectAccountTv, 1);
        } else {
            updateNotifyIcon(mProtectAccountTv, 2);
        }
    }

    @Override
    protected final boolean isPageStatEnabled() {
        return true;
    }

    @Override
    public final int getPageType() {
        return 1;
    }

    @Override
    public final int getPageSource() {
        return 5;
    }

    /**
     * For example, 12,345,678 bytes is about 11.7737 MB; times 100, that truncates to 1177, so the
     * label shows 11.77MB. 4,194,304 bytes gives 4.0, which is below the threshold and shows
     * nothing.
     */
    final void updateCacheSize() {
        // Cache size in MB, cut to two decimals; hidden below 5 MB
        float size = (int) (AppPreferences.getFileCacheSize() / (1024f * 1024f) * 100f) / 100f;
        if (size < 5.0f) {
            mCacheSize.setText("");
        } else {
            mCacheSize.setText(size + "MB");
        }
    }

    /**
     * When advanced options are allowed, builds the save, comment and message switches, each shown
     * on when the matching permission is off. Otherwise it hides their three rows and leaves the
     * switch fields as they were.
     */
    final void initPrivacySwitches() {
        if (AppPreferences.isAllowAdvPrivateOption()) {
            allowSaveSwitch = createSwitchItem(R.id.a47, R.string.fa, R.string.fb, R.drawable.a_b,
                    !App.entityInfo.isAllowSave(),
                    new SettingsFragment$4(this));
            allowCommentSwitch = createSwitchItem(R.id.a48, R.string.fc, R.string.fd, R.drawable.a_a,
                    !App.entityInfo.isAllowComment(),
                    new SettingsFragment$5(this));
            allowMsgSwitch = createSwitchItem(R.id.a49, R.string.fe, R.string.ff, R.drawable.a__,
                    !App.entityInfo.isAllowMsg(),
                    new SettingsFragment$6(this));
        } else {
            rootView.findViewById(R.id.a47).setVisibility(View.GONE);
            rootView.findViewById(R.id.a48).setVisibility(View.GONE);
            rootView.findViewById(R.id.a49).setVisibility(View.GONE);
        }
    }

    /**
     * Reached from three views. The toggle's checked state is forced to match the bound state,
     * because a ToggleButton flips itself on click. An unbound user goes to BindPhoneActivity and
     * drawer-icon flag 2 is cleared; a bound user goes to phone-change verification.
     */
    @OnClick({R.id.a3x, R.id.a3v, R.id.a3y})
    void onBindPhoneClick() {
        if (StringUtils.isEmpty(AppPreferences.getBindPhone())) {
            mBindPhoneBtn.setChecked(true);
            Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
            intent.putExtra("hasIconNotification", hasIconNotification);
            startActivity(intent);
            AppPreferences.setBindPhoneDrawerIconShown(2, false);
        } else {
            mBindPhoneBtn.setChecked(false);
            ChangePhoneVerifyActivity.start(getActivity());
        }
    }

    @OnClick({R.id.a4g})
    void onAboutUsClick() {
        startActivity(new Intent(getActivity(), AboutUsActivity.class));
    }

    @OnClick({R.id.wo})
    void onMyWalletClick() {
        StatLogger.logEvent("ks://settings", "my_wallet");
        PluginProvider.getPaymentPlugin().startMyWalletActivity(getActivity(), walletResponse);
    }

    @OnClick({R.id.a4h})
    final void startProtocolActivity(View view) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", "http://m.app.example/public/protocol");
        intent.putExtra("title", getResources().getString(R.string.op));
        intent.putExtra("ks_url", "ks://protocol");
        startActivity(intent);
    }

    @OnClick({R.id.a3s, R.id.a3t})
    void gotoFansTop() {
        PluginProvider.getPaymentPlugin().startFansTopActivity(getActivity());

    }

    @OnClick(R.id.tv)
    void openBlacklist() {
        if (!App.entityInfo.isLogined()) {
            ToastUtil.infoInPendingActivity(LoginActivity.class, R.string.k_);
            App.entityInfo.login("blacklist", "setting_blacklist", getActivity(), null);
        } else {
            startActivity(new Intent(getActivity(), BlacklistActivity.class));
            StatLogger.logEvent("ks://settings", "blacklist");
        }
    }

    @OnClick({R.id.a4i})
    void logout() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (App.entityInfo.isLogined() && activity != null) {
            DialogHelper.createDialogWithIcon(activity,
                    getString(R.string.ko), getString(R.string.kp), R.string.nj,
                    R.string.dm, R.drawable.hq, new SettingsFragment$15(this, activity));
        }
    }

    @OnClick({R.id.a42})
    void onProtectAccountClick() {
        ((BaseActivity) getActivity()).startActivityForCallback(new Intent(getActivity(), AccountSecurityActivity.class), 297, new SettingsFragment$14(this));
        NotifyManager.getInstance().dismiss(NotifyType.NEW_ACCOUNT_PROTECT);
    }

    @Override
    public final void v() {
        super.v();
        mainHandler.removeCallbacksAndMessages(null);
        AppPreferences.setBindPhoneDrawerIconShown(2, false);
    }

    @Override
    public final void e() {
        super.e();
        EventBus.getDefault().unregister(this);
    }
}
