// Stand-in for android.support.text.emoji.FontRequestEmojiCompatConfig (support-emoji, not served at
// any 26-28 version): a config built from a font request, with the retry policy for fetching the font.
package android.support.text.emoji;

import android.content.Context;
import android.support.v4.provider.FontRequest;

public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {
    final Context context;
    final FontRequest request;
    RetryPolicy retryPolicy;

    public static class RetryPolicy {
    }

    public FontRequestEmojiCompatConfig(Context context, FontRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    public FontRequestEmojiCompatConfig setRetryPolicy(RetryPolicy policy) {
        retryPolicy = policy;
        return this;
    }
}
