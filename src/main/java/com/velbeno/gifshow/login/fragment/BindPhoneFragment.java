/*
 * Phone-binding page: it logs show and leave events, and submitBind collects country code, number,
 * password and verification code into one form map and posts it. With verifyDevice set, a key pair
 * is generated first, and the public key plus a signed timestamp are added before the map goes to
 * bindVerify; otherwise the map goes to bindPhone. On success both paths store the bound number,
 * show a toast, post a PhoneChangedEvent, set RESULT_OK and finish the host activity, and the
 * plain path may also upload contacts. The confirmPending field carries state between the two
 * passes that submitBind makes through itself.
 */
package com.velbeno.gifshow.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.kuaishou.common.encryption.KeyEncoder;
import com.velbeno.gifshow.GifshowApplication;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.AccountSecurityHelper;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.events.PhoneChangedEvent;
import com.velbeno.gifshow.fragment.LoadingDialog;
import com.velbeno.gifshow.fragment.listener.OnPageLeaveListener;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.log.LogSession;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.ContactHelper;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.StringUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;
import android.app.Activity;

public class BindPhoneFragment extends BasePhoneFragment implements OnPageLeaveListener {

    @Override
    final int getPageType() {
        return 2;
    }

    /**
     * Every ClientLogEvent this page sends uses this same request code, 100; only the event type
     * differs: 1 on show, 9 on leave, 7 after a successful bind.
     */
    static int getLogRequestCode() {
        return 100;
    }

    @Override
    public final void onPageShow() {
        super.onPageShow();
        final LogSession.ClientLogEvent event = new LogSession.ClientLogEvent(1, BindPhoneFragment.getLogRequestCode());
        event.trigger = this.getLogTrigger();
        GifshowApplication.getLogger().log(event);
    }

    final int getLogTrigger() {
        // Reads the LogTrigger extra from the host activity's intent and defaults to 0 when it is
        // absent; the fragment must be attached, because getActivity() is dereferenced without a
        // check.
        return this.getActivity().getIntent().getIntExtra("LogTrigger", 0);
    }

    @Override
    public final boolean onPageLeave() {
        final LogSession.ClientLogEvent event = new LogSession.ClientLogEvent(9, BindPhoneFragment.getLogRequestCode());
        event.trigger = this.getLogTrigger();
        GifshowApplication.getLogger().log(event);
        return false;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.titleView.setText(R.string.bind_phone);
    }

