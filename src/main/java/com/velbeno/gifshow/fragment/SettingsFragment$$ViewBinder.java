/*
 * Connects SettingsFragment's layout to its fields and click handlers. bind looks up each id in
 * source through the Finder, stores the view (cast when the field type is narrower than View) and
 * attaches one DebouncingOnClickListener subclass per handled id. Several ids share a handler:
 * bind-phone taps come from three views, upgrade checks from two and the fans-top action from two.
 * unbind clears only the stored fields. Every field name and id here must match the annotations on
 * SettingsFragment, or bind fails at the lookup or the cast.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.kwai.mercury.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ViewBinder<T> {
  /**
   * Each step reuses the local view, so a field assignment and its listener must follow the lookup
   * that produced that view. findRequiredView fails with the quoted description when an id is
   * missing from source, so the layout must contain every id listed here.
   */
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a3v, "field 'mBindPhoneLayout' and method 'onBindPhoneClick'");
    target.mBindPhoneLayout = view;
    view.setOnClickListener(new SettingsFragment$$ViewBinder$1(this, target));
    view = finder.findRequiredView(source, R.id.a3z, "field 'mBindPhoneTips'");
    target.mBindPhoneTips = view;
    view = finder.findRequiredView(source, R.id.a3y, "field 'mBindPhoneBtn' and method 'onBindPhoneClick'");
    // castView converts the found View to the field's declared type, here a ToggleButton, and
    // reports the quoted field if the types do not match.
    target.mBindPhoneBtn = finder.castView(view, R.id.a3y, "field 'mBindPhoneBtn'");
    view.setOnClickListener(new SettingsFragment$$ViewBinder$9(this, target));
    view = finder.findRequiredView(source, R.id.a3x, "field 'mBindPhoneTv' and method 'onBindPhoneClick'");
    target.mBindPhoneTv = finder.castView(view, R.id.a3x, "field 'mBindPhoneTv'");
    view.setOnClickListener(new SettingsFragment$$ViewBinder$10(this, target));
    view = finder.findRequiredView(source, R.id.a3w, "field 'mBindPhoneIv'");
    target.mBindPhoneIv = view;
    view = finder.findRequiredView(source, R.id.a4c, "field 'mUpgradeButton' and method 'checkUpgrade'");
    target.mUpgradeButton = finder.castView(view, R.id.a4c, "field 'mUpgradeButton'");
    view.setOnClickListener(new SettingsFragment$$ViewBinder$11(this, target));
    view = finder.findRequiredView(source, R.id.a3n, "field 'mCacheSize'");
    target.mCacheSize = finder.castView(view, R.id.a3n, "field 'mCacheSize'");
    view = finder.findRequiredView(source, R.id.a3p, "field 'mMyWalletContainer'");
    target.mMyWalletContainer = view;
    view = finder.findRequiredView(source, R.id.a3r, "field 'mFansTopContainer'");
    target.mFansTopContainer = view;
    view = finder.findRequiredView(source, R.id.a3q, "field 'mMyWalletDivider'");
    target.mMyWalletDivider = view;
    view = finder.findRequiredView(source, R.id.a41, "field 'mProtectAccountDivider'");
    target.mProtectAccountDivider = view;
    view = finder.findRequiredView(source, R.id.a42, "field 'mProtectAccountLayout' and method 'onProtectAccountClick'");
    target.mProtectAccountLayout = view;
    view.setOnClickListener(new SettingsFragment$$ViewBinder$12(this, target));
    view = finder.findRequiredView(source, R.id.a43, "field 'mProtectAccountTv'");
    target.mProtectAccountTv = finder.castView(view, R.id.a43, "field 'mProtectAccountTv'");
    view = finder.findRequiredView(source, R.id.a44, "field 'mAccountProtectStateTv'");
    target.mAccountProtectStateTv = finder.castView(view, R.id.a44, "field 'mAccountProtectStateTv'");
    view = finder.findRequiredView(source, R.id.a4a, "field 'mFeedbackTextView'");
    target.mFeedbackTextView = finder.castView(view, R.id.a4a, "field 'mFeedbackTextView'");
    // From here on the ids only receive click listeners and have no field, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.a4g, "method 'onAboutUsClick'");
    view.setOnClickListener(new SettingsFragment$$ViewBinder$13(this, target));
    view = finder.findRequiredView(source, R.id.wo, "method 'onMyWalletClick'");
    view.setOnClickListener(new SettingsFragment$$ViewBinder$14(this, target));
    view = finder.findRequiredView(source, R.id.a4h, "method 'startProtocolActivity'");
    view.setOnClickListener(new SettingsFragment$$ViewBinder$15(this, target));
    // a3s and a3t both reach gotoFansTop, each through its own listener instance.
    view = finder.findRequiredView(source, R.id.a3s, "method 'gotoFansTop'");
    view.setOnClickListener(new SettingsFragment$$ViewBinder$16(this, target));
    view = finder.findRequiredView(source, R.id.a3t, "method 'gotoFansTop'");
    view.setOnClickListener(new SettingsFragment$$ViewBinder$2(this, target));
    view = finder.findRequiredView(source, R.id.tv, "method 'openBlacklist'");
    view.setOnClickListener(new SettingsFragment$$ViewBinder$3(this, target));
    view = finder.findRequiredView(source, R.id.a4i, "method 'logout'");
    view.setOnClickListener(new SettingsFragment$$ViewBinder$4(this, target));
    view = finder.findRequiredView(source, R.id.a4b, "method 'checkUpgrade'");
    view.setOnClickListener(new SettingsFragment$$ViewBinder$5(this, target));
    view = finder.findRequiredView(source, R.id.a3l, "method 'cleanup'");
    view.setOnClickListener(new SettingsFragment$$ViewBinder$6(this, target));
    view = finder.findRequiredView(source, R.id.a4_, "method 'openFeedback'");
    view.setOnClickListener(new SettingsFragment$$ViewBinder$7(this, target));
    view = finder.findRequiredView(source, R.id.a4e, "method 'openRatingMe'");
    view.setOnClickListener(new SettingsFragment$$ViewBinder$8(this, target));
  }

  /**
   * Nulls every field that bind set, so the fragment stops holding those views; the click
   * listeners attached in bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.mBindPhoneLayout = null;
    target.mBindPhoneTips = null;
    target.mBindPhoneBtn = null;
    target.mBindPhoneTv = null;
    target.mBindPhoneIv = null;
    target.mUpgradeButton = null;
    target.mCacheSize = null;
    target.mMyWalletContainer = null;
    target.mFansTopContainer = null;
    target.mMyWalletDivider = null;
    target.mProtectAccountDivider = null;
    target.mProtectAccountLayout = null;
    target.mProtectAccountTv = null;
    target.mAccountProtectStateTv = null;
    target.mFeedbackTextView = null;
  }
}
