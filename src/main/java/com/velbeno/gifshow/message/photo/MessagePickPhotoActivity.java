/*
 * Hosts the message photo picker: a pick fragment fills the content container, an album list can
 * be closed over it, and a fullscreen preview is pushed on top when photos are picked. The
 * activity acts as the callback for album choice, cancel, pick and send, and sending returns the
 * chosen file paths as its result and closes. The mPreviewShown flag pairs onPhotosPicked with
 * onBackPressed, so the preview is added at most once until back clears it.
 */
package com.velbeno.gifshow.message.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.record.AlbumListFragment;
import com.velbeno.gifshow.entity.CollatedItem;
import com.velbeno.gifshow.entity.MediaItem;
import com.velbeno.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MessagePickPhotoActivity extends GifshowActivity implements AlbumListFragment.OnAlbumSelectListener,
        MessagePickPhotoFragment.PickCallback, MessagePickPhotoFragment.SendCallback {
    AlbumListFragment mAlbumFragment = new AlbumListFragment();
    private MessagePickPhotoFragment mPickFragment;
    private FullscreenPickPhotoFragment mPreviewFragment;
    /**
     * Set when the preview is requested and cleared only in onBackPressed, so repeated pick
     * callbacks are ignored in between.
     */
    private boolean mPreviewShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mPickFragment = new MessagePickPhotoFragment();
        // commitAllowingStateLoss lets the transaction run even after state is saved, at the cost
        // of it not being restored.
        getSupportFragmentManager().beginTransaction().replace(16908290, this.mPickFragment).commitAllowingStateLoss();
        this.mAlbumFragment.showPhotoCount = false;
    }

    @Override
    public final String getUrl() {
        return "ks://message/pick_image";
    }

    @Override
    public final void onAlbumSelected(CollatedItem album) {
        if (this.mPickFragment != null) {
            MessagePickPhotoFragment fragment = this.mPickFragment;
            fragment.adapter.setAlbum(album);
            fragment.mTitleTv.setText(album.name);
            fragment.updateRightButton();
            fragment.adapter.reload();
            // The buttons, the indicator rotation and the fragment's own cancel callback run only
            // when the indicator view exists; the reload above runs either way.
            if (fragment.mAlbumIndicator != null) {
                ViewUtils.setVisibility(fragment.mLeftBtn, View.VISIBLE, true);
                ViewUtils.setVisibility(fragment.mRightBtn, View.VISIBLE, true);
                fragment.mAlbumIndicator.animate().rotation(0.0f).start();
                if (fragment.pickCallback != null) {
                    fragment.pickCallback.onPickCancel();
                }
            }
        }
        // Closes the album list in every case, whichever branch ran above.
        onPickCancel();
    }

    @Override
    public final void onPickCancel() {
        findViewById(R.id.album).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.activity_exit).remove(this.mAlbumFragment).commitAllowingStateLoss();
    }

    @Override
    public final void onPhotosSent(List<MediaItem> list, int from) {
        Intent intent = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        // Null items are skipped, so the path list can be shorter than the input; an empty input
        // gives an empty list.
        for (MediaItem item : list) {
            if (item != null) {
                paths.add(item.path);
            }
        }
        intent.putExtra("PHOTO_FROM", from);
        intent.putStringArrayListExtra("SELECTED_MEDIA", paths);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onPhotosPicked(List<MediaItem> mediaList, List<MediaItem> selectedMedia, MediaItem initialMedia) {
        if (!this.mPreviewShown) {
            this.mPreviewShown = true;
            if (this.mPreviewFragment == null) {
                this.mPreviewFragment = new FullscreenPickPhotoFragment();
            }
            // A reused preview fragment gets new lists and a new start item each time.
            this.mPreviewFragment.items = mediaList;
            this.mPreviewFragment.currentItem = initialMedia;
            this.mPreviewFragment.selectedItems = selectedMedia;

            // Added with a back-stack entry only when not already attached, so a reused fragment
            // is never added twice.
            if (!this.mPreviewFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right).add(16908290, this.mPreviewFragment, "photo_preview").addToBackStack(null).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (this.mPreviewFragment != null && this.mPreviewFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right).remove(this.mPreviewFragment).commitAllowingStateLoss();
            // Refreshes the right button and the grid once the preview is removed.
            this.mPickFragment.updateRightButton();
            if (this.mPickFragment.adapter != null) {
                this.mPickFragment.adapter.notifyDataSetChanged();
            }
            this.mPreviewShown = false;
        }
        // Runs in every case, so the default back handling still follows after the preview is
        // removed.
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the zoom exit animation replaces the default transition.
        overridePendingTransition(R.anim.zoom_exit, R.anim.activity_exit);
    }
}
