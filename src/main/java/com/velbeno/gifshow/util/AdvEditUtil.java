package com.velbeno.gifshow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.velbeno.gifshow.activity.preview.BubbleTemplate;
import com.velbeno.gifshow.music.Lyrics;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.utility.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * The advanced editor's helpers: the editor SDK loaded once, the folders and placeholder images
 * its assets come from, and the edits of a project's arrays (sub-assets, visual effects, deleted
 * ranges), which are replaced by new arrays, as the project's fields expect.
 */
public class AdvEditUtil {
    private static final String TAG = "AdvEditUtil";
    private static boolean sdkLoaded;

    /** The editor a work was made in, as its video context records it. */
    public enum EditorVersion {
        NORMAL("normal"),
        V3_FULLSCREEN("v3_fullscreen");

        public final String versionName;

        EditorVersion(String versionName) {
            this.versionName = versionName;
        }
    }

    /** A text sticker of the edit, as the work's upload describes it. */
    public static class TextStickerUploadInfo {
        @SerializedName("text")
        public String text;

        @SerializedName("bubbleName")
        public String bubbleName;
    }

    /** A text action of the older video editor: its time range and the bubble it draws. */
    public static final class EditAction extends TextStickerUploadInfo {
        public final transient Object timeRange;
        public final transient BubbleTemplate detail;

        public EditAction(Object timeRange, BubbleTemplate detail) {
            this.timeRange = timeRange;
            this.detail = detail;
            if (detail != null) {
                this.text = detail.text;
                this.bubbleName = detail.bubbleName;
            }
        }
    }

    /** An action of the v3 editor, by its id and its spec. */
    public static final class ActionEntry extends TextStickerUploadInfo {
        public final transient Object actionId;
        public final transient Object spec;

        public ActionEntry(Object actionId, Object spec) {
            this.actionId = actionId;
            this.spec = spec;
        }
    }

    /** One text drawn on a frame. */
    public static final class DrawElement {
        public final TextInfo textInfo;

        public DrawElement(String text) {
            this.textInfo = new TextInfo();
            this.textInfo.text = text;
        }
    }

    public static final class TextInfo {
        public String text;
    }

    /**
     * What the export's text stickers say, for the upload: the first text, and every text with the
     * frames it shows on. The export reports no per-frame ranges, so each text counts from frame 0.
     */
    public static TextBubbleUtil.TextBubbleInfo buildBubblesInfo(EditorSdk2.RenderRange[] renderRanges, List<TextStickerUploadInfo> stickers) {
        TextBubbleUtil.TextBubbleInfo info = new TextBubbleUtil.TextBubbleInfo();
        if (stickers == null || stickers.isEmpty()) {
            return info;
        }
        List<DrawElement> elements = new ArrayList<>();
        for (TextStickerUploadInfo sticker : stickers) {
            if (sticker.text != null && !sticker.text.isEmpty()) {
                elements.add(new DrawElement(sticker.text));
            }
        }
        if (!elements.isEmpty()) {
            info.firstFrameText = elements.get(0).textInfo.text;
            SparseArray<List<DrawElement>> frames = new SparseArray<>();
            frames.put(0, elements);
            info.allFrameTexts = TextBubbleUtil.buildBubbleJson(frames);
        }
        return info;
    }

    /** Tells whether two elements of a project's array stand for the same thing. */
    public interface SubAssetComparator {
        boolean compare(Object l, Object r);
    }

    // The editor SDK

    /** Loads the editor SDK's libraries and gives it its asset folder, once. */
    public static synchronized void ensureSdkLoaded() {
        if (sdkLoaded) {
            return;
        }
        Context context = AppContextHolder.getContext();
        try {
            EditorSdk2Utils.initJni(context, getResourceDir(), null);
            sdkLoaded = true;
        } catch (Throwable e) {
            Log.e(TAG, "editor sdk not loaded", e);
        }
    }

    public static void ensureLibrariesLoaded() {
        ensureSdkLoaded();
    }

    public static void loadEditorSdk() {
        ensureSdkLoaded();
    }

    public static void prepare() {
        ensureSdkLoaded();
    }

    public static void prepareSdk() {
        ensureSdkLoaded();
    }

    public static void init() {
        ensureSdkLoaded();
    }

    // Folders and placeholders

    /** Where the downloaded filter resources (luts and their thumbnails) are unpacked. */
    public static String getResourceDir() {
        return ResourceManager.getCategoryDir(ResourceManager.Category.FILTER);
    }

