/*
 * Turns the visibility of an anchor view into onShown and onHidden calls on a listener. update()
 * calls onHidden once, on its first run, if the anchor is shown. checkVisibility() calls onHidden
 * when the anchor is shown, dialog is null and no dialog of an ImageEditor target is showing, and
 * calls onShown when the anchor is not shown.
 */
package com.velbeno.gifshow.v3.editor;

import android.view.View;

import com.velbeno.gifshow.widget.ImageEditor;

public final class ViewVisibilityWatcher {

	private View anchor;

	private View target;

	public boolean firstRun = true;

	public boolean wasShown;

	public VisibilityListener listener;

	public ViewVisibilityWatcher(View anchor, View target, VisibilityListener listener) {
		this.anchor = anchor;
		this.target = target;
		this.listener = listener;
	}

	public interface VisibilityListener {

		void onShown();

		void onHidden();
	}

	public boolean checkVisibility(Object dialog) {
		boolean dialogVisible = true;
		if (target instanceof ImageEditor) {
			ImageEditor imageEditor = (ImageEditor) target;
			boolean textDialogVisible = (imageEditor.dialog != null && imageEditor.dialog.getDialog() != null) ? imageEditor.dialog.getDialog()
					.isShowing() : false;
			if (textDialogVisible)
				dialogVisible = false;
		}
		if (dialog == null && anchor.isShown() && dialogVisible)
			listener.onHidden();
		else if (!anchor.isShown())
			listener.onShown();
		return true;
	}

	public void update() {
		if (firstRun)
			wasShown = anchor.isShown();
		if (firstRun && anchor.isShown())
			listener.onHidden();
		firstRun = false;
	}
}
