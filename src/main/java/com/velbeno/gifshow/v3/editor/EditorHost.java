/*
 * Gives an editor access to the screen it runs on: the fragment manager, player, preview and root
 * views, containers, the project being edited, and the launching intent and arguments. BaseEditor
 * reads the player view from it on entry.
 */
package com.velbeno.gifshow.v3.editor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.v3.EditorManager;
import com.velbeno.gifshow.widget.adv.AdvEditorView;

public interface EditorHost {

	FragmentManager getFragmentManager();

	int getRequestCode();

	View getPlayerView();

	ViewGroup getBottomContainer();

	Context getContext();

	Bundle getArguments();

	EditorProject getProject();

	AdvEditorView getEditorView();

	EditorManager.Type getType();

	Intent getIntent();

	View getPreviewView();

	ViewGroup getRootView();

	View getImageEditor();
}
