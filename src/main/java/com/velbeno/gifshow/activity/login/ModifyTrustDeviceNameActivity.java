/*
 * Lets the user rename a trusted device. The current name and id arrive as intent extras, and the
 * name is shown for editing. A save icon appears in the action bar only while the text is
 * non-empty and differs from the original. Tapping it posts deviceName and trustDeviceId to the
 * modify-name endpoint with a progress indicator. On success the activity finishes, with the
 * edited name in the result intent under device_name.
 */
package com.velbeno.gifshow.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.util.GsonRequestRunner;
import com.velbeno.gifshow.util.error.ErrorReporter;
import com.velbeno.gifshow.widget.KwaiActionBar;

import java.util.HashMap;

public class ModifyTrustDeviceNameActivity extends BaseActivity
{
  KwaiActionBar actionBar;

  String deviceId;

  String deviceName;

  @Bind(R.id.ts)
  EditText mTrustDeviceName;

  @Override
  public String getUrl()
  {
    return "ks://account_security/modifyname";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fm);
    // Has to run after setContentView so mTrustDeviceName can be found; it is used a few lines
    // below.
    ButterKnife.bind(this);
    this.deviceName = getIntent().getStringExtra("device_name");
    this.deviceId = getIntent().getStringExtra("device_id");
    this.actionBar = ((KwaiActionBar)findViewById(R.id.bm));
    this.actionBar.finishOnBack = true;
    this.actionBar.setLeftIcon(R.drawable.pz);
    this.actionBar.setTitleRes(R.string.b9);
    // Set before the watcher is attached, so filling in the original name does not trigger it.
    this.mTrustDeviceName.setText(this.deviceName);
    this.mTrustDeviceName.addTextChangedListener(new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence text, int start, int before, int count) {
          // Offer saving only for a changed, non-empty name
          if ((!deviceName.equals(text.toString())) && (!TextUtils.isEmpty(text))) {
              actionBar.setRightIcon(R.drawable.q7);
              // Each qualifying keystroke installs a new listener; it reads the field when tapped,
              // not the text from this keystroke.
              actionBar.rightClickListener = new View.OnClickListener() {
                  @Override
                  @Instrumented
                  public final void onClick(View view) {
                      VdsAgent.onClick(this, view);
                      HashMap<String, String> params = new HashMap<>();
                      params.put("deviceName", mTrustDeviceName.getText().toString());
                      params.put("trustDeviceId", deviceId);
                      GsonRequestRunner requestRunner = new GsonRequestRunner(ModifyTrustDeviceNameActivity.this);
                      requestRunner.showProgress = true;
                      requestRunner.sendRequest(ApiEndpoints.trustDeviceModifyName, ActionResponse.class, params,
                              new Response.Listener() {
                                  @Override
                                  public final void onResponse(Object response) {
                                      setResult(Activity.RESULT_CANCELED, new Intent().putExtra("device_name", mTrustDeviceName.getText().toString()));
                                      finish();
                                  }
                              }, new ErrorReporter());
                  }
              };
              return;
          }
          actionBar.setRightIcon(-1);
      }

      @Override
      public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public final void afterTextChanged(Editable editable)
      {
      }
    });
    // Caps edits at 100 characters; it is installed after setText, so an initial name longer than
    // that is not cut by this filter.
    this.mTrustDeviceName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
  }
}
