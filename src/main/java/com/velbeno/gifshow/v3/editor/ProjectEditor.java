/*
 * Lets an editor work on copies of the session's video project and state so the changes can be
 * thrown away. bindProject() keeps the originals, then puts a snapshot of the player's project and
 * a copy of the state into both the EditorProject and the player. playerHost hands those working
 * copies to the editor's views. applyChanges(false) puts the originals back into the project and
 * the player, and either way the editor is then closed through the callback.
 */
package com.velbeno.gifshow.v3.editor;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.widget.adv.AdvEditorView;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

public abstract class ProjectEditor extends BaseEditor {
    /**
     * The project and state as they were when bindProject() ran; applyChanges(false) restores
     * them.
     */
    EditorSdk2.VideoEditorProject originalProject;

    EditorModel originalState;

    /**
     * The working copies that playerHost returns; null until bindProject() sets them.
     */
    EditorSdk2.VideoEditorProject editedProject;

    EditorModel editedState;

    protected View contentView;

    public final PlayerHost playerHost = new PlayerHost() {
        @Override
        public VideoSDKPlayerView getPlayer() {
            // The cast expects the host's player view to be a VideoSDKPlayerView; the result is
            // null while no host is set.
            return ProjectEditor.this.host == null ? null : (VideoSDKPlayerView) ProjectEditor.this.host.getPlayerView();
        }

        @Override
        public AdvEditorView getEditorView() {
            return ProjectEditor.this.host == null ? null : ProjectEditor.this.host.getEditorView();
        }

        @Override
        public EditorModel getEditorState() {
            return ProjectEditor.this.editedState;
        }

        @Override
        public View getContentView() {
            return ProjectEditor.this.contentView;
        }

        @Override
        public EditorSdk2.VideoEditorProject getProject() {
            return ProjectEditor.this.editedProject;
        }

        @Override
        public void onHideStateChanged(boolean hide) {
            if (ProjectEditor.this.contentView != null)
                ProjectEditor.this.contentView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }

        @Override
        public void applyChanges(boolean apply) {
            // Without applying, the project and state from before editing are restored
            if (!apply) {
                // Needs a non-null host, unlike the getters above.
                EditorProject editorProject = ProjectEditor.this.host.getProject();
                VideoSDKPlayerView videoSDKPlayerView = (VideoSDKPlayerView) ProjectEditor.this.host.getPlayerView();
                editorProject.project = originalProject;
                videoSDKPlayerView.setVideoProject(originalProject);
                editorProject.state = originalState;
                // Pushes the restored project and state to playback.
                videoSDKPlayerView.sendChangeToPlayer();
            }
            if (ProjectEditor.this.callback != null)
                ProjectEditor.this.callback.closeEditor();
        }
    };


    public final void bindProject(EditorProject editorProject, VideoSDKPlayerView playerView) {
        this.originalProject = editorProject.project;
        this.originalState = editorProject.state;
        try {
            this.editedProject = playerView.snapCurrentProject();
            editorProject.project = this.editedProject;
        } catch (InvalidProtocolBufferNanoException invalidProtocolBufferNanoException) {
            ThrowableExtension.printStackTrace(invalidProtocolBufferNanoException);
        }
        playerView.setVideoProject(editorProject.project);
        // originalState must be non-null here; the copy becomes the state that playerHost hands
        // out.
        this.editedState = this.originalState.copy();
        editorProject.state = this.editedState;
        // Makes the player pick up the swapped project and state.
        playerView.sendChangeToPlayer();
    }
}
