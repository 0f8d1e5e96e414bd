/*
 * Base for the music editors: it keeps the host given to bindData and the MusicV3Fragment given to
 * bindFragment, and copies the subclass's isMusicEnabled answer into the fragment whenever one is
 * bound. applyToContext and applyToIntent do nothing here; subclasses override them to write the
 * chosen music into the video context and the launch intent.
 */
package com.velbeno.gifshow.v3.editor.music;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.v3.editor.EditorHost;
import com.velbeno.gifshow.v3.editor.base.EditorTabBase;
import com.velbeno.gifshow.v3.previewer.MusicV3Fragment;

public abstract class MusicEditorBase extends EditorTabBase {
    protected EditorHost data;
    protected MusicV3Fragment fragment;

    abstract boolean isMusicEnabled();

    /**
     * Any non-null fragment that is not a MusicV3Fragment makes this cast throw; null is accepted
     * and leaves the field null.
     */
    public void bindFragment(Fragment fragment, boolean forInit) {
        this.fragment = (MusicV3Fragment) fragment;
        if (this.fragment != null) {
            this.fragment.musicEnabled = isMusicEnabled();
        }
    }

    public void bindData(EditorHost editorHost) {
        this.data = editorHost;
    }

    public void applyToContext(VideoContext videoContext) {
    }

    public void applyToIntent(Intent intent) {
    }

    /**
     * This changes each direct child of the fragment's view and leaves the group's own visibility alone. It
     * does nothing when the fragment or its view is null.
     */
    protected final void setChildrenVisibility(int visibility) {
        if (!(this.fragment == null || this.fragment.getView() == null)) {
            // The fragment's root view is cast to ViewGroup, so this expects the root to be one.
            ViewGroup group = (ViewGroup) this.fragment.getView();
            if (group != null) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    group.getChildAt(i).setVisibility(visibility);
                }
            }
        }
    }
}
