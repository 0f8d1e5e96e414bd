/*
 * Full-screen host for ProfileAvatarFragment: start packs the user, the avatar info and an isMe
 * flag into the intent, and createFragment passes those extras on as the fragment's arguments.
 */
package com.velbeno.gifshow.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.entity.UserInfo;
import com.velbeno.gifshow.profile.ProfileAvatarFragment;

public class AvatarActivity extends SingleFragmentActivity {
    @Override
    protected final boolean isFullScreen() {
        return true;
    }

    /**
     * "isMe" is true only when the user is the CurrentUser. All extras are later handed to the
     * fragment as its arguments.
     */
    public static void start(GifshowActivity activity, User user, UserInfo avatarBig) {
        Intent intent = new Intent(activity, AvatarActivity.class);
        intent.putExtra("isMe", user instanceof CurrentUser);
        intent.putExtra("user", user);
        intent.putExtra("avatarBig", avatarBig);
        activity.startActivity(intent);
    }

    @Override
    public final String getUrl() {
        return "ks://gifshowprofile/avatar";
    }

    @Override
    @TargetApi(21)
    protected final Fragment createFragment() {
        ProfileAvatarFragment fragment = new ProfileAvatarFragment();
        // The fragment receives the intent's whole extras Bundle, so when the activity is launched
        // through start, isMe, user and avatarBig arrive under the same keys.
        fragment.setArguments(getIntent().getExtras());
        Window w = getWindow();
        // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        w.clearFlags(Integer.MIN_VALUE);
        return fragment;
    }
}
