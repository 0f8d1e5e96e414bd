/*
 * Manages the device-verification switch and the list of trusted devices on one screen. onCreate
 * sets the switch from the status stored in AccountSecurityHelper. refreshStatus then fetches the
 * server status, stores it, sets the switch through syncSwitch and reloads the list. User toggles
 * go through switchListener to setDeviceVerify, which calls the open or close endpoint; for two
 * error codes it first goes through a phone verify or bind flow before it settles the stored
 * status and the switch. loadTrustDevices reads the switch itself, not the stored status, so each
 * path sets the switch before calling it, and any load failure leads to showLoadFailed and its
 * retry panel.
 */
package com.velbeno.gifshow.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.entity.TrustDeviceInfo;
import com.velbeno.gifshow.fragment.LoadingDialog;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.model.response.AccountSecurityStatusResponse;
import com.velbeno.gifshow.model.response.TrustDevicesResponse;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.ActivityInitializer;
import com.velbeno.gifshow.util.AlertDialogBuilder;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.widget.HorizontalSlideView;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.SlipSwitchButton;
import com.velbeno.gifshow.recycler.decoration.DividerItemDecoration;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.ViewUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import android.app.Activity;

/**
 * Screen for the device-verification switch and the trusted-device list. AccountSecurityHelper stores
 * 1 for on and -1 for off. Any other value shows the switch off and disabled, but refreshStatus at
 * the end of onCreate enables it again right away.
 */
