/*
 * Drives a horizontal picker of swap pictures for a face effect. Position 0 opens the local media
 * selector, position 1 shows the user's own picture once one has been chosen, and the remaining
 * rows are the face images of the current FootballGameController. layoutPicker sizes the list,
 * refills the adapter from the controller and attaches it. applySwapImage decodes a chosen file at
 * a fixed size and hands it to the controller. context, emojiManager and recyclerView are public
 * and must be assigned before layoutPicker reads them.
 */
package com.velbeno.gifshow.activity.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.camerasdk.MagicController;
import com.velbeno.gifshow.magicemoji.callback.EmojiImageCallback;
import com.velbeno.gifshow.magicemoji.filter.feature.FootballGameController;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.ImageSizeUtil;
import com.velbeno.utility.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SwapPicturePanel {
    public Context context;
    public MagicController emojiManager;
    public RecyclerView recyclerView;
    public SwapPictureAdapter swapAdapter = new SwapPictureAdapter();
    /**
     * Raised by SwapPictureResultListener when a picked file is applied, and lowered once the
     * controller's callback runs.
     */
    public boolean swapInProgress;

    public final class SwapPictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Adapter position of the highlighted tile; -1 means none. getSelectedFile turns it back
         * into a file.
         */
        int selectedPosition = -1;
        /**
         * When non-null, an extra tile sits at position 1 and every face image moves down one row.
         */
        File localImage;
        Bitmap localBitmap;
        List<FootballGameController.EmojiItem> items = new ArrayList<>();

        SwapPictureAdapter() {
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131689798, parent, false)) {
            };
        }

        @Override
        public final int getItemCount() {
            // One selector tile, the face images, and one more tile when a local image exists: 3
            // images plus a local picture gives 5.
            return (this.localImage != null ? 1 : 0) + (this.items.size() + 1);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            boolean useLocal = this.localImage != null && position == 1;
            final ImageView imageView = (ImageView) holder.itemView;
            final String logTag;
            final File imageFile;
            switch (position) {
                case 0:
                    imageView.setBackgroundColor(SwapPicturePanel.this.context.getResources().getColor(2131099907));
                    imageView.setImageResource(2131297236);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            Intent intent = new Intent(SwapPictureAdapter.this.getPanel().context, MediaSelectorActivity.class);
                            // Request 145 is answered through SwapPictureResultListener, which
                            // receives this adapter.
                            intent.putExtra("MODE", 1);
                            ((GifshowActivity) GifshowApplication.getCurrentActivity()).startActivityForResult(intent, 145, new SwapPictureResultListener(SwapPictureAdapter.this));
                            SwapPictureAdapter.this.logClick("swap_pic_open_local");
                        }
                    });
                    return;
                default:
                    if (!useLocal) {
                        // Maps the position to a list index by skipping the selector tile and the
                        // local tile; with a local image, position 3 reads items[1].
                        FootballGameController.EmojiItem item = this.items.get((position - 1) - (this.localImage == null ? 0 : 1));
                        imageFile = item.imageFile;
                        logTag = "swap_pic_" + item.id;
                        imageView.setImageURI(Uri.fromFile(item.localFile));
                    } else {
                        logTag = "swap_pic_local";
                        imageFile = this.localImage;
                        imageView.setImageBitmap(this.localBitmap);
                    }
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The selected tile uses a drawable background and the rest a plain color, so
                    // each rebind redraws the highlight.
                    if (this.selectedPosition == position) {
                        imageView.setBackgroundResource(2131296412);
                    } else {
                        imageView.setBackgroundColor(SwapPicturePanel.this.context.getResources().getColor(2131100103));
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            SwapPictureAdapter.this.logClick(logTag);
                            // Applied without a callback, so no face check runs for built-in
                            // images.
                            SwapPicturePanel.this.applySwapImage(imageFile, null);
                            // Adapter position of the first attached child, used to turn the old
                            // selection into a child index.
                            int firstVisiblePosition = SwapPicturePanel.this.recyclerView.getChildAdapterPosition(SwapPicturePanel.this.recyclerView.getChildAt(0));
                            // Reset the background of the previously selected item if it is on screen.
                            if (SwapPictureAdapter.this.selectedPosition >= firstVisiblePosition && SwapPictureAdapter.this.selectedPosition < SwapPicturePanel.this.recyclerView.getChildCount() + firstVisiblePosition && SwapPictureAdapter.this.selectedPosition != position) {
                                // The child index is selectedPosition minus firstVisiblePosition:
                                // with first visible 2 and old selection 4, it is child 2.
                                View lastItem = SwapPicturePanel.this.recyclerView.getChildAt(SwapPictureAdapter.this.selectedPosition - firstVisiblePosition);
                                lastItem.setBackgroundColor(SwapPicturePanel.this.context.getResources().getColor(2131100103));
                            }
                            imageView.setBackgroundResource(2131296412);
                            SwapPictureAdapter.this.selectedPosition = position;
                            // A full rebind follows the direct repaint, so rows that are not
                            // attached now also show the right background once bound.
                            SwapPictureAdapter.this.notifyDataSetChanged();
                        }
                    });
                    return;
            }
        }

        final SwapPicturePanel getPanel() {
            return SwapPicturePanel.this;
        }

        /**
         * Inverse of the row mapping. Position 1 with a local image gives that file; otherwise the
         * index drops one or two rows. With a local image, position 2 gives items[0], while 0, -1
         * or a position past the end gives null.
         */
        public final File getSelectedFile() {
            boolean useLocald = this.selectedPosition == 1 && this.localImage != null;
            if (useLocald) {
                return this.localImage;
            }
            int index = this.selectedPosition - (this.localImage != null ? 2 : 1);
            if (index >= 0 && index < this.items.size()) {
                return this.items.get(index).imageFile;
            }
            return null;
        }

        void logClick(String str) {
            ClientEventStat clientEventStat = new ClientEventStat();
            clientEventStat.elementName = str;
            clientEventStat.eventType = 3;
            GifshowApplication.getLogManager().log(1, clientEventStat, null);
        }
    }

    public final void setListVisible(boolean visible) {
        if (this.recyclerView != null) {
            if (visible) {
                this.recyclerView.setVisibility(View.VISIBLE);
            } else {
                // Hiding also detaches the adapter; layoutPicker attaches it again when it finds
                // none.
                this.recyclerView.setAdapter(null);
                this.recyclerView.setVisibility(View.GONE);
            }
        }
    }

    public final void layoutPicker(int keyboardHeight) {
        // A non-zero height is saved for later; zero falls back to the saved height, and then to
        // 282 dp.
        int previousHeight = keyboardHeight;
        if (previousHeight == 0) {
            previousHeight = AppPreferences.getCameraMagicFaceViewHeight();
            if (previousHeight == 0) {
                previousHeight = UiUtils.dpToPx(this.context, 282.0f);
            }
        } else {
            AppPreferences.setCameraMagicFaceViewHeight(previousHeight);
        }
        FootballGameController footballController = this.emojiManager.getEffectFilter();
        // With no controller or no face images, the list is hidden and the adapter is left as it
        // was.
        if (footballController == null) {
            setListVisible(false);
            return;
        }
        List<FootballGameController.EmojiItem> emojis = footballController.getFaceImages();
        if (emojis == null || emojis.isEmpty()) {
            setListVisible(false);
            return;
        }
        int swapImageWidth = this.context.getResources().getDimensionPixelSize(2131231073);
        int padding = this.context.getResources().getDimensionPixelSize(2131231069);
        int totalWidth = swapImageWidth + padding;
        // One tile plus padding per row, plus three bare tile widths: 4 images, no local picture,
        // 60 px tiles and 8 px padding give 5 × 68 + 180 = 520 px.
        int width = (((emojis.size() + 1) + (this.swapAdapter.localImage != null ? 1 : 0)) * totalWidth) + (swapImageWidth * 3);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.recyclerView.getLayoutParams();
        if (width < UiUtils.getScreenWidth(GifshowApplication.getCurrentActivity())) {
            layoutParams.width = width;
        } else {
            // -1 is MATCH_PARENT, used once the computed width reaches the screen width.
            layoutParams.width = -1;
        }
        // Places the list 30 dp above the panel height worked out above.
        layoutParams.bottomMargin = UiUtils.dpToPx(this.context, 30.0f) + previousHeight;
        this.recyclerView.setLayoutParams(layoutParams);
        SwapPictureAdapter adapter = this.swapAdapter;
        adapter.items.clear();
        if (emojis != null) {
            adapter.items.addAll(emojis);
        }
        // If the old selection no longer maps to a file, the first face image is selected:
        // position 2 with a local picture, 1 without.
        if (adapter.getSelectedFile() == null) {
            adapter.selectedPosition = adapter.localImage != null ? 2 : 1;
        }
        adapter.notifyDataSetChanged();
        if (this.recyclerView.getAdapter() == null) {
            this.recyclerView.setAdapter(this.swapAdapter);
        }
        setListVisible(true);
    }

    public final void applySwapImage(File localImage, EmojiImageCallback callback) {
        FootballGameController footballController = this.emojiManager.getEffectFilter();
        if (footballController != null) {
            // Decoded to the square bound from ImageSizeUtil. Nothing happens without a
            // controller, and the callback may be null, as it is for built-in images.
            int imageSize = ImageSizeUtil.getImageSize(false);
            Bitmap bitmap = BitmapUtil.decodeScaled(localImage, imageSize, imageSize, false);
            footballController.setSelectedImage(bitmap, callback);
        }
    }
}
