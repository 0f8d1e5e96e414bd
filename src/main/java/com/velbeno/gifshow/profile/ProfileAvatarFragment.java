package com.velbeno.gifshow.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.entity.UserInfo;
import com.velbeno.gifshow.image.KwaiImageView;

import java.util.Arrays;

/**
 * AvatarActivity's page: the user's avatar at full size on black, the big head urls of
 * "avatarBig" when given, else the user's own; a tap closes the page.
 */
public class ProfileAvatarFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KwaiImageView avatarView = new KwaiImageView(inflater.getContext());
        avatarView.setBackgroundColor(Color.BLACK);
        Bundle args = getArguments();
        UserInfo avatarBig = args == null ? null : (UserInfo) args.getSerializable("avatarBig");
        User user = args == null ? null : (User) args.getParcelable("user");
        if (avatarBig != null && !avatarBig.mHeadUrls.isEmpty()) {
            avatarView.setCdnUrls(avatarBig.mHeadUrls);
        } else if (user != null && user.getAvatars() != null && user.getAvatars().length > 0) {
            avatarView.setCdnUrls(Arrays.asList(user.getAvatars()));
        } else if (user != null && user.getAvatar() != null) {
            avatarView.setImageUrl(user.getAvatar());
        }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        return avatarView;
    }
}
