package com.velbeno.plugin.qrcode.handler;

import android.content.Intent;
import android.net.Uri;

import com.kuaishou.common.encryption.IdEncoder;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.util.AppPreferences;

/**
 * Codes the app reads itself: a QR card's profile link (http://qr domain/u/encoded id, as
 * MyQRCodeFragment writes it) opens that profile, and a link of the app's own schemes opens
 * where the app routes it.
 */
public class LocalCodeHandler implements QRCodeHandler {
    private final BaseActivity activity;

    public LocalCodeHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handle(boolean fromAlbum, String content) {
        Uri uri = Uri.parse(content);
        String scheme = uri.getScheme();
        Uri target;
        if (("http".equals(scheme) || "https".equals(scheme))
                && AppPreferences.getQrDomain().equals(uri.getAuthority())
                && uri.getPathSegments().size() == 2 && "u".equals(uri.getPathSegments().get(0))
                && uri.getLastPathSegment().matches("[0-9a-z]+")) {
            target = Uri.parse("kwai://profile/" + IdEncoder.decode(uri.getLastPathSegment()));
        } else if ("kwai".equals(scheme) || "ks".equals(scheme)) {
            target = uri;
        } else {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, target).setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        QRCodeHandler.log(fromAlbum, 1, content);
        activity.startActivity(intent);
        return true;
    }
}