public class AccountSecurityActivity extends GifshowActivity {
    /**
     * Turning the switch on calls setDeviceVerify at once with restoreSwitch false, so a failed
     * enable puts the switch back off; turning it off first asks for confirmation.
     */
    final SlipSwitchButton.OnSwitchChangeListener switchListener = new SlipSwitchButton.OnSwitchChangeListener() {
        @Override
        public final void onSwitchChanged(SlipSwitchButton button, boolean checked) {
            if (checked) {
                setDeviceVerify(true, false);
                return;
            }
            // The switch is already off when this dialog opens. The positive button keeps
            // verification on by putting the switch back on. Only the negative button actually
            // turns it off, with restoreSwitch true, so a failure turns the switch back on.
            AlertDialogBuilder.create(AccountSecurityActivity.this).setTitle(R.string.security_confirmation).setMessage(R.string.security_close_device_verify).setCancelable(false).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // The listener is detached around setSwitch so that putting the switch back
                    // does not re-enter onSwitchChanged and open this dialog again.
                    button.setOnSwitchChangeListener(null);
                    button.setSwitch(true);
                    button.setOnSwitchChangeListener(switchListener);
                }
            }).setNegativeButton(R.string.turn_off, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    setDeviceVerify(false, true);
                }
            }).show();
        }
    };
    @BindView(2131494433)
    RecyclerView mTrustDeviceList;
    @BindView(2131493999)
    SlipSwitchButton mProtectAccountSwitch;
    @BindView(2131494434)
    View mTrustDeviceTitle;
    /**
     * Created in onCreate before the first loadTrustDevices call; row presenters and click
     * handlers reach it through the outer instance.
     */
    TrustDeviceAdapter trustDeviceAdapter;
    @BindView(2131493663)
    LinearLayout mLoadingFailedPanel;

    /**
     * Binds one TrustDeviceInfo into a trust_device_item row, whose root is a HorizontalSlideView,
     * and wires the row's delete button and its tap-to-rename.
     */
    class TrustDeviceViewHolder extends RecyclerPresenter<TrustDeviceInfo> {
        @Override
        protected final void onBind(final TrustDeviceInfo info, Object extra) {
            ((HorizontalSlideView) this.itemView).setOnSlideListener(AccountSecurityActivity.this.trustDeviceAdapter);
            TextView deviceName = (TextView) findView(R.id.device_name);
            deviceName.setMaxLines(1);
            deviceName.setText(info.mDeviceName);
            ((TextView) findView(R.id.device_model)).setText(info.mOSVersion + " " + info.mDeviceModel);
            ((ImageView) findView(R.id.delete_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    TrustDeviceAdapter adapter = AccountSecurityActivity.this.trustDeviceAdapter;
                    if (adapter.swipedView != null && adapter.swipedView.opened) {
                        adapter.swipedView.reset(true);
                    }
                    // The row leaves the local list at once. The server delete is sent only for
                    // devices other than the current one; its success is ignored and its errors
                    // show a toast through ErrorToastConsumer.
                    AccountSecurityActivity.this.trustDeviceAdapter.remove(info);
                    AccountSecurityActivity.this.trustDeviceAdapter.notifyDataSetChanged();
                    if (!info.mIsCurrentDevice) {
                        GifshowApplication.getApiService().deleteTrustDevice(info.mId).subscribe(Functions.emptyConsumer(), new ErrorToastConsumer());
                    }
                    // Logged for every deletion, including the current device.
                    AccountSecurityHelper.logEvent(39, null, info);
                }
            });
            findView(R.id.contentPanel).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Opens the rename screen with the current name and id under request code 0;
                    // the new name comes back in the listener below.
                    AccountSecurityActivity.this.startActivityForCallback(new Intent(AccountSecurityActivity.this, ModifyTrustDeviceNameActivity.class).putExtra("device_name", info.mDeviceName).putExtra("device_id", info.mId), 0, new ActivityResultListener() {
                        @Override
                        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                            String newName;
                            if (data == null) {
                                newName = null;
                            } else {
                                newName = data.getStringExtra("device_name");
                            }
                            // A null intent or an empty name leaves the row unchanged. For
                            // example, a rename from "Phone A" to "Phone B" logs with oldName
                            // "Phone A" while info already holds "Phone B", then redraws only this
                            // row.
                            if (!TextUtils.isEmpty(newName)) {
                                String oldName = info.mDeviceName;
                                info.mDeviceName = newName;
                                AccountSecurityHelper.logEvent(43, oldName, info);
                                AccountSecurityActivity.this.trustDeviceAdapter.notifyItemChanged(TrustDeviceViewHolder.this.getPosition());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Holds the trusted-device rows and, in swipedView, the row last slid, so that a new slide or
     * a delete can close it.
     */
    class TrustDeviceAdapter extends RecyclerPresenterAdapter<TrustDeviceInfo> implements HorizontalSlideView.OnSlideListener {
        HorizontalSlideView swipedView;

        TrustDeviceAdapter() {
        }

        @Override
        protected final RecyclerPresenter<TrustDeviceInfo> createPresenter(int viewType) {
            return new TrustDeviceViewHolder();
        }

        @Override
        protected final View createItemView(ViewGroup parent, int viewType) {
            // The presenter casts this inflated root to HorizontalSlideView, so the layout's root
            // must be one.
            return ViewUtils.inflate(parent, R.layout.trust_device_item);
        }

        // Only one row may stay slid open: close the previous one when another is slid.
        @Override
        public final void onSlideStart(HorizontalSlideView slideView) {
            // The previous row is reset only when it exists, is a different view and is still
            // open; swipedView then points at the new row even when nothing was reset.
            if (!(this.swipedView == null || this.swipedView == slideView || !this.swipedView.opened)) {
                this.swipedView.reset(true);
            }
            this.swipedView = slideView;
        }
    }

    @Override
    public final String getUrl() {
        return "ks://" + "account_security";
    }

    /**
     * Calls the open or close endpoint according to enable. restoreSwitch is the switch state put
     * back when the request fails or a phone flow ends without RESULT_OK. For example, (false,
     * true) from a confirmed turn-off reverts the switch to on. Both subscribe callbacks do
     * nothing once the activity is finishing.
     */
    final void setDeviceVerify(final boolean enable, final boolean restoreSwitch) {
        (enable ? GifshowApplication.getApiService().openDeviceVerify() : GifshowApplication.getApiService().closeDeviceVerify()).map(new ModelDataMapper()).subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                if (!AccountSecurityActivity.this.isFinishing()) {
                    int logEventCode;
                    // Stores 1 or -1 before the list is reloaded. The switch is not set here
                    // because the user's toggle already moved it.
                    AccountSecurityHelper.setTrustDeviceStatus(enable ? 1 : -1);
                    if (enable) {
                        // The tip dialog appears only on enable and has just a dismiss button.
                        AlertDialogBuilder.create(AccountSecurityActivity.this).setTitle(R.string.security_confirmation).setMessage(R.string.open_device_verify_tip).setNegativeButton(R.string.i_see, null).show();
                    }
                    AccountSecurityActivity.this.loadTrustDevices();
                    if (enable) {
                        logEventCode = 36;
                    } else {
                        logEventCode = 37;
                    }
                    AccountSecurityHelper.logEvent(logEventCode, 12);
                }
            }
        }, new Consumer() {
            @Override
            public final void accept(Object obj) {
                Throwable throwable = (Throwable) obj;
                if (!AccountSecurityActivity.this.isFinishing()) {
                    if (throwable instanceof KwaiException) {
                        KwaiException e = (KwaiException) throwable;
                        int errorCode = e.mErrorCode;
                        if (errorCode == 1190) {
                            // the phone number has to be verified first
                            AccountSecurityActivity.this.startActivityForCallback(PluginLoader.getPlugin(LoginPlugin.class).buildVerifyPhoneIntent(AccountSecurityActivity.this, e.mErrorMessage, null, true), 1, new ActivityResultListener() {
                                @Override
                                public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        AccountSecurityHelper.logEvent(36, 12);
                                        AccountSecurityHelper.setTrustDeviceStatus(1);
                                        AlertDialogBuilder.create(AccountSecurityActivity.this).setTitle(R.string.security_confirmation).setMessage(R.string.open_device_verify_tip).setNegativeButton(R.string.i_see, null).show();
                                    } else {
                                        AccountSecurityActivity.this.syncSwitch(restoreSwitch);
                                        AccountSecurityHelper.logEvent(37, 12);
                                        AccountSecurityHelper.setTrustDeviceStatus(-1);
                                    }
                                    AccountSecurityActivity.this.loadTrustDevices();
                                }
                            });
                            return;
                        } else if (errorCode == 1192) {
                            // a phone number has to be bound first
                            AccountSecurityActivity.this.startActivityForCallback(PluginLoader.getPlugin(LoginPlugin.class).buildBindPhoneIntent(AccountSecurityActivity.this, false, true, null, e.mErrorMessage, 0), 3, new ActivityResultListener() {
                                @Override
                                public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        AccountSecurityHelper.setTrustDeviceStatus(1);
                                        AlertDialogBuilder.create(AccountSecurityActivity.this).setTitle(R.string.security_confirmation).setMessage(R.string.open_device_verify_tip).setNegativeButton(R.string.i_see, null).show();
                                    } else {
                                        AccountSecurityActivity.this.syncSwitch(restoreSwitch);
                                        AccountSecurityHelper.setTrustDeviceStatus(-1);
                                    }
                                    AccountSecurityActivity.this.loadTrustDevices();
                                }
                            });
                            return;
                        }
                    }
                    // Reached for non-KwaiException errors and for any other error code. It logs
                    // 37 when the stored status is -1, else 36, without changing that status, then
                    // restores the switch and hands the error to ErrorHandler.
                    AccountSecurityHelper.logEvent(AccountSecurityHelper.getTrustDeviceStatus() == -1 ? 37 : 36, 12, throwable);
                    AccountSecurityActivity.this.syncSwitch(restoreSwitch);
                    ErrorHandler.handleError(AccountSecurityActivity.this, throwable);
                }
            }
        });
    }

    // Sets the switch without triggering the change listener.
    final void syncSwitch(boolean selected) {
        this.mProtectAccountSwitch.setOnSwitchChangeListener(null);
        this.mProtectAccountSwitch.setSwitch(selected);
        this.mProtectAccountSwitch.setOnSwitchChangeListener(this.switchListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitializer.init(this);
        setContentView(R.layout.account_security_activity);
        ButterKnife.bind(this);
        KwaiActionBar actionBar = (KwaiActionBar) findViewById(R.id.title_root);
        actionBar.finishOnBack = true;
        // An extra of 1 pairs the close icon with the fade exit in finish(). Any other value,
        // including a missing extra, uses the back icon and the slide exit.
        if (getIntent().getIntExtra("finish_anim_mode", 0) == 1) {
            actionBar.setLeftIcon(R.drawable.nav_btn_close_black);
        } else {
            actionBar.setLeftIcon(R.drawable.nav_btn_back_black);
        }
        actionBar.setTitleRes(R.string.account_security);
        this.mTrustDeviceList.setLayoutManager(new LinearLayoutManager(this));
        this.trustDeviceAdapter = new TrustDeviceAdapter();
        // The switch state is set before the listener is attached below, as in syncSwitch, so this
        // initial state is never passed to setDeviceVerify.
        if (AccountSecurityHelper.getTrustDeviceStatus() == 1) {
            this.mProtectAccountSwitch.setEnabled(true);
            this.mProtectAccountSwitch.setSwitch(true);
        } else if (AccountSecurityHelper.getTrustDeviceStatus() == -1) {
            this.mProtectAccountSwitch.setEnabled(true);
            this.mProtectAccountSwitch.setSwitch(false);
        } else {
            this.mProtectAccountSwitch.setSwitch(false);
            this.mProtectAccountSwitch.setEnabled(false);
        }
        this.mProtectAccountSwitch.setOnSwitchChangeListener(this.switchListener);
        // Loads against the stored status just applied, before the adapter is attached.
        // refreshStatus loads again at once and again on success, so onCreate can request the list
        // up to three times.
        loadTrustDevices();
        this.mTrustDeviceList.setAdapter(this.trustDeviceAdapter);
        DividerItemDecoration divider = new DividerItemDecoration();
        divider.horizontalDivider = getResources().getDrawable(R.drawable.line_divider_vertical);
        this.mTrustDeviceList.addItemDecoration(divider);
        refreshStatus();
    }

    @OnClick({2131494089})
    void refreshStatus() {
        this.mProtectAccountSwitch.setEnabled(true);
        this.mLoadingFailedPanel.setVisibility(View.GONE);
        loadTrustDevices();
        final LoadingDialog dialog = new LoadingDialog();
        dialog.setMessage(getString(R.string.secure_account_get_status));
        dialog.show(getSupportFragmentManager(), "runner");
        // Cancelling the dialog only shows the failure panel; the status request keeps its
        // subscription and still runs.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                AccountSecurityActivity.this.showLoadFailed();
            }
        });
        GifshowApplication.getApiService().deviceVerifyStatus().map(new ModelDataMapper()).subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                AccountSecurityStatusResponse response = (AccountSecurityStatusResponse) obj;
                dialog.dismiss();
                // The server value overwrites the stored status, and syncSwitch then sets the
                // switch quietly. The list loads after that because loadTrustDevices reads the
                // switch.
                AccountSecurityHelper.setTrustDeviceStatus(response.mTrustDeviceOn ? 1 : -1);
                AccountSecurityActivity.this.syncSwitch(response.mTrustDeviceOn);
                AccountSecurityActivity.this.loadTrustDevices();
            }
        }, new Consumer() {
            @Override
            public final void accept(Object obj) {
                Throwable throwable = (Throwable) obj;
                dialog.dismiss();
                // The failure is logged and shown only through the failure panel, with no toast.
                ActionLogger.log("fetchAccountSecurityStatus", throwable);
                AccountSecurityActivity.this.showLoadFailed();
            }
        });
    }

    /**
     * Disables the switch and replaces the list and its title with the failure panel;
     * refreshStatus re-enables the switch and hides the panel again.
     */
    final void showLoadFailed() {
        this.mProtectAccountSwitch.setEnabled(false);
        this.mTrustDeviceTitle.setVisibility(View.GONE);
        this.mTrustDeviceList.setVisibility(View.GONE);
        this.mLoadingFailedPanel.setVisibility(View.VISIBLE);
    }

    /**
     * With the switch on, this shows the title and list and fetches the devices. With it off, it
     * hides both and sends no request.
     */
    final void loadTrustDevices() {
        if (this.mProtectAccountSwitch.getSwitch()) {
            this.mTrustDeviceTitle.setVisibility(View.VISIBLE);
            this.mTrustDeviceList.setVisibility(View.VISIBLE);
            GifshowApplication.getApiService().trustDeviceList().map(new ModelDataMapper()).subscribe(new Consumer() {
                @Override
                public final void accept(Object obj) {
                    TrustDevicesResponse trustDevicesResponse = (TrustDevicesResponse) obj;
                    if (!AccountSecurityActivity.this.isFinishing()) {
                        // The adapter is cleared before setList, so a null response or a null item
                        // list leaves an empty list rather than stale rows.
                        AccountSecurityActivity.this.trustDeviceAdapter.clear();
                        if (!(trustDevicesResponse == null || trustDevicesResponse.getItems() == null)) {
                            AccountSecurityActivity.this.trustDeviceAdapter.setList(trustDevicesResponse.getItems());
                        }
                        AccountSecurityActivity.this.trustDeviceAdapter.notifyDataSetChanged();
                    }
                }
            }, new ErrorToastConsumer() {
                @Override
                public final void accept(Object obj) {
                    // accept forwards to showError so errors that arrive this way also get the
                    // finishing check.
                    showError((Throwable) obj);
                }

                @Override
                public final void showError(Throwable throwable) {
                    // The toast from the parent class and the failure panel are both skipped once
                    // the activity is finishing.
                    if (!AccountSecurityActivity.this.isFinishing()) {
                        super.showError(throwable);
                        AccountSecurityActivity.this.showLoadFailed();
                    }
                }
            });
            return;
        }
        this.mTrustDeviceTitle.setVisibility(View.GONE);
        this.mTrustDeviceList.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is applied after super.finish() and follows the same extra that chose the
        // action-bar icon in onCreate.
        if (getIntent().getIntExtra("finish_anim_mode", 0) == 1) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out_to_gone);
        } else {
            overridePendingTransition(0, R.anim.left_to_right_exit);
        }
    }
}
