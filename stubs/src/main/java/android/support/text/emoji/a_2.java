// Stand-in for android.support.text.emoji.a_2, the name the code gives support-emoji's EmojiCompat (not
// served at any 26-28 version): a(config) = init, which makes the instance and tells the config's init
// callbacks on the main thread that it is ready; c = Config, d = InitCallback.
package android.support.text.emoji;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Set;

public class a_2 extends EmojiCompat {
    static volatile a_2 sInstance;

    /** Config: b_3 = replaceAll, c = the init callbacks. */
    public abstract static class c {
        public boolean b_3;
        public Set<d> c;
    }

    /** InitCallback: a() = onInitialized, a(Throwable) = onFailed. */
    public abstract static class d {
        public void a() {
        }

        public void a(Throwable throwable) {
        }
    }

    private a_2() {
    }

    public static a_2 a(c config) {
        a_2 instance = sInstance;
        if (instance == null) {
            synchronized (a_2.class) {
                if (sInstance == null) {
                    sInstance = new a_2();
                }
                instance = sInstance;
            }
        }
        if (config.c != null && !config.c.isEmpty()) {
            final ArrayList<d> callbacks = new ArrayList<>(config.c);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (d callback : callbacks) {
                        callback.a();
                    }
                }
            });
        }
        return instance;
    }
}
