/*
 * Hosts a PhotoPickFragment built from the launching intent's extras and overlays an album list on
 * demand, driven by EventBus events. A refresh event shows the album container and slides in the
 * one AlbumListFragment, and a selected event removes it. A ShareTarget with feed or story enabled
 * finishes the activity. onAlbumSelected stores the chosen album as JSON under "album" in the pick
 * fragment's arguments and asks it to reload. Event registration happens in onCreate and is undone
 * in onDestroy.
 */
package com.velbeno.gifshow.record;

import com.kwai.mercury.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.velbeno.gifshow.activity.SingleFragmentActivity;
import com.velbeno.gifshow.activity.record.AlbumListFragment;
import com.velbeno.gifshow.activity.record.PhotoPickFragment;
import com.velbeno.gifshow.activity.share.ShareTarget;
import com.velbeno.gifshow.entity.CollatedItem;
import com.velbeno.gifshow.fragment.PhotoClickPreview;
import com.velbeno.gifshow.fragment.component.FragmentVisibility;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PhotoPickActivity extends SingleFragmentActivity implements AlbumListFragment.OnAlbumSelectListener {
  AlbumListFragment mAlbumListFragment;
  @BindView(2131493944) public PhotoClickPreview mPhotoClickPreview;

  public PhotoPickActivity() {
    // A single instance is reused each time the album list is shown and removed.
    mAlbumListFragment = new AlbumListFragment();
  }

  @Override
  protected final Fragment createFragment() {
    Fragment photoPickFragment = new PhotoPickFragment();
    // When the intent has no extras the fragment has no arguments, and onAlbumSelected then does
    // nothing.
    photoPickFragment.setArguments(getIntent().getExtras());
    return photoPickFragment;
  }

  @Override
  public final String getUrl() {
    return "ks://camera/normal/album_or_photo_record";
  }

  @Override
  public final int getPage() {
    return 17;
  }

  @Override
  public final int getCategory() {
    return 1;
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.photo_pick_activity;
  }

  @Override
  protected final int getContainerId() {
    return R.id.photo_pick_container;
  }

  @Override
  public final void finish() {
    super.finish();
    // Applies the exit transition after every finish, including the one triggered by a share
    // event.
    overridePendingTransition(R.anim.photo_pick_stay, R.anim.activity_out_short);
  }

  @Override
  protected final boolean isSwipeBackEnabled() {
    return false;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(AlbumListFragment.AlbumRefreshEvent albumRefreshEvent) {
    findViewById(R.id.album_pick_container).setVisibility(View.VISIBLE);
    // Replacing rather than adding keeps repeated refresh events from stacking album lists.
    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.activity_in_short, R.anim.activity_out_short).replace(R.id.album_pick_container, mAlbumListFragment).commitAllowingStateLoss();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(AlbumListFragment.AlbumSelectedEvent albumSelectedEvent) {
    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.activity_in_short, R.anim.activity_out_short).remove(mAlbumListFragment).commitAllowingStateLoss();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(ShareTarget shareTarget) {
    if (shareTarget.feedEnabled || shareTarget.storyEnabled) {
      finish();
    }
  }

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
  }

  @Override
  public final void onBackPressed() {
    PhotoPickFragment photoPickFragment = (PhotoPickFragment) getFragment();
    // Back goes to the pick fragment first; the activity handles it only when the fragment is
    // absent or does not consume it.
    if (photoPickFragment == null || !photoPickFragment.onBackPressed()) {
      super.onBackPressed();
    }
  }

  @Override
  protected final void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public final void onAlbumSelected(CollatedItem collatedItem) {
    Fragment fragment = getFragment();
    if (!(fragment == null || fragment.getArguments() == null)) {
      // The album is passed as JSON in the arguments, and only fragments implementing
      // FragmentVisibility are told to reload.
      fragment.getArguments().putString("album", new Gson().toJson(collatedItem));
      if (fragment instanceof FragmentVisibility) {
        ((FragmentVisibility) fragment).loadData();
      }
    }
  }
}
