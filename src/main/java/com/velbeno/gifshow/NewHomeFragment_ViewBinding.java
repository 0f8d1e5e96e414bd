/*
 * Binds NewHomeFragment's remind view, entrance stub and operation entrance, and routes clicks on
 * the edit, photo movie, camera and GIF camera views to the fragment's methods. The constructor
 * needs the inflated fragment root, and each required lookup throws when its id is missing. The
 * four clickable views are kept only so unbind can remove their listeners. unbind releases
 * everything it set and is valid once.
 */
package com.velbeno.gifshow;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewHomeFragment_ViewBinding implements Unbinder {
    private NewHomeFragment target;
    private View enterEditVideoView;
    private View photoMovieView;
    private View enterCameraView;
    private View enterGifCameraView;

    /**
     * Reached through ButterKnife.bind in onCreateView. Every field is filled before any listener
     * is attached.
     */
    public NewHomeFragment_ViewBinding(final NewHomeFragment newHomeFragment, View view) {
        this.target = newHomeFragment;
        newHomeFragment.mNewUserHomeKwaiPointRemind = Utils.findRequiredView(view, R.id.new_home_new_user_remind, "field 'mNewUserHomeKwaiPointRemind'");
        // Only the stub is cast, so a view that is not a ViewStub at that id makes the lookup
        // throw.
        newHomeFragment.mEntranceStub = Utils.findRequiredViewAsType(view, R.id.new_home_entrance_stub, "field 'mEntranceStub'", ViewStub.class);
        newHomeFragment.mHomeOperationEntrance = Utils.findRequiredView(view, R.id.new_home_operation_entrance, "field 'mHomeOperationEntrance'");
        // The edit and camera views also get NewHomeButton long-press listeners in onCreateView,
        // so one view has both a click method and a separate long-press action.
        View findRequiredView = Utils.findRequiredView(view, R.id.new_home_edit, "method 'enterEditVideo'");
        this.enterEditVideoView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick(View view2) {
                newHomeFragment.enterEditVideo();
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.new_home_photo_movie, "method 'onPhotoMovieClick'");
        this.photoMovieView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick(View view2) {
                newHomeFragment.onPhotoMovieClick();
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.new_home_camera, "method 'enterCamera'");
        this.enterCameraView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick(View view2) {
                newHomeFragment.enterCamera();
            }
        });
        // enterGifCamera has an empty body, so this listener only consumes the tap.
        View findRequiredView4 = Utils.findRequiredView(view, R.id.new_home_gif_camera, "method 'enterGifCamera'");
        this.enterGifCameraView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick(View view2) {
                newHomeFragment.enterGifCamera();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        NewHomeFragment newHomeFragment = this.target;
        // Throwing here stops a spent binding from nulling the fields of a fragment that may have
        // been bound again.
        if (newHomeFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        newHomeFragment.mNewUserHomeKwaiPointRemind = null;
        newHomeFragment.mEntranceStub = null;
        newHomeFragment.mHomeOperationEntrance = null;
        // Removing the listeners drops the anonymous classes that capture the fragment, so the
        // views no longer hold it.
        this.enterEditVideoView.setOnClickListener(null);
        this.enterEditVideoView = null;
        this.photoMovieView.setOnClickListener(null);
        this.photoMovieView = null;
        this.enterCameraView.setOnClickListener(null);
        this.enterCameraView = null;
        this.enterGifCameraView.setOnClickListener(null);
        this.enterGifCameraView = null;
    }
}
