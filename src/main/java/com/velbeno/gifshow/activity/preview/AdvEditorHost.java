/*
 * Lets the adapters and the writer task reach the editor state through a plain Context, whichever
 * of the two adv editors it is. Each accessor tries AdvEditorActivity first and otherwise reads
 * the same piece of state from the banner editor, where it has a different field name. Callers
 * therefore need no type checks of their own.
 */
package com.velbeno.gifshow.activity.preview;

import android.content.Context;

import com.velbeno.gifshow.log.StopWatch;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.widget.ImageEditor;
import com.velbeno.gifshow.widget.adv.model.StickerConfig;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;

import java.util.List;

/**
 * Reads the state that the adapters and the writer task share with the adv editor they serve,
 * AdvEditorActivity or AdvEditorWithBannerActivity (PreviewActivity opens one or the other).
 */
final class AdvEditorHost {
    private AdvEditorHost() {
    }

    /**
     * Null when the context is not the plain editor; every accessor uses this as the switch
     * between the two field sets.
     */
    private static AdvEditorActivity plain(Context context) {
        return context instanceof AdvEditorActivity ? (AdvEditorActivity) context : null;
    }

    /**
     * Casts without a check, so any context that is not AdvEditorActivity has to be
     * AdvEditorWithBannerActivity.
     */
    private static AdvEditorWithBannerActivity banner(Context context) {
        return (AdvEditorWithBannerActivity) context;
    }

    static ImageEditor editor(Context c) {
        return plain(c) != null ? plain(c).imageEditor : banner(c).editor;
    }

    /**
     * The per-frame layer snapshots: FilterAdapter indexes them by frame number, and
     * AdvPhotoWriterTask writes one overlay frame per entry.
     */
    static ImageEditor.Snapshot[] layers(Context c) {
        return plain(c) != null ? plain(c).layers : banner(c).frameElements;
    }

    static FrameBuffer buffer(Context c) {
        return plain(c) != null ? plain(c).bitmapBuffer : banner(c).frameBuffer;
    }

    /**
     * The frame strip adapter, whose frameIndices the writer task returns as the kept frames.
     */
    static FilterAdapter frames(Context c) {
        return plain(c) != null ? plain(c).mediaAdapter : banner(c).filterAdapter;
    }

    static int currentFrame(Context c) {
        return plain(c) != null ? plain(c).currentIndex : banner(c).currentFrame;
    }

    static List<TextBubbleConfig> bubbles(Context c) {
        return plain(c) != null ? plain(c).textBubbleConfigs : banner(c).bubbleConfigs;
    }

    static List<StickerConfig> stickers(Context c) {
        return plain(c) != null ? plain(c).stickers : banner(c).stickers;
    }

    static List<String> stickerOrder(Context c) {
        return plain(c) != null ? plain(c).stickerOrder : banner(c).stickerOrder;
    }

    static StopWatch timer(Context c) {
        return plain(c) != null ? plain(c).editTimer : banner(c).editTimer;
    }
}
