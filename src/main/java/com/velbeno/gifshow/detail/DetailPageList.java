package com.velbeno.gifshow.detail;

import com.velbeno.gifshow.entity.Photo;

import java.util.HashMap;
import java.util.Map;

/**
 * The detail page's hold on one work: made when the page is asked for, kept by the work's id
 * until the page that took it is destroyed and releases it.
 */
public final class DetailPageList {
    private static final Map<String, DetailPageList> lists = new HashMap<>();
    public final Photo photo;

    public DetailPageList(Photo photo) {
        this.photo = photo;
    }

    public static synchronized void put(String photoId, DetailPageList list) {
        lists.put(photoId, list);
    }

    public static synchronized DetailPageList get(String photoId) {
        return lists.get(photoId);
    }

    public final void release() {
        synchronized (DetailPageList.class) {
            if (photo != null && lists.get(photo.getTitle()) == this) {
                lists.remove(photo.getTitle());
            }
        }
    }
}
