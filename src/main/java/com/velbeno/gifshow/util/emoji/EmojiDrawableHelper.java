/*
 * Turns emoji text into bitmap drawables for devices that show emoji as images. Each emoji string
 * is first renamed through GsonStringMap.stringMap when it has an entry there. It is then turned
 * by toUnicodeKey into a file key, and loaded as a PNG from the app's "emoji/" assets or, if that
 * open fails, from the EMOJI resource directory. Decoded bitmaps are shared through emojiCache,
 * keyed by that file key. The two addEmojiSpans methods scan text with an EmojiTrie matcher and
 * put an EmojiSpan over each match, skipping characters already covered by a ReplacementSpan.
 * EmojiDrawableAdapter lists EmojiOrderLoader.emojiOrder and binds each entry to an ImageView.
 */
package com.velbeno.gifshow.util.emoji;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.utility.BitmapProvider;
import com.velbeno.utility.HexUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.ViewRef;
import com.velbeno.utility.io.IoUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// api 15兼容使用
final class EmojiDrawableHelper {
    /**
     * 表情缓存，通过drawable绘制表情
     */
    static final Map<String, Bitmap> emojiCache = new ConcurrentHashMap();

    /**
     * 按表情保存对应视图的弱引用
     */
    static Map<String, ViewRef> viewRefs = new ArrayMap();

    /**
     * Binds each list entry by passing it unchanged to loadDrawable as the file name, with no
     * rename or key conversion. The file is decoded on every bind without using emojiCache, and a
     * null drawable is set when neither source can be opened.
     */
    private static final class EmojiDrawableHolder extends RecyclerPresenter<String> {

        @Override
        protected final void onBind(String s, Object l) {
            super.onBind(s, l);
            ((ImageView)view).setImageDrawable(loadDrawable(s, GifshowApplication.getInstance().getResources()));
        }
    }

    /**
     * The order is refreshed before setList, so the list is built from the current contents of the
     * shared static emojiOrder list.
     */
    public static class EmojiDrawableAdapter extends RecyclerPresenterAdapter<String> {
        public EmojiDrawableAdapter(){
            super();
            EmojiOrderLoader.refreshOrder();
            setList(EmojiOrderLoader.emojiOrder);
        }
        @Override
        protected RecyclerPresenter<String> createPresenter(int viewType) {
            return new EmojiDrawableHolder();
        }

        @Override
        protected View createItemView(ViewGroup parent, int viewType) {
            return UiUtils.inflateView(parent, R.layout.emoji_image_item);
        }
    }

    /**
     * Keeps one ViewRef per text key and reuses it on later calls. Every call repoints that ref's
     * weak reference to the latest view, so callers passing the same text share one ref that
     * tracks only the most recent view.
     */
    public static ViewRef getViewRef(String text, View view) {
        ViewRef ref = viewRefs.get(text);
        if (ref == null) {
            ref = new ViewRef();
            viewRefs.put(text, ref);
        }
        ref.reference = new WeakReference<>(view);
        return ref;
    }

    /**
     * Builds the key from each UTF-16 char in turn, including each half of a surrogate pair. Each
     * char code is formatted through HexUtils.formatHex, left-padded to four digits and prefixed
     * with "0x", and the pieces are joined with no separator.
     */
    private static String toUnicodeKey(String text) {
        char[] c = text.toCharArray();
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < text.length(); i++) {
            String hex = "0x" + padHex(HexUtils.formatHex(Integer.toHexString(c[i])));
            result.append(hex);
        }

