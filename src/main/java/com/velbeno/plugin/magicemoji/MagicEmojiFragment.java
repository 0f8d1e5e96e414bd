package com.velbeno.plugin.magicemoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.fragment.panel.BackPressable;
import com.velbeno.gifshow.fragment.panel.ItemSelectFragment;
import com.velbeno.gifshow.fragment.panel.ItemSelectListener;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiCallback;
import com.velbeno.plugin.magicemoji.holder.EmojiRefHolder;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The magic-emoji panel that MagicEmojiPluginImpl.newMagicEmojiFragment hands to the camera: one
 * page (MagicEmojiListFragment) for each group of faces the server lists for its source, under tabs
 * with the groups' names. Its arguments, with the page's group and the key its selection is kept
 * under (MagicFaceRegistry, the source's name), are the ones the pages read.
 */
public class MagicEmojiFragment extends Fragment implements ItemSelectFragment, BackPressable {

    /** Where the panel is shown; the pages hide some controls for LIVE. */
    public enum Source {
        CAMERA_FULLSCREEN, CAMERA_NO_MUSIC, CAMERAPHOTO_FULLSCREEN, LIVE
    }

    public Source source = Source.CAMERA_FULLSCREEN;
    public MagicEmojiCallback emojiParams;
    /** Told of the face picked on a page of the panel (the camera applies it), and of a reset. */
    public ItemSelectListener itemSelectListener;
    private Disposable categoriesRequest;

    public static MagicEmojiFragment newInstance(boolean hasMusic) {
        MagicEmojiFragment fragment = new MagicEmojiFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_is_music_mode", hasMusic);
        args.putSerializable("iarg_is_imitation", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments().putSerializable("arg_source", source);
        getArguments().putString("arg_magic_emoji_identify", source.name());
        ViewPager pager = new ViewPager(inflater.getContext());
        pager.setId(R.id.view_pager);
        pager.setBackgroundColor(0xCC000000); // the panel's own shade, which goes with it when the camera removes it
        ViewPager.LayoutParams tabs = new ViewPager.LayoutParams();
        tabs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tabs.gravity = Gravity.TOP;
        PagerTabStrip strip = new PagerTabStrip(inflater.getContext());
        strip.setTextColor(0xFFFFFFFF);
        pager.addView(strip, tabs);
        return pager;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        String cacheKey = source == Source.LIVE ? "live_magic_face_cache_key"
                : source == Source.CAMERAPHOTO_FULLSCREEN ? "magic_face_photograph_cache_key" : "magic_face_cache_key";
        categoriesRequest = MagicFaceCache.fetchResponseByKey(cacheKey).subscribe(response -> {
            final List<MagicEmoji> categories = response.mMagicEmojis != null ? response.mMagicEmojis : new ArrayList<>();
            ((ViewPager) view).setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    Bundle args = new Bundle(getArguments());
                    args.putParcelable("arg_category", categories.get(position));
                    MagicEmojiListFragment page = new MagicEmojiListFragment();
                    page.setArguments(args);
                    return page;
                }

                @Override
                public int getCount() {
                    return categories.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return categories.get(position).emojiName;
                }
            });
        }, Functions.emptyConsumer());
        EventBus.getDefault().register(this);
    }

    /** A page's pick (a face, or none when the page clears it) goes on to the one who shows the panel. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmojiRefHolder picked) {
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(picked.emoji);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        categoriesRequest.dispose();
        super.onDestroyView();
    }

    @Override
    public void setItemSelectListener(ItemSelectListener listener) {
        itemSelectListener = listener;
    }

    /** A back press while the panel is shown closes it. */
    @Override
    public boolean onBackPressed() {
        return isAdded();
    }
}
