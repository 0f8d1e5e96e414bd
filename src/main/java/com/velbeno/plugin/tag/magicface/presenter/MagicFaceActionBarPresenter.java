/*
 * Drives the action bar of the tag page. bind titles the bar with the face name and shows a camera
 * button only when the magic-emoji plugin is available. It also sets the tag icon, caps the title
 * width and wires the share button. A later MagicFaceSelectedEvent replaces the face in the model
 * and retitles the bar. The presenter is registered on EventBus from onCreate to onDestroy, and
 * events are delivered on the main thread because they touch views.
 */
package com.velbeno.plugin.tag.magicface.presenter;

import com.kwai.mercury.R;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.PageShareHelper;
import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.widget.BaseRecyclerAdapter;
import com.velbeno.gifshow.tag.TagPageInfo;
import com.velbeno.gifshow.tag.TagPresenter;
import com.velbeno.gifshow.tag.model.PageShareModel;
import com.velbeno.gifshow.tag.model.TagDetail;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.EmojiTextView;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.plugin.tag.magicface.event.MagicFaceSelectedEvent;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.UiUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MagicFaceActionBarPresenter extends TagPresenter {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(MagicFaceSelectedEvent event) {
        // When no model is bound yet, the event is ignored.
        if (this.model != null) {
            ((TagDetail) this.model).magicFace = event.magicEmoji;
            KwaiActionBar kwaiActionBar = (KwaiActionBar) this.view;
            // Only the title and buttons are redone; the icon, padding and width limit set in bind
            // stay as they are.
            updateActionBar((TagDetail) this.model, kwaiActionBar);
        }
    }

    @Override
    protected final void bind(final TagDetail detail, TagPageInfo info) {
        KwaiActionBar kwaiActionBar = (KwaiActionBar) this.view;
        updateActionBar(detail, kwaiActionBar);
        kwaiActionBar.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_tag_magic_face, 0, 0, 0);
        // The icon padding is 6dp, and the next line caps the title at the screen width minus
        // 140dp; for example, 1080 - 140*3 = 660px at density 3.
        kwaiActionBar.getTitleTextView().setCompoundDrawablePadding(UiUtils.dpToPx(GifshowApplication.getInstance(), 6.0f));
        ((EmojiTextView) kwaiActionBar.findViewById(R.id.title_tv)).setMaxWidth(UiUtils.getScreenWidth(GifshowApplication.getInstance()) - UiUtils.dpToPx(GifshowApplication.getInstance(), 140.0f));
        kwaiActionBar.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    // Reads the adapter of the tab currently shown; if that fragment is not a
                    // BaseRecyclerFragment, the cast throws and the catch below shows the failure
                    // toast.
                    BaseRecyclerAdapter adapter = ((BaseRecyclerFragment) MagicFaceActionBarPresenter.this.getPageInfo().fragment.getCurrentFragment()).adapter;
                    // Only share once the list has content.
                    if (adapter != null && !CollectionUtils.isEmpty(adapter.items)) {
                        PageShareModel model = PageShareHelper.createMagicShareModel(detail.magicFace);
                        // The listener maps each outcome to one toast: notify on success, alert on
                        // error and info on cancel.
                        PageShareHelper.showShareDialog(MagicFaceActionBarPresenter.this.getPageInfo().activity, model, null, null, 59, new SharePlatform.ShareListener() {
                            @Override
                            public final void onSuccess(SharePlatform channel, Map<String, Object> map) {
                                ToastUtil.notify(R.string.share_to_channel_succeed, new Object[0]);
                            }

                            @Override
                            public final void onError(Throwable error, Map<String, Object> map) {
                                ToastUtil.alert(R.string.share_to_channel_failed, new Object[0]);
                            }

                            @Override
                            public final void onCancel(SharePlatform channel, Map<String, Object> map) {
                                ToastUtil.info(R.string.share_to_channel_cancelled, new Object[0]);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception thrown while finding the adapter, building the share model or
                    // opening the dialog ends here, with the failure toast and a logged stack
                    // trace.
                    ToastUtil.alert(R.string.share_to_channel_failed, new Object[0]);
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Passes the camera icon as the right button only when the magic-emoji plugin is available,
     * and 0 for it otherwise; a null tagDetail.magicFace makes this throw.
     */
    private static void updateActionBar(TagDetail tagDetail, KwaiActionBar kwaiActionBar) {
        if (PluginLoader.getPlugin(MagicEmojiPlugin.class).isAvailable()) {
            kwaiActionBar.setBarWithTitle(R.drawable.nav_btn_back_black, R.drawable.nav_btn_camera_black, tagDetail.magicFace.name);
        } else {
            kwaiActionBar.setBarWithTitle(R.drawable.nav_btn_back_black, 0, tagDetail.magicFace.name);
        }
    }
}
