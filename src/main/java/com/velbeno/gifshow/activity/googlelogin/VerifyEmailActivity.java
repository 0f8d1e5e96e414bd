/*
 * Runs the email captcha step: start launches the screen with an email and a captcha, onCreate
 * loads the captcha image and opens the keyboard, and the confirm view sends the email, typed code
 * and captcha key to the check-email endpoint. The captcha field is shared state: loadCaptcha
 * reads its codeUri, the reload views clear its code, and a 705 error swaps in a new captcha from
 * the response. The screen finishes with RESULT_OK and an int "result" extra of 1 on success or
 * 103 for that error code; other failures keep the screen open.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.core.IdcManager;
import com.velbeno.gifshow.entity.QCurrentUser;
import com.velbeno.gifshow.http.KwaiError;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.model.response.VerifyResponse;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.ActivityThemeUtil;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.GsonRequestRunner;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;

import android.graphics.drawable.Animatable;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.android.volley.VolleyError;
import android.app.Activity;

public class VerifyEmailActivity extends BaseActivity {
    /**
     * Email passed in by start; sent unchanged as the "email" request parameter.
     */
    private String email;

    @Bind(R.id.bm)
    KwaiActionBar mActionBar;
    /**
     * Current captcha: codeUri builds the image URL, codeKey goes with the typed code in the
     * request, and code holds the last entry; replaced whole when a 705 error brings a new one.
     */
    QCurrentUser.Captcha captcha;
    @Bind(R.id.fu)
    KwaiImageView mVerifyImage;
    @Bind(R.id.fw)
    EditText mVerifyInputEt;

    /**
     * The outcome comes back through the caller's callback under request code 7, carrying the
     * "result" extra set before finish.
     */
    public static void start(BaseActivity activity, String email, QCurrentUser.Captcha captcha, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, VerifyEmailActivity.class);
        intent.putExtra("captcha", captcha);
        intent.putExtra("email", email);
        activity.startActivityForCallback(intent, 7, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityThemeUtil.applyTheme(this);
        setContentView(R.layout.a_);
        enableStatusBarTint();
        // Binding must come before the bound fields are used below, or they would still be null.
        ButterKnife.bind(this);
        this.mActionBar.setBarResources(R.drawable.pz, -1, R.string.il);
        this.email = getIntent().getStringExtra("email");
        this.captcha = (QCurrentUser.Captcha) getIntent().getSerializableExtra("captcha");
        // loadCaptcha reads captcha.codeUri, so the captcha must be read from the intent before
        // this call.
        loadCaptcha();
        // loadCaptcha hides the keyboard, so focusing and showing it must follow that call for it
        // to stay open.
        this.mVerifyInputEt.requestFocus();
        DisplayUtils.setSoftInputVisible(this, this.mVerifyInputEt, true);
    }

    @Override
    public String getUrl() {
        return "ks://gifshowlogin/email/verify";
    }

    @OnClick({R.id.fu, R.id.fv, R.id.fx})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Tapping the image or the fv view fetches a fresh image and clears any code stored
            // from an earlier attempt.
            case R.id.fu:
            case R.id.fv:
                this.captcha.code = "";
                loadCaptcha();
                return;
            case R.id.fx:
                // The typed text is stored on the captcha before the empty check, so an empty
                // entry also clears an earlier code.
                this.captcha.code = StringUtils.getTextValue(this.mVerifyInputEt).toString();
                if (TextUtils.isEmpty(this.captcha.code)) {
                    ToastUtil.info(R.string.v3, new Object[0]);
                    return;
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("email", this.email);
                    params.put("code", this.captcha.code);
                    params.put("codeKey", this.captcha.codeKey);
                    // The success body is not read; any reply reaching this listener counts as
                    // passed.
                    new GsonRequestRunner(this).sendRequest(ApiEndpoints.userCheckEmail, VerifyResponse.class, params, new com.android.volley.Response.Listener() {
                        @Override
                        public final void onResponse(Object response) {
                            Intent intent = new Intent();
                            intent.putExtra("result", 1);
                            VerifyEmailActivity.this.setResult(Activity.RESULT_OK, intent);
                            VerifyEmailActivity.this.finish();
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public final void onErrorResponse(VolleyError error) {
                            // KwaiError codes are handled here. Any other error is shown through
                            // ErrorHandler.
                            if (error instanceof KwaiError) {
                                KwaiError kwaiError = (KwaiError) error;
                                // For error 705 the error carries the parsed VerifyResponse
                                // holding the replacement captcha's key and image path.
                                VerifyResponse verifyResponse = (VerifyResponse) kwaiError.mResponse;
                                if (kwaiError.mErrorCode == 705) {
                                    // The response carries a fresh captcha to show instead
                                    VerifyEmailActivity.this.captcha = new QCurrentUser.Captcha(verifyResponse.mCodeKey, verifyResponse.mCodeUri);
                                    VerifyEmailActivity.this.loadCaptcha();
                                } else if (kwaiError.mErrorCode == 103) {
                                    Intent intent = new Intent();
                                    intent.putExtra("result", kwaiError.mErrorCode);
                                    VerifyEmailActivity.this.setResult(Activity.RESULT_OK, intent);
                                    VerifyEmailActivity.this.finish();
                                } else {
                                    // Any other server error reloads the image, with a new
                                    // timestamp, before showing the error.
                                    VerifyEmailActivity.this.loadCaptcha();
                                    ErrorHandler.handleError(null, error);
                                }
                            } else {
                                ErrorHandler.handleError(null, error);
                            }
                        }
                    });
                    return;
                }
            default:
                return;
        }
    }

    final void loadCaptcha() {
        String host = IdcManager.getInstance().getCurrentHost(ApiManager.ApiType.API);
        // The captcha image is requested from the host without its "rest/" path
        if (host.endsWith("rest/")) {
            // replace removes every occurrence of "rest/", not only the trailing one; for example
            // "h/rest/" becomes "h/".
            host = host.replace("rest/", "");
        }
        // The timestamp is joined with "&", so codeUri is expected to end in a query string; the
        // changing timestamp gives each load a distinct URI, so a reload fetches a new image
        // instead of reusing a cached one.
        String quicklyLoginTempImgUrl = "http://" + host + this.captcha.codeUri + "&timestamp=" + System.currentTimeMillis();
        com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setOldController(this.mVerifyImage.getController()).setUri(quicklyLoginTempImgUrl).setControllerListener(new com.facebook.drawee.controller.BaseControllerListener() {
            @Override
            public final void onFinalImageSet(String id, @Nullable Object info, @Nullable Animatable animatable) {
                com.facebook.imagepipeline.image.ImageInfo imageInfo = (com.facebook.imagepipeline.image.ImageInfo) info;
                if (imageInfo != null) {
                    // The view takes the image's shape: a 120 by 40 image gives an aspect ratio of
                    // 3.0.
                    VerifyEmailActivity.this.mVerifyImage.setAspectRatio(((float) imageInfo.getWidth()) / ((float) imageInfo.getHeight()));
                }
            }
        }).build();
        this.mVerifyImage.setController(controller);
        // This runs on every reload, so tapping reload or getting an error also hides the
        // keyboard.
        DisplayUtils.setSoftInputVisible(this, this.mVerifyInputEt, false);
    }
}
