/*
 * Keeps a photo item's label view in line with whether the photo's author is followed: visible
 * with the photo's label text when followed, invisible otherwise. Binding applies this directly,
 * and bus events for photo updates and follow results reapply it while the presenter is registered
 * between registerBus and onDestroy.
 */
package com.velbeno.gifshow.detail.presenter;

import android.view.View;
import android.widget.TextView;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.events.PhotoUpdatedEvent;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisibilityPresenter extends ListItemPresenter {
	@Override
	protected final void onBind(Object item, Object extra) {
		this.bindModel((Photo) item, extra);
	}

	@Override
	protected final void registerBus() {
		super.registerBus();
		// The isRegistered check lets registerBus run more than once without a duplicate
		// registration error from the bus.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected final void bindModel(Photo photo, Object extra) {
		super.bindModel(photo, extra);
		this.updateVisibility(photo);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PhotoUpdatedEvent event) {
		// Updates of type 6 are ignored, and every other type re-evaluates the label.
		if (event.type != 6) {
			this.updateVisibility(event.photo);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FollowResultEvent event) {
		String userId = event.user.getId();
		if (this.model != null && ((Photo) this.model).meta.user != null && userId.equals(((Photo) this.model).meta.user.getId())) {
			// This reads the bound model's user rather than the event's, so the result depends on
			// that user object already reflecting the follow change.
			if (((Photo) this.model).meta.user.isFollowing()) {
				this.itemView.setVisibility(View.VISIBLE);
				((TextView) this.itemView).setText(((Photo) this.model).getLabelText());
			} else {
				// INVISIBLE, so the label keeps its space in the layout.
				this.itemView.setVisibility(View.INVISIBLE);
			}
		}

	}

	private void updateVisibility(Photo photo) {
		// With no model bound yet any photo applies; otherwise only a photo whose title matches
		// the bound photo does.
		if (this.model == null || photo.getTitle().equals(((Photo) this.model).getTitle())) {
			if (photo.meta.user.isFollowing()) {
				this.itemView.setVisibility(View.VISIBLE);
			} else {
				this.itemView.setVisibility(View.INVISIBLE);
			}

			((TextView) this.itemView).setText(photo.getLabelText());

		}
	}
}
