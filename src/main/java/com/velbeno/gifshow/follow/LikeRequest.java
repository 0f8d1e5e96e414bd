/*
 * Sends a like or unlike for one photo through ApiRequests.likePhoto and reacts to the result with
 * two subscribers. On success, onLikeSuccess flags user info as changed in MemoryStorageUtil,
 * posts a LikeEvent on the default EventBus and logs an element event. On failure, the error
 * subscriber first sets the photo's liked flag to the opposite of the requested state. Then
 * onLikeError shows a toast for one error code, records the exception, logs a failed element event
 * with error details and posts a LikeEvent carrying the throwable. Listeners tell the two outcomes
 * apart by whether LikeEvent.error is null.
 */
package com.velbeno.gifshow.follow;

import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.PhotoPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventTiming;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.LogManager.ElementRequest;
import com.velbeno.gifshow.retrofit.ApiRequests;
import com.velbeno.gifshow.retrofit.tools.ErrorParser;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.MemoryStorageUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.networking.request.model.KwaiException;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public final class LikeRequest {
    /**
     * Package-private so the anonymous subscribers and both callbacks read the same photo; its
     * user id, title and meta.expTag feed both the request and the logged packages.
     */
    final Photo photo;
    private final String refer;
    private final String expTag;
    /**
     * Passed straight to likePhoto; it is null when the three-argument constructor is used.
     */
    private final String extParams;

    public LikeRequest(Photo photo, String refer, String expTag) {
        this(photo, refer, expTag, null);
    }

    public LikeRequest(Photo photo, String refer, String expTag, String extParams) {
        this.photo = photo;
        this.refer = refer;
        this.expTag = expTag;
        this.extParams = extParams;
    }

    public final void like() {
        // The third argument true asks for a like; the constructor's expTag and the photo's own
        // meta.expTag are both sent.
        ApiRequests.likePhoto(this.photo.getUserId(), this.photo.getTitle(),
                true, this.refer, this.expTag, this.photo.meta.expTag, this.extParams)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        onLikeSuccess(true);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        Throwable throwable = (Throwable) obj;
                        // Resets the flag to not liked before onLikeError runs, so subscribers to
                        // the error LikeEvent already see the photo unliked.
                        LikeRequest.this.photo.setLiked(false);
                        onLikeError(throwable, false);
                    }
                });
    }

    public final void unlike() {
        ApiRequests.likePhoto(this.photo.getUserId(), this.photo.getTitle(),
                false, this.refer, this.expTag, this.photo.meta.expTag, this.extParams)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        onLikeSuccess(false);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        Throwable throwable = (Throwable) obj;
                        // Mirror of the like path: a failed unlike leaves the photo marked as
                        // liked, and true is passed to onLikeError as its liked argument.
                        LikeRequest.this.photo.setLiked(true);
                        onLikeError(throwable, true);
                    }
                });
    }

    /**
     * like is true after a like and false after an unlike; the logged action follows it, 306 for a
     * like and 307 for an unlike, under element type 7.
     */
    final void onLikeSuccess(boolean like) {
        MemoryStorageUtil.put(MemoryStorageUtil.Key.EUserInfoChanged, 1);
        EventBus.getDefault().post(new LikeEvent(this.photo));
        ElementRequest elementRequest = new ElementRequest(7, like ? 306 : 307);
        PhotoPackage userPackage = new PhotoPackage();
        // Long.valueOf throws NumberFormatException for a non-numeric user id; the LikeEvent has
        // already been posted by then.
        userPackage.userId = Long.valueOf(this.photo.getUserId());
        userPackage.type = 1;
        // photoId is filled from getTitle, the same value sent as the second argument of
        // likePhoto.
        userPackage.photoId = this.photo.getTitle();
        ContentPackage contentPackage = new ContentPackage();
        contentPackage.photoPackage = userPackage;
        elementRequest.params = contentPackage;
        GifshowApplication.getLogManager().logElementEvent(elementRequest);
    }

    /**
     * liked is the state the photo was left in, so true means an unlike failed and gives the label
     * "unlike" and action 307, while false gives "like" and 306; the element type is 8 here
     * against 7 on success.
     */
    final void onLikeError(Throwable throwable, boolean liked) {
        // Only a KwaiException with mErrorCode 212 shows the info toast; every error still goes
        // through the logging, ErrorHandler and event steps below.
        if ((throwable instanceof KwaiException) && ((KwaiException) throwable).mErrorCode == 212) {
            ToastUtil.info(2131165878, new Object[0]);
        }
        ErrorLogger.logException(liked ? "unlike" : "like", throwable);
        ElementRequest elementRequest = new ElementRequest(8, liked ? 307 : 306);
        PhotoPackage userPackage = new PhotoPackage();
        userPackage.userId = Long.valueOf(this.photo.getUserId());
        userPackage.type = 1;
        userPackage.photoId = this.photo.getTitle();
        ContentPackage contentPackage = new ContentPackage();
        contentPackage.photoPackage = userPackage;
        // The timing package carries ErrorParser's code and message for the throwable, so the
        // logged failure keeps the reason next to the photo.
        ClientEventTiming clientTiming = new ClientEventTiming();
        clientTiming.errorCode = ErrorParser.getErrorCode(throwable);
        clientTiming.errorMessage = ErrorParser.getErrorMessage(throwable);
        elementRequest.info = clientTiming;
        elementRequest.params = contentPackage;
        GifshowApplication.getLogManager().logElementEvent(elementRequest);
        ErrorHandler.handleError(GifshowApplication.getInstance(), throwable);
        // Posted last, after the subscriber has reset the liked flag, with the throwable as error.
        EventBus.getDefault().post(new LikeEvent(this.photo, throwable));
    }

    /**
     * Bus payload for both outcomes: the one-argument constructor leaves error null for success,
     * and the two-argument one sets it on failure.
     */
    public static class LikeEvent {
        public Photo photo;
        public Throwable error;

        public LikeEvent(Photo photo) {
            this.photo = photo;
        }

        public LikeEvent(Photo photo, Throwable error) {
            this.photo = photo;
            this.error = error;
        }
    }
}
