/*
 * Shows the photo author's small avatar and opens the author's profile when it is tapped.
 * bindModel draws the avatar and installs the click handler. At tap time the handler reads the
 * Photo back from model and asks getPlayerInfo and getSlotIndex for the extra launch arguments;
 * here these return null and 0. SlotAvatarPresenter and ListAvatarPresenter place the avatar in
 * two kinds of presenter tree. The first maps DetailArgs to its photo through a MappedPresenter
 * and reads preInfo and position from its own DetailArgs model. The second reads them from the
 * DetailArgs it fetches from the list fragment on each item bind.
 */
package com.velbeno.gifshow.detail.presenter;

import android.view.View;
import android.view.View.OnClickListener;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity.DetailArgs;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment.ListPhotosBinding;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;

public class AvatarPresenter extends Presenter {

    @Override
    protected void onBind(Object c1, Object c2) {
        // The first bind argument must be a Photo, or this cast throws a ClassCastException.
        bindModel((Photo) c1, c2);
    }

    protected final void bindModel(Photo photo, Object subInfo) {
        // The click handler below reads this.model, not the photo parameter, so a tap uses
        // whatever model is current at that moment.
        super.onBind(photo, subInfo);
        // The root view must be a KwaiImageView, or the cast fails.
        KwaiImageView mAvatarView = ((KwaiImageView) this.rootView);
        // With no user, no avatar call is made and the view keeps whatever image it already had.
        if (photo.meta.user != null) {
            mAvatarView.setUserAvatar(photo.meta.user, HeadImageSize.SMALL);
        }
        mAvatarView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The view's context must be a GifshowActivity.
                GifshowActivity activity = (GifshowActivity) AvatarPresenter.this.rootView.getContext();
                // sourceTag is set only for the duration of startFromPhoto and cleared right
                // after.
                activity.sourceTag = "avatar";
                ProfileActivity.startFromPhoto(activity, (Photo) AvatarPresenter.this.model, getPlayerInfo(), 0, getSlotIndex());
                activity.sourceTag = null;
            }
        });
    }

    /**
     * Subclasses override this hook; the base returns null, so a plain AvatarPresenter opens the
     * profile without player info.
     */
    protected QPreInfo getPlayerInfo() {
        return null;
    }

    /**
     * Subclasses override this hook; the base sends slot 0.
     */
    protected int getSlotIndex() {
        return 0;
    }

    /**
     * Lets an AvatarPresenter be bound with DetailArgs: the MappedPresenter hands the child only
     * the photo, while the child's overrides read preInfo and position from this presenter's
     * model.
     */
    public static final class SlotAvatarPresenter extends AbstractDetailPresenter {
        public SlotAvatarPresenter() {
            MappedPresenter mappedPresenter = new MappedPresenter<>(new MappedPresenter.Mapper() {
                @Override
                public final Object map(Object input) {
                    return ((DetailArgs) input).photo;
                }
            });
            add(0, mappedPresenter);
            mappedPresenter.addPresenter(new AvatarPresenter() {
                @Override
                protected final QPreInfo getPlayerInfo() {
                    // Read at click time, so it reflects the DetailArgs bound when the avatar is
                    // tapped.
                    return ((DetailArgs) SlotAvatarPresenter.this.model).preInfo;
                }

                @Override
                protected final int getSlotIndex() {
                    return ((DetailArgs) SlotAvatarPresenter.this.model).position;
                }
            });
        }
    }

    public static final class ListAvatarPresenter extends ListItemPresenter {
        /**
         * Set in onBindItem and read by the avatar's click handler, so the item must be bound
         * before the avatar is tapped.
         */
        DetailArgs detail;

        public ListAvatarPresenter() {
            add(0, new AvatarPresenter() {
                @Override
                protected final QPreInfo getPlayerInfo() {
                    return ListAvatarPresenter.this.detail.preInfo;
                }

                @Override
                protected final int getSlotIndex() {
                    return ListAvatarPresenter.this.detail.position;
                }
            });
        }

        @Override
        protected final void onBindItem(Photo photo, ListPhotosBinding binding) {
            super.onBindItem(photo, binding);
            // Fetched after super.onBindItem on every item bind, from the fragment that owns the
            // binding.
            detail = ListPhotosFragment.getDetailArgs(binding.fragment);
        }
    }
}
