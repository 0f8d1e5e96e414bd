/*
 * Runs a multi-photo picking screen: a four-column grid of album media and a horizontal strip of
 * checked photos that can be reordered by dragging and trimmed. Tapping a grid item of type 0
 * appends it to the strip, up to 70 items. The right button validates the strip, counts duplicate
 * paths, and opens the preview screen with the paths; a successful result finishes the host
 * activity. The album list is opened and closed through EventBus events, and the indicator's
 * rotation serves as the open flag. Grid loading follows the resume state and is cancelled on
 * pause and when the view is destroyed.
 */
package com.velbeno.gifshow.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.adapter.DataLoadListener;
import com.velbeno.gifshow.adapter.ItemClickListener;
import com.velbeno.gifshow.adapter.MoveCallback;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.entity.CollatedItem;
import com.velbeno.gifshow.entity.MediaItem;
import com.velbeno.gifshow.log.EditTimer;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.log.VideoProduceLogger;
import com.velbeno.gifshow.media.player.PosterLoader;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.album.AlbumLoader;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.decoration.SpacingItemDecoration;
import com.velbeno.utility.DebugFlags;
import com.velbeno.utility.async.BaseTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * onMove and onDismiss are the MoveCallback hooks; the fragment is passed to the PhotoDragCallback
 * attached to the checked strip.
 */
public class PhotoPickFragment extends CameraActivity.BaseCameraPanelFragment implements MoveCallback {
    /**
     * Grid of album media; its selectedItem drives scrollToSelectedPhoto, and its load is started
     * and cancelled along the lifecycle.
     */
    PhotoGridAdapter2 photoGridAdapter;
    /**
     * Ordered checked photos; onMove reorders its items list in place, and its paths become the
     * preview's PHOTOS extra.
     */
    CheckedPhotoAdapter checkedAdapter;
    /**
     * Kept across view recreation, so inflation, binding and adapter setup run only on the first
     * onCreateView.
     */
    View rootView;
    /**
     * Paused in onPause and resumed in onResume; its duration is sent to the preview as the pick
     * time.
     */
    EditTimer editTimer;
    @Bind({R.id.hj})
    TextView mTitleTv;
    @Bind({R.id.zn})
    LinearLayout mTitleTvWrapper;
    @Bind({R.id.zo})
    ImageView mAlbumIndicator;
    @Bind({R.id.zq})
    RecyclerView mRecyclerView;
    @Bind({R.id.zp})
    RecyclerView mCheckedPhotosRV;
    @Bind({R.id.kg})
    ImageButton mLeftBtn;
    @Bind({R.id.kh})
    ImageButton mRightBtn;
    /**
     * Non-empty tag from the host activity's intent, forwarded unchanged to the preview screen.
     */
    String tag;
    /**
     * True between onResume and onPause or onDestroyView; onCreateView starts a grid load only
     * while it is set.
     */
    private boolean resumed;
    private PosterLoader posterLoader;

