/*
 * Shows a four-column grid of photos from one album so the user can pick pictures to send in a
 * message, with the first cell opening the camera. onCreateView builds the view once and caches
 * it, sets up the grid and adapter, and reads the album from the arguments. Once storage
 * permission is granted, it asks the adapter to load photos. Taps on a cell either open a preview
 * through PickCallback or toggle the photo in the adapter's selected list, capped at nine, and
 * updateRightButton keeps the send button in step with that list. The send button and a finished
 * camera capture both hand photos to SendCallback, which onAttach takes from the host activity.
 */
package com.velbeno.gifshow.message.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.adapter.OnItemClickListener;
import com.velbeno.gifshow.entity.CollatedItem;
import com.velbeno.gifshow.entity.MediaItem;
import com.velbeno.gifshow.recycler.decoration.GridSpacingDecoration;
import com.velbeno.gifshow.recycler.fragment.RecyclerFragment;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.album.AlbumManager;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.utils.FileUriUtils;
import com.velbeno.widget.NpaGridLayoutManager;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessagePickPhotoFragment extends RecyclerFragment {

    @BindView(2131492927)
    ImageView mAlbumIndicator;
    @BindView(2131494066)
    RecyclerView mRecyclerView;
    @BindView(2131493618)
    ImageButton mLeftBtn;
    @BindView(2131494407)
    TextView mTitleTv;
    @BindView(2131494408)
    LinearLayout mTitleTvWrapper;
    @BindView(2131494098)
    Button mRightBtn;
    @BindView(2131492954)
    LinearLayout mAppBarLayout;

    /**
     * Holds the photo items and the selected list; position 0 acts as the camera cell, so real
     * photos start at position 1.
     */
    MessagePickPhotoAdapter adapter;

    SendCallback sendCallback;
    PickCallback pickCallback;

    /**
     * Request code for the camera intent, matched again in onActivityResult.
     */
    private static final int PHOTO_CAPTURE = 769;
    /**
     * One fixed file the camera writes into; doCapture deletes it first, so each capture replaces
     * the last one.
     */
    File captureFile = new File(GifshowApplication.TMP_DIR, "message_capture.png");

    /**
     * Kept across onCreateView calls so the grid, adapter and selection are built only once per
     * fragment instance.
     */
    View rootView;

    RxPermissions permissions;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity doesn't implement PickCallback, the first cast throws and neither
        // callback is set; if it implements PickCallback but not SendCallback, only sendCallback
        // stays null. In both cases the exception is printed and swallowed, and every callback use
        // checks for null.
        try {
            pickCallback = (PickCallback) getActivity();
            sendCallback = (SendCallback) getActivity();
        } catch (RuntimeException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Receives photos to send: buttonId is 2 for the send button and 1 for a single freshly
     * captured photo.
     */
    public interface SendCallback {
        void onPhotosSent(List<MediaItem> selectedPhotos, int buttonId);
    }

    /**
     * onPhotosPicked fires when a cell's preview area is tapped, with every photo except the
     * camera cell, the current selection and the tapped photo.
     */
    public interface PickCallback {
        void onPhotosPicked(List<MediaItem> allPhotos, List<MediaItem> selectedPhotos, MediaItem toPreviewPhoto);
        void onPickCancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_msg_pick_photo, container, false);
            ButterKnife.bind(this, rootView);

            mLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });

            // Space left for cells after the three gaps between four columns; e.g. a 1081 px
            // screen with 4 px spacing gives 1081 - 12 = 1069, cells of 267 px and a remainder of
            // 1.
            int spanCount = 4;
            int spacing = getResources().getDimensionPixelSize(R.dimen.default_padding_tiny);
            int availableWidth = ViewUtils.getScreenWidth(getActivity()) - spacing * (spanCount - 1);
            int cellSize = availableWidth / spanCount;
            //fix the extra width
            int extra = availableWidth % spanCount;
            // A non-zero remainder raises the spacing given to the decoration by one pixel, so in
            // the example above the decoration gets 5 px while cells stay 267 px.
            if (extra != 0) {
                spacing++;
            }

            // Sends the current selection; the button starts disabled because nothing is selected
            // yet.
            mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sendCallback != null) {
                        sendCallback.onPhotosSent(adapter.selectedItemList, 2);
                    }
                }
            });
            mRightBtn.setEnabled(false);

            GridSpacingDecoration decoration = new GridSpacingDecoration(spacing, spanCount);
            // Spacing goes only between cells, not along the grid edges.
            decoration.includeEdge = false;
            mRecyclerView.addItemDecoration(decoration);
            mRecyclerView.setLayoutManager(new NpaGridLayoutManager(getActivity(), spanCount));
            adapter = new MessagePickPhotoAdapter(getActivity(), mRecyclerView, cellSize,
                    new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
                    MessagePickPhotoItemViewHolder mPickItemViewHolder = (MessagePickPhotoItemViewHolder) viewHolder;
                    // A click that arrives after the fragment has detached is ignored.
                    if (getActivity() == null) {
                        return;
                    }
                    // the first item opens the camera
                    if (mPickItemViewHolder.getAdapterPosition() == 0) {
                        // Camera permission is requested on each tap of the camera cell, and the
                        // camera opens only if it is granted.
                        PermissionUtil.requestPermission(permissions, (GifshowActivity) getActivity(), "android.permission.CAMERA", true)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        if (permission.granted) {
                                            doCapture();
                                        }
                                    }
                                });
                    } else {

                        MediaItem toPreviewPhoto = adapter.getItem(mPickItemViewHolder.getAdapterPosition());

                        if (view.getId() == R.id.preview_photo_wrapper) {
                            // Cells showing the disable mask don't open a preview.
                            if (mPickItemViewHolder.mDisableMask.getVisibility() != View.VISIBLE) {
                                List<MediaItem> photoList = new ArrayList<>();
                                // Copies the adapter's items and drops the first entry, the camera
                                // cell, so the preview gets photos only.
                                photoList.addAll(adapter.items);
                                if (photoList.size() > 0) {
                                    photoList.remove(0);
                                }
                                if (pickCallback != null) {
                                    pickCallback.onPhotosPicked(photoList, adapter.selectedItemList, toPreviewPhoto);
                                }
                            }
                        } else {
                            // A tap outside the preview area toggles selection. An unselected
                            // photo is added unless nine are already chosen, in which case a toast
                            // shows the limit; a selected photo is removed.
                            if (!adapter.selectedItemList.contains(toPreviewPhoto)) {
                                if (adapter.selectedItemList.size() < 9) {
                                    adapter.selectedItemList.add(toPreviewPhoto);
                                } else {
                                    ToastUtil.info(R.string.select_photos_max, new Object[]{9});
                                }
                            } else {
                                adapter.selectedItemList.remove(toPreviewPhoto);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Runs after both preview and toggle taps so the send button matches the
                        // selection size.
                        updateRightButton();
                    }
                }
            });
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(adapter);

            //init album name
            String json = "";
            // The "album" argument holds an album (CollatedItem) as JSON. If it is missing or empty, the
            // default album is used.
            if (getArguments() != null) {
                json = getArguments().getString("album", "");
            }

            CollatedItem album;
            if (!StringUtils.isEmpty((CharSequence) json)) {
                album = new Gson().fromJson(json, CollatedItem.class);
            } else {
                album = AlbumManager.getInstance().getDefaultAlbum();
            }

            if (adapter != null) {
                adapter.setAlbum(album);
            }
            // The title shows the chosen album's name.
            mTitleTv.setText(album.name);
        } else {
            // On a repeat call, the cached view may still be attached to its previous parent. It
            // is detached first because Android refuses to add a view that already has a parent.
            if (rootView.getParent() != null && rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // Assigned on every call, including the cached-view path, so the camera permission request
        // uses an instance built from the current activity.
        permissions = new RxPermissions(getActivity());
        // Runs on every onCreateView, so loadPhotos may run again for a cached view. A denial
        // skips loading, and errors from the request are dropped by the empty consumer.
        PermissionUtil.requestPermission(new RxPermissions(getActivity()), (GifshowActivity) getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", true)
                .subscribe(new Consumer<Permission>() {
                          @Override
                          public void accept(Permission permission) {
                              if (permission.granted) {
                                  adapter.loadPhotos();
                              }
                          }
                      }
                        , Functions.emptyConsumer());
        return rootView;
    }

    /**
     * Starts the system camera writing into captureFile. The file is deleted first, so the exists
     * check in onActivityResult passes only for a file the camera has written since. Nothing
     * starts if the activity is gone or finishing.
     */
    protected void doCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureFile != null) {
            captureFile.delete();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUriForFile(getActivity(), captureFile, intent));
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.startActivityForResult(intent, PHOTO_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_CAPTURE:
                // A capture counts only on RESULT_OK with the file present. It is wrapped in a
                // MediaItem carrying just its path and sent at once with buttonId 1, and the
                // activity finishes even when no SendCallback is set. Other request codes and
                // results are ignored.
                if (resultCode == Activity.RESULT_OK && captureFile != null && captureFile.exists()) {
                    List<MediaItem> list = new ArrayList<>();
                    list.add(new MediaItem(0L, captureFile.getAbsolutePath(), 0L, 0L, 0));
                    if (sendCallback != null) {
                        sendCallback.onPhotosSent(list, 1);
                    }
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * With photos selected, enables the send button and appends the count; e.g. three photos give
     * the send label followed by "(3)", and Locale.US keeps the digits ASCII. With none selected,
     * it goes back to the plain label and is disabled.
     */
    void updateRightButton() {
        if (adapter.selectedItemList.size() > 0) {
            mRightBtn.setEnabled(true);
            String text = String.format(Locale.US, "%s(%d)", getResources().getString(R.string.send), adapter.selectedItemList.size());
            mRightBtn.setText(text);
        } else {
            mRightBtn.setEnabled(false);
            mRightBtn.setText(R.string.send);
        }
    }
}