    /**
     * Runs in two passes. The first pass, with confirmPending false, goes through the confirm
     * callback, which sets the flag and calls back in with the same arguments. The second pass
     * clears the flag and sends the request. uploadContacts is used only on the plain bind path.
     */
    public final void submitBind(final boolean uploadContacts, final boolean verifyDevice) {
        final String countryCode = this.countryCode;
        this.checkInput(countryCode, R.string.pick_country_code);
        // A null mobile, password or code becomes an empty string before checking, so later code
        // always works with non-null text.
        final String mobileNumber = StringUtils.nullToEmpty(this.mobile).toString();
        this.checkInput(mobileNumber, R.string.input_phone_number);
        final String passwordText = StringUtils.nullToEmpty(this.password).toString();
        this.checkInput(passwordText, R.string.invalid_password);
        final String verifyCode = StringUtils.nullToEmpty(this.mobileCode).toString();
        this.checkInput(verifyCode, R.string.invalid_vcode);
        final GifshowActivity activity = (GifshowActivity) this.getActivity();
        // onConfirm is invoked at once on a new callback, so the flag is set and this method
        // re-enters immediately; the return stops the first pass from building and sending a
        // second request.
        if (!this.confirmPending) {
            new ConfirmDialogHelper.Callback() {
                @Override
                public final void onConfirm() {
                    confirmPending = true;
                    submitBind(uploadContacts, verifyDevice);
                }
            }.onConfirm();
            return;
        }
        String actRef = "";
        // act_ref is "tips" only when the activity was started with hasIconNotification true;
        // otherwise it stays empty.
        if (activity.getIntent().getBooleanExtra("hasIconNotification", false)) {
            actRef = "tips";
        }
        // Cleared before sending, so the next call to submitBind starts again at the confirm pass.
        this.confirmPending = false;
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // The password is sent as its lowercase SHA-256 hex digest, a 64-character string, not as
        // the typed text.
        hashMap.put("password", org.apache.commons.codec.digest.DigestUtils.sha256Hex(passwordText));
        hashMap.put("mobileCountryCode", countryCode);
        hashMap.put("mobile", mobileNumber);
        hashMap.put("mobileCode", verifyCode);
        hashMap.put("act_ref", actRef);
        if (verifyDevice) {
            // Key generation reports back through the callback, so the extra fields are added and
            // the request is sent only inside onKeyGenerated; this method returns right after
            // starting it.
            AccountSecurityHelper.generateKeyPair(new AccountSecurityHelper.KeyPairCallback() {
                @Override
                public final void onError(final Throwable t) {
                    ErrorHandler.handleError(GifshowApplication.getAppContext(), t);
                }

                @Override
                public final void onKeyGenerated(final KeyPair keyPair) {
                    // The current time in milliseconds is sent as raw and is also signed with the
                    // private key, so the request carries the text, its signature and the matching
                    // public key together.
                    final String raw = String.valueOf(System.currentTimeMillis());
                    hashMap.put("publicKey", KeyEncoder.getInstance().encode(keyPair.getPublic().getEncoded()));
                    hashMap.put("deviceName", GifshowApplication.osVersion);
                    hashMap.put("deviceMod", GifshowApplication.osVersion);
                    hashMap.put("raw", raw);
                    try {
                        // If signing throws any of the four exceptions caught below, no dialog is
                        // shown and no request is sent; the error only goes to ErrorHandler.
                        hashMap.put("secret", AccountSecurityHelper.sign(keyPair.getPrivate(), raw));
                        final LoadingDialog loadingDialog = new LoadingDialog();
                        loadingDialog.setMessage(BindPhoneFragment.this.getString(R.string.post_progress));
                        loadingDialog.show(BindPhoneFragment.this.getActivity().getSupportFragmentManager(), "runner");
                        // ModelDataMapper maps the response before the consumers run; the first
                        // consumer handles success and the ErrorToastConsumer handles any failure.
                        GifshowApplication.getHttpsService().bindVerify(hashMap).map(new ModelDataMapper()).subscribe(new Consumer() {
                            @Override
                            public final void accept(final Object o) {
                                loadingDialog.dismiss();
                                final LogSession.ClientLogEvent event = new LogSession.ClientLogEvent(7, getLogRequestCode());
                                event.trigger = getLogTrigger();
                                GifshowApplication.getLogger().log(event);
                                // Country code and number are joined with no separator, e.g. "+1"
                                // and "2345" are stored as "+12345".
                                AppPreferences.setBindPhone(countryCode + mobileNumber);
                                ToastUtil.notifyInPendingActivity(null, R.string.bind_phone_success, new Object[0]);
                                EventBus.getDefault().post(new PhoneChangedEvent(countryCode, mobileNumber));
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }
                        }, new ErrorToastConsumer() {
                            @Override
                            public final void accept(final Object o) {
                                showError((Throwable) o);
                            }

                            @Override
                            public final void showError(final Throwable t) {
                                super.showError(t);
                                loadingDialog.dismiss();
                            }
                        });
                    }
                    catch (InvalidKeyException ex) {
                        ErrorHandler.handleError(GifshowApplication.getAppContext(), ex);
                    }
                    catch (NoSuchAlgorithmException ex2) {
                        ErrorHandler.handleError(GifshowApplication.getAppContext(), ex2);
                    }
                    catch (UnsupportedEncodingException ex3) {
                        ErrorHandler.handleError(GifshowApplication.getAppContext(), ex3);
                    }
                    catch (SignatureException ex4) {
                        ErrorHandler.handleError(GifshowApplication.getAppContext(), ex4);
                    }
                }
            });
            return;
        }
        // Plain path without device verification: the same form map is posted to bindPhone.
        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.setMessage(this.getString(R.string.post_progress));
        loadingDialog.show(this.getActivity().getSupportFragmentManager(), "runner");
        GifshowApplication.getHttpsService().bindPhone(hashMap).map(new ModelDataMapper()).subscribe(new Consumer() {
            @Override
            public final void accept(final Object o) {
                loadingDialog.dismiss();
                final LogSession.ClientLogEvent event = new LogSession.ClientLogEvent(7, getLogRequestCode());
                event.trigger = getLogTrigger();
                GifshowApplication.getLogger().log(event);
                AppPreferences.setBindPhone(countryCode + mobileNumber);
                ToastUtil.notifyInPendingActivity(null, R.string.bind_phone_success, new Object[0]);
                EventBus.getDefault().post(new PhoneChangedEvent(countryCode, mobileNumber));
                // Contacts are uploaded only when requested and when the bound phone read back
                // from preferences is non-empty.
                if (uploadContacts) {
                    if (!TextUtils.isEmpty(AppPreferences.getBindPhone())) {
                        try {
                            // Each string emitted by readContacts is UTF-8 encoded, then Base64
                            // encoded, and uploaded with the auto flag false on the background
                            // scheduler, with results observed on the main scheduler. Success
                            // records the upload time, and upload errors go to an empty consumer.
                            ContactHelper.readContacts((Map) null).subscribe(new Consumer<String>() {
                                @Override
                                public final void accept(final String s) throws UnsupportedEncodingException {
                                    final HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("contacts", new org.apache.commons.codec.binary.Base64().encodeToString(s.getBytes("UTF-8")));
                                    hashMap.put("auto", "false");
                                    GifshowApplication.getHttpsService().uploadContacts(new org.apache.commons.codec.binary.Base64().encodeToString(s.getBytes("UTF-8")), false).map(new ModelDataMapper()).subscribeOn(RxSchedulers.BACKGROUND).observeOn(RxSchedulers.MAIN).subscribe(new Consumer<Object>() {
                                        @Override
                                        public final void accept(final Object o) {
                                            AppPreferences.setLastUploadContactsTime(System.currentTimeMillis());
                                        }
                                    }, Functions.emptyConsumer());
                                }
                            });
                        }
                        catch (Exception ex) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
                            ActionLogger.logException("postcontact2", ex);
                        }
                    }
                }
                // The activity finishes without waiting for the contact upload, which runs on its
                // own subscription.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }, new ErrorToastConsumer() {
            @Override
            public final void accept(final Object o) {
                showError((Throwable) o);
            }

            @Override
            public final void showError(final Throwable t) {
                super.showError(t);
                loadingDialog.dismiss();
            }
        });
    }
}