    @Override
    public final View onCreateView(LayoutInflater flaterInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // A new timer on every view creation, so the pick time counts from the latest view.
        this.editTimer = new EditTimer();
        // An empty or missing extra leaves any earlier tag in place.
        if (getActivity().getIntent() != null && !TextUtils.isEmpty(getActivity().getIntent().getStringExtra("tag"))) {
            this.tag = getActivity().getIntent().getStringExtra("tag");
        }
        // The first call builds everything. Later calls pull the cached view out of its former
        // parent, so the framework can attach it again without an already-has-a-parent error.
        if (this.rootView == null) {
            this.rootView = flaterInflater.inflate(R.layout.g2, viewGroup, false);
            ButterKnife.bind(this, this.rootView);
            this.mLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The activity may be gone if a click arrives after the fragment detaches.
                    if (PhotoPickFragment.this.getActivity() != null) {
                        PhotoPickFragment.this.getActivity().finish();
                    }
                }
            });
            this.mRightBtn.setOnClickListener(new View.OnClickListener() {
                PhotoPickFragment fragment = PhotoPickFragment.this;
                @Override
                @Instrumented
                public final void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    boolean hasRepeated = false;
                    // An empty strip and a strip of more than 70 items are rejected with a toast
                    // before any path is read.
                    if (fragment.checkedAdapter.getItemCount() <= 0) {
                        ToastUtil.info(R.string.rd, 1);
                    } else if (fragment.checkedAdapter.getItemCount() > 70) {
                        ToastUtil.info(R.string.rf, 70);
                    } else {
                        String[] paths = fragment.checkedAdapter.getPaths();
                        int repeatCount = 0;
                        if (paths != null && paths.length > 0) {
                            // Duplicates are counted but still sent. For paths a, b, a, a the set
                            // ends with a and b, repeatCount is 2 and hasRepeated is true.
                            HashSet hashSet = new HashSet();
                            for (String path : paths) {
                                if (hashSet.contains(path)) {
                                    hasRepeated = true;
                                    repeatCount++;
                                }
                                hashSet.add(path);
                            }
                        }
                        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
                        VideoProduceLogger.VideoProduceTime time = new VideoProduceLogger.VideoProduceTime();
                        time.mPickTime = fragment.editTimer.getDuration();
                        intent.putExtra("video_produce_time", time);
                        if (!TextUtils.isEmpty(fragment.tag)) {
                            intent.putExtra("tag", fragment.tag);
                        }
                        intent.putExtra("PHOTOS", paths);
                        intent.putExtra("DELAY", 2000);
                        intent.putExtra("SOURCE", "photo");
                        intent.putExtra("VIDEO_CONTEXT", new VideoContext().setPhotoCount(paths.length).toString());
                        intent.putExtra("photo_source", "make_slideshow");
                        StatLogger.logEvent(((BaseActivity) fragment.getActivity()).getUrl(), "photo", "photos", "" + paths.length);
                        StatLogger.logEvent("ks://photo_movies", "photo", "repeatedPhoto", String.valueOf(hasRepeated), "photos", Integer.valueOf(paths.length), "repeatedCount", String.valueOf(repeatCount));
                        ((BaseActivity) fragment.getActivity()).startActivityForCallback(intent, 770, new ActivityResultCallback() {
                            @Override
                            public final void onResult(int resultCode, Intent data) {
                                FragmentActivity activity = fragment.getActivity();
                                if (activity != null) {
                                    AppPreferences.clearLastIntoPreviewIntent();
                                    if (resultCode == Activity.RESULT_OK) {
                                        activity.setResult(Activity.RESULT_OK);
                                        activity.finish();
                                    }
                                }
                            }
                        });
                    }
                }
            });
            this.mTitleTvWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Rotation 0 means the album list is closed, so a tap opens it; any other
                    // angle, including one mid-animation, counts as open and closes it.
                    if (PhotoPickFragment.this.mAlbumIndicator.getRotation() == 0.0f) {
                        EventBus.getDefault().post(new AlbumListFragment.AlbumRefreshEvent());
                    } else {
                        EventBus.getDefault().post(new AlbumListFragment.AlbumSelectedEvent());
                    }
                }
            });
            this.checkedAdapter = new CheckedPhotoAdapter(new ItemClickListener() {
                @Override
                public final void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
                    CheckedPhotoAdapter$ViewHolder viewHolder2 = (CheckedPhotoAdapter$ViewHolder) viewHolder;
                    // The adapter position can be -1 (NO_POSITION) or stale after a removal, so it
                    // is range-checked before the lookup.
                    if (viewHolder2.getAdapterPosition() < PhotoPickFragment.this.checkedAdapter.getItemCount() && viewHolder2.getAdapterPosition() >= 0) {
                        MediaFileHolder mediaFileHolder = (MediaFileHolder) PhotoPickFragment.this.checkedAdapter.getItem(viewHolder2.getAdapterPosition());
                        // The last checked photo can't be removed by a tap; onDismiss keeps the
                        // same floor.
                        if (PhotoPickFragment.this.checkedAdapter.items.size() > 1 && mediaFileHolder != null) {
                            PhotoPickFragment.this.checkedAdapter.removeItemAt(viewHolder2.getAdapterPosition());
                        }
                    }
                }
            });
            // Only a full notifyDataSetChanged reaches onChanged, which then highlights the
            // strip's first photo in the grid. Range notifications, such as a single removal,
            // don't trigger it.
            this.checkedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public final void onChanged() {
                    MediaFileHolder itemAt;
                    if (PhotoPickFragment.this.checkedAdapter.getItemCount() > 0 && (itemAt = (MediaFileHolder) PhotoPickFragment.this.checkedAdapter.getItem(0)) != null && itemAt.entity != null) {
                        PhotoPickFragment.this.photoGridAdapter.setSelectedItem(itemAt.entity);
                    }
                }
            });
            this.mCheckedPhotosRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            this.mCheckedPhotosRV.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
            // The strip's add, change, move and remove animations all use the same 250 ms
            // duration.
            this.mCheckedPhotosRV.getItemAnimator().setAddDuration(250);
            this.mCheckedPhotosRV.getItemAnimator().setChangeDuration(250);
            this.mCheckedPhotosRV.getItemAnimator().setMoveDuration(250);
            this.mCheckedPhotosRV.getItemAnimator().setRemoveDuration(250);
            this.mCheckedPhotosRV.setAdapter(this.checkedAdapter);
            // Drag moves and swipe dismisses on the strip arrive back here as onMove and
            // onDismiss.
            new ItemTouchHelper(new PhotoDragCallback(this, this)).attachToRecyclerView(this.mCheckedPhotosRV);
            // Worked example: a 720 px screen with a 6 px gap leaves 702 px. 702 % 4 is 2, so the
            // spacing becomes 7.
            int gap = getResources().getDimensionPixelSize(R.dimen.f3);
            int availableWidth = DisplayUtils.getScreenWidth(getActivity()) - (gap * 3);
            // Widths not divisible by the column count get one extra pixel of spacing.
            int gap2 = availableWidth % 4 != 0 ? gap + 1 : gap;
            this.mRecyclerView.setItemAnimator(null);
            SpacingItemDecoration decoration = new SpacingItemDecoration(gap2, gap2, false);
            this.mRecyclerView.addItemDecoration(decoration);
            this.mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            // Each cell is a quarter of the available width, rounded down; 702 / 4 gives 175 px
            // and drops 2 px.
            this.photoGridAdapter = new PhotoGridAdapter2(getActivity(), this.mRecyclerView, availableWidth / 4, new ItemClickListener() {
                @Override
                public final void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
                    PhotoGridItemViewHolder viewHolder2 = (PhotoGridItemViewHolder) viewHolder;
                    if (PhotoPickFragment.this.getActivity() != null) {
                        MediaItem entity = PhotoPickFragment.this.photoGridAdapter.getItem(viewHolder2.getAdapterPosition());
                        // Any tapped item becomes the grid's selection, but only items of type 0
                        // are added to the strip.
                        PhotoPickFragment.this.photoGridAdapter.setSelectedItem(entity);
                        if (entity != null && entity.type == 0) {
                            // Refusing at 70 keeps taps from growing the strip past the limit the
                            // right button enforces.
                            if (PhotoPickFragment.this.checkedAdapter.getItemCount() >= 70) {
                                ToastUtil.info(R.string.rf, 70);
                            } else {
                                MediaFileHolder holder = new MediaFileHolder(entity);
                                PhotoPickFragment.this.checkedAdapter.addItem(holder);
                                // Posted so the scroll runs after the strip has taken in the new
                                // item; it targets the last index.
                                PhotoPickFragment.this.mCheckedPhotosRV.post(new BaseTask() {
                                    @Override
                                    protected final void doRun() {
                                        if (PhotoPickFragment.this.checkedAdapter.getItemCount() > 0) {
                                            PhotoPickFragment.this.mCheckedPhotosRV.smoothScrollToPosition(PhotoPickFragment.this.checkedAdapter.getItemCount() - 1);
                                        }
                                    }
                                });
                            }
                            // Logged for every type 0 tap, including one refused at the limit.
                            int index = viewHolder2.getAdapterPosition();
                            LogManager logManager = App.getLogManager();
                            view.setTag(R.id.logIndexKey, Integer.valueOf(index));
                            view.setTag(R.id.logNameKey, "add_photo");
                            logManager.logViewAction(view, 1);
                        }
                    }
                }
            });
            this.photoGridAdapter.listener = new DataLoadListener<MediaItem>() {
                @Override
                public final void onDataLoaded(Collection<MediaItem> collection) {
                    // When the strip is empty, it is seeded with the first loaded item, which also
                    // becomes the grid's selection. notifyDataSetChanged then fires the onChanged
                    // observer above.
                    if (!collection.isEmpty() && PhotoPickFragment.this.checkedAdapter.isEmpty()) {
                        MediaItem item = collection.iterator().next();
                        PhotoPickFragment.this.photoGridAdapter.setSelectedItem(item);
                        MediaFileHolder holder = new MediaFileHolder(item);
                        PhotoPickFragment.this.checkedAdapter.addItem(holder).notifyDataSetChanged();
                    }
                    PhotoPickFragment.this.scrollToSelectedPhoto();
                }
            };
            this.photoGridAdapter.init();
            this.mRecyclerView.setHasFixedSize(true);
            // The pool keeps at most one spare holder of view type 0 and up to 50 of view type 1.
            this.mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 1);
            this.mRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 50);
            this.mRecyclerView.setAdapter(this.photoGridAdapter);
            // Runs after the adapter exists, so the album read from the arguments is assigned to
            // it.
            refreshAlbumTitle();
        } else if (this.rootView.getParent() != null && (this.rootView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        // Checked on both fresh and reused views; otherwise loading waits for onResume.
        if (this.resumed) {
            this.photoGridAdapter.startLoad();
        }
        // Paired with the unregister in onDestroyView; EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(this);
        return this.rootView;
    }

    /**
     * Rereads the album, resets the indicator to the closed angle and reloads the grid.
     */
    @Override
    public final void loadData() {
        refreshAlbumTitle();
        this.mAlbumIndicator.animate().rotation(0.0f).start();
        this.photoGridAdapter.startLoad();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (this.posterLoader != null) {
            this.posterLoader.cancel();
            this.posterLoader = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Brings the selection back into view whenever the fragment becomes visible again.
        scrollToSelectedPhoto();
    }

    @Override
    public final void onDestroyView() {
        // Cleared here as well as in onPause, so a later onCreateView doesn't start a load before
        // onResume.
        this.resumed = false;
        if (!(this.posterLoader == null || this.posterLoader.cancelled.get())) {
            this.posterLoader.cancel();
            this.posterLoader = null;
        }
        if (this.photoGridAdapter != null) {
            this.photoGridAdapter.cancelLoad();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public final boolean onBackPressed() {
        // While the album list is open, back closes it through the same event the title tap uses
        // and is consumed; otherwise it is left to the host.
        if (this.mAlbumIndicator.getRotation() != 0.0f) {
            EventBus.getDefault().post(new AlbumListFragment.AlbumSelectedEvent());
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumListFragment.AlbumRefreshEvent event) {
        // Opening the list hides both title buttons (4 is View.INVISIBLE) and turns the indicator
        // to -180, which the title tap and back handling read as open.
        DisplayUtils.setVisibility(this.mLeftBtn, 4, true);
        DisplayUtils.setVisibility(this.mRightBtn, 4, true);
        this.mAlbumIndicator.animate().rotation(-180.0f).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumListFragment.AlbumSelectedEvent event) {
        // Closing the list shows both buttons again (0 is View.VISIBLE) and resets the indicator
        // to 0.
        DisplayUtils.setVisibility(this.mLeftBtn, 0, true);
        DisplayUtils.setVisibility(this.mRightBtn, 0, true);
        this.mAlbumIndicator.animate().rotation(0.0f).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.editTimer.pause();
        // Cancelling the load together with clearing resumed lets onResume start a fresh load if
        // the grid is still empty.
        this.resumed = false;
        if (this.photoGridAdapter != null) {
            this.photoGridAdapter.cancelLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.editTimer.resume();
        this.resumed = true;
        // Reloads only when the grid has no items, so returning to the screen keeps what was
        // already loaded.
        if (this.photoGridAdapter != null && this.photoGridAdapter.getItemCount() == 0) {
            this.photoGridAdapter.startLoad();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 769 with RESULT_OK finishes the host; all other results are ignored here.
        switch (requestCode) {
            case 769:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().finish();
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void refreshAlbumTitle() {
        CollatedItem entity;
        // An album passed as JSON in the "album" argument wins; with no arguments or an empty
        // value, the default album from the shared AlbumLoader is used.
        Bundle preferences = getArguments() != null ? getArguments() : new Bundle();
        String albumJson = preferences.getString("album", "");
        if (!StringUtils.isEmpty(albumJson)) {
            entity = new Gson().fromJson(albumJson, CollatedItem.class);
        } else {
            entity = AlbumLoader.getInstance().getDefaultAlbum();
        }
        // This is a reference comparison; Gson builds a new object on each parse, so the JSON case
        // reassigns the album every time.
        if (!(this.photoGridAdapter == null || entity == this.photoGridAdapter.album)) {
            this.photoGridAdapter.album = entity;
        }
        this.mTitleTv.setText(entity.name);
    }

    /**
     * Moves one item by repeated adjacent swaps. From 1 to 3, swap(1,2) then swap(2,3) puts the
     * old item 1 at 3 and shifts items 2 and 3 down by one.
     */
    @Override
    public final boolean onMove(int fromPosition, int toPosition) {
        List<MediaFileHolder> list = this.checkedAdapter.items;
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        // Positions changed, so each visible holder refreshes its label; no adapter notification
        // is sent here.
        for (int i = 0; i < this.mCheckedPhotosRV.getChildCount(); i++) {
            CheckedPhotoAdapter$ViewHolder viewHolder = (CheckedPhotoAdapter$ViewHolder) this.mCheckedPhotosRV.getChildViewHolder(this.mCheckedPhotosRV.getChildAt(i));
            if (viewHolder != null) {
                viewHolder.updateLabel();
            }
        }
        // Every move is accepted.
        return true;
    }

    @Override
    public final void onDismiss(int position) {
        // Keeps at least one checked photo, matching the tap-to-remove rule.
        if (this.checkedAdapter.items.size() > 1) {
            this.checkedAdapter.removeItemAt(position);
        }
    }

    /**
     * Scrolls only when the selected cell is laid out, because findViewHolderForAdapterPosition
     * returns null otherwise.
     */
    final void scrollToSelectedPhoto() {
        if (this.photoGridAdapter.selectedItem != null && this.photoGridAdapter.selectedItem != null) {
            PhotoGridItemViewHolder holder = (PhotoGridItemViewHolder) this.mRecyclerView.findViewHolderForAdapterPosition(this.photoGridAdapter.selectedItem.position);
            if (holder != null) {
                // Leaves the cell 10 px below the grid's top; a cell at top 430 scrolls by 420.
                this.mRecyclerView.smoothScrollBy(0, holder.itemView.getTop() - 10);
            }
        }
    }
}
