package com.velbeno.gifshow.detail;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.model.response.PhotoResponse;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.request.retrofit.BasePageList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The detail page's list of one work, for a page opened without a feed's list: made when the page
 * is asked for, kept by the work's id until the page that took it is destroyed and releases it. It
 * holds the work from the start; a reload asks the server for the work again.
 */
public final class DetailPageList extends BasePageList<PhotoResponse, Photo> {
    private static final Map<String, DetailPageList> lists = new HashMap<>();
    public final Photo photo;

    public DetailPageList(Photo photo) {
        this.photo = photo;
        models.add(photo);
        hasMorePages = false;
    }

    public static synchronized void put(String photoId, DetailPageList list) {
        lists.put(photoId, list);
    }

    public static synchronized DetailPageList get(String photoId) {
        return lists.get(photoId);
    }

    @Override
    public final Observable<PhotoResponse> requestPage() {
        return GifshowApplication.getApiService().getPhotoInfos(photo.getTitle()).map(new ModelDataMapper<PhotoResponse>());
    }

    @Override
    public final void appendPage(PhotoResponse page, List<Photo> allModels) {
        allModels.clear();
        allModels.addAll(page.getItems());
    }

    @Override
    public final boolean hasMore(PhotoResponse page) {
        return false;
    }

    @Override
    public final String[] getKeys() {
        return null;
    }

    @Override
    public final void release() {
        synchronized (DetailPageList.class) {
            if (photo != null && lists.get(photo.getTitle()) == this) {
                lists.remove(photo.getTitle());
            }
        }
    }
}
