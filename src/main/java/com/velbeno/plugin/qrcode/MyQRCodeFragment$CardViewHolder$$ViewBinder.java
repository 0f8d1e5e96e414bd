/*
 * Fills the seven view fields of a MyQRCodeFragment.CardViewHolder by looking each id up in the
 * given source view through ButterKnife's finder. Each lookup uses findRequiredView, so a layout
 * without any of these ids fails the bind with the field name in the message. castView then gives
 * each view the field's declared type. The fragment calls ButterKnife.bind and unbind on its
 * holders, and those calls end up here.
 */
package com.velbeno.plugin.qrcode;

import butterknife.ButterKnife;

import com.kwai.mercury.R;

public class MyQRCodeFragment$CardViewHolder$$ViewBinder<T extends MyQRCodeFragment.CardViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mQRCodeDescription = finder.castView(finder.findRequiredView(source, R.id.z6, "field 'mQRCodeDescription'"), R.id.z6, "field 'mQRCodeDescription'");
        target.mUserName = finder.castView(finder.findRequiredView(source, R.id.mn, "field 'mUserName'"), R.id.mn, "field 'mUserName'");
        target.mAvatar = finder.castView(finder.findRequiredView(source, R.id.mm, "field 'mAvatar'"), R.id.mm, "field 'mAvatar'");
        target.mKwaiId = finder.castView(finder.findRequiredView(source, R.id.z4, "field 'mKwaiId'"), R.id.z4, "field 'mKwaiId'");
        target.mQrcodeImage = finder.castView(finder.findRequiredView(source, R.id.z5, "field 'mQrcodeImage'"), R.id.z5, "field 'mQrcodeImage'");
        target.mQrcodeIdCard = finder.castView(finder.findRequiredView(source, R.id.z3, "field 'mQrcodeIdCard'"), R.id.z3, "field 'mQrcodeIdCard'");
        target.mAvatarInQrcode = finder.castView(finder.findRequiredView(source, R.id.z8, "field 'mAvatarInQrcode'"), R.id.z8, "field 'mAvatarInQrcode'");
    }

    /**
     * After this every view field of the holder is null, which the holder's onCancelled check on
     * mQrcodeIdCard depends on.
     */
    @Override
    public void unbind(T target) {
        target.mQRCodeDescription = null;
        target.mUserName = null;
        target.mAvatar = null;
        target.mKwaiId = null;
        target.mQrcodeImage = null;
        target.mQrcodeIdCard = null;
        target.mAvatarInQrcode = null;
    }
}
