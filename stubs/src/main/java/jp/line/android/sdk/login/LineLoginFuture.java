// Stand-in for jp.line.android.sdk.login.LineLoginFuture of the LINE SDK v3, which no registry serves:
// a login in progress. b() is its state, d() the token once it succeeded; a(listener) tells the
// listener when it ends (at once, on the main thread, if it has ended already).
package jp.line.android.sdk.login;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LineLoginFuture {
    public enum Status {
        STARTED, SUCCESS, CANCELED, FAILED
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LineLoginFutureListener> listeners = new ArrayList<LineLoginFutureListener>();
    private Status status = Status.STARTED;
    private jp.line.android.sdk.c.a token;

    public synchronized Status b() {
        return status;
    }

    public synchronized jp.line.android.sdk.c.a d() {
        return token;
    }

    public void a(final LineLoginFutureListener listener) {
        synchronized (this) {
            if (status == Status.STARTED) {
                listeners.add(listener);
                return;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(LineLoginFuture.this);
            }
        });
    }

    /** Ends the login; each listener is told once, on the main thread. */
    public void finish(Status end, jp.line.android.sdk.c.a endToken) {
        final List<LineLoginFutureListener> waiting;
        synchronized (this) {
            if (status != Status.STARTED) {
                return;
            }
            status = end;
            token = endToken;
            waiting = new ArrayList<LineLoginFutureListener>(listeners);
            listeners.clear();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LineLoginFutureListener listener : waiting) {
                    listener.a(LineLoginFuture.this);
                }
            }
        });
    }
}
