/*
 * Hosts the crop step of the video editor. setHost caches the project and player view, and it adds
 * a hidden mask view to the bottom container, sized to the video as fitted into the player. setup
 * finds or creates the CropV3Fragment, gives it the host's player host, builds its crop helper and
 * shows the panel on a paused player rewound to the start. onApply hides the panel and copies the
 * cut info from the editor state into the video context; onCancel and applyProject do nothing.
 */
package com.velbeno.gifshow.v3.editor.crop;

import com.kwai.mercury.R;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.v3.editor.BaseEditor;
import com.velbeno.gifshow.v3.editor.EditorHost;
import com.velbeno.gifshow.v3.editor.EditorProject;
import com.velbeno.gifshow.v3.editor.ProjectEditor;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

public final class CropEditorPlugin extends ProjectEditor {
    View maskView;
    EditorSdk2.VideoEditorProject project;
    VideoSDKPlayerView playerView;

    @Override
    public final void setHost(EditorHost editorHost) {
        super.setHost(editorHost);
        this.project = this.host.getProject().project;
        this.playerView = (VideoSDKPlayerView) this.host.getPlayerView();
        this.maskView = new View(this.host.getContext());
        // The mask starts GONE, so it takes no space in the layout until something makes it
        // visible.
        this.maskView.setBackgroundColor(-867020206);
        this.maskView.setVisibility(View.GONE);
        // Size the mask to the video as it is fitted into the player view
        double computedWidth = EditorSdk2Utils.getComputedWidth(this.project);
        double computedHeight = EditorSdk2Utils.getComputedHeight(this.project);
        // The larger ratio picks the side that fills the view. For a 1920x1080 video in a 720x1280
        // view, the ratios are 2.667 and 0.844, so the mask is 720 wide and 1080/2.667 = 405 high.
        // For 1080x1920 in the same view, both ratios are 1.5, the else branch runs and the mask
        // is 720x1280.
        double width = computedWidth / this.playerView.getWidth();
        double height = computedHeight / this.playerView.getHeight();
        ViewGroup.MarginLayoutParams marginLayoutParams = width > height ? new ViewGroup.MarginLayoutParams(this.playerView.getWidth(), (int) (computedHeight / width)) : new ViewGroup.MarginLayoutParams((int) (computedWidth / height), this.playerView.getHeight());
        this.host.getBottomContainer().addView(this.maskView, marginLayoutParams);
    }

    @Override
    public final void setup() {
        if (this.fragment == null) {
            // A fragment already registered under the tag "cropV3" is reused; a new one is created
            // only when none is found.
            this.fragment = findFragment(this.host.getFragmentManager(), "cropV3", CropV3Fragment.class);
            this.fragment = this.fragment == null ? new CropV3Fragment() : this.fragment;
        }
        bindProject(this.host.getProject(), (VideoSDKPlayerView) this.host.getPlayerView());
        CropV3Fragment cropFragment = (CropV3Fragment) this.fragment;
        // The player host must be set before initCropHelper, which builds no helper while
        // editorController or the timeline view is null. If the fragment's view does not exist
        // yet, the helper is built later in onCreateView instead.
        cropFragment.editorController = this.playerHost;
        cropFragment.initCropHelper();
        ((VideoSDKPlayerView) this.host.getPlayerView()).pause();
        ((VideoSDKPlayerView) this.host.getPlayerView()).seekToStart();
        // After the pause and seek to the start, the timeline is built again so it matches the
        // rewound player. The null check covers an initCropHelper call that returned early.
        if (cropFragment.cropHelper != null) {
            cropFragment.cropHelper.initTimeline();
        }
        VideoSDKPlayerView videoSDKPlayerView = (VideoSDKPlayerView) this.host.getPlayerView();
        if (videoSDKPlayerView != null) {
            videoSDKPlayerView.setVisibility(View.VISIBLE);
        }
        FragmentTransaction transaction = this.host.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.bottom_fragment_enter_anim, R.anim.bottom_fragment_exit_anim);
        // A fragment added by an earlier setup is only shown again, because adding it a second
        // time throws. commitAllowingStateLoss lets the commit run even after the activity has
        // saved its state.
        if (this.fragment.isAdded()) {
            transaction.show(this.fragment).commitAllowingStateLoss();
        } else {
            transaction.add(this.host.getRequestCode(), this.fragment, "cropV3").commitAllowingStateLoss();
        }
    }

    @Override
    public final void onApply() {
        FragmentTransaction transaction = this.host.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.bottom_fragment_enter_anim, R.anim.bottom_fragment_exit_anim);
        transaction.hide(this.fragment).commitAllowingStateLoss();
        // The fragment is hidden first, so the panel closes even when there is no project or state
        // to copy cut info from.
        if (this.host.getProject() == null || this.host.getProject().state == null) {
            return;
        }
        this.host.getProject().videoContext.setCutInfo(this.host.getProject().state.getCutInfo());
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void applyProject(EditorProject editorProject) {
    }

    @Override
    public final BaseEditor.Descriptor createDescriptor() {
        // The id 1 is the same first argument that CropV3Fragment passes to EditorLogger.logAction
        // for its crop actions.
        return new BaseEditor.Descriptor(1, "cutRanges");
    }
}
