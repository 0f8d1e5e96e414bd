/*
 * Binds QRCodeScanFragment's views with ButterKnife. bind looks up each required id in the
 * inflated root and casts each view into the fragment's @Bind fields. It then attaches four click
 * listeners that forward to the fragment's @OnClick methods. unbind clears the fields again.
 * findRequiredView fails when an id is absent, with the quoted field or method text in its
 * message, so the layout must contain all nine ids used here.
 */
package com.velbeno.plugin.qrcode;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.kwai.mercury.R;

public class QRCodeScanFragment$$ViewBinder<T extends QRCodeScanFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T t, Object obj) {
        // castView checks the view's type, so a layout change that swaps a widget class fails here
        // at bind time rather than later.
        t.mZxingview = (ZXingView) finder.castView((View) finder.findRequiredView(obj, R.id.a26, "field 'mZxingview'"), R.id.a26, "field 'mZxingview'");
        t.mQrCodeContentWrapper = (View) finder.findRequiredView(obj, R.id.a2_, "field 'mQrCodeContentWrapper'");
        t.mQrcodeScanTips = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.a27, "field 'mQrcodeScanTips'"), R.id.a27, "field 'mQrcodeScanTips'");
        t.mUnknownCodeContent = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.a2a, "field 'mUnknownCodeContent'"), R.id.a2a, "field 'mUnknownCodeContent'");
        t.mUnknownCodeTouchTips = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.a2b, "field 'mUnknownCodeTouchTips'"), R.id.a2b, "field 'mUnknownCodeTouchTips'");
        // R.id.a29 is looked up once and serves both as the mUnknownCodeMask field and as the
        // hideMask click target, hence the combined description.
        View view = (View) finder.findRequiredView(obj, R.id.a29, "field 'mUnknownCodeMask' and method 'hideMask'");
        t.mUnknownCodeMask = (PercentRelativeLayout) finder.castView(view, R.id.a29, "field 'mUnknownCodeMask'");
        // Each listener keeps the bound fragment. The three views below get a listener only and
        // have no field in the fragment.
        view.setOnClickListener(new QRCodeScanFragment$$ViewBinder$1(this, t));
        ((View) finder.findRequiredView(obj, R.id.a28, "method 'openMyQRCode'")).setOnClickListener(new QRCodeScanFragment$$ViewBinder$2(this, t));
        ((View) finder.findRequiredView(obj, R.id.kg, "method 'onLeftBtnClick'")).setOnClickListener(new QRCodeScanFragment$$ViewBinder$3(this, t));
        ((View) finder.findRequiredView(obj, R.id.kh, "method 'openAlbum'")).setOnClickListener(new QRCodeScanFragment$$ViewBinder$4(this, t));
    }

    /**
     * Only the six fields are cleared; the click listeners set in bind are not removed here.
     */
    @Override
    public void unbind(T t) {
        // After this, fragment code must not touch these fields. This is why onDestroyView() unbinds as its
        // final step.
        t.mZxingview = null;
        t.mQrCodeContentWrapper = null;
        t.mQrcodeScanTips = null;
        t.mUnknownCodeContent = null;
        t.mUnknownCodeTouchTips = null;
        t.mUnknownCodeMask = null;
    }
}
