// Stand-in for android.support.text.emoji.EmojiCompat (support-emoji, not served at any 26-28 version):
// the instance that a_2.a(config) (EmojiCompat.init) sets up; this stand-in draws no emoji of its own,
// so process() hands the text back unchanged and the platform font shows it.
package android.support.text.emoji;

public abstract class EmojiCompat {

    EmojiCompat() {
    }

    public static EmojiCompat get() {
        EmojiCompat instance = a_2.sInstance;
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
