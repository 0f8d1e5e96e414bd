/*
 * Lets photo pages react to bus events: a RefreshEvent is passed to refreshIfNeeded, and a
 * PhotoUpdateEvent copies fresh data into the matching photo held by dataLoader.
 */
package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.events.PhotoUpdateEvent;
import com.velbeno.gifshow.events.RefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

/**
 * Registers on the EventBus in onCreateView() and unregisters in onDestroyView(), so events arrive only between those two
 * calls.
 */
public abstract class PagePhotoFragment extends PageFragment<Photo>
{

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        EventBus.getDefault().register(this);
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    @Override
    public final void onDestroyView()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(RefreshEvent event)
    {
        refreshIfNeeded();
    }

    /**
     * Matches on both the title (held in photoId) and the user id; the first photo in
     * dataLoader.items equal on both gets copyFrom and the search stops. An event with a null
     * photo, a null adapter or either key null is dropped.
     */
    public void onEventMainThread(PhotoUpdateEvent event)
    {
        Photo updated;
        updated = event.photo;
        if (updated == null || adapter == null)
        {
            return;
        }
        String photoId = updated.getTitle();
        String userId = updated.getUserId();
        if (photoId == null || userId == null)
        {
            return;
        }
        Iterator<Photo> iterator = dataLoader.items.iterator();
        Photo photo;
        do
        {
            // When no loaded photo matches, the loop returns without changing anything.
            if (!iterator.hasNext())
            {
                return;
            }
            photo = iterator.next();
        } while (!photoId.equals(photo.getTitle()) || !userId.equals(photo.getUserId()));
        photo.copyFrom(updated);
        return;
    }
}
