package com.velbeno.gifshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.profile.ProfileFragment;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.functions.Consumer;

public class ProfileActivity extends SingleFragmentActivity {
    /**
     * Set in createFragment and null until then; getUrl reports a null value as "-1".
     */
    User user;
    String photoId;
    String photoExpTag;

    /**
     * A null photo returns without doing anything. The profile opens while a login is pending, or
     * when the caller is not already showing the photo owner's profile. Otherwise the caller is
     * finished.
     */
    public static void startFromPhoto(GifshowActivity activity, Photo photo, QPreInfo user, int requestCode,
            int photoIndexId) {
        if (photo == null) {
            return;
        } else if (GifshowActivity.isLoginPending()
                || !isSameProfile(activity.getReferUrl(), photo.getUserId())) {
            // The logged-in account's own photo goes to MyProfileActivity instead of this
            // activity.
            if (GifshowApplication.entityInfo.isLogined()
                    && GifshowApplication.entityInfo.getId().equals(photo.meta.user.getId())) {
                MyProfileActivity.launch(activity, null);
            } else {
                Intent intent = new Intent(activity, ProfileActivity.class);
                // The photo's title fills both the photoId segment of the URL and the arg_photo_id
                // extra, so getUrl later repeats it.
                intent.setData(Uri.parse(buildProfileUrl(photo.getUserId(), photo.getTitle(), photo.meta.expTag, null)));
                intent.putExtra("arg_source", photo.getCacheKey());
                intent.putExtra("arg_user", photo.meta.user);
                intent.putExtra("arg_photo_id", photo.getTitle());
                intent.putExtra("arg_photo_exp_tag", photo.meta.expTag);
                intent.putExtra("arg_photo_llsid", String.valueOf(photo.meta.llsid));
                intent.putExtra("arg_photo_index_id", photoIndexId);
                intent.putExtra("arg_pre_info", user);
                // A request code of zero or less starts without a result: 0 uses startActivity,
                // while 5 uses startActivityForResult(intent, 5).
                if (requestCode <= 0) {
                    activity.startActivity(intent);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        } else {
            activity.finish();
        }
    }

    /**
     * The context must be a GifshowActivity, or the cast throws ClassCastException.
     */
    public static void start(Activity context, User user) {
        startInternal((GifshowActivity) context, user, null);
    }

    /** A row of the older user lists (QUser) opens the profile of the User it stands for. */
    public static void startFromUser(Activity context, QUser user) {
        start(context, new User(user.getId(), user.getName(), user.getSex(), user.getAvatar(), user.getAvatars()));
    }

    public static void startWithView(GifshowActivity activity, User user, View animatedView) {
        startInternal(activity, user, animatedView);
    }

    /**
     * Unlike startFromPhoto, this checks isSameProfile first and has no login-pending case, so a
     * caller already on this profile always finishes. The URL carries "-1" for both the photo id
     * and the exp tag.
     */
    private static void startInternal(GifshowActivity activity, User user, View animatedView) {
        if (user == null) {
            return;
        } else if (isSameProfile(activity.getReferUrl(), user.getId())) {
            activity.finish();
        } else if (GifshowApplication.entityInfo.isLogined()
                && GifshowApplication.entityInfo.getId().equals(user.getId())) {
            MyProfileActivity.launch(activity, animatedView);
        } else {
            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.setData(Uri.parse(buildProfileUrl(user.getId(), "-1", "-1", null)));
            intent.putExtra("arg_user", user);
            // animatedView is null when called through start().
            activity.startActivityWithView(intent, animatedView);
        }
    }

    public static boolean isSameProfile(String referUrl, String userId) {
        return !TextUtils.isEmpty(referUrl)
                && !TextUtils.isEmpty(userId)
                && ("ks://self".equals(referUrl) && GifshowApplication.entityInfo.getId().equals(userId)
                || (referUrl + "/").contains("ks://profile/" + userId + "/"));
    }

    private static String buildProfileUrl(String userId, String photoId, String photoExpTag, String source) {
        return source == null ? String.format("ks://profile/%s/%s/%s", userId, photoId, photoExpTag)
                : String.format("ks://profile/%s/%s/%s/%s", userId, photoId, photoExpTag, source);
    }

    @Override
    public final String getUrl() {
        // Each null field becomes "-1". The fourth segment appears only when getSourceParam
        // returns non-null.
        return buildProfileUrl(user == null ? "-1" : user.getId(), photoId == null ? "-1" : photoId, photoExpTag == null ?
                "-1" : photoExpTag, getSourceParam((View) null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.attachSwipeBack(this);
    }

    @Override
    protected final Fragment createFragment() {
        try {
            // The User comes from the first source present: the Parcelable arg_user, then a JSON
            // "user" query parameter, then a fetch by the URL's last path segment.
            photoId = getIntent().getStringExtra("arg_photo_id");
            photoExpTag = getIntent().getStringExtra("arg_photo_exp_tag");
            if (getIntent().hasExtra("arg_user")) {
                user = (User) getIntent().getParcelableExtra("arg_user");
            } else if (getIntent().getData() != null
                    && !TextUtils.isEmpty(getIntent().getData().getQueryParameter("user"))) {
                user = GsonHolder.GSON.fromJson(getIntent().getData().getQueryParameter("user"), User.class);
            } else if (this.user == null) {
                // A URL without a usable last segment finishes with result -10.
                if (getIntent().getData() != null && !TextUtils.isEmpty(getIntent().getData().getLastPathSegment())) {
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        // Returns null while the request runs. The consumer fills user from the
                        // first item and calls reloadFragment.
                        GifshowApplication.getApiService().userInfo(getIntent().getData().getLastPathSegment())
                                .map(new ModelDataMapper())
                                .subscribe(new Consumer<UsersResponse>() {
                                    @Override
                                    public void accept(UsersResponse profileResponse) throws Exception {
                                        // A reply that arrives after the activity began finishing
                                        // is ignored. A null or empty item list finishes with
                                        // result -10, the same as a URL without an id.
                                        if (!ProfileActivity.this.isFinishing()) {
                                            if (profileResponse.getItems() == null || profileResponse.getItems().isEmpty()) {
                                                setResult(-10);
                                                finish();
                                                return;
                                            }
                                            user = profileResponse.getItems().get(0);
                                            reloadFragment();
                                        }
                                    }
                                }, new ErrorToastConsumer());
                    } else {
                        // Offline, it shows a toast, sets RESULT_CANCELED and finishes without
                        // making a request.
                        ToastUtil.alert(2131166124, new Object[0]);
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                    return null;
                }
                setResult(-10);
                finish();
                return null;
            }
        } catch (Throwable e) {
            // Any Throwable from reading extras or parsing the JSON shows a toast for the next
            // activity, is logged under "parseuser", and finishes this activity.
            ToastUtil.alertInPendingActivity(null, 2131165554, new Object[0]);
            ErrorLogger.logError("parseuser", e);
            finish();
            return null;
        }
        // An extra or deep link naming the logged-in account is redirected here too, and this
        // activity finishes without a fragment.
        if (GifshowApplication.entityInfo.isLogined()
                && GifshowApplication.entityInfo.getId().equals(user.getId())) {
            MyProfileActivity.launch(this, null);
            finish();
            return null;
        }
        return ProfileFragment.newInstance(user, photoId, photoExpTag);
    }
}
