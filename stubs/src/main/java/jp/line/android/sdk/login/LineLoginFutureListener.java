// Stand-in for jp.line.android.sdk.login.LineLoginFutureListener of the LINE SDK v3, which no
// registry serves: told once when a login ends.
package jp.line.android.sdk.login;

public interface LineLoginFutureListener {
    void loginComplete(LineLoginFuture future);
}
