// Stand-in for android.support.text.emoji.e, the name the code gives support-emoji's
// FontRequestEmojiCompatConfig (not served at any 26-28 version): a config built from a font request;
// a(c) takes the retry policy.
package android.support.text.emoji;

import android.content.Context;
import android.support.v4.provider.FontRequest;

public class e extends a_2.c {
    final Context context;
    final FontRequest request;
    c retryPolicy;

    /** The retry policy for fetching the font. */
    public static class c {
    }

    public e(Context context, FontRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    public e a(c policy) {
        retryPolicy = policy;
        return this;
    }
}
