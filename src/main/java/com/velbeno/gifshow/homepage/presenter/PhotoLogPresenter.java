/*
 * Logs a show record when a PhotoImagePair event arrives for the photo this presenter is bound to.
 * The presenter registers with EventBus in onCreate and unregisters in onDestroy, and events are
 * handled on the main thread. A match sets selected, so each photo is logged at most once through
 * this path.
 */
package com.velbeno.gifshow.homepage.presenter;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.log.PhotoShowLogger;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.utility.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoLogPresenter extends RecyclerPresenter<Photo> {
    public PhotoLogPresenter() {
        super();
    }

    @Override
    protected final void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected final void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(PhotoImagePair event) {
        Photo photo = this.model;
        // The bound photo must have a user, must not be selected yet, must have no postWorkInfo,
        // and must share the event photo's title.
        if(photo != null && photo.meta.user != null && (!photo.selected) && photo.postWorkInfo == null && (photo.getTitle().equals(event.photo.getTitle()))) {
            photo.setDuration(this.getPosition());
            photo.selected = true;
            try {
                int[] location = new int[2];
                this.view.getLocationOnScreen(location);
                // With a positive width, side 1 means the left edge lies within one view width of
                // the screen's left edge: a width of 500 at x 0 gives 1, at x 540 gives 2. With
                // zero width, the side is 2 only when the view's center is past half the screen
                // width.
                if(this.view.getWidth() > 0) {
                    int side = 2;
                    if(location[0] < this.view.getWidth()) {
                        side = 1;
                    }

                    photo.position = side;
                }
                else {
                    int side = 1;
                    if(((location[0] + this.view.getWidth() / 2)) * 1f / UiUtils.getScreenWidth(GifshowApplication.getInstance()) > 0.5) {
                        side = 2;
                    }

                    photo.position = side;
                }
            }
            catch(Exception ignored) {
            }

            // Logging happens even when measuring threw, in which case photo.position keeps its
            // earlier value.
            PhotoShowLogger.Holder.get().log(new PhotoShowLogger.ShowRecord(photo, event.imageConfig));
        }
    }
}
