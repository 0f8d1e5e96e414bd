package com.velbeno.gifshow.widget.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;

/**
 * One recommended user as a card: avatar, name, a follow button and a close button. Follow goes
 * through FollowController, whose FollowResultEvent the hosting list handles; close hands the user
 * to viewCallback.
 */
public class RecommendUserView extends LinearLayout {
    public RecommendUserViewCallback viewCallback;
    /** Set when the card sits in the home follow feed rather than on a profile. */
    public boolean forFollowFragment;
    private QUser user;
    private final KwaiImageView avatarView;
    private final TextView nameView;

    public RecommendUserView(Context context) {
        this(context, null);
    }

    public RecommendUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int avatarSize = (int) (getResources().getDisplayMetrics().density * 48);
        TextView closeView = new TextView(context);
        closeView.setText(R.string.recommend_user_close);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null && viewCallback != null) {
                    viewCallback.onRecommendUserRemoved(RecommendUserView.this, user);
                }
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
        ((LayoutParams) closeView.getLayoutParams()).gravity = Gravity.END;
        avatarView = new KwaiImageView(context);
        addView(avatarView, new LayoutParams(avatarSize, avatarSize));
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView followView = new TextView(context);
        followView.setText(R.string.recommend_user_follow);
        followView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                follow();
            }
        });
        addView(followView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public final void bind(QUser user) {
        this.user = user;
        avatarView.setUserAvatar(user, HeadImageSize.MIDDLE);
        nameView.setText(user.getName());
    }

    public final void bindUser(QUser user) {
        bind(user);
    }

    /** Fades the card out, shows the new user, and fades it back in. */
    public final void bindAnimated(final QUser user) {
        animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                bind(user);
                animate().alpha(1f).setDuration(200).start();
            }
        }).start();
    }

    public final void replaceUser(QUser user) {
        bindAnimated(user);
    }

    final void follow() {
        if (user == null) {
            return;
        }
        // Logged out, the login page opens first; the card stays as it is.
        if (!GifshowApplication.entityInfo.hasToken()) {
            CurrentUser.startLogin(0, getContext(), null);
            return;
        }
        GifshowActivity activity = getContext() instanceof GifshowActivity ? (GifshowActivity) getContext() : null;
        User target = new User(user.getId(), user.getName(), user.getSex(), user.getAvatar(), user.getAvatars());
        FollowController controller = new FollowController(target, "", activity == null ? null : activity.getUrl(),
                activity == null ? null : activity.getPreUrl());
        if (activity != null) {
            controller.withActivity(activity);
        }
        controller.follow(false);
    }
}
