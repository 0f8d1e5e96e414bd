package com.velbeno.gifshow.webview;

import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.webview.jsmodel.ui.JsDialogParams;
import com.velbeno.gifshow.widget.alert.AlertDialog.AlertDialogBuilder;

import java.io.Serializable;

final class ShowDialogTask extends JsTask {
    final JsBridge bridge;

    ShowDialogTask(JsBridge jsBridge, WebViewActivity webViewActivity) {
        super(webViewActivity, JsDialogParams.class);
        this.bridge = jsBridge;
    }

    @Override
    public final void handleParams(Serializable serializableParams) {
        JsDialogParams params = (JsDialogParams) serializableParams;
        AlertDialogBuilder builder = DialogUtil.createBuilder(this.bridge.activity);
        builder.setTitle(params.mTitle).setMessage(params.mContent);
        builder.setCancelable(true);
        if (params.mNegativeButton != null) {
            JsDialogParams.ColorType colorType = params.mNegativeButton.mColorType;
            if (colorType == null) {
                colorType = JsDialogParams.ColorType.NEUTRAL;
            }
            builder.mParams.mNegativeText = params.mNegativeButton.mText;
            builder.mParams.mSecondaryButtonBackground = colorType.mBackground;
            builder.mParams.mNegativeListener = new NegativeClickListener(this, params);
        }
        if (params.mNeutralButton != null) {
            JsDialogParams.ColorType colorType2 = params.mNeutralButton.mColorType;
            if (colorType2 == null) {
                colorType2 = JsDialogParams.ColorType.NEUTRAL;
            }
            builder.mParams.mNeutralText = params.mNeutralButton.mText;
            builder.mParams.mSecondaryButtonBackground = colorType2.mBackground;
            builder.mParams.mNeutralListener = new NeutralClickListener(this, params);
        }
        if (params.mPositiveButton != null) {
            JsDialogParams.ColorType colorType3 = params.mPositiveButton.mColorType;
            if (colorType3 == null) {
                colorType3 = JsDialogParams.ColorType.POSITIVE;
            }
            builder.mParams.mPositiveText = params.mPositiveButton.mText;
            builder.mParams.mPositiveButtonBackground = colorType3.mBackground;
            builder.mParams.mPositiveListener = new PositiveClickListener(this, params);
        }
        builder.show();
    }
}
