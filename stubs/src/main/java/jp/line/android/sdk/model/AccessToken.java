// Stand-in for jp.line.android.sdk.model.AccessToken of the LINE SDK v3, which no registry serves: the
// token of a signed-in user: mid the user id, accessToken the token, expire when it expires. The
// stand-in never signs anyone in, so none is made.
package jp.line.android.sdk.model;

public class AccessToken {
    public final String mid;
    public final String accessToken;
    public final long expire;

    public AccessToken(String mid, String accessToken, long expire) {
        this.mid = mid;
        this.accessToken = accessToken;
        this.expire = expire;
    }
}
