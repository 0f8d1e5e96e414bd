/*
 * Shows the cover picker that matches the host's kind of work, reusing one fragment across setups.
 * setup finds or makes that picker, connects it to the host's player or image editor, keeps it as
 * coverProvider, and then shows it or adds it under the container id host.getRequestCode().
 * onApply hides the picker, and getCoverBitmap reads the pick from coverProvider. Cancelling and
 * applying a project change nothing here.
 */
package com.velbeno.gifshow.v3.editor.cover;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velbeno.gifshow.v3.EditorManager;
import com.velbeno.gifshow.v3.editor.BaseEditor;
import com.velbeno.gifshow.v3.editor.EditorProject;
import com.velbeno.gifshow.v3.previewer.CoverEditorV3Fragment;
import com.velbeno.gifshow.v3.previewer.PhotosCoverEditorV3Fragment;
import com.velbeno.gifshow.widget.adv.AtlasCoverEditor;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

/**
 * The cover tab: a video's cover is picked among its frames in CoverEditorV3Fragment, a photo
 * work's among its photos in PhotosCoverEditorV3Fragment. coverProvider is the picker shown.
 */
public final class CoverEditor extends BaseEditor {
    public ProgressProvider coverProvider;

    /**
     * Each kind of work has its own tag, so a search for a picture work's picker never finds a
     * video picker, and a video work's never finds a photo picker.
     */
    private String getTag() {
        return host.getType() == EditorManager.Type.Picture ? "photosCoverEditor" : "coverEditor";
    }

    @Override
    public void setup() {
        FragmentManager fragmentManager = host.getFragmentManager();
        boolean picture = host.getType() == EditorManager.Type.Picture;
        // A fragment that is already held is kept. Otherwise one registered under the tag is
        // looked up before a new one is made.
        if (fragment == null) {
            fragment = picture ? findFragment(fragmentManager, getTag(), PhotosCoverEditorV3Fragment.class)
                    : findFragment(fragmentManager, getTag(), CoverEditorV3Fragment.class);
            if (fragment == null) {
                fragment = picture ? new PhotosCoverEditorV3Fragment() : new CoverEditorV3Fragment();
            }
        }
        if (fragment instanceof CoverEditorV3Fragment) {
            CoverEditorV3Fragment coverFragment = (CoverEditorV3Fragment) fragment;
            coverFragment.editorController = host;
            if (host.getPlayerView() instanceof VideoSDKPlayerView) {
                coverFragment.playerView = (VideoSDKPlayerView) host.getPlayerView();
            }
        } else if (host.getImageEditor() instanceof AtlasCoverEditor) {
            ((PhotosCoverEditorV3Fragment) fragment).bindCoverEditor((AtlasCoverEditor) host.getImageEditor());
        }
        // Both picker classes must implement ProgressProvider, or this cast throws
        // ClassCastException.
        coverProvider = (ProgressProvider) fragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Adding a fragment that is already added throws IllegalStateException, so an added picker
        // is only shown again.
        if (fragment.isAdded()) {
            transaction.show(fragment).commitAllowingStateLoss();
        } else {
            transaction.add(host.getRequestCode(), fragment, getTag()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onApply() {
        // onApply may run before setup has made a picker or before the picker was added. Both
        // cases are skipped.
        if (fragment != null && fragment.isAdded()) {
            host.getFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void applyProject(EditorProject editorProject) {
    }

    @Override
    public Descriptor createDescriptor() {
        return new Descriptor(9, "cover");
    }

    /** The picked cover, or null before anything is picked. */
    public Bitmap getCoverBitmap() {
        return coverProvider != null ? coverProvider.getCoverBitmap() : null;
    }
}
