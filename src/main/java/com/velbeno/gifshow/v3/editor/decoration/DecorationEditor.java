/*
 * Shows the sticker fragment, reusing one fragment across setups. setup finds or makes it, binds
 * the host's project and player, gives the fragment playerHost as its editorHost, and then shows
 * it or adds it under host.getRequestCode(). onApply hides the fragment, and applyProject hands it
 * playerHost again.
 */
package com.velbeno.gifshow.v3.editor.decoration;

import android.support.v4.app.FragmentTransaction;

import com.velbeno.gifshow.v3.editor.BaseEditor;
import com.velbeno.gifshow.v3.editor.EditorProject;
import com.velbeno.gifshow.v3.editor.ProjectEditor;
import com.velbeno.gifshow.v3.previewer.StickerEditorFragment;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

/**
 * The sticker tab: stickers laid over the video in StickerEditorFragment, on a working copy
 * of the project that cancelling throws away.
 */
public final class DecorationEditor extends ProjectEditor {
    private static final String TAG = "stickerEditor";

    @Override
    public void setup() {
        if (fragment == null) {
            fragment = findFragment(host.getFragmentManager(), TAG, StickerEditorFragment.class);
            if (fragment == null) {
                fragment = new StickerEditorFragment();
            }
        }
        // Binding comes before the fragment is given playerHost, so it receives the host as bound
        // to the current project.
        bindProject(host.getProject(), (VideoSDKPlayerView) host.getPlayerView());
        ((StickerEditorFragment) fragment).editorHost = playerHost;
        FragmentTransaction transaction = host.getFragmentManager().beginTransaction();
        // Only a fragment that is not yet added is added, since adding it twice throws
        // IllegalStateException.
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
        // The fragment may not exist yet when a project is applied. It is then left unset until
        // setup runs.
        if (fragment != null) {
            ((StickerEditorFragment) fragment).editorHost = playerHost;
        }
    }

    @Override
    public BaseEditor.Descriptor createDescriptor() {
        return new BaseEditor.Descriptor(7, "decoration");
    }
}
