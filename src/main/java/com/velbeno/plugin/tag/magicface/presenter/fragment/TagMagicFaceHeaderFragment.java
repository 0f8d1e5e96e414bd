/*
 * Shows a tag's header: a cover image of the tag's magic face and a text built from the tag's
 * photo count. newInstance puts the tag in the arguments, onCreate reads it back, and the view
 * setup uses it, so that order is required. While the view exists, the fragment is registered on
 * the default EventBus. The first view setup, and each MagicFaceCache.Placeholder event, tries to
 * swap the face for a cached one that has a resource, updating the cover and posting a
 * MagicFaceSelectedEvent.
 */
package com.velbeno.plugin.tag.magicface.presenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.tag.model.TagDetail;
import com.velbeno.plugin.magicemoji.MagicFaceCache;
import com.velbeno.plugin.tag.magicface.event.MagicFaceSelectedEvent;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TagMagicFaceHeaderFragment extends BaseRecyclerFragment {
    @BindView(2131494331) KwaiImageView mTagCoverView;
    @BindView(2131494351) TextView mParticipateUserCount;

    TagDetail tagInfo;
    MagicEmoji.MagicFace magicFace;

    /**
     * Stores the tag under the "tag_info" key that onCreate reads, so a fragment built any other
     * way has no arguments to read.
     */
    public static TagMagicFaceHeaderFragment newInstance(TagDetail tag) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("tag_info", tag);
        TagMagicFaceHeaderFragment fragment = new TagMagicFaceHeaderFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle args) {
        super.onCreate(args);

        // getArguments() is null when newInstance was not used, so this line would throw before
        // any view exists.
        tagInfo = (TagDetail) getArguments().getParcelable("tag_info");
        magicFace = tagInfo.magicFace;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131689656, container, false);
        ButterKnife.bind(this, view);

        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, so a new view can only register after the old one has unregistered.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shows the face from the argument first; the refresh below may replace it straight away.
        mTagCoverView.setImageUrl(magicFace.image);
        refreshMagicFace();

        mParticipateUserCount.setText(StringUtils.getString(GifshowApplication.getInstance(), 2131166729,
                tagInfo.photoCount));
    }

    @Override
    public final void onDestroyView() {
        // Unregistering before super means no later Placeholder event reaches refreshMagicFace
        // once the view is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void refreshMagicFace() {
        // Takes the cached magic face when the tag's one has no resource yet.
        if (PluginLoader.getPlugin(MagicEmojiPlugin.class).isAvailable() && MagicFaceCache.hasCachedResponse()
                && StringUtils.isEmpty((CharSequence) magicFace.resource)) {
            // Looks the face up by faceId and takes the cached copy only if it has a resource too;
            // otherwise the current face stays.
            MagicEmoji.MagicFace magicFace = MagicFaceCache.findMagicFace(this.magicFace.faceId);
            if (magicFace != null && !StringUtils.isEmpty((CharSequence) magicFace.resource)) {
                this.magicFace = magicFace;
                // Also written into tagInfo, so later readers of that TagDetail see the cached
                // face, not the one without a resource.
                tagInfo.magicFace = magicFace;
                mTagCoverView.setImageUrl(this.magicFace.image);

                EventBus.getDefault().post(new MagicFaceSelectedEvent(magicFace));
            }
        }
    }

    /**
     * MAIN delivery is needed because refreshMagicFace sets the cover image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(MagicFaceCache.Placeholder placeholder) {
        refreshMagicFace();
    }
}
