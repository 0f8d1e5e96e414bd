/*
 * Wires ShareActivity's layout into the activity: bind looks up each view by resource id through
 * the ButterKnife finder, casts it to the type of the matching field and stores it, then attaches
 * click handlers that call back into the activity. Lookups run in a fixed sequence, and any id
 * missing from source makes findRequiredView throw, naming the field or method from its
 * description string. unbind later sets the same fields to null, so bind must run before any of
 * these fields are read.
 */
package com.velbeno.gifshow.activity.share;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kwai.mercury.R;

/**
 * The type bound T lets one binder serve ShareActivity and any subclass, writing fields and
 * calling methods that must be visible from this package.
 */
public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for the views that need both a field and a listener, or only a listener, so one
    // lookup serves both.
    View view;
    // castView takes the id and description only to name the failing field in its error when the
    // view's class does not match the field's type.
    target.mPostCover = finder.castView((View) finder.findRequiredView(source, R.id.a4j,
        "field 'mPostCover'"), R.id.a4j, "field 'mPostCover'");
    target.mEditor = finder.castView((View) finder.findRequiredView(source, R.id.kp,
        "field 'mEditor'"), R.id.kp, "field 'mEditor'");
    target.mLimit = finder.castView((View) finder.findRequiredView(source, R.id.a4k,
        "field 'mLimit'"), R.id.a4k, "field 'mLimit'");
    target.mVisibility = finder.castView((View) finder.findRequiredView(source, R.id.a4p,
        "field 'mVisibility'"), R.id.a4p, "field 'mVisibility'");
    target.mOptionsContainer = finder.castView((View) finder.findRequiredView(source, R.id.a4m,
        "field 'mOptionsContainer'"), R.id.a4m, "field 'mOptionsContainer'");
    target.mOptionsContainerWrapper = finder.castView((View) finder.findRequiredView(source, R.id.a4l,
        "field 'mOptionsContainerWrapper'"), R.id.a4l, "field 'mOptionsContainerWrapper'");
    target.mTagHistoryList = finder.castView((View) finder.findRequiredView(source, R.id.a54,
        "field 'mTagHistoryList'"), R.id.a54, "field 'mTagHistoryList'");
    // This field and the other uncast ones are stored as plain View, so only the required lookup
    // runs, with no cast.
    target.mOptionsMask = finder.findRequiredView(source, R.id.a53,
        "field 'mOptionsMask'");
    target.mEmotionSwitchBar = finder.castView((View) finder.findRequiredView(source, R.id.k4,
        "field 'mEmotionSwitchBar'"), R.id.k4, "field 'mEmotionSwitchBar'");
    target.mEmotions = finder.castView((View) finder.findRequiredView(source, R.id.k7,
        "field 'mEmotions'"), R.id.k7, "field 'mEmotions'");
    target.mRoot = finder.castView((View) finder.findRequiredView(source, R.id.km,
        "field 'mRoot'"), R.id.km, "field 'mRoot'");
    target.mTagHistoryDivider = finder.findRequiredView(source, R.id.a55,
        "field 'mTagHistoryDivider'");
    target.mPager = finder.castView((View) finder.findRequiredView(source, R.id.l1,
        "field 'mPager'"), R.id.l1, "field 'mPager'");
    target.mPageIndicatorLayout = finder.castView((View) finder.findRequiredView(source, R.id.l2,
        "field 'mPageIndicatorLayout'"), R.id.l2, "field 'mPageIndicatorLayout'");
    target.mPlayer = finder.castView((View) finder.findRequiredView(source, R.id.gm,
        "field 'mPlayer'"), R.id.gm, "field 'mPlayer'");
    target.mPreviewContainer = finder.castView((View) finder.findRequiredView(source, R.id.a56,
        "field 'mPreviewContainer'"), R.id.a56, "field 'mPreviewContainer'");
    target.mLocationTv = finder.castView((View) finder.findRequiredView(source, R.id.sk,
        "field 'mLocationTv'"), R.id.sk, "field 'mLocationTv'");
    target.mLocationStatusIv = finder.castView((View) finder.findRequiredView(source, R.id.a4r,
        "field 'mLocationStatusIv'"), R.id.a4r, "field 'mLocationStatusIv'");
    target.mMusicSwitch = finder.castView((View) finder.findRequiredView(source, R.id.a4u,
        "field 'mMusicSwitch'"), R.id.a4u, "field 'mMusicSwitch'");
    target.mMusicContainer = finder.findRequiredView(source, R.id.a4s,
        "field 'mMusicContainer'");
    target.mMusicName = finder.castView((View) finder.findRequiredView(source, R.id.z0,
        "field 'mMusicName'"), R.id.z0, "field 'mMusicName'");
    target.mMusicIcon = finder.castView((View) finder.findRequiredView(source, R.id.a4t,
        "field 'mMusicIcon'"), R.id.a4t, "field 'mMusicIcon'");
    target.mMagicContainer = finder.findRequiredView(source, R.id.a4v,
        "field 'mMagicContainer'");
    target.mMagicSwitch = finder.castView((View) finder.findRequiredView(source, R.id.a4z,
        "field 'mMagicSwitch'"), R.id.a4z, "field 'mMagicSwitch'");
    target.mMagicName = finder.castView((View) finder.findRequiredView(source, R.id.a4y,
        "field 'mMagicName'"), R.id.a4y, "field 'mMagicName'");
    target.mMagicIcon = finder.castView((View) finder.findRequiredView(source, R.id.a4x,
        "field 'mMagicIcon'"), R.id.a4x, "field 'mMagicIcon'");
    // The description names both the field and the handler, because this one view is stored and
    // also made clickable.
    view = (View) finder.findRequiredView(source, R.id.a51,
        "field 'mIvProtocolSwitch' and method 'switchProtocolStatus'");
    target.mIvProtocolSwitch = finder.castView(view, R.id.a51, "field 'mIvProtocolSwitch'");
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap calls switchProtocolStatus once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchProtocolStatus();
      }
    });
    target.mTvProtocol = finder.castView((View) finder.findRequiredView(source, R.id.a52,
        "field 'mTvProtocol'"), R.id.a52, "field 'mTvProtocol'");
    // These ids get only a click handler, with no field, so the views are not kept after bind
    // returns.
    view = (View) finder.findRequiredView(source, R.id.a4o,
        "method 'switchVisibility'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchVisibility();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.a4q,
        "method 'searchLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchLocation();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.k5,
        "method 'switchEmotion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the handlers above, this one and the completion handler pass the clicked view on
        // to the activity.
        target.switchEmotion(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.k6,
        "method 'onCompleteBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompleteBtnClick(p0);
      }
    });
  }

  /**
   * Clears only the field references; the click listeners set in bind stay attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mPostCover = null;
    target.mEditor = null;
    target.mLimit = null;
    target.mVisibility = null;
    target.mOptionsContainer = null;
    target.mOptionsContainerWrapper = null;
    target.mTagHistoryList = null;
    target.mOptionsMask = null;
    target.mEmotionSwitchBar = null;
    target.mEmotions = null;
    target.mRoot = null;
    target.mTagHistoryDivider = null;
    target.mPager = null;
    target.mPageIndicatorLayout = null;
    target.mPlayer = null;
    target.mPreviewContainer = null;
    target.mLocationTv = null;
    target.mLocationStatusIv = null;
    target.mMusicSwitch = null;
    target.mMusicContainer = null;
    target.mMusicName = null;
    target.mMusicIcon = null;
    target.mMagicContainer = null;
    target.mMagicSwitch = null;
    target.mMagicName = null;
    target.mMagicIcon = null;
    target.mIvProtocolSwitch = null;
    target.mTvProtocol = null;
  }
}
