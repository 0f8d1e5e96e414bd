/*
 * Butter Knife view binder for UserInfoEditActivity. bind looks up each required view in source,
 * casts it and stores it in the activity's fields. It then attaches debounced click listeners for
 * the QR code, sex and nickname rows. unbind clears the seven view fields.
 */
package com.velbeno.gifshow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.kwai.mercury.R;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.widget.EmojiEditText;
import com.velbeno.gifshow.widget.EmojiTextView;

public class UserInfoEditActivity$$ViewBinder<T extends UserInfoEditActivity> implements ViewBinder<T> {
	@Override
	public void bind(Finder finder, T target, Object source) {
		// Butter Knife's findRequiredView fails with a message naming the field when the id is
		// missing, and castView fails on a wrong view type. The layout must therefore contain
		// every id with a matching type.
		target.mAvatar = (KwaiImageView) finder.castView((View) finder.findRequiredView(source, R.id.mm, "field 'mAvatar'"), R.id.mm, "field 'mAvatar'");
		target.mNickname = (EmojiTextView) finder.castView((View) finder.findRequiredView(source, R.id.a6y, "field 'mNickname'"), R.id.a6y, "field 'mNickname'");
		target.mGenderIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.a5h, "field 'mGenderIcon'"), R.id.a5h, "field 'mGenderIcon'");
		target.mGenderTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.a5i, "field 'mGenderTv'"), R.id.a5i, "field 'mGenderTv'");
		target.mUserId = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.a73, "field 'mUserId'"), R.id.a73, "field 'mUserId'");
		target.mIntroText = (EmojiEditText) finder.castView((View) finder.findRequiredView(source, R.id.a77, "field 'mIntroText'"), R.id.a77, "field 'mIntroText'");
		// The QR code layout is kept as a plain View because bind only needs it to attach the
		// click listener.
		target.mQrcodeLayout = (View) finder.findRequiredView(source, R.id.a74, "field 'mQrcodeLayout' and method 'openMyQrcodeActivity'");
		target.mQrcodeLayout.setOnClickListener(new OpenQrCodeClickListener(this, target));
		((View) finder.findRequiredView(source, R.id.a6z, "method 'changeSex'")).setOnClickListener(new ChangeSexClickListener(this, target));
		((View) finder.findRequiredView(source, R.id.a6w, "method 'changeNickName'")).setOnClickListener(new ChangeNickNameClickListener(this, target));
	}

	@Override
	public void unbind(T target) {
		// Only the view fields are cleared here; the click listeners set in bind are not removed
		// from their views.
		target.mAvatar = null;
		target.mNickname = null;
		target.mGenderIcon = null;
		target.mGenderTv = null;
		target.mUserId = null;
		target.mIntroText = null;
		target.mQrcodeLayout = null;
	}
}
