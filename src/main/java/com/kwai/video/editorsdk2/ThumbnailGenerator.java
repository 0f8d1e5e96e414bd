package com.kwai.video.editorsdk2;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * Thumbnails of an editor project, at a time of its timeline or at an index (one a second),
 * scaled to scale times the given size. The SDK's renderer is not part of this build, so the
 * frames come from the project's video clips through Android's MediaMetadataRetriever, without
 * the project's effects; null where no frame can be had.
 */
public class ThumbnailGenerator {
    private final double scale;

    private final int width;

    private final int height;

    private EditorSdk2.VideoEditorProject project;

    public ThumbnailGenerator(Context context, double scale, int width, int height) {
        this.scale = scale;
        this.width = width;
        this.height = height;
    }

    public void setProject(EditorSdk2.VideoEditorProject project) {
        this.project = project;
    }

    /** Takes the project again after it changed. */
    public void updateProject(EditorSdk2.VideoEditorProject project) {
        this.project = project;
    }

    public Bitmap getThumbnailAtPts(double pts) {
        return getThumbnailAtPts(pts, 0);
    }

    /** The frame at pts seconds of the timeline; mode is the SDK's rendering mode. */
    public Bitmap getThumbnailAtPts(double pts, int mode) {
        if (project == null || project.trackAssets == null) {
            return null;
        }
        double start = 0;
        for (EditorSdk2.TrackAsset asset : project.trackAssets) {
            if (asset == null) {
                continue;
            }
            double clipStart = asset.clippedRange != null ? asset.clippedRange.start : 0;
            double length = asset.clippedRange != null && asset.clippedRange.duration > 0 ? asset.clippedRange.duration
                    : asset.probedAssetFile != null ? asset.probedAssetFile.duration : 0;
            if (pts < start + length || length <= 0) {
                return frameOf(asset.assetPath, clipStart + Math.max(0, pts - start));
            }
            start += length;
        }
        return null;
    }

    public Bitmap getThumbnailAtIndex(int index) {
        return getThumbnailAtPts(index, 0);
    }

    public Bitmap getThumbnailAtIndexWithoutEffect(int index) {
        return getThumbnailAtPts(index, 0);
    }

    public void release() {
        project = null;
    }

    private Bitmap frameOf(String path, double seconds) {
        if (path == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime((long) (seconds * 1000000), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            int targetWidth = (int) (width * scale);
            int targetHeight = (int) (height * scale);
            if (frame == null || targetWidth <= 0 || targetHeight <= 0) {
                return frame;
            }
            return Bitmap.createScaledBitmap(frame, targetWidth, targetHeight, true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing more to free
            }
        }
    }
}
