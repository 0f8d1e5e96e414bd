/*
 * Claims only content that parses with no URI scheme, logs it under route type 4, copies it to the
 * system clipboard and confirms with a toast.
 */
package com.velbeno.plugin.qrcode.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.util.ToastUtil;

/** Plain text (a code that names no scheme) goes to the clipboard. */
public class TextCodeHandler implements QRCodeHandler {
    @Override
    public boolean handle(boolean fromAlbum, String content) {
        // Text with a colon before any slash, such as note:1, parses with a scheme and is passed
        // on, not copied.
        if (Uri.parse(content).getScheme() != null) {
            return false;
        }
        QRCodeHandler.log(fromAlbum, 4, content);
        ((ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, content));
        ToastUtil.info(R.string.copied);
        return true;
    }
}