    public static String getFilterDir() {
        return getResourceDir();
    }

    /** A transparent image that stands for a sticker whose own image is not there (yet). */
    public static String getDefaultStickerPath() {
        return placeholder("default_sticker.png");
    }

    /** The transparent image a text sub-asset starts from, before its text is drawn. */
    public static String getTextPlaceholderPath() {
        return placeholder("text_placeholder.png");
    }

    /**
     * One line of lyrics as a sticker: its text drawn with paint, low in the frame, shown from the
     * line's start until the next line's (ms in the song; the video starts at musicStart seconds
     * of it). The last line stays to the end. Empty for an empty line or one that ended before.
     */
    public static List<EditorSdk2.SubAsset> createLyricsAssets(Lyrics.Line line, Lyrics.Line nextLine, int videoHeight, double musicStart, TextPaint paint) {
        List<EditorSdk2.SubAsset> assets = new ArrayList<>();
        double start = line == null ? 0 : line.mStart / 1000.0 - musicStart;
        double end = nextLine != null ? nextLine.mStart / 1000.0 - musicStart : Double.MAX_VALUE / 2;
        if (line == null || TextUtils.isEmpty(line.mText) || end <= 0) {
            return assets;
        }
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(paint.measureText(line.mText))),
                Math.max(1, metrics.bottom - metrics.top), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(line.mText, 0, -metrics.top, paint);
        String path = newAssetPath();
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Bitmap compression failed");
                }
            } finally {
                out.close();
            }
            EditorSdk2.SubAsset asset = EditorSdk2Utils.openSubAsset(path);
            asset.assetTransform = new EditorSdk2.AssetTransform();
            asset.assetTransform.positionX = 50;
            asset.assetTransform.positionY = videoHeight <= 0 ? 85 : 100 - 100.0 * bitmap.getHeight() / videoHeight;
            asset.assetTransform.scaleX = 100;
            asset.assetTransform.scaleY = 100;
            start = Math.max(0, start);
            asset.displayRange = EditorSdk2Utils.createTimeRange(start, end - start);
            assets.add(asset);
        } catch (Exception e) {
            Log.e(TAG, "lyrics line not made", e);
        } finally {
            bitmap.recycle();
        }
        return assets;
    }

    /** A new transparent image for a new sub-asset, which is drawn into afterwards. */
    public static String newAssetPath() {
        return placeholder("asset_" + System.currentTimeMillis() + "_" + System.nanoTime() + ".png");
    }

    private static String placeholder(String name) {
        File dir = new File(AppContextHolder.getContext().getCacheDir(), "adv_assets");
        File file = new File(dir, name);
        if (!file.exists()) {
            dir.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "placeholder not written", e);
            } finally {
                bitmap.recycle();
            }
        }
        return file.getAbsolutePath();
    }

    // Arrays of a project

    /** The array with element added at its end. */
    public static <T> T[] appendElement(T[] array, T element) {
        T[] result = newArray(array, element, (array == null ? 0 : array.length) + 1);
        if (array != null) {
            System.arraycopy(array, 0, result, 0, array.length);
        }
        result[result.length - 1] = element;
        return result;
    }

    /** The array without its element at index. */
    public static <T> T[] removeAt(T[] array, int index) {
        if (array == null || index < 0 || index >= array.length) {
            return array;
        }
        T[] result = newArray(array, null, array.length - 1);
        System.arraycopy(array, 0, result, 0, index);
        System.arraycopy(array, index + 1, result, index, array.length - index - 1);
        return result;
    }

    /**
     * The index of the first element that matches: by the comparator when useComparator is set
     * (and one is given), else the same object. -1 when none does.
     */
    public static <T> int indexOf(T[] array, T element, SubAssetComparator comparator, boolean useComparator) {
        if (array == null) {
            return -1;
        }
        for (int i = 0; i < array.length; i++) {
            boolean same = useComparator && comparator != null ? comparator.compare(array[i], element) : array[i] == element;
            if (same) {
                return i;
            }
        }
        return -1;
    }

    /** Puts element in place of the first match; false when there is none. */
    public static <T> boolean replaceElement(T[] array, T element, SubAssetComparator comparator, boolean useComparator) {
        int index = indexOf(array, element, comparator, useComparator);
        if (index < 0) {
            return false;
        }
        array[index] = element;
        return true;
    }

    public static EditorSdk2.SubAsset[] addSubAsset(EditorSdk2.SubAsset[] assets, EditorSdk2.SubAsset asset) {
        return appendElement(assets, asset);
    }

    public static EditorSdk2.SubAsset[] appendSubAssets(EditorSdk2.SubAsset[] assets, List<EditorSdk2.SubAsset> added) {
        EditorSdk2.SubAsset[] result = assets;
        for (EditorSdk2.SubAsset asset : added) {
            result = appendElement(result, asset);
        }
        return result == null ? new EditorSdk2.SubAsset[0] : result;
    }

    /** The assets without those marked (opaque) with the given tag, e.g. a border's frames. */
    public static EditorSdk2.SubAsset[] removeSubAssets(EditorSdk2.SubAsset[] assets, String tag) {
        List<EditorSdk2.SubAsset> kept = new ArrayList<>();
        if (assets != null) {
            for (EditorSdk2.SubAsset asset : assets) {
                if (asset == null || !tag.equals(asset.opaque)) {
                    kept.add(asset);
                }
            }
        }
        return kept.toArray(new EditorSdk2.SubAsset[0]);
    }

    public static boolean containsSubAsset(EditorSdk2.SubAsset[] assets, EditorSdk2.SubAsset asset, SubAssetComparator comparator, boolean useComparator) {
        return indexOf(assets, asset, comparator, useComparator) >= 0;
    }

    /** The assets without every one that the comparator matches with asset. */
    public static EditorSdk2.SubAsset[] removeSubAsset(EditorSdk2.SubAsset[] assets, EditorSdk2.SubAsset asset, SubAssetComparator comparator) {
        EditorSdk2.SubAsset[] result = assets;
        for (int i; (i = indexOf(result, asset, comparator, true)) >= 0; ) {
            result = removeAt(result, i);
        }
        return result;
    }

    /** The asset in place of the one with its assetId, or added at the end. */
    public static EditorSdk2.SubAsset[] upsertSubAsset(EditorSdk2.SubAsset[] assets, EditorSdk2.SubAsset asset) {
        return mergeSubAsset(assets, asset, new SubAssetComparator() {
            @Override
            public boolean compare(Object l, Object r) {
                return l == r || (l != null && r != null && ((EditorSdk2.SubAsset) l).assetId == ((EditorSdk2.SubAsset) r).assetId);
            }
        });
    }

    /** The asset in place of the one the comparator matches, or added at the end. */
    public static EditorSdk2.SubAsset[] mergeSubAsset(EditorSdk2.SubAsset[] assets, EditorSdk2.SubAsset asset, SubAssetComparator comparator) {
        if (replaceElement(assets, asset, comparator, true)) {
            return assets;
        }
        return appendElement(assets, asset);
    }

    public static EditorSdk2.VisualEffectParam[] addEffect(EditorSdk2.VisualEffectParam[] effects, EditorSdk2.VisualEffectParam effect) {
        return appendElement(effects, effect);
    }

    public static int indexOfEffect(EditorSdk2.VisualEffectParam[] effects, EditorSdk2.VisualEffectParam effect, SubAssetComparator comparator, boolean useComparator) {
        return indexOf(effects, effect, comparator, useComparator);
    }

    public static boolean containsEffect(EditorSdk2.VisualEffectParam[] effects, EditorSdk2.VisualEffectParam effect, SubAssetComparator comparator, boolean useComparator) {
        return indexOf(effects, effect, comparator, useComparator) >= 0;
    }

    public static EditorSdk2.VisualEffectParam[] removeEffect(EditorSdk2.VisualEffectParam[] effects, int index) {
        return removeAt(effects, index);
    }

    public static EditorSdk2.TimeRange[] addTimeRange(EditorSdk2.TimeRange[] ranges, EditorSdk2.TimeRange range) {
        return appendElement(ranges, range);
    }

    public static boolean containsRange(EditorSdk2.TimeRange[] ranges, EditorSdk2.TimeRange range, SubAssetComparator comparator, boolean useComparator) {
        return indexOf(ranges, range, comparator, useComparator) >= 0;
    }

    @SuppressWarnings("unchecked")
    private static <T> T[] newArray(T[] like, T element, int length) {
        Class<?> type = like != null ? like.getClass().getComponentType() : element != null ? element.getClass() : Object.class;
        return (T[]) Array.newInstance(type, length);
    }
}
