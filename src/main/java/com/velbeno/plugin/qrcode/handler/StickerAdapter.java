package com.velbeno.plugin.qrcode.handler;

/** Any other code: the scan screen shows its content, selectable, on its mask. */
public class StickerAdapter implements QRCodeHandler {
    private final CountryCallback callback;

    public StickerAdapter(CountryCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean handle(boolean fromAlbum, String content) {
        QRCodeHandler.log(fromAlbum, 5, content);
        callback.onResult(content);
        return true;
    }
}
