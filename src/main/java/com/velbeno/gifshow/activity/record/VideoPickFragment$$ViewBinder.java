/*
 * Binds the twelve view fields of a VideoPickFragment from its inflated layout and clears them
 * again. bind looks up each view by resource id and casts it to the field's declared type, and
 * ButterKnife fails, naming the quoted field, when a required view is absent. unbind nulls the
 * same twelve fields. onCreateView calls ButterKnife.bind once on a freshly inflated root, so
 * every listener it installs afterwards can rely on these fields being set.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;

import butterknife.ButterKnife;

import com.kwai.mercury.R;

public class VideoPickFragment$$ViewBinder<T extends VideoPickFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup; castView repeats the id and field description so a
    // type mismatch also names the field.
    View view;
    view = finder.findRequiredView(source, R.id.a11, "field 'mImageViewer'");
    target.mImageViewer = finder.castView(view, R.id.a11, "field 'mImageViewer'");
    view = finder.findRequiredView(source, R.id.a0z, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.a0z, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.zq, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.zq, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.zm, "field 'mMainContent'");
    target.mMainContent = finder.castView(view, R.id.zm, "field 'mMainContent'");
    view = finder.findRequiredView(source, R.id.gm, "field 'mPlayer'");
    target.mPlayer = finder.castView(view, R.id.gm, "field 'mPlayer'");
    view = finder.findRequiredView(source, R.id.kg, "field 'mLeftBtn'");
    target.mLeftBtn = finder.castView(view, R.id.kg, "field 'mLeftBtn'");
    view = finder.findRequiredView(source, R.id.hj, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.hj, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.zo, "field 'mAlbumIndicator'");
    target.mAlbumIndicator = finder.castView(view, R.id.zo, "field 'mAlbumIndicator'");
    view = finder.findRequiredView(source, R.id.zn, "field 'mTitleTvWrapper'");
    target.mTitleTvWrapper = finder.castView(view, R.id.zn, "field 'mTitleTvWrapper'");
    view = finder.findRequiredView(source, R.id.kh, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.kh, "field 'mRightBtn'");
    view = finder.findRequiredView(source, R.id.a12, "field 'mImage2Video'");
    target.mImage2Video = finder.castView(view, R.id.a12, "field 'mImage2Video'");
    view = finder.findRequiredView(source, R.id.zp, "field 'mCheckedPhotosRV'");
    target.mCheckedPhotosRV = finder.castView(view, R.id.zp, "field 'mCheckedPhotosRV'");
  }

  /**
   * Nulls every field that bind set, so the fragment stops holding these views; any listener that
   * touches them afterwards gets null.
   */
  @Override
  public void unbind(T target) {
    target.mImageViewer = null;
    target.mAppBarLayout = null;
    target.mRecyclerView = null;
    target.mMainContent = null;
    target.mPlayer = null;
    target.mLeftBtn = null;
    target.mTitleTv = null;
    target.mAlbumIndicator = null;
    target.mTitleTvWrapper = null;
    target.mRightBtn = null;
    target.mImage2Video = null;
    target.mCheckedPhotosRV = null;
  }
}
