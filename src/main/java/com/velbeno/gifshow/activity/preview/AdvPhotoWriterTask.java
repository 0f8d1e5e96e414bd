/*
 * Reads the layers, the source buffer and the kept frame indices through AdvEditorHost when it is
 * built, then does its work in the background. There it gathers the texts and, only when some
 * layer holds a drawing, renders every layer onto a transparent bitmap of the source's size and
 * appends it to a new buffer file in the cache dir. onPostExecute sets the Intent as the
 * activity's RESULT_OK result and finishes the activity.
 */
package com.velbeno.gifshow.activity.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.widget.ImageEditor;
import com.velbeno.gifshow.widget.adv.EditorElement;
import com.velbeno.gifshow.widget.adv.TextElement;

import java.io.File;
import java.io.IOException;

/**
 * Saves an adv editor's work and returns it to PreviewActivity: the drawn layers of all frames
 * as one overlay frame buffer (the result's data; none when nothing was drawn or it could not be written), the kept frames
 * ("filter"), the texts of the first frame and of all frames, and the edit time.
 */
public final class AdvPhotoWriterTask extends AsyncTask<Void, Void, Intent> {
    final Activity activity;
    final ImageEditor.Snapshot[] layers;
    final FrameBuffer source;
    final int[] frames;

    /**
     * Has to be built with one of the two adv editors, since every field comes from AdvEditorHost.
     */
    public AdvPhotoWriterTask(Activity activity) {
        this.activity = activity;
        this.layers = AdvEditorHost.layers(activity);
        this.source = AdvEditorHost.buffer(activity);
        this.frames = AdvEditorHost.frames(activity).frameIndices;
    }

    @Override
    protected Intent doInBackground(Void... params) {
        // The kept frames and the edit time go in first, so they come back even when nothing was
        // drawn or the write fails.
        Intent result = new Intent().putExtra("filter", frames)
                .putExtra("adv_editor_time", AdvEditorHost.timer(activity).elapsed());
        boolean drawn = false;
        StringBuilder allTexts = new StringBuilder();
        // A null layer (a frame never edited) adds no text and does not count as drawn; if layer 0
        // is null, first_frame_text is never put.
        for (int i = 0; i < layers.length; i++) {
            if (layers[i] == null) {
                continue;
            }
            // A layer counts as drawn when it has any element or a brush; one such layer is enough
            // for the overlay to be written.
            drawn |= !layers[i].elements.isEmpty() || layers[i].brush != null;
            StringBuilder texts = new StringBuilder();
            for (EditorElement element : layers[i].elements) {
                if (element instanceof TextElement && !TextUtils.isEmpty(((TextElement) element).text)) {
                    // The non-empty texts of one frame are joined with single spaces, so "Hi" and
                    // "there" give "Hi there".
                    texts.append(texts.length() > 0 ? " " : "").append(((TextElement) element).text);
                }
            }
            // Put even when frame 0 has no text, in which case the value is an empty string.
            if (i == 0) {
                result.putExtra("first_frame_text", texts.toString());
            }
            // Frames without text are skipped, so no double spaces appear: frames "a", none and "b
            // c" give "a b c".
            if (texts.length() > 0) {
                allTexts.append(allTexts.length() > 0 ? " " : "").append(texts);
            }
        }
        result.putExtra("all_frame_text", allTexts.toString());
        // When nothing was drawn, no file is made and the result carries no data Uri.
        if (!drawn) {
            return result;
        }
        // The current time in the name keeps repeated saves from writing into the same cache file.
        File file = new File(activity.getCacheDir(), "adv_overlay_" + System.currentTimeMillis() + ".buffer");
        try {
            // Same size as the source and one frame per layer entry, so overlay frame i lines up
            // with source frame i.
            FrameBuffer overlay = FrameBuffer.create(file, source.getWidth(), source.getHeight(), layers.length);
            try {
                for (ImageEditor.Snapshot layer : layers) {
                    // Each frame starts fully transparent. A null layer is still appended as an
                    // empty frame so that the positions stay aligned, and each bitmap is recycled
                    // once it has been appended.
                    Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                    if (layer != null) {
                        layer.drawTo(new Canvas(bitmap));
                    }
                    overlay.appendFrame(bitmap);
                    bitmap.recycle();
                }
            } finally {
                // Closed in finally, so a failed append still releases the buffer before the file
                // is deleted below.
                overlay.close();
            }
            result.setData(Uri.fromFile(file));
        } catch (IOException e) {
            StatLogger.logError("advoverlay", e);
            file.delete();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Intent result) {
        // The doInBackground shown never returns null, so this only guards against a missing
        // result.
        if (result == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
