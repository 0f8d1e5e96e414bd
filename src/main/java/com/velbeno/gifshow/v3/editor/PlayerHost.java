package com.velbeno.gifshow.v3.editor;

import android.view.View;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.widget.adv.AdvEditorView;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

/**
 * Given to panels by ProjectEditor. getProject() and getEditorState() return the working values,
 * not the originals.
 */
public interface PlayerHost {

	VideoSDKPlayerView getPlayer();

	AdvEditorView getEditorView();

	View getContentView();

	EditorSdk2.VideoEditorProject getProject();

	EditorModel getEditorState();

	/**
	 * false restores the originals. Either value then calls the finish callback.
	 */
	void applyChanges(boolean apply);

	/**
	 * The editing panel was hidden or shown again; the editor's content view follows it.
	 */
	void onHideStateChanged(boolean hide);
}
