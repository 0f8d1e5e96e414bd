/*
 * Hosts the music tab and picks a strategy when the host is set: MusicPanelEditor for picture
 * work, MusicAudioEditor otherwise. setup finds or creates the "musicEditor" fragment, binds it to
 * the strategy and shows or adds it; onApply hides it and writes music data into the project's
 * video context and intent. setHost makes the same writes once, so the project carries music data
 * before the tab is applied. setHost has to run before setup and onApply, which both use the
 * strategy and the host.
 */
package com.velbeno.gifshow.v3.editor.music;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.v3.EditorManager;
import com.velbeno.gifshow.v3.editor.BaseEditor;
import com.velbeno.gifshow.v3.editor.EditorHost;
import com.velbeno.gifshow.v3.editor.EditorProject;
import com.velbeno.gifshow.v3.previewer.MusicV3Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class MusicEditorTab extends BaseEditor {
    private MusicEditorBase musicEditor;

    @Override
    public final void setHost(EditorHost editorHost) {
        super.setHost(editorHost);
        if (this.host != null) {
            // The type is read only here, so the strategy is fixed for this host.
            if (this.host.getType() == EditorManager.Type.Picture) {
                this.musicEditor = new MusicPanelEditor();
            } else {
                this.musicEditor = new MusicAudioEditor();
            }
            this.musicEditor.bindData(this.host);
            this.host.getProject();
            // bindData has already run, so the strategy sees the host while writing the context
            // and intent.
            applyMusicMeta(this.host.getProject().videoContext);
            this.musicEditor.applyToIntent(this.host.getProject().intent);
        }
    }

    @Override
    public final boolean isLoop() {
        return true;
    }

    @Override
    public final View getContentView() {
        // Null until setup has found or created the fragment.
        return this.fragment != null ? this.fragment.panelView : null;
    }

    @Override
    public final void setup() {
        // forInit tells the music editor whether the fragment was just found or created (true) or was
        // already held from an earlier setup (false).
        boolean forInit = true;
        if (this.fragment == null) {
            this.fragment = findFragment(this.host.getFragmentManager(), "musicEditor", MusicV3Fragment.class);
            if (this.fragment == null) {
                this.fragment = new MusicV3Fragment();
            }
            // Arguments are set only while the fragment is freshly found or made; work_is_picture
            // carries whether this is picture work.
            if (this.fragment.getArguments() == null) {
                this.fragment.setArguments(new Bundle());
            }
            this.fragment.getArguments().putBoolean("work_is_picture", this.host.getType() == EditorManager.Type.Picture);
        } else {
            forInit = false;
        }
        // bindFragment runs before bindPanel; MusicPanelEditor attaches itself as the fragment's
        // listener only when forInit is true.
        this.musicEditor.bindFragment(this.fragment, forInit);
        this.musicEditor.bindPanel(this.fragment, forInit, this.host.getType());
        FragmentTransaction transaction = this.host.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(2130837536, 2130837540);
        if (this.fragment.isAdded()) {
            transaction.show(this.fragment).commitAllowingStateLoss();
        } else {
            transaction.add(this.host.getRequestCode(), this.fragment, "musicEditor").commitAllowingStateLoss();
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onApply() {
        FragmentTransaction transaction = this.host.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(2130837536, 2130837540);
        // The fragment is hidden rather than removed, so the next setup reuses it and only shows
        // it.
        transaction.hide(this.fragment).commitAllowingStateLoss();
        this.host.getProject();
        applyMusicMeta(this.host.getProject().videoContext);
        this.musicEditor.applyToIntent(this.host.getProject().intent);
    }

    @Override
    public final void applyProject(EditorProject editorProject) {
    }

    /**
     * Fills the context in three layers: recorded music JSON from the intent for non-picture work,
     * then the project clip's original path as the music URL, then whatever the strategy writes; a
     * later layer may overwrite an earlier one, as MusicPanelEditor does with the URL.
     */
    private void applyMusicMeta(VideoContext videoContext) {
        String str = "";
        // For picture work, a null host or a missing intent the string stays empty and the JSON
        // step is skipped.
        if (!(this.host == null || this.host.getType() == EditorManager.Type.Picture || this.host.getIntent() == null)) {
            str = this.host.getIntent().getStringExtra("RECORD_MUSIC_META");
        }
        if (!TextUtils.isEmpty(str)) {
            try {
                videoContext.setMusicInfo(new JSONObject(str));
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (this.host != null) {
            // The URL is written only when the project has a music clip; without one the context's
            // URL is left as it was.
            if (!(this.host.getProject() == null || this.host.getProject().musicClipInfo == null)) {
                if (this.host.getProject().musicClipInfo != null) {
                    str = this.host.getProject().musicClipInfo.originFilePath;
                } else {
                    str = null;
                }
                videoContext.setMusicUrl(str);
            }
        }
        if (this.musicEditor != null) {
            this.musicEditor.applyToContext(videoContext);
        }
    }

    @Override
    public final BaseEditor.Descriptor createDescriptor() {
        return new BaseEditor.Descriptor(3, "Music");
    }
}
