/*
 * Finishes the follow item's slide-out started by PhotoActionPanel. When the animation ends, the
 * item view goes GONE and its X translation is reset to 0, so showing it again starts from its
 * normal place.
 */
package com.velbeno.gifshow.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class PanelHideListener extends AnimatorListenerAdapter {

	final PhotoActionPanel.ItemViews item;
	final PhotoActionPanel owner;

	PanelHideListener(PhotoActionPanel owner, PhotoActionPanel.ItemViews item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		item.itemView.setVisibility(View.GONE);
		item.itemView.setTranslationX(0.0F);
	}

}