        return result.toString();
    }

    /**
     * Left-pads with zeros to four characters, for example "a9" becomes "00a9". Strings of four or
     * more characters come back unchanged.
     */
    private static String padHex(String s) {
        if (s.length() < 4) {
            StringBuilder t = new StringBuilder(s);
            while (t.length() < 4) t.insert(0, "0");
            return t.toString();
        }
        return s;
    }

    /**
     * The file-system fallback runs only when the asset open throws. If the fallback also throws,
     * the exception is printed and null is returned. A stream BitmapFactory cannot decode also
     * gives null, so callers must handle both cases.
     */
    static Bitmap loadBitmap(String fileName) {
        InputStream in = null;
        Bitmap result = null;

        try {
            try {
                in = GifshowApplication.getInstance().getAssets().open("emoji/" + fileName + ".png");
            } catch (IOException e) {
                in = new FileInputStream(ResourceManager.getResourceDir(ResourceManager.Category.EMOJI) + fileName + ".png");
            }
            result = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            IoUtils.closeQuietly(in);
        }
        return result;
    }

    /**
     * When the key is already cached, this wraps the cached bitmap directly. Otherwise it returns
     * a BitmapProvider that loads the bitmap on first request.
     */
    public static Drawable getEmojiDrawable(String text){
        String result = GsonStringMap.stringMap.get(text);
        String pngName = toUnicodeKey(result == null?text:result);
        // 根据表情名称生成图片文件名，值类似于0xd83d0xdca5
        return !emojiCache.containsKey(pngName)?new BitmapProvider(){
            @Override
            public final Bitmap getBitmap() {
                // The cache is checked again because another caller may have filled the key since
                // the containsKey test.
                Bitmap emoji = emojiCache.get(pngName);
                if(emoji == null){
                    emoji = loadBitmap(pngName);
                    if(emoji == null){
                        Log.info("EmojiHelperApi15", "getNullBitmapFromFile:" + pngName);
                        // A missing file is cached as a 1×1 placeholder, so later lookups for the
                        // same key reuse it instead of reading storage again.
                        emoji = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    }
                    else Log.info("EmojiHelperApi15", "getBitmapFromFile:" + pngName);
                    emojiCache.put(pngName, emoji);
                }
                return emoji;
            }
        }:new BitmapDrawable(emojiCache.get(pngName));

    }

    /**
     * @param text 表情名称
     * @return drawable 加载展示表情
     */
    public static Drawable loadSoftBankDrawable(String text){
        String result = GsonStringMap.stringMap.get(text);
        String pngName = toUnicodeKey(result == null?text:result);
        // Unlike getEmojiDrawable, this loads eagerly. A missing file returns an uncached 1×1
        // placeholder, so every later call for that key retries the load.
        if(!emojiCache.containsKey(pngName)){
            Bitmap emoji = loadBitmap(pngName);
            if(emoji == null){
               emoji = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
               return new BitmapDrawable(emoji);
            }
            else{
                //0xd83d0xdca5
                emojiCache.put(pngName, emoji);
                Log.info("EmojiHelperApi15", "getDrawableSupportSoftBank:" + pngName);
            }
        }
        // Every call creates a new BitmapDrawable, but all of them share the one cached Bitmap.
        return new BitmapDrawable(emojiCache.get(pngName));
    }

    /**
     * Uses the same two-source lookup as loadBitmap but wraps the result with the given Resources
     * and skips emojiCache. It returns null only when both opens fail. An undecodable file still
     * yields a drawable around a null bitmap.
     */
    static Drawable loadDrawable(String fileName, Resources resources) {
        InputStream in = null;
        BitmapDrawable result = null;

        try {
            try {
                in = GifshowApplication.getInstance().getAssets().open("emoji/" + fileName + ".png");
            } catch (IOException e) {
                in = new FileInputStream(ResourceManager.getResourceDir(ResourceManager.Category.EMOJI) + fileName + ".png");
            }
            result = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            IoUtils.closeQuietly(in);
        }
        return result;
    }

    /**
     * Null text returns null. Empty text or null resources return the text unchanged. The
     * drawables come from getEmojiDrawable, so missing files are cached as placeholders.
     */
    public static CharSequence addEmojiSpans(Resources resources, CharSequence text) {
        if(text == null){
            return null;
        }
        else{
            int size = text.length();
            boolean[] spanFlag = null;
            if(text != null && text.length() != 0 && resources != null && size > 0){
                if(text instanceof Spanned){
                    Spanned spanned = (Spanned)text;
                    // spanFlag marks every char index covered by an existing ReplacementSpan, so
                    // emoji already drawn by another span are not covered twice. For example, a
                    // span over 2..4 marks indices 2 and 3.
                    ReplacementSpan[] spans = spanned.getSpans(0, size, ReplacementSpan.class);
                    if(spans != null && spans.length > 0){
                        spanFlag = new boolean[text.length()];
                        ReplacementSpan[] spanList = spans;
                        int count
                                = spans.length;

                        for(int index = 0; index < count; ++index) {
                            ReplacementSpan span = spanList[index];

                            for(int start = spanned.getSpanStart(span); start < spanned.getSpanEnd(span); ++start) {
                                spanFlag[start] = true;
                            }
                        }
                    }
                }
                EmojiTrie.EmojiMatcher matcher = EmojiHelper.createEmojiSpan(text.toString());
                Spannable spannable = null;

                while(matcher.find()) {
                    // Only the first char of a match is tested against spanFlag. A match that
                    // starts before a covered span and runs into it is still spanned.
                    if(matcher.position >= 0 && matcher.end() <= size && (spanFlag == null || !spanFlag[matcher.position])) {
                        String emoji = matcher.match;
                        Drawable emojiDrawable = getEmojiDrawable(emoji);
                        // The Spannable is created only on the first match, so text with no
                        // matches is returned as the same object. A Spannable input is changed in
                        // place, while other text is copied into a SpannableString.
                        if(spannable == null) {
                            if(text instanceof Spannable) {
                                spannable = (Spannable)text;
                            } else {
                                spannable = new SpannableString(text);
                            }
                        }
                        EmojiSpan span = new EmojiSpan(emojiDrawable, emoji);
                        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of
                        // the span is not absorbed into it.
                        spannable.setSpan(span, matcher.position, matcher.end(), 33);
                    }
                }
                if(spannable != null) {
                    return spannable;
                }
            }
            return text;
        }
    }

    /**
     * 用自身bitmap缓存匹配表情
     * @param text 需要处理的文本
     * @return 表情替换为bitmap之后的CharSequence
     */
    public static CharSequence addEmojiSpansDefault(CharSequence text) {
        // Runs the same scan as addEmojiSpans, but it needs no Resources and loads bitmaps eagerly
        // through emojiCache. A missing file gives a 1×1 placeholder that is not cached, so it is
        // retried on the next match or call.
        if(text != null && text.length() != 0) {
            boolean[] spanFlag = null;
            if(text instanceof Spanned) {
                Spanned spanned = (Spanned)text;
                ReplacementSpan[] spans = spanned.getSpans(0, text.length(), ReplacementSpan.class);
                if(spans != null && spans.length > 0) {
                    spanFlag = new boolean[text.length()];
                    ReplacementSpan[] spanList = spans;
                    int count = spans.length;

                    for(int index = 0; index < count; ++index) {
                        ReplacementSpan span = spanList[index];

                        for(int start = spanned.getSpanStart(span); start < spanned.getSpanEnd(span); ++start) {
                            spanFlag[start] = true;
                        }
                    }
                }
            }

            EmojiTrie.EmojiMatcher matcher = EmojiHelper.createEmojiSpan(text.toString());
            Spannable spannable = null;

            while(matcher.find()) {
                if(spanFlag != null && spanFlag[matcher.position]) {
                    continue;
                }
                String emoji = matcher.match;
                //表情重命名
                String result = GsonStringMap.stringMap.get(emoji);
                //生成图片文件名
                String emojiResult = toUnicodeKey(result == null?emoji:result);
                Bitmap bitmap = emojiCache.get(emojiResult);
                if(bitmap == null) {
                    bitmap = loadBitmap(emojiResult);
                    if(bitmap == null) {
                        Log.info("EmojiHelperApi15", "getNullBitmapFromFile:" + emojiResult);
                        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    } else {
                        emojiCache.put(emojiResult, bitmap);
                        Log.info("EmojiHelperApi15", "getBitmapFromFile:" + emojiResult);
                    }
                }

                if(spannable == null) {
                    if(text instanceof Spannable) {
                        spannable = (Spannable)text;
                    } else {
                        spannable = new SpannableString(text);
                    }
                }

                // Each match gets its own BitmapDrawable, even when matches share one cached
                // bitmap, because EmojiSpan sets bounds on its drawable.
                EmojiSpan span = new EmojiSpan(new BitmapDrawable(bitmap), emoji);
                spannable.setSpan(span, matcher.position, matcher.end(), 33);
            }

            if(spannable != null) {
                return spannable;
            }
        }
        return text;
    }
}
