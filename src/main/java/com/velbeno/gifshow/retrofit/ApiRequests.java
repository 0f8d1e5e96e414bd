/*
 * Builds the app's follow, like, comment and config requests as RxJava observables. Each static
 * method normalizes its arguments, calls the service returned by
 * GifshowApplication.getApiService() and maps the result through ModelDataMapper. Null string
 * arguments are replaced with "_" or with the empty string before the call, and booleans become
 * the codes the service methods take. versionPrefix is derived from GifshowApplication.appVersion
 * and is read by CommonParamsProvider for the "ver" request parameter.
 */
package com.velbeno.gifshow.retrofit;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.model.response.AddCommentResponse;
import com.velbeno.gifshow.model.response.ConfigResponse;
import com.velbeno.gifshow.model.response.LikePhotoResponse;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.Observable;

public final class ApiRequests {
    /**
     * Set once when the class is first loaded, so it keeps whatever appVersion held at that
     * moment.
     */
    public static final String versionPrefix = computeVersionPrefix();

    public static Observable<ActionResponse> followUser(boolean follow, String userId, String photoId, String source, String page, String retract, String fid, String exp_tag, String extra_params) {
        // fid is sent only when exp_tag is non-null; otherwise, or when fid itself is null, "_" is
        // sent. For example, exp_tag=null and fid="f1" sends "_".
        String fid2 = "_";
        if (exp_tag != null) {
            fid2 = fid;
        }
        if (fid2 == null) {
            fid2 = "_";
        }
        // follow=true sends 1 and follow=false sends 2.
        return GifshowApplication.getApiService().followUser(userId, photoId, follow ? 1 : 2, source, retract, page, fid2, exp_tag, extra_params).map(new ModelDataMapper());
    }

    public static Observable<ActionResponse> followAllUsers(String[] friends, String[] followed, String retract, String fid, String exp_tag, String pag, String sub_pages, String extra_params) {
        String fid2 = "_";
        // The value in the fid2 slot comes from pag, and only when sub_pages is non-null; the fid
        // argument passes through unchanged in its own slot.
        if (sub_pages != null) {
            fid2 = pag;
        }
        if (fid2 == null) {
            fid2 = "_";
        }
        return GifshowApplication.getApiService().followAllUsers(friends, followed, 1, retract, exp_tag, fid, fid2, sub_pages, extra_params).map(new ModelDataMapper());
    }

    public static Observable<LikePhotoResponse> likePhoto(String userId, String photoId, boolean like, String page, String retract, String exp_tag, String extra_params) {
        String fid = "_";
        if (exp_tag != null) {
            fid = retract;
        }
        if (fid == null) {
            fid = "_";
        }
        // like=true sends "0" and like=false sends "1". The fid slot carries retract, guarded by
        // exp_tag in the same way as in followUser.
        return GifshowApplication.getApiService().likePhoto(userId, photoId, like ? "0" : "1", page, fid, exp_tag, extra_params).map(new ModelDataMapper());
    }

    public static Observable<ConfigResponse> fetchConfig() {
        return GifshowApplication.getApiService().updateConfig("android.json").map(new ModelDataMapper());
    }

    public static Observable<AddCommentResponse> addComment(String photoId, String userId, String retract, String fid, String exp_tag, String sub_pages, boolean toTop) {
        String newExtraParams = exp_tag;
        // Null exp_tag and sub_pages become empty strings, while fid and retract are passed on as
        // given.
        if (exp_tag == null) {
            newExtraParams = "";
        }
        if (sub_pages == null) {
            sub_pages = "";
        }
        return GifshowApplication.getApiService().addComment(userId, retract, photoId, fid, newExtraParams, sub_pages, toTop ? "1" : "0").map(new ModelDataMapper());
    }

    public static Observable<ActionResponse> deleteComment(String photoId, String commentId, String page) {
        return GifshowApplication.getApiService().deleteComment(photoId, commentId, page).map(new ModelDataMapper());
    }

    private static String computeVersionPrefix() {
        try {
            // Keeps the text before the second dot. For "5.12.3", indexOf(".") is 1, the next dot
            // is at 4, and the result is "5.12". With a single dot, as in "5.12", the second
            // indexOf returns -1 and substring throws, so the catch returns the whole version.
            return GifshowApplication.appVersion.substring(0, GifshowApplication.appVersion.indexOf(".", GifshowApplication.appVersion.indexOf(".") + 1));
        } catch (Exception e) {
            return GifshowApplication.appVersion;
        }
    }
}
