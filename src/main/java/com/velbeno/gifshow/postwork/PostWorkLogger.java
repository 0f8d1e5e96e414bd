/*
 * Builds log element requests for the publish, upload and retry outcomes of a post and hands each
 * to the application's LogManager. Every request carries a PhotoPackage with the retry count
 * inside a ContentPackage, uses the photo id as its name, and includes the atlas upload stat
 * package only when one is given. reportPublish also adds a timing event, a stat event and a
 * context package.
 */
package com.velbeno.gifshow.postwork;

import com.google.gson.JsonObject;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.AtlasUploadStatPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.PhotoPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContextPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.HomePackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventTiming;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.utility.StringUtils;

final class PostWorkLogger {
    /**
     * The context's HomePackage always carries duetPhotoId, even when duetScene is empty.
     */
    static void reportPublish(int source, String photoId, String duetPhotoId, String duetScene, String recordScene, int retryCount, long inputTime, AtlasUploadStatPackage photoAdvertisement) {
        LogManager.ElementRequest request = new LogManager.ElementRequest(7, source);
        ContentPackage pkg = new ContentPackage();
        PhotoPackage photoPackage = new PhotoPackage();
        photoPackage.type = 2;
        photoPackage.retryCount = retryCount;
        pkg.photoPackage = photoPackage;
        ContextPackage cPackage = new ContextPackage();
        HomePackage homePackage = new HomePackage();
        homePackage.type = 1;
        homePackage.photoId = duetPhotoId;
        cPackage.homePackage = homePackage;
        if (photoAdvertisement != null) {
            pkg.photoAdvertisement = photoAdvertisement;
        }
        ClientEventTiming timingEvent = new ClientEventTiming();
        timingEvent.type = 3;
        // Duration runs from inputTime to now, so an inputTime 1500 ms before the call gives 1500.
        timingEvent.duration = System.currentTimeMillis() - inputTime;
        ClientEventStat statEvent = new ClientEventStat();
        // A non-empty duet scene tags the stat event and sets the request value. Only emptiness is
        // checked, not the scene text.
        if (!StringUtils.isEmpty(duetScene)) {
            statEvent.tag = "duet";
            request.value = "is_duet=true";
        }
        // The record scene is stored as JSON in extraMessage, so 'camera' becomes
        // {"record_source":"camera"}. With no record scene, extraMessage stays unset.
        if (!StringUtils.isEmpty(recordScene)) {
            JsonObject extParams = new JsonObject();
            extParams.addProperty("record_source", recordScene);
            timingEvent.extraMessage = extParams.toString();
        }
        request.name = photoId;
        pkg.contextPackage = cPackage;
        request.info = timingEvent;
        request.params = pkg;
        request.element = statEvent;
        GifshowApplication.getLogManager().logElementEvent(request);
    }

    static void reportUpload(int result, String photoId, int retryCount, AtlasUploadStatPackage photoAdvertisement) {
        LogManager.ElementRequest request = new LogManager.ElementRequest(8, result);
        ContentPackage pkg = new ContentPackage();
        PhotoPackage photoPackage = new PhotoPackage();
        photoPackage.type = 2;
        photoPackage.retryCount = retryCount;
        pkg.photoPackage = photoPackage;
        if (photoAdvertisement != null) {
            pkg.photoAdvertisement = photoAdvertisement;
        }
        request.name = photoId;
        request.params = pkg;
        GifshowApplication.getLogManager().logElementEvent(request);
    }

    /**
     * Same as reportUpload except for the first request argument and the photo package type, which
     * here comes from the caller's scene instead of a fixed value.
     */
    static void reportRetry(int result, String photoId, int retryCount, int scene, AtlasUploadStatPackage photoAdvertisement) {
        LogManager.ElementRequest request = new LogManager.ElementRequest(9, result);
        ContentPackage pkg = new ContentPackage();
        PhotoPackage photoPackage = new PhotoPackage();
        photoPackage.type = scene;
        photoPackage.retryCount = retryCount;
        pkg.photoPackage = photoPackage;
        if (photoAdvertisement != null) {
            pkg.photoAdvertisement = photoAdvertisement;
        }
        request.name = photoId;
        request.params = pkg;
        GifshowApplication.getLogManager().logElementEvent(request);
    }
}
