/*
 * Binds an image chat message into a row: it sizes the image view from the message's stored width
 * and height, loads the picture at that size, and shows a loading cover and an upload progress bar
 * while the message is still sending. onCreate must run before onBind, because the min and max
 * sizes it reads feed the size calculation. Touch, click and long-click listeners are attached on
 * each bind. The click and long-click listeners forward to the MessageClickCallback kept in the
 * row's ListenerHolder params.
 */
package com.velbeno.gifshow.message.presenter;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.kwai.imsdk.internal.UploadManager;
import com.kwai.imsdk.internal.util.ImageFileUtil;
import com.kwai.imsdk.internal.util.MessageKeyUtil;
import com.kwai.imsdk.message.BaseMessage;
import com.kwai.imsdk.message.ImageMessage;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.message.MessageClickCallback;
import com.velbeno.gifshow.message.media.MediaSaveHelper;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

public final class ImageMessagePresenter extends RecyclerPresenter {

    /**
     * Upper bound in pixels for each side of the shown image; it stays 0 until onCreate reads it.
     */
    private int maxSize;

    private int minSize;

    @Override
    protected final void onBind(final Object item, Object caller) {
        final BaseMessage message = (BaseMessage) item;
        // Nothing is bound for messages of other types or for rows whose layout lacks the image
        // container.
        if ((message instanceof ImageMessage) && (ViewGroup) findViewById(R.id.image_message_layout) != null) {
            ImageMessage imageMessage = (ImageMessage) message;
            // A zero width or height skips the whole bind, listeners included, so a reused view
            // keeps what it showed before.
            if (!(imageMessage.getWidth() == 0 || imageMessage.getHeight() == 0)) {
                final KwaiImageView imageView = (KwaiImageView) findViewById(R.id.image_message);
                final ProgressBar progressBar = (ProgressBar) findViewById(R.id.upload_progress);
                // Send status 0 counts as still sending; any other status hides the progress bar
                // and clears the cover.
                final boolean sending = message.getSendStatus() == 0;
                progressBar.setVisibility(sending ? View.VISIBLE : View.GONE);
                imageView.setForegroundDrawable(sending ? new ColorDrawable(getResources().getColor(R.color.cover_loading_background)) : null);
                if (sending) {
                    UploadManager instance = UploadManager.getInstance();
                    String uploadKey = MessageKeyUtil.getUploadKey(message);
                    float progress;
                    // Upload progress is looked up by the message's upload key, and a missing
                    // entry falls back to -1.
                    if (instance.uploadProgress.containsKey(uploadKey)) {
                        progress = instance.uploadProgress.get(uploadKey);
                    } else {
                        progress = -1.0f;
                    }
                    // Progress is scaled by roughly 0.9 and truncated, so 50 becomes 44 and the -1
                    // fallback becomes 0.
                    progressBar.setProgress((int) (0.8999999761581421 * progress));
                }
                // The same min and max apply to both sides, and the result is set on the layout
                // params before loading so the image is requested at the size it will fill.
                Point computeDisplaySize = ImageFileUtil.computeDisplaySize(imageMessage.getWidth(), imageMessage.getHeight(), this.minSize, this.minSize, this.maxSize, this.maxSize);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                layoutParams.height = computeDisplaySize.y;
                layoutParams.width = computeDisplaySize.x;
                imageView.setLayoutParams(layoutParams);
                MediaSaveHelper.loadImage(imageMessage, imageView, null, computeDisplaySize);
                // Returning false leaves the event unconsumed so the click listeners still fire;
                // press shows the pressed mask and release or cancel restores the cover for the
                // sending flag captured at bind time.
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            imageView.setForegroundDrawable(new ColorDrawable(ImageMessagePresenter.this.getResources().getColor(R.color.image_pressed_mask)));
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            imageView.setForegroundDrawable(sending ? new ColorDrawable(ImageMessagePresenter.this.getResources().getColor(R.color.cover_loading_background)) : null);
                        }
                        return false;
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // On-screen bounds of the view: location (40, 300) with a 200x150 view
                        // gives left 40, top 300, right 240, bottom 450.
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        Rect rect = new Rect();
                        rect.top = location[1];
                        rect.bottom = location[1] + view.getHeight();
                        rect.left = location[0];
                        rect.right = location[0] + view.getWidth();
                        // The params must be a ListenerHolder or this cast throws; a null listener
                        // ignores the tap.
                        MessageClickCallback messageClickCallback = ((ListenerHolder) ImageMessagePresenter.this.getParams()).listener;
                        if (messageClickCallback != null) {
                            messageClickCallback.onMessageBoundsChanged(message, rect);
                        }
                    }
                });
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public final boolean onLongClick(View view) {
                        MessageClickCallback messageClickCallback = ((ListenerHolder) ImageMessagePresenter.this.getParams()).listener;
                        if (messageClickCallback != null) {
                            messageClickCallback.onMessageClick(message);
                        }
                        // Returning true consumes the long press so a click is not also delivered.
                        return true;
                    }
                });
            }
        }
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        this.minSize = getResources().getDimensionPixelSize(R.dimen.message_image_min_size);
        this.maxSize = getResources().getDimensionPixelSize(R.dimen.message_image_max_size);
    }
}
