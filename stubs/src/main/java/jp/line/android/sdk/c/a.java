// Stand-in for jp.line.android.sdk.c.a (scrambled name, as the code calls it) of the LINE SDK v3,
// which no registry serves: the token of a signed-in user, a the user id, b the access token, c when
// it expires. The stand-in never signs anyone in, so none is made.
package jp.line.android.sdk.c;

public class a {
    public final String a;
    public final String b;
    public final long c;

    public a(String userId, String accessToken, long expiresAt) {
        this.a = userId;
        this.b = accessToken;
        this.c = expiresAt;
    }
}
