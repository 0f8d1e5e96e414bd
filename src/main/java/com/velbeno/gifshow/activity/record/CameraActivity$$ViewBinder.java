/*
 * Binds three views found by resource id in a source to fields of a CameraActivity through
 * ButterKnife's Finder, then clears them; bind must run before the fields are read.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.kwai.mercury.R;

public class CameraActivity$$ViewBinder<T extends CameraActivity> implements ViewBinder<T> {
    public CameraActivity$$ViewBinder() {
    }

    @Override
    public void bind(Finder finder, T target, Object source) {
        View view;
        // findRequiredView raises an error if no view has this id, and the quoted field name is
        // used in that message.
        view = (View)finder.findRequiredView(source, R.id.io, "field \'mPhotoAlbumList\'");
        // castView checks that the view found is a ListView before assigning it.
        target.mPhotoAlbumList = (ListView)finder.castView(view, R.id.io, "field \'mPhotoAlbumList\'");
        view = (View)finder.findRequiredView(source, R.id.ip, "field \'mVideoAlbumList\'");
        target.mVideoAlbumList = (ListView)finder.castView(view, R.id.ip, "field \'mVideoAlbumList\'");
        view = (View)finder.findRequiredView(source, R.id.ik, "field \'mPanelRadioGroup\'");
        target.mPanelRadioGroup = (RadioGroup)finder.castView(view, R.id.ik, "field \'mPanelRadioGroup\'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field drops the view references after unbinding.
        target.mPhotoAlbumList = null;
        target.mVideoAlbumList = null;
        target.mPanelRadioGroup = null;
    }
}
