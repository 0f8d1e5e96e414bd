/*
 * Opens the filter panel fragment and turns its callbacks into project changes. onFilterChanged
 * writes either a beauty filter or a colour filter onto the host's project in place, then tells
 * the player. setup must run before the panel can call back, since it sets this editor as the
 * fragment's listener. onCancel does nothing, so changes already written stay on the project.
 * onApply only hides the panel.
 */
package com.velbeno.gifshow.v3.editor.filter;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.model.MultiplePhotosProject;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.v3.EditorManager;
import com.velbeno.gifshow.v3.editor.BaseEditor;
import com.velbeno.gifshow.v3.editor.EditorProject;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

import java.io.File;

/**
 * The filter tab: the look picked in PhotoFilterV3Fragment is set on the project as its colour
 * filter (or, for the beauty entry, its beauty filter) and sent to the player.
 */
public final class FilterEditor extends BaseEditor implements PhotoFilterV3Fragment.FilterChangeListener {
    private static final String TAG = "filterEditor";

    @Override
    public void setup() {
        // Reuses the fragment this editor holds, else one still registered under TAG, and only
        // then builds a new one.
        if (fragment == null) {
            fragment = findFragment(host.getFragmentManager(), TAG, PhotoFilterV3Fragment.class);
            if (fragment == null) {
                PhotoFilterV3Fragment filterFragment = new PhotoFilterV3Fragment();
                // The flag is true only for a Picture host whose photoType argument equals the
                // ATLAS value. Missing arguments or a missing key (default -1) give false.
                Bundle arguments = new Bundle();
                // The photo page keeps its type among its arguments.
                arguments.putBoolean(PhotoFilterV3Fragment.isAtlasPhotosKey,
                        host.getType() == EditorManager.Type.Picture && host.getArguments() != null
                                && host.getArguments().getInt("photoType", -1) == MultiplePhotosProject.Type.ATLAS.getValue());
                filterFragment.setArguments(arguments);
                fragment = filterFragment;
            }
        }
        ((PhotoFilterV3Fragment) fragment).listener = this;
        // The listener was set just above on every call, including for a fragment found by tag. An
        // added fragment is only shown. Otherwise it is added under TAG into the view id
        // host.getRequestCode() returns. commitAllowingStateLoss lets the commit go through even
        // after state was saved.
        FragmentTransaction transaction = host.getFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment).commitAllowingStateLoss();
        } else {
            transaction.add(host.getRequestCode(), fragment, TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void onFilterChanged(PhotoFilterV3Fragment.FilterBaseInfo filter, float intensity) {
        if (host == null || host.getProject() == null || host.getProject().project == null) {
            return;
        }
        EditorSdk2.VideoEditorProject project = host.getProject().project;
        // Checked before the none/zero case, so the beauty entry at intensity 0 still sets a
        // beauty param with both strengths 0. Intensity 0.5 gives 50 for each.
        if (filter == PhotoFilterV3Fragment.FilterBaseInfo.filter_beauty) {
            project.beautyFilter = EditorSdk2Utils.createBeautyFilterParam(1, (int) (intensity * 100.0f),
                    (int) (intensity * 100.0f));
        } else if (filter == null || filter == PhotoFilterV3Fragment.FilterBaseInfo.filter_none || intensity <= 0.0f) {
            // Clears only the colour filter for null, the none entry or a strength of 0 or less. A
            // beauty filter already set stays.
            project.colorFilter = null;
        } else {
            String[] lutFiles = filter.mFilterItemInfo.resourceFiles;
            // Each look-up file name is resolved against AdvEditUtil.getResourceDir(), keeping the
            // files' order. For example, "a.png" becomes that directory's absolute path plus
            // "/a.png".
            String[] paths = new String[lutFiles.length];
            for (int i = 0; i < lutFiles.length; i++) {
                paths[i] = new File(AdvEditUtil.getResourceDir(), lutFiles[i]).getAbsolutePath();
            }
            // Unlike the beauty branch, the strength goes as an untruncated float: intensity 0.755
            // gives about 75.5.
            project.colorFilter = EditorSdk2Utils.createColorFilterParam(filter.mFilterItemInfo.oldId,
                    intensity * 100.0f, paths);
        }
        // Only a VideoSDKPlayerView is told. With another player view the project changes but
        // nothing is sent.
        if (host.getPlayerView() instanceof VideoSDKPlayerView) {
            ((VideoSDKPlayerView) host.getPlayerView()).sendChangeToPlayer();
        }
    }

    @Override
    public void onFilterResourceChanged(String resourceName) {
        // The panel shows the name itself; the project needs only the filter.
    }

    @Override
    public void onApply() {
        // Hides rather than removes, so the next setup finds the fragment added and just shows it.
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
        return new BaseEditor.Descriptor(2, "Filter");
    }
}
