/*
 * Once the home screen finishes loading, this module asks the server for a startup dialog. If one
 * comes back, it shows the dialog on the current HomeActivity with up to three buttons built from
 * the response. Each button's listener runs that button's actions in order: REPORT actions post
 * back to a URL, and WEB and INNER_REDIRECT actions open the URL through DeepLinkHelper. The
 * response handler and each click listener look up HomeActivity.getInstance() afresh, because the
 * activity may be gone by the time either runs.
 */
package com.velbeno.gifshow.init.module;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.m;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.HomeActivity;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.http.api.ApiRequestHelper;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.model.response.DialogResponse;
import com.velbeno.gifshow.model.response.DialogResponse.DialogButton;
import com.velbeno.gifshow.model.response.DialogResponse.DialogButtonAction;
import com.velbeno.gifshow.model.response.DialogResponse.DialogData;
import com.velbeno.gifshow.push.core.DeepLinkHelper;
import com.velbeno.gifshow.util.DialogHelper;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.widget.alert.AlertDialog.AlertDialogBuilder;

import java.util.HashMap;
import java.util.Map;

public class CheckStartUpDialogModule extends InitModule {
    @Override
    public final void onHomeActivityLoadFinished() {
        super.onHomeActivityLoadFinished();
        Map<String, String> map = new HashMap<>();
        map.put("source", "startup");
        new JsonRequest<DialogResponse>(ApiEndpoints.systemDialog, map, new m() {
            @Override
            public final void a(Object o) {
                // The object passed to a is cast straight to DialogResponse, so this body assumes
                // the request's parsed result has that type.
                final DialogResponse response = (DialogResponse) o;
                HomeActivity activity = HomeActivity.getInstance();
                // If no HomeActivity instance exists when the response arrives, no dialog is shown
                // and the response is dropped.
                if(activity != null) {
                    AlertDialogBuilder builder = DialogHelper.newBuilder(activity);
                    // A response without mDialogData shows nothing, and the builder created above
                    // is discarded.
                    if(response.mDialogData != null) {
                        final DialogData dialogData = response.mDialogData;
                        builder.setTitle(dialogData.mTitle).setMessage(dialogData.mContent).setCancelable(true);
                        // Each button is added only if the response defines it, so the dialog has
                        // between zero and three buttons. All of them get their click handling
                        // from createButtonListener.
                        if(dialogData.mNegativeButton != null) {
                            builder.setNegativeButton(dialogData.mNegativeButton.mText, createButtonListener(dialogData.mNegativeButton));
                        }
                        if(dialogData.mPositiveButton != null) {
                            builder.setPositiveButton(dialogData.mPositiveButton.mText, createButtonListener(dialogData.mPositiveButton));
                        }
                        if(dialogData.mNeutralButton != null) {
                            builder.setNeutralButton(dialogData.mNeutralButton.mText, createButtonListener(dialogData.mNeutralButton));
                        }
                        builder.show();
                    }
                }
            }

            // Wraps one DialogButton in a click listener. The button is captured, so its actions
            // are read when the click happens, not when the dialog is built.
            private DialogInterface.OnClickListener createButtonListener(final DialogButton button) {
                return new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the click to the VdsAgent instrumentation before any action runs.
                        VdsAgent.onClick(this, dialog, which);
                        if(button.mActions != null) {
                            for(DialogButtonAction action : button.mActions) {
                                // Actions with an empty URL or no type are skipped. Types other
                                // than the three cases below fall through the switch with no
                                // effect.
                                if(!StringUtils.isEmpty(action.mUrl) && action.mActionType != null) {
                                    switch (action.mActionType) {
                                        case REPORT:
                                            Map<String, String> param = new HashMap<>();
                                            if(action.mEcho != null) {
                                                param.put("echo", action.mEcho);
                                            }
                                            // 相对地址需补全为完整的接口地址
                                            String url;
                                            // A URL whose parsed host is empty is treated as
                                            // relative and expanded by ApiRequestHelper.buildUrl
                                            // for the API type. For example, a bare path with no
                                            // scheme has no host and is expanded, while a full
                                            // http URL is sent unchanged.
                                            if (!StringUtils.isEmpty(Uri.parse(action.mUrl).getHost())) {
                                                url = action.mUrl;
                                            } else {
                                                url = ApiRequestHelper.buildUrl(action.mUrl, ApiManager.ApiType.API);
                                            }
                                            // No callbacks are passed here, so nothing in this
                                            // listener reads the reply to the report.
                                            new JsonRequest<ActionResponse>(url, param, null, null) {

                                            }.send();
                                            break;
                                        case WEB:case INNER_REDIRECT:
                                            // The activity is looked up again at click time rather
                                            // than reusing the one that built the dialog.
                                            HomeActivity activity = HomeActivity.getInstance();
                                            if(activity != null) {
                                                Intent intent = DeepLinkHelper.createIntent(activity, Uri.parse(action.mUrl));
                                                // A null intent from DeepLinkHelper means nothing is
                                                // started for this action.
                                                if(intent != null) {
                                                    activity.startActivity(intent);
                                                }
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    }
                };
            }
        }, null) {

        }.send();
    }
}
