/*
 * Prepares the first page of a tag or music feed so that its top photos come in complete groups of
 * three ahead of the regular feed. Both request classes call it on every response, but it changes
 * nothing unless the page is the first one and has top photos.
 */
package com.velbeno.gifshow.tag.request;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.transfer.PhotoPayload;
import com.velbeno.gifshow.tag.model.TagFeedResponse;
import com.velbeno.utility.CollectionUtils;

public final class TagListHelper {
    // Pads the top photos with placeholders to a multiple of three and puts them in front of the feed.
    public static void addPlaceholderItems(boolean firstPage, TagFeedResponse tagFeedResponse) {
        if (firstPage && !CollectionUtils.isEmpty(tagFeedResponse.topPhotos)) {
            if (tagFeedResponse.topPhotos.size() % 3 != 0) {
                // Rounds up to the next multiple of three: with 4 top photos, (4/3+1)*3-4 = 2
                // placeholders with ids "0" and "1", so six photos go to the front of feeds.
                int size = ((tagFeedResponse.topPhotos.size() / 3) + 1) * 3 - tagFeedResponse.topPhotos.size();
                for (int size2 = 0; size2 < size; size2++) {
                    PhotoPayload photoPayload = new PhotoPayload();
                    photoPayload.photoId = String.valueOf(size2);
                    tagFeedResponse.topPhotos.add(new Photo(photoPayload));
                }
            }
            tagFeedResponse.getItems().addAll(0, tagFeedResponse.topPhotos);
        }
    }
}
