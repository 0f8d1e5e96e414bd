/*
 * Exposes the native functions that page script in the web view can call. Each JavaScript
 * interface method takes the request as a string and builds a JsTask, either inline or one of the
 * package's task classes. It passes the string to invoke or invokeWithCallback, and each
 * handleParams casts its argument to the params type that task was built with. Answers travel back
 * to the page through callJs, using the callback name the page supplied. The host activity is the
 * only state, and every task created here shares it.
 */
package com.velbeno.gifshow.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.JsShareHelper;
import com.velbeno.gifshow.account.ShareIdsProvider;
import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.account.SharePlatformGridItem;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.webview.jsmodel.component.JsDirectShareParams;
import com.velbeno.gifshow.webview.jsmodel.component.JsInjectCookieParams;
import com.velbeno.gifshow.webview.jsmodel.component.JsSendSMSParams;
import com.velbeno.gifshow.webview.jsmodel.component.JsShareParams;
import com.velbeno.gifshow.webview.jsmodel.interact.JsInteractParams;
import com.velbeno.gifshow.webview.jsmodel.system.JsAppIdentifierParams;
import com.velbeno.gifshow.webview.jsmodel.system.JsDeviceInfoResult;
import com.velbeno.gifshow.webview.jsmodel.ui.JsNewPageConfigParams;
import com.velbeno.gifshow.webview.jsmodel.ui.JsPageTitleParams;
import com.velbeno.gifshow.webview.jsmodel.ui.JsToastParams;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.utils.NetworkUtil;
import com.velbeno.utility.utils.NetworkUtils;

import java.io.Serializable;
import java.util.Locale;

public final class JsBridge {
    /**
     * The page's host activity; tasks reach its web view, action bar, title-bar buttons and result
     * methods through this field.
     */
    public final WebViewActivity activity;

