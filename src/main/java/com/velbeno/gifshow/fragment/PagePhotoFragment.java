package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.event.PhotoListRefreshEvent;
import com.velbeno.gifshow.event.PhotoUpdateEvent;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

/**
 * Registers on the EventBus in a() and unregisters in e(), so events arrive only between those two
 * calls.
 */
public abstract class PagePhotoFragment extends PageFragment<Photo>
{

    @Override
    public final View a(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        EventBus.getDefault().register(this);
        return super.a(layoutinflater, viewgroup, bundle);
    }

    @Override
    public final void e()
    {
        EventBus.getDefault().unregister(this);
        super.e();
    }

    public void onEventMainThread(PhotoListRefreshEvent event)
    {
        refreshIfNeeded();
    }

    /**
     * A photo matches only when both photo id and user id are equal. Only the first match is
     * synced in place, with no adapter notification. With no match, nothing changes.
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
        Iterator<Photo> iterator = dataLoader.getItems().iterator();
        Photo photo;
        do
        {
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
