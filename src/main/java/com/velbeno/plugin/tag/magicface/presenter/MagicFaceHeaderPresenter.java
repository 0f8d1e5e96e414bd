/*
 * Fills the header once list data arrives, since bind does nothing. Each TagModelHolder posted on
 * EventBus, as MagicFaceListFragment posts after a non-empty load, copies the photo count into the
 * model. It then replaces R.id.container with a new TagMagicFaceHeaderFragment for that model. The
 * subscription lasts from onCreate to onDestroy.
 */
package com.velbeno.plugin.tag.magicface.presenter;

import com.kwai.mercury.R;

import com.velbeno.gifshow.tag.TagPageInfo;
import com.velbeno.gifshow.tag.TagPresenter;
import com.velbeno.gifshow.tag.data.holder.TagModelHolder;
import com.velbeno.gifshow.tag.model.TagDetail;
import com.velbeno.plugin.tag.magicface.presenter.fragment.TagMagicFaceHeaderFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MagicFaceHeaderPresenter extends TagPresenter {
    @Override
    protected final void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected final void bind(TagDetail tagDetail, TagPageInfo info) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(TagModelHolder o) {
        if (o != null && o.tagModel != null) {
            ((TagDetail) this.model).photoCount = o.tagModel.photoCount;
            // replace removes any earlier header, so each qualifying load from either tab rebuilds
            // the header with the latest count; commit schedules the transaction rather than
            // running it at once.
            getPageInfo().fragment.getChildFragmentManager().beginTransaction().replace(R.id.container, TagMagicFaceHeaderFragment.newInstance((TagDetail) this.model)).commit();
        }
    }
}
