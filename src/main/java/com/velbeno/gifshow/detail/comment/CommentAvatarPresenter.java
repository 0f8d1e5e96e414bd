/*
 * Binds a comment author's avatar in a recycler row. It marks the avatar with a foreground
 * drawable when the author owns the photo and sets a gender-based placeholder. Head images load
 * through Fresco, and a click opens the author's profile.
 */
package com.velbeno.gifshow.detail.comment;

import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.image.ImageCallerContext;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.image.tools.ImageSource;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.util.GenderResources;

public final class CommentAvatarPresenter extends RecyclerPresenter {
    private Photo detailInfo;

    public CommentAvatarPresenter(Photo photo) {
        super();
        detailInfo = photo;
    }

    protected final void onBind(Object item, Object callerContext) {
        final Comment comment = (Comment) item;
        if(comment == null) {
            return;
        }
        User user;
        // A comment without a user is drawn with a blank User, so getId, getSex and the click
        // handler below never see null.
        if(comment.user == null) {
            user = new User("","","","",null);
        } else {
            user = comment.user;
        }
        KwaiImageView avatarView = (KwaiImageView) view;
        // Only the photo owner's comments get the foreground drawable. The else branch clears it
        // because a recycled view may still carry the previous row's drawable.
        if(this.detailInfo != null && this.detailInfo.getUserId().equals(user.getId())) {
            avatarView.setForegroundDrawable(getResources().getDrawable(2131296809));
        } else {
            avatarView.setForegroundDrawable(null);
        }
        avatarView.setPlaceHolderImage(GenderResources.getGenderIconRes(user.getSex()));
        ImageCallerContext.Builder optionsBuilder = new ImageCallerContext.Builder();
        optionsBuilder.imageSource = ImageSource.COMMENT_AVATAR;
        ImageCallerContext options = optionsBuilder.build();
        ImageRequest[] requests = ImageRequestFactory.buildHeadRequests(user, HeadImageSize.MIDDLE);
        // Fresco shows the first request in the array that can be served, and reuses the old
        // controller it is given; an empty array clears the controller instead.
        avatarView.setController(requests.length > 0
                ? Fresco.newDraweeControllerBuilder().setCallerContext(options).setOldController(avatarView.getController()).setFirstAvailableImageRequests(requests)
                .build()
                : null);
        final User clickedUser = user;
        avatarView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View clickedView) {
                GifshowActivity activity = getActivity();
                // The tag, for example c_<commentId>_<userId>_avatar, is set only around the start
                // call and reset to null afterwards, so it doesn't stick to later navigation from
                // this activity.
                activity.sourceTag = String.format("c_%s_%s_avatar", comment.commentId, clickedUser.getId());
                ProfileActivity.start(getActivity(), clickedUser);
                activity.sourceTag = null;
            }
        });
        super.onBind(item, callerContext);
    }

}
