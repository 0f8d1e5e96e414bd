/*
 * Groups two child presenters for an item's extra info. One shows a tappable music tag, and the
 * other shows an icon badge for the kind of photo, which shifts down while a tall item scrolls
 * under the top padding. The constructor attaches them with addPresenter, with the badge on
 * R.id.tag_container.
 */
package com.velbeno.gifshow.detail.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.tag.activity.TagMusicActivity;

public final class ExtraInfoPresenter extends ListItemPresenter {

    private static final class BadgePresenter extends ListItemPresenter {
        ImageView coverImage;
        int badgeOffset;

        @Override
        protected final void onBind(Object model, Object callerContext) {
            bindModel((Photo) model, callerContext);
        }

        @Override
        protected final void bindViews() {
            super.bindViews();
            this.coverImage = (ImageView) this.rootView;
            // rootView is the badge ImageView itself, and badgeOffset, the tab strip height,
            // limits how far the badge shifts on scroll.
            this.badgeOffset = this.rootView.getResources().getDimensionPixelSize(R.dimen.home_tab_strip_height);
            setSwitches(true, false);
        }

        @Override
        protected final void bindModel(Photo model, Object callerContext) {
            super.bindModel(model, callerContext);
            // The checks run in order, so type two is tested first. A model that is neither type
            // and is not an image hides the badge.
            if (Photo.isAuthorTypeTwo(model)) {
                this.coverImage.setVisibility(View.VISIBLE);
                this.coverImage.setImageResource(R.drawable.detail_ic_single_video);
            } else if (Photo.isAuthorTypeOne(model)) {
                this.coverImage.setVisibility(View.VISIBLE);
                this.coverImage.setImageResource(R.drawable.detail_ic_list);
            } else if (model == null || !model.isImage()) {
                this.coverImage.setVisibility(View.GONE);
            } else {
                this.coverImage.setVisibility(View.VISIBLE);
                this.coverImage.setImageResource(R.drawable.detail_ic_single_image);
            }
        }

        @Override
        protected final void onScrolled(RecyclerView recyclerView, View targetView, int dx, int dy) {
            super.onScrolled(recyclerView, targetView, dx, dy);
            // Only a visible badge (visibility 0) moves. For an item at least as tall as the
            // padded viewport minus badgeOffset, once its top rises within badgeOffset of the
            // padding, the badge is pushed down by the overlap, capped at badgeOffset. With top
            // padding 0 and an offset of 120, a top of 60 gives 60 and a top of -50 gives 120.
            // Shorter items reset to 0.
            if (targetView != null && this.coverImage.getVisibility() == 0) {
                int tipPaddingTop = recyclerView.getPaddingTop();
                if (targetView.getHeight() >= recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom() - this.badgeOffset) {
                    if (targetView.getTop() <= this.badgeOffset + tipPaddingTop) {
                        this.coverImage.setTranslationY((float) Math.min(this.badgeOffset, tipPaddingTop + this.badgeOffset - targetView.getTop()));
                    } else {
                        this.coverImage.setTranslationY(0.0f);
                    }
                } else {
                    this.coverImage.setTranslationY(0.0f);
                }
            }
        }
    }

    private static final class MusicTagPresenter extends ListItemPresenter {
        private TextView tagText;
        private View tagContainer;

        @Override
        protected final void bindViews() {
            super.bindViews();
            this.tagText = (TextView) findView(R.id.photo_music_text);
            this.tagContainer = findView(R.id.photo_music_container);
        }

        @Override
        protected final void onBindItem(final Photo photo, ListPhotosFragment.ListPhotosBinding listPhotosBinding) {
            super.onBindItem(photo, listPhotosBinding);
            TextView tagText = this.tagText;
            // The tag shows only when both a music entry and hasMusicTag are present; a tap opens
            // the music tag screen for that entry.
            if (photo.meta.music == null || !photo.meta.hasMusicTag) {
                this.tagContainer.setVisibility(View.GONE);
                return;
            }
            this.tagContainer.setVisibility(View.VISIBLE);
            tagText.setText(photo.meta.music.name);
            this.tagContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    TagMusicActivity.start(v.getContext(), photo.meta.music);
                }
            });
        }
    }

    public ExtraInfoPresenter() {
        addPresenter(0, new MusicTagPresenter());
        addPresenter(R.id.tag_container, new BadgePresenter());
    }
}
