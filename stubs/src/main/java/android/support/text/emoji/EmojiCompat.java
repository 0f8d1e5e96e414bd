// Stand-in for android.support.text.emoji.EmojiCompat (support-emoji, not served at any 26-28 version):
// init(config) makes the instance and tells the config's init callbacks on the main thread that it is
// ready; this stand-in draws no emoji of its own, so process() hands the text back unchanged and the
// platform font shows it.
package android.support.text.emoji;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Set;

public class EmojiCompat {
    private static volatile EmojiCompat sInstance;

    /** The config; mReplaceAll and mInitCallbacks are written directly by the app's inlined setters. */
    public abstract static class Config {
        public boolean mReplaceAll;
        public Set<InitCallback> mInitCallbacks;
    }

    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(Throwable throwable) {
        }
    }

    private EmojiCompat() {
    }

    public static EmojiCompat init(Config config) {
        EmojiCompat instance = sInstance;
        if (instance == null) {
            synchronized (EmojiCompat.class) {
                if (sInstance == null) {
                    sInstance = new EmojiCompat();
                }
                instance = sInstance;
            }
        }
        if (config.mInitCallbacks != null && !config.mInitCallbacks.isEmpty()) {
            final ArrayList<InitCallback> callbacks = new ArrayList<>(config.mInitCallbacks);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (InitCallback callback : callbacks) {
                        callback.onInitialized();
                    }
                }
            });
        }
        return instance;
    }

    public static EmojiCompat get() {
        EmojiCompat instance = sInstance;
        if (instance == null) {
            throw new IllegalStateException("EmojiCompat is not initialized. Please call EmojiCompat.init() first");
        }
        return instance;
    }

    public CharSequence process(CharSequence text, int start, int end, int maxEmojiCount) {
        if (text != null && (start < 0 || end < start || end > text.length())) {
            throw new IllegalArgumentException("start and end must lie within the text");
        }
        return text;
    }
}
