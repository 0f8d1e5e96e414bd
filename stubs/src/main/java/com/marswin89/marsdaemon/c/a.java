// Stand-in for com.marswin89.marsdaemon.c.a (scrambled name, as the code calls it) of the MarsDaemon
// library, which no registry serves: the strategy that keeps the two processes of a daemon pair alive
// through native code. No process is kept alive here: each step does nothing.
package com.marswin89.marsdaemon.c;

import android.content.Context;

import com.marswin89.marsdaemon.b;

public class a {
    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    /** Runs in the persistent process. */
    public void a(Context context, b configurations) {
    }

    /** Runs in the assistant process. */
    public void b(Context context, b configurations) {
    }

    /** Runs in the app's main process. */
    public void a(Context context) {
    }
}
