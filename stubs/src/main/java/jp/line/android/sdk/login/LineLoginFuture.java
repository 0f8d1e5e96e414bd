// Stand-in for jp.line.android.sdk.login.LineLoginFuture of the LINE SDK v3, which no registry serves:
// a login in progress. getProgress() is its state, getAccessToken() the token once it succeeded;
// addFutureListener tells the listener when it ends (at once, on the main thread, if it has ended already).
package jp.line.android.sdk.login;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import jp.line.android.sdk.model.AccessToken;

public class LineLoginFuture {
    public enum ProgressOfLogin {
        STARTED, SUCCESS, CANCELED, FAILED
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LineLoginFutureListener> listeners = new ArrayList<LineLoginFutureListener>();
    private ProgressOfLogin status = ProgressOfLogin.STARTED;
    private AccessToken token;

    public synchronized ProgressOfLogin getProgress() {
        return status;
    }

    public synchronized AccessToken getAccessToken() {
        return token;
    }

    public void addFutureListener(final LineLoginFutureListener listener) {
        synchronized (this) {
            if (status == ProgressOfLogin.STARTED) {
                listeners.add(listener);
                return;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.loginComplete(LineLoginFuture.this);
            }
        });
    }

    /** Ends the login; each listener is told once, on the main thread. */
    void finish(ProgressOfLogin end, AccessToken endToken) {
        final List<LineLoginFutureListener> waiting;
        synchronized (this) {
            if (status != ProgressOfLogin.STARTED) {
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
                    listener.loginComplete(LineLoginFuture.this);
                }
            }
        });
    }
}
