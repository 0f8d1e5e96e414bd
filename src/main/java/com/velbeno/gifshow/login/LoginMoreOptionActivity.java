/*
 * Hosts a LoginTabsFragment for the other login methods and carries the source, photo and user
 * that start hands over. start sends the user as a JSON string via Gson and launches with request
 * code 1. LoginActivity treats that code as a finished login when the result is RESULT_OK, which
 * finishWithOk and finishWithResult produce.
 */
package com.velbeno.gifshow.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.login.fragment.LoginTabsFragment;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.gifshow.util.ActivityInitializer;

public class LoginMoreOptionActivity extends GifshowActivity {
    public Photo photo;
    private LoginTabsFragment fragment;
    public int source;
    public User user;

    public static void start(GifshowActivity activity, int source, Photo photo, User user) {
        Intent intent = new Intent(activity, LoginMoreOptionActivity.class);
        intent.putExtra("source_log", source);
        intent.putExtra("photo", photo);
        // A null user is stored as a null extra, which onCreate skips because it checks for an
        // empty string before parsing.
        intent.putExtra("user", user == null ? null : GsonHolder.GSON.toJson(user));
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitializer.initialize(this);
        fragment = new LoginTabsFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
        // source defaults to 0 when missing. photo is read only when its extra exists, and a
        // failed read leaves it null.
        source = getIntent().getIntExtra("source_log", 0);
        if (getIntent().hasExtra("photo")) {
            try {
                photo = getIntent().getParcelableExtra("photo");
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        String userData = getIntent().getStringExtra("user");
        if (!TextUtils.isEmpty(userData)) {
            user = GsonHolder.GSON.fromJson(userData, User.class);
        }
    }

    @Override
    public final int getPageId() {
        // getPageId and getUrl can run before onCreate sets the fragment, so they fall back to 0
        // and a fixed URL respectively.
        if (fragment == null) {
            return 0;
        }
        return fragment.getPageType();
    }

    @Override
    public final String getUrl() {
        return fragment == null ? "ks://login_more_other" : fragment.getPageName();
    }

    public final void finishWithOk() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    public final void finishWithResult(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
