/*
 * Binds a PhotoPickFragment to the sixteen views of its layout. The constructor finds each
 * required view under the given root by id and assigns it to the fragment, already cast to the
 * field's type. unbind nulls those same sixteen fields. No listeners are attached, so unbind only
 * has to drop references; it expects the constructor to have run and may be called once.
 */
package com.velbeno.gifshow.activity.record;

import com.kwai.mercury.R;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.GuideLinePhotoView;
import com.velbeno.plugin.media.player.PhotoVideoPlayerView;

public class PhotoPickFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only while bound; unbind sets it to null and uses that to reject a second
   * call.
   */
  private PhotoPickFragment target;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here with an exception
   * whose text names the field. Fields assigned by earlier lines stay set when a later lookup
   * fails.
   */
  public PhotoPickFragment_ViewBinding(PhotoPickFragment target, View view) {
    this.target = target;

    // findRequiredViewAsType also checks the view's class, so an id that resolves to a view of
    // another type fails here with an exception naming the field, rather than at first use.
    target.mImageViewer = Utils.findRequiredViewAsType(view, R.id.image_view, "field 'mImageViewer'", GuideLinePhotoView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(view, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mMainContent = Utils.findRequiredViewAsType(view, R.id.main_content, "field 'mMainContent'", CoordinatorLayout.class);
    target.mPlayerWrapper = Utils.findRequiredViewAsType(view, R.id.player_wrapper, "field 'mPlayerWrapper'", FrameLayout.class);
    target.mPlayer = Utils.findRequiredViewAsType(view, R.id.player, "field 'mPlayer'", PhotoVideoPlayerView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(view, R.id.nav_left_btn, "field 'mLeftBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(view, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mAlbumIndicator = Utils.findRequiredViewAsType(view, R.id.album_indicator, "field 'mAlbumIndicator'", ImageView.class);
    target.mTitleTvWrapper = Utils.findRequiredViewAsType(view, R.id.title_tv_wrapper, "field 'mTitleTvWrapper'", LinearLayout.class);
    target.mRightBtn = Utils.findRequiredViewAsType(view, R.id.nav_right_btn, "field 'mRightBtn'", Button.class);
    target.mImage2Video = Utils.findRequiredViewAsType(view, R.id.image_to_video, "field 'mImage2Video'", Button.class);
    target.mCheckedPhotosRV = Utils.findRequiredViewAsType(view, R.id.checked_photos, "field 'mCheckedPhotosRV'", RecyclerView.class);
    target.mPermissionHintView = Utils.findRequiredViewAsType(view, R.id.permission_hint_view, "field 'mPermissionHintView'", ViewGroup.class);
    // The grant-permission view is stored as a plain View with no type check, so any view class
    // with this id is accepted.
    target.mGrantPermissionButton = Utils.findRequiredView(view, R.id.grant_permission, "field 'mGrantPermissionButton'");
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable while this.target is cleared first, so the
    // fields below can still be reset.
    PhotoPickFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field stops the fragment from holding the old views once they are no longer
    // bound.
    target.mImageViewer = null;
    target.mAppBarLayout = null;
    target.mRecyclerView = null;
    target.mMainContent = null;
    target.mPlayerWrapper = null;
    target.mPlayer = null;
    target.mLeftBtn = null;
    target.mTitleTv = null;
    target.mAlbumIndicator = null;
    target.mTitleTvWrapper = null;
    target.mRightBtn = null;
    target.mImage2Video = null;
    target.mCheckedPhotosRV = null;
    target.mPermissionHintView = null;
    target.mGrantPermissionButton = null;
    target.mCollapsingToolbarLayout = null;
  }
}
