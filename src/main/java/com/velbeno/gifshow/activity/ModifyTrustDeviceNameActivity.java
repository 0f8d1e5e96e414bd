/*
 * Edits a trusted device's display name. The current name and the device id come in as intent
 * extras, the field is prefilled, and the right action-bar button sends modifyTrustDeviceName with
 * the edited text and the id. A progress dialog covers the request. Success returns the text under
 * "device_name" and finishes; failure shows the error toast and dismisses the dialog. A clear
 * button is shown only while the field holds text.
 */
package com.velbeno.gifshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.functions.Consumer;

public class ModifyTrustDeviceNameActivity extends GifshowActivity {
    KwaiActionBar actionBar;
    /**
     * Both extras may be null if the launching intent omitted them.
     */
    String deviceId;
    String deviceName;
    @BindView(2131493093)
    View mClear;
    @BindView(2131493222)
    EditText mTrustDeviceName;

    @Override
    public final String getUrl() {
        return "ks://account_security/modifyname";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131689855);
        // Must run after setContentView, because the generated binding looks up mTrustDeviceName
        // and mClear in the inflated layout and throws if they are missing.
        ButterKnife.bind(this);
        this.deviceName = getIntent().getStringExtra("device_name");
        this.deviceId = getIntent().getStringExtra("device_id");
        this.actionBar = (KwaiActionBar) findViewById(2131493045);
        // setRightIcon also shows the right button.
        this.actionBar.setLeftIcon(2131297312);
        this.actionBar.setTitleRes(2131165393);
        this.actionBar.setRightIcon(2131297350);
        this.actionBar.rightClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Captured as finals so that both the success consumer and the error consumer can
                // reach the activity and close the same dialog.
                final ModifyTrustDeviceNameActivity modifyTrustDeviceNameActivity = ModifyTrustDeviceNameActivity.this;
                final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
                progressDialogFragment.setTitle(modifyTrustDeviceNameActivity.getString(2131166046));
                progressDialogFragment.show(modifyTrustDeviceNameActivity.getSupportFragmentManager(), "runner");
                // The name is read at click time and sent as typed; the response is only used as a
                // completion signal.
                GifshowApplication.getApiService().modifyTrustDeviceName(modifyTrustDeviceNameActivity.mTrustDeviceName.getText().toString(), modifyTrustDeviceNameActivity.deviceId).map(new ModelDataMapper()).subscribe(new Consumer() {
                    @Override
                    public final void accept(Object obj) {
                        progressDialogFragment.dismiss();
                        // The text is read again at success time and handed back through the
                        // result intent. For example, a field holding "Pixel" returns
                        // device_name="Pixel" with result code RESULT_CANCELED.
                        modifyTrustDeviceNameActivity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("device_name", modifyTrustDeviceNameActivity.mTrustDeviceName.getText().toString()));
                        modifyTrustDeviceNameActivity.finish();
                    }
                }, new ErrorToastConsumer() {
                    @Override
                    public final void accept(Object obj) {
                        showError((Throwable) obj);
                    }

                    @Override
                    public final void showError(Throwable th) {
                        super.showError(th);
                        progressDialogFragment.dismiss();
                    }
                });
            }
        };
        // The field is prefilled before the watcher is attached, so this setText does not update
        // mClear. That is why the initial visibility is set by hand further down.
        this.mTrustDeviceName.setText(this.deviceName);
        this.mTrustDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear button visible only while the field is non-empty.
                if (TextUtils.isEmpty(s)) {
                    ModifyTrustDeviceNameActivity.this.mClear.setVisibility(View.GONE);
                } else {
                    ModifyTrustDeviceNameActivity.this.mClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void afterTextChanged(Editable editable) {
            }
        });
        // Applies the watcher's rule once for the prefilled name; a null or empty name starts with
        // the button hidden.
        if (TextUtils.isEmpty(this.deviceName)) {
            this.mClear.setVisibility(View.GONE);
        } else {
            this.mClear.setVisibility(View.VISIBLE);
        }
        this.mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Clearing the field fires the watcher, which hides the button.
                ModifyTrustDeviceNameActivity.this.mTrustDeviceName.setText("");
            }
        });
    }
}
