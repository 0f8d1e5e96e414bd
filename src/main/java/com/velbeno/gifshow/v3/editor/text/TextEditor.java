/*
 * Shows the text fragment after binding the host's project and player view through bindProject. It
 * then gives the fragment the playerHost field as it stands after that call. applyProject passes
 * playerHost again to an existing fragment. onApply only hides the fragment.
 */
package com.velbeno.gifshow.v3.editor.text;

import android.support.v4.app.FragmentTransaction;

import com.velbeno.gifshow.v3.editor.BaseEditor;
import com.velbeno.gifshow.v3.editor.EditorProject;
import com.velbeno.gifshow.v3.editor.ProjectEditor;
import com.velbeno.gifshow.v3.previewer.TextEditorPreviewFragment;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

/**
 * The text tab: text bubbles laid over the video in TextEditorPreviewFragment, on a working copy
 * of the project that cancelling throws away.
 */
public final class TextEditor extends ProjectEditor {
    private static final String TAG = "textEditor";

    @Override
    public void setup() {
        if (fragment == null) {
            fragment = findFragment(host.getFragmentManager(), TAG, TextEditorPreviewFragment.class);
            if (fragment == null) {
                fragment = new TextEditorPreviewFragment();
            }
        }
        // Runs before playerHost is read on the next line, so the fragment gets its value after
        // binding.
        bindProject(host.getProject(), (VideoSDKPlayerView) host.getPlayerView());
        ((TextEditorPreviewFragment) fragment).editorHost = playerHost;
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
        // Before the first setup the fragment is null and nothing is passed.
        if (fragment != null) {
            ((TextEditorPreviewFragment) fragment).editorHost = playerHost;
        }
    }

    @Override
    public BaseEditor.Descriptor createDescriptor() {
        return new BaseEditor.Descriptor(10, "text");
    }
}