    public JsBridge(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Answers the page's callback with app version, manufacturer, model, OS release, device id,
     * default locale, network type and screen width and height, all gathered when the call runs.
     */
    @JavascriptInterface
    public final void getDeviceInfo(String params) {
        new JsTask(this.activity) {
            @Override
            public final void handleParams(Serializable serializableParams) {
                JsCallbackParams cb = (JsCallbackParams) serializableParams;
                JsDeviceInfoResult result = new JsDeviceInfoResult();
                JsDeviceInfoResult.DeviceInfo deviceInfo = new JsDeviceInfoResult.DeviceInfo();
                deviceInfo.mAppVersion = GifshowApplication.appVersion;
                deviceInfo.mManufacturer = Build.MANUFACTURER;
                deviceInfo.mModel = Build.MODEL;
                deviceInfo.mSystemVersion = Build.VERSION.RELEASE;
                deviceInfo.mUUID = GifshowApplication.deviceId;
                // String.valueOf gives the locale's toString form, for example en_US.
                deviceInfo.mLocale = String.valueOf(Locale.getDefault());
                deviceInfo.mNetworkType = NetworkUtil.getNetworkType(GifshowApplication.getInstance());
                deviceInfo.mScreenWidth = UiUtils.getScreenWidth(GifshowApplication.getInstance());
                deviceInfo.mScreenHeight = UiUtils.getScreenHeight(GifshowApplication.getInstance());
                result.mDeviceInfo = deviceInfo;
                callJs(cb.mCallback, result);
            }
        }.invokeWithCallback(params);
    }

    /**
     * Configures the title bar's left button; the visibility, icon, text and tap rules live in
     * TopLeftButtonTask.
     */
    @JavascriptInterface
    public final void setTopLeftBtn(String params) {
        new TopLeftButtonTask(JsBridge.this, JsBridge.this.activity).invoke(params);
    }

    /**
     * Configures the title bar's right button; TopRightButtonTask applies the visibility, icon,
     * text and tap rules.
     */
    @JavascriptInterface
    public final void setTopRightBtn(String params) {
        new TopRightButtonTask(JsBridge.this, JsBridge.this.activity).invoke(params);
    }

    /**
     * Sets the action bar title from the params, then flags the web view that the page set the
     * title itself.
     */
    @JavascriptInterface
    public final void setPageTitle(String params) {
        new JsTask(this.activity, JsPageTitleParams.class) {
            @Override
            public final void handleParams(Serializable serializableParams) {
                JsPageTitleParams pageTitleParams = (JsPageTitleParams) serializableParams;
                JsBridge.this.activity.mActionBar.setTitle(pageTitleParams.mTitle);
                ((KwaiWebView) JsBridge.this.activity.mWebView).setJsSetTitle(true);
            }
        }.invoke(params);
    }

    /**
     * Installs or clears a back-key listener that calls the page's script; see
     * PhysicalBackButtonTask.
     */
    @JavascriptInterface
    public final void setPhysicalBackButton(String params) {
        new PhysicalBackButtonTask(JsBridge.this, JsBridge.this.activity).invoke(params);
    }

    /**
     * Shows the text as a toast whose style follows mType: SUCCESS uses notify, ERROR uses alert,
     * and any other type uses info.
     */
    @JavascriptInterface
    public final void showToast(String params) {
        new JsTask(this.activity, JsToastParams.class) {
            @Override
            public final void handleParams(Serializable serializableParams) {
                JsToastParams toastParams = (JsToastParams) serializableParams;
                // A request with no type shows no toast at all.
                if (toastParams.mType != null) {
                    switch (toastParams.mType) {
                        case SUCCESS:
                            ToastUtil.notify(toastParams.mText);
                            return;
                        case ERROR:
                            ToastUtil.alert(toastParams.mText);
                            return;
                        default:
                            ToastUtil.info(toastParams.mText);
                            return;
                    }
                }
            }
        }.invoke(params);
    }

    /**
     * Shows a native dialog built from the params; ShowDialogTask sets the buttons and their
     * actions.
     */
    @JavascriptInterface
    public final void showDialog(String params) {
        new ShowDialogTask(JsBridge.this, JsBridge.this.activity).invoke(params);
    }

    /**
     * Takes no params, so the task is invoked with null.
     */
    @JavascriptInterface
    public final void popBack() {
        new JsTask(this.activity) {
            @Override
            public final void handleParams(Serializable serializableParams) {
                // Steps back in the web view's history while there is any; on the first page it
                // closes the activity instead.
                if (JsBridge.this.activity.mWebView.canGoBack()) {
                    JsBridge.this.activity.mWebView.goBack();
                } else {
                    JsBridge.this.activity.finish();
                }
            }
        }.invoke(null);
    }

    /**
     * Closes the host activity directly, whatever the web view's history holds.
     */
    @JavascriptInterface
    public final void exitWebView() {
        new JsTask(this.activity) {
            @Override
            public final void handleParams(Serializable serializableParams) {
                JsBridge.this.activity.finish();
            }
        }.invoke(null);
    }

    /**
     * Opens the URL in a new WebViewActivity, carrying over the requested left-top button type; an
     * empty or null URL opens nothing.
     */
    @JavascriptInterface
    public final void loadUrlOnNewPage(String params) {
        new JsTask(this.activity, JsNewPageConfigParams.class) {
            @Override
            public final void handleParams(Serializable serializableParams) {
                JsNewPageConfigParams newPageConfigParams = (JsNewPageConfigParams) serializableParams;
                if (!TextUtils.isEmpty(newPageConfigParams.mUrl)) {
                    WebViewActivity webViewActivity = JsBridge.this.activity;
                    WebViewActivity.IntentBuilder builder =
                            new WebViewActivity.IntentBuilder(JsBridge.this.activity, newPageConfigParams.mUrl);
                    builder.leftTopBtnType = newPageConfigParams.mLeftTopBtnType;
                    webViewActivity.startActivity(builder.buildIntent());
                }
            }
        }.invoke(params);
    }

    /**
     * Opens the system SMS composer through an ACTION_SENDTO intent with an smsto: URI.
     */
    @JavascriptInterface
    public final void sendSMS(String params) {
        new JsTask(this.activity, JsSendSMSParams.class) {
            @Override
            public final void handleParams(Serializable serializableParams) {
                Intent intent;
                JsSendSMSParams sendSMSParams = (JsSendSMSParams) serializableParams;
                // With a number the URI is smsto:<number>, for example smsto:5550100; without one
                // the user picks the recipient. Non-empty content is prefilled through the
                // sms_body extra.
                if (!TextUtils.isEmpty(sendSMSParams.mMobile)) {
                    intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + sendSMSParams.mMobile));
                } else {
                    intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
                }
                if (!TextUtils.isEmpty(sendSMSParams.mContent)) {
                    intent.putExtra("sms_body", sendSMSParams.mContent);
                }
                JsBridge.this.activity.startActivity(intent);
            }
        }.invokeWithCallback(params);
    }

    /**
     * Opens the country picker; SelectCountryCallback sends the picked code back to the page.
     */
    @JavascriptInterface
    public final void selectCountryPhoneCode(String params) {
        new SelectCountryTask(JsBridge.this, JsBridge.this.activity).invokeWithCallback(params);
    }

    /**
     * Runs a third-party login and returns its token and open id to the page; see
     * ThirdPartyLoginTask.
     */
    @JavascriptInterface
    public final void verifyThirdPartyLogin(String params) {
        new ThirdPartyLoginTask(JsBridge.this, JsBridge.this.activity).invokeWithCallback(params);
    }

    /**
     * Starts the bind-phone screen; BindPhoneCallback reports success or cancel to the page.
     */
    @JavascriptInterface
    public final void bindPhone(String params) {
        new BindPhoneTask(JsBridge.this, JsBridge.this.activity).invokeWithCallback(params);
    }

    /**
     * Loads and uploads the device contacts behind a progress dialog; see UploadContactsTask.
     */
    @JavascriptInterface
    public final void uploadContacts(String params) {
        new UploadContactsTask(JsBridge.this, JsBridge.this.activity).invokeWithCallback(params);
    }

    /**
     * Opens the certification video camera; the snapshot or an error code comes back to the page.
     */
    @JavascriptInterface
    public final void captureCertVideo(String params) {
        new CaptureCertVideoTask(JsBridge.this, JsBridge.this.activity).invokeWithCallback(params);
    }

    /**
     * Opens an album or camera picker and returns the compressed image to the page; see
     * SelectImageTask.
     */
    @JavascriptInterface
    public final void selectImage(String params) {
        new SelectImageTask(JsBridge.this, JsBridge.this.activity).invokeWithCallback(params);
    }

    /**
     * Starts real-name verification when the input data allows it; see VerifyRealNameTask.
     */
    @JavascriptInterface
    public final void verifyRealNameInfo(String params) {
        new VerifyRealNameTask(JsBridge.this, JsBridge.this.activity).invokeWithCallback(params);
    }

    @JavascriptInterface
    public final void selectAndUploadMedia(String params) {
    }

    /**
     * Asks the payment plugin to create a payment for the requested provider.
     */
    @JavascriptInterface
    public final void fansTopPay(String params) {
        new FansTopPayTask(JsBridge.this, JsBridge.this.activity).invokeWithCallback(params);
    }

    /**
     * Only the captcha type is acted on. Its token goes into the RETURN_RESULT extra, the result
     * is set to RESULT_OK and the activity finishes, so whoever started this page receives the
     * token. Other types are ignored.
     */
    @JavascriptInterface
    public final void submitData(String params) {
        new JsTask(this.activity, JsInteractParams.class) {
            @Override
            public final void handleParams(Serializable serializableParams) {
                JsInteractParams interactParams = (JsInteractParams) serializableParams;
                if ("captcha".equals(interactParams.mType)) {
                    Intent intent = new Intent();
                    intent.putExtra("android.intent.extra.RETURN_RESULT", interactParams.mData.mToken);
                    JsBridge.this.activity.setResult(Activity.RESULT_OK, intent);
                    JsBridge.this.activity.finish();
                }
            }
        }.invokeWithCallback(params);
    }

    /**
     * Injects cookies for the URL only when WebViewUtils accepts it as a web view URL, then
     * reports success; any other URL gets error code 412.
     */
    @JavascriptInterface
    public final void injectCookie(String params) {
        new JsTask(JsBridge.this.activity, JsInjectCookieParams.class) {
            @Override
            public final void handleParams(Serializable serializableParams) {
                JsInjectCookieParams jsInjectCookieParams = (JsInjectCookieParams) serializableParams;
                if (WebViewUtils.isWebViewUrl(jsInjectCookieParams.mUrl)) {
                    CookieInjector.injectCookie(jsInjectCookieParams.mUrl);
                    callJs(jsInjectCookieParams.mCallback, new JsSuccessResult());
                    return;
                }
                callJs(jsInjectCookieParams.mCallback, new JsErrorResult(412, 2131166250));
            }
        }.invokeWithCallback(params);
    }

    /**
     * Checks whether the package named by mIdentifier is installed: success if it is, otherwise
     * error code 432 with no message.
     */
    @JavascriptInterface
    public final void hasInstalledApp(String params) {
        new JsTask(this.activity, JsAppIdentifierParams.class) {
            @Override
            public final void handleParams(Serializable serializableParams) {
                JsAppIdentifierParams bundleIdentifier = (JsAppIdentifierParams) serializableParams;
                if (NetworkUtils.isAppInstalled(JsBridge.this.activity, bundleIdentifier.mIdentifier)) {
                    callJs(bundleIdentifier.mCallback, new JsSuccessResult());
                } else {
                    callJs(bundleIdentifier.mCallback, new JsErrorResult(432, null));
                }
            }
        }.invokeWithCallback(params);
    }

    @JavascriptInterface
    public final void bindWithdrawType(String params) {
        new BindWithdrawTask(JsBridge.this, JsBridge.this.activity).invokeWithCallback(params);
    }

    /**
     * Hands title, content, image URL, link, platform and extra to JsShareHelper, then answers the
     * callback with a JsErrorResult of code 1 and an empty message.
     */
    @JavascriptInterface
    public final void mercuryShare(String params) {
        new JsTask(this.activity, JsShareParams.class) {
            @Override
            public final void handleParams(Serializable serializableParams) {
                JsShareParams shareParams = (JsShareParams) serializableParams;
                JsShareHelper.shareToJsPlatforms(JsBridge.this.activity, shareParams.mParam.mTitle, shareParams.mParam.mContent, shareParams.mParam.mImageUrl, shareParams.mParam.mUrl, shareParams.mParam.mPlatform, shareParams.mParam.mExtra, null);
                callJs(shareParams.mCallback, new JsErrorResult(1, ""));
            }
        }.invokeWithCallback(params);
    }

    /**
     * Shares directly to the image-only platform whose title equals the requested platform name.
     */
    @JavascriptInterface
    public final void directShare(String params) {
        new JsTask(this.activity, JsDirectShareParams.class) {
            @Override
            public final void handleParams(Serializable serializableParams) {
                JsDirectShareParams shareParams = (JsDirectShareParams) serializableParams;
                SharePlatformGridItem targetItem = null;
                // Every share target id is checked. Because targetItem is overwritten on each hit,
                // the last match wins; for example, if ids 3 and 7 both match, id 7 is used.
                for (Integer id : ShareIdsProvider.getShareTargetIds()) {
                    int platformId = id.intValue();
                    SharePlatform platform = SharePlatformFactory.createSharePlatform(platformId, JsBridge.this.activity);
                    int labelId = SharePlatforms.getPlatformLabelRes(platformId);
                    // Only platforms that exist for this activity, are image-only and have a title
                    // equal to mParam.mPlatform qualify. The equals comparison is case-sensitive.
                    if (platform != null && platform.isImageOnly() && shareParams.mParam.mPlatform.equals(platform.getTitle())) {
                        GifshowApplication.getInstance().getResources();
                        String thumbnailUrl = platform.getThumbnailUrl();
                        targetItem = new SharePlatformGridItem(labelId, thumbnailUrl, platformId);
                    }
                }
                // If no platform qualifies, the page gets error code 432 and nothing is shared.
                if (targetItem == null) {
                    callJs(shareParams.mCallback, new JsErrorResult(432, ""));
                    return;
                }
                // Only the matched platform id is taken from the grid item; the share content
                // comes from the page's title, content, image URL and link.
                JsShareHelper.sharePlatformFromJs(JsBridge.this.activity, targetItem.mPlatformId, shareParams.mParam.mTitle, shareParams.mParam.mContent, shareParams.mParam.mImageUrl, shareParams.mParam.mUrl, null);
                callJs(shareParams.mCallback, new JsErrorResult(1, ""));
            }
        }.invokeWithCallback(params);
    }
}
