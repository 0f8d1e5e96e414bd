/*
 * Builds and shows a native dialog from the page's title, message and up to three buttons. Each
 * button present in the params gets its text, a background from its color type and a click
 * listener that runs that button's actions. A button absent from the params is left unset on the
 * builder.
 */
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
        // Cancelable, so the user can dismiss the dialog without pressing a button, and then no
        // button's actions run.
        builder.setCancelable(true);
        if (params.mNegativeButton != null) {
            JsDialogParams.ColorType colorType = params.mNegativeButton.mColorType;
            // A missing color type defaults to NEUTRAL for the negative button, and the same
            // default applies to the neutral button below.
            if (colorType == null) {
                colorType = JsDialogParams.ColorType.NEUTRAL;
            }
            builder.negativeText = params.mNegativeButton.mText;
            builder.secondaryButtonBackground = colorType.mBackground;
            builder.negativeListener = new NegativeClickListener(this, params);
        }
        if (params.mNeutralButton != null) {
            JsDialogParams.ColorType colorType2 = params.mNeutralButton.mColorType;
            if (colorType2 == null) {
                colorType2 = JsDialogParams.ColorType.NEUTRAL;
            }
            builder.neutralText = params.mNeutralButton.mText;
            builder.secondaryButtonBackground = colorType2.mBackground;
            builder.neutralListener = new NeutralClickListener(this, params);
        }
        if (params.mPositiveButton != null) {
            JsDialogParams.ColorType colorType3 = params.mPositiveButton.mColorType;
            // The positive button defaults to the POSITIVE color type and writes its own
            // background field.
            if (colorType3 == null) {
                colorType3 = JsDialogParams.ColorType.POSITIVE;
            }
            builder.positiveText = params.mPositiveButton.mText;
            builder.positiveButtonBackground = colorType3.mBackground;
            // Each listener keeps the whole params object and, when clicked, reads only its own
            // button's action list.
            builder.positiveListener = new PositiveClickListener(this, params);
        }
        builder.show();
    }
}
