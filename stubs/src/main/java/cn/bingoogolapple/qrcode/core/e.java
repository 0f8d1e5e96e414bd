// Stand-in for cn.bingoogolapple.qrcode.core.e, the scrambled name of BGAQRCode's QRCodeView.Delegate
// (the library is not served by any registry): a(String) receives each decoded code.
package cn.bingoogolapple.qrcode.core;

public interface e {
    void a(String result);
}
