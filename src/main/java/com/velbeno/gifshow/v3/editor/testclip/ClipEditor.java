/*
 * Shows the clip fragment and, on each setup, hands it what it needs from the host: the player
 * view, the project's deleted ranges and the first track's video path. bindProject runs first with
 * the host's project and player view. The fragment's fields are then filled from
 * host.getProject().project, so a reused fragment also gets current values. onApply only hides the
 * fragment.
 */
package com.velbeno.gifshow.v3.editor.testclip;

import android.support.v4.app.FragmentTransaction;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.v3.editor.BaseEditor;
import com.velbeno.gifshow.v3.editor.EditorProject;
import com.velbeno.gifshow.v3.editor.ProjectEditor;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

/**
 * The clip tab: ClipEditorFragment cuts spans out of the video on a working copy of the project,
 * which cancelling throws away.
 */
public final class ClipEditor extends ProjectEditor {
    private static final String TAG = "clipEditor";

    @Override
    public void setup() {
        if (fragment == null) {
            fragment = findFragment(host.getFragmentManager(), TAG, ClipEditorFragment.class);
            if (fragment == null) {
                fragment = new ClipEditorFragment();
            }
        }
        // Throws ClassCastException if the host's player view is another kind.
        VideoSDKPlayerView playerView = (VideoSDKPlayerView) host.getPlayerView();
        bindProject(host.getProject(), playerView);
        ClipEditorFragment clipFragment = (ClipEditorFragment) fragment;
        EditorSdk2.VideoEditorProject project = host.getProject().project;
        clipFragment.playerView = playerView;
        clipFragment.deletedRanges = project.deletedRanges;
        // Null when the project has no track assets; only the first track's path is passed.
        clipFragment.videoPath = project.trackAssets != null && project.trackAssets.length > 0
                ? project.trackAssets[0].assetPath : null;
        FragmentTransaction transaction = host.getFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment).commitAllowingStateLoss();
        } else {
            transaction.add(host.getRequestCode(), fragment, TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void onApply() {
        host.getFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void applyProject(EditorProject editorProject) {
    }

    @Override
    public BaseEditor.Descriptor createDescriptor() {
        return new BaseEditor.Descriptor(1, "clip");
    }
}
