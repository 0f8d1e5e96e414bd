/*
 * Lists the magic faces of one category in a five-column grid whose first cell is a header that
 * clears the current choice. onCreate reads the arguments: the category, the registry key
 * (magicEmojiId), the source, and the music and imitation flags. onViewCreated keeps the supported
 * faces and hands them to MagicEmojiAdapter, which shifts every face down one position to make
 * room for the header. Each EmojiViewHolder either starts a download or selects its face. The
 * selection lives in MagicFaceRegistry under magicEmojiId, and PathHolder and EmojiRefHolder
 * events on the default EventBus tell other holders and listeners about each change.
 */
package com.velbeno.plugin.magicemoji;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.download.DownloadManager;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.camera.model.MagicEmoji.MagicFace;
import com.velbeno.gifshow.events.MagicFaceDownloadedEvent;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.gifshow.magicemoji.parser.ConfigParser;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.plugin.magicemoji.holder.EmojiHolder;
import com.velbeno.plugin.magicemoji.holder.EmojiRefHolder;
import com.velbeno.plugin.magicemoji.holder.EmptyHolder;
import com.velbeno.plugin.magicemoji.holder.PathHolder;
import com.velbeno.plugin.magicemoji.holder.TextHolder;
import com.velbeno.plugin.magicemoji.widget.MagicFaceRecyclerView;
import com.velbeno.utility.AnimationHelper;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.preference.SharedPreferenceCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Needs arguments holding the category, identifier, source, music-mode and imitation entries,
 * because onCreate reads the bundle directly and unboxes the two flag serializables.
 */
public class MagicEmojiListFragment extends BaseRecyclerFragment {
    /**
     * Category whose magicFaces list feeds the grid and whose first face's config can switch the
     * list to imitation.
     */
    private MagicEmoji category;
    RecyclerView recyclerView;
    /**
     * Key under which this list stores and reads its selected face in MagicFaceRegistry;
     * getSelectedEmojiId, both holder types and selectEmoji all go through it.
     */
    String magicEmojiId;
    MagicEmojiAdapter adapter;
    private MagicEmojiFragment.Source source;
    private List<MagicFace> emojiList;
    private boolean isMusicMode;
    /**
     * True when the arguments ask for it or when the first face's parsed config has an imitate
     * section; it picks the face layout and whether the name label shows.
     */
    private boolean isImitation;
    private boolean shouldAutoSelect;
    private MagicFace selectedEmoji;
    /**
     * Face whose download was started by a click; showDownloaded selects it once its own holder
     * sees the download finished, and a click on any downloaded face or selectEmoji clears it.
     */
    private MagicFace pendingEmoji;
    /**
     * Once set it stays true, since setUserVisibleHint never resets it; filterEmojis writes the
     * viewed set to preferences only after that.
     */
    private boolean isVisibleToUser = false;
    private boolean isServerMagic;

    private SharedPreferenceCache prefs;
    /**
     * Face ids read from preferences in onViewCreated; each click adds the clicked face's id here.
     */
    Set<String> viewedMagicIds;
    /**
     * Static, so shared by every instance: the adapter position and top offset of the first
     * visible child, recorded on each scroll while fading edges are enabled.
     */
    static int scrollPosition;
    static int scrollTop;

    /**
     * Presenter for the position-0 cell. A click while a face is selected plays a fading delete
     * tip, announces the deselection, clears the registry entry and scrolls back to the top.
     */
    final class HeaderViewHolder extends RecyclerPresenter {

        MagicEmojiAdapter adapter;

        HeaderViewHolder(MagicEmojiAdapter magicEmojiAdapter) {
            this.adapter = magicEmojiAdapter;
        }

        @Override
        protected final void bindData(Object model, Object callerContext) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoSizeConfig.refresh();
                    // An empty id means nothing is selected, so the click does nothing at all.
                    final String id = getSelectedEmojiId();
                    if (!StringUtils.isEmpty(id)) {
                        if (v != null) {
                            final View hint = v.findViewById(R.id.delete_tip);
                            // Shows the tip at full opacity before the 800 ms fade from 1 to 0;
                            // the end listener hides it again so the next click can restart it
                            // from GONE.
                            if (hint.getVisibility() == View.GONE) {
                                hint.setVisibility(View.VISIBLE);
                                hint.setAlpha(1);
                            }
                            ObjectAnimator deleteAnimator = ObjectAnimator.ofFloat(hint, View.ALPHA, 1.0f, 0.0f);
                            deleteAnimator.setDuration(800);
                            deleteAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    hint.setVisibility(View.GONE);
                                }
                            });
                            AnimationHelper.withTarget(deleteAnimator, hint).start();
                        }
                        // Posted with the old id before the registry entry is cleared, so the cell
                        // showing that face matches it in onEvent(PathHolder) and deselects
                        // itself.
                        EventBus.getDefault().post(new PathHolder(id));
                        MagicFaceRegistry.getInstance().put(magicEmojiId, null);
                        // A null EmojiRefHolder tells listeners that no face is in use now.
                        EventBus.getDefault().post(new EmojiRefHolder(null));
                        adapter.scrollToPosition(0);
                    }
                }
            });

            // The live source never touches the label; elsewhere it shows only in imitation mode.
            if (source != MagicEmojiFragment.Source.LIVE) {
                TextView imitationIconView = (TextView) findViewById(R.id.imitation_icon);
                if (isImitation) {
                    imitationIconView.setVisibility(View.VISIBLE);
                } else if (imitationIconView != null) {
                    imitationIconView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Presenter for one face cell. It reflects the download state, reacts to clicks, and while
     * registered on the EventBus handles deselection, refresh and download-finished events for its
     * face.
     */
    public final class EmojiViewHolder extends RecyclerPresenter<MagicFace>
            implements View.OnClickListener {

        private MagicEmojiAdapter adapter;

        /**
         * Percent from 0 to 100 as last known by this holder; a value strictly between 0 and 100
         * makes clicks be ignored.
         */
        private int downloadProgress;

        EmojiViewHolder(MagicEmojiAdapter magicEmojiAdapter) {
            this.adapter = magicEmojiAdapter;
        }

        @Override
        protected final void bindData(MagicFace model, Object callerContext) {
            AutoSizeConfig.refresh();

            findViewById(R.id.icon).setAlpha(1.0f);
            findViewById(R.id.progress_bar).setVisibility(View.GONE);

            boolean downloaded = MagicFaceCache.isDownloaded(model);
            downloadProgress = downloaded ? 100 : 0;
            findViewById(R.id.download).setVisibility(downloaded ? View.GONE : View.VISIBLE);

            // Marked selected only when the face is both the registry's choice for this list and
            // already downloaded.
            itemView.setSelected(model.faceId.equals(getSelectedEmojiId()) && MagicFaceCache.isDownloaded(model));

            itemView.setOnClickListener(this);

            final KwaiImageView imageView = (KwaiImageView) findViewById(R.id.icon);
            imageView.setImageUrl(model.image);
            imageView.setContentDescription(model.name);

            if (source != MagicEmojiFragment.Source.LIVE) {
                TextView imitationIconView = (TextView) findViewById(R.id.imitation_icon);
                if (isImitation) {
                    imitationIconView.setText(model.name);
                    imitationIconView.setVisibility(View.VISIBLE);
                } else if (imitationIconView != null) {
                    imitationIconView.setVisibility(View.GONE);
                }
            }
            // Overrides the visuals set above when a download is running for this face.
            refreshState();
        }

        @Override
        protected final void registerBus() {
            super.registerBus();
            EventBus.getDefault().register(this);
        }

        @Override
        protected final void unregisterBus() {
            super.unregisterBus();
            EventBus.getDefault().unregister(this);
        }

        @Override
        public final void onClick(View view) {
            final MagicFace magicEmoji = model;

            // Recorded before the busy check, so a click during a download still counts as viewed.
            viewedMagicIds.add(magicEmoji.faceId);
            // Clicks are ignored while the helper reports a download or the holder's own progress
            // is partial, e.g. 40.
            if (MagicFaceCache.getDownloadHelper().isDownloading(magicEmoji)
                    || (downloadProgress > 0 && downloadProgress < 100)) {
                return;
            }
            AutoSizeConfig.refresh();
            if (MagicFaceCache.isDownloaded(magicEmoji)) {
                pendingEmoji = null;
                // Clicking the face that is already selected only re-posts it and scrolls to it,
                // and only in imitation mode; otherwise the click does nothing.
                if (itemView.isSelected()) {
                    if (isImitation) {
                        EventBus.getDefault().post(new EmojiHolder(magicEmoji));
                        adapter.scrollToPosition(getPosition());
                    }
                } else {
                    String configPath = null;
                    if (magicEmoji != null) {
                        configPath = PluginLoader.getPlugin(MagicEmojiPlugin.class).getMagicFaceFile(magicEmoji).getAbsolutePath();
                    }
                    MagicEmojiConfig config = null;
                    // A failed parse leaves config null, which is handled like a face without an
                    // imitate section, so the face is selected straight away.
                    try {
                        config = ConfigParser.parse(configPath, 0, 0);
                    } catch (Exception ignore) {
                    }
                    if (config != null && config.mImitateConfig != null && isMusicMode) {
                        // Ask before using an imitation magic face in music mode
                        List<OptionDialogBuilder.OptionItem> optionList = new LinkedList<>();
                        optionList.add(new OptionDialogBuilder.OptionItem(R.string.magic_emoji_use_in_this_mode));
                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (which == R.string.magic_emoji_use_in_this_mode) {
                                    selectEmoji(itemView, magicEmoji);
                                }
                            }
                        };
                        // The dialog offers one option; only that choice selects the face, and any
                        // other outcome leaves the selection unchanged.
                        OptionDialogBuilder dialogBuilder = new OptionDialogBuilder(MagicEmojiListFragment.this.getContext());
                        dialogBuilder.setTitle(R.string.tip);
                        OptionDialogBuilder itemsBuilder = dialogBuilder.addItems(optionList);
                        itemsBuilder.itemClickListener = clickListener;
                        itemsBuilder.create();
                    } else {
                        selectEmoji(itemView, magicEmoji);
                    }
                    // Runs even while the dialog is open; pendingEmoji was cleared above, so here
                    // it only restores the downloaded visuals.
                    showDownloaded();
                }
            } else {
                // Remembers the face so showDownloaded selects it when the download finishes, then
                // attaches a callback bound to this holder.
                pendingEmoji = magicEmoji;
                MagicFaceCache.getDownloadHelper().startDownload(magicEmoji, createDownloadListener());
                refreshState();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onEvent(PathHolder holder) {
            final MagicFace magicEmoji = model;
            if (magicEmoji != null && magicEmoji.faceId.equals(holder.path)) {
                itemView.setSelected(false);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onEvent(TextHolder holder) {
            final MagicFace magicEmoji = model;
            if (magicEmoji != null && magicEmoji.faceId.equals(holder.text)) {
                refreshState();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onEvent(MagicFaceDownloadedEvent event) {
            MagicFace magicEmojiItem = model;
            if (magicEmojiItem == null || StringUtils.isEmpty(event.path)) {
                return;
            }
            String fullPath = PluginLoader.getPlugin(MagicEmojiPlugin.class).getMagicFaceFile(magicEmojiItem).getAbsolutePath();
            if (!event.path.equals(fullPath)) {
                return;
            }
            refreshState();
            // With no selection the cell is just deselected. If this face was the selection, the
            // registry entry is cleared and the PathHolder then carries the now empty id, because
            // getSelectedEmojiId returns "" after the put.
            if (StringUtils.isEmpty(getSelectedEmojiId())) {
                itemView.setSelected(false);
            } else if (StringUtils.isEqual(magicEmojiItem.faceId, getSelectedEmojiId())) {
                itemView.setSelected(false);
                MagicFaceRegistry.getInstance().put(magicEmojiId, null);
                EventBus.getDefault().post(new PathHolder(getSelectedEmojiId()));
            }
        }

        /**
         * Each callback compares face ids, so a recycled holder now bound to another face ignores
         * it; views are touched only while the holder is attached.
         */
        private MagicFaceDownloadHelper.MagicFaceDownloadCallback createDownloadListener() {
            return new MagicFaceDownloadHelper.MagicFaceDownloadCallback() {
                @Override
                public final void onProgress(MagicFace magicEmoji, int downloaded, int total) {
                    if (model != null && model.faceId.equals(magicEmoji.faceId)) {
                        if (isAttached()) {
                            int prevProgress = downloadProgress;
                            // Whole percent from the counts, e.g. 300 of 1200 gives 25; the bar is
                            // redrawn only when the percent changes.
                            downloadProgress = (int) (downloaded * 1.0 / total * 100);
                            if (prevProgress != downloadProgress) {
                                showDownloading();
                            }
                        }
                    }
                }

                @Override
                public final void onError(MagicFace magicEmoji, Throwable t) {
                    if (model != null && model.faceId.equals(magicEmoji.faceId)) {
                        // Reset even when detached, so a later click is not blocked by a partial
                        // value.
                        downloadProgress = 0;
                        if (isAttached()) {
                            showNotDownloaded();
                        }
                    }
                }

                @Override
                public final void onComplete(MagicFace magicEmoji) {
                    if (model != null && model.faceId.equals(magicEmoji.faceId)) {
                        if (isAttached()) {
                            showDownloaded();
                        }
                    }
                }
            };
        }

        /**
         * When a download is running, a fresh callback joins the helper's listener for this face
         * so progress reaches this holder; otherwise the cell shows either the finished or the
         * not-downloaded state.
         */
        private void refreshState() {
            if (MagicFaceCache.getDownloadHelper().isDownloading(model)) {
                MagicFaceDownloadHelper downloadHelper = MagicFaceCache.getDownloadHelper();
                MagicFace magicEmoji = model;
                MagicFaceDownloadHelper.MagicFaceDownloadCallback callback = createDownloadListener();
                MagicFaceDownloadHelper.MagicFaceDownloadListener listener = downloadHelper.downloadListeners.get(magicEmoji.faceId);
                if (listener != null) {
                    listener.addListener(callback);
                }
                showDownloading();
            } else if (MagicFaceCache.isDownloaded(model)) {
                showDownloaded();
            } else {
                showNotDownloaded();
            }
        }

        /**
         * Dims the icon and fills the bar from the download manager's byte counts for the face's
         * task, e.g. 512 of 2048 bytes shows 25; with no task id the bar shows 0.
         */
        final void showDownloading() {
            findViewById(R.id.download).setVisibility(View.GONE);
            findViewById(R.id.icon).setAlpha(0.5f);
            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
            MagicFaceDownloadHelper downloadHelper = MagicFaceCache.getDownloadHelper();
            MagicFace magicEmoji = model;
            Integer taskId = downloadHelper.taskIds.get(magicEmoji.faceId);
            ((ProgressBar) findViewById(R.id.progress_bar))
                    .setProgress(taskId == null ? 0
                            : (int) (100.0f * DownloadManager.getInstance().getTask(taskId.intValue()).getSmallFileSoFarBytes()
                            / DownloadManager.getInstance().getTask(taskId.intValue()).getSmallFileTotalBytes()));
        }

        /**
         * Also finishes a click-started selection: if this cell's face is the pending one it is
         * selected now.
         */
        final void showDownloaded() {
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            findViewById(R.id.icon).setAlpha(1.0f);
            boolean isDownloaded = MagicFaceCache.isDownloaded(model);
            downloadProgress = isDownloaded ? 100 : 0;
            findViewById(R.id.download).setVisibility(isDownloaded ? View.GONE : View.VISIBLE);
            findViewById(R.id.download).setVisibility(!MagicFaceCache.isDownloaded(model)
                    ? View.VISIBLE : View.GONE);
            MagicFace magicFaceFile = model;
            if (pendingEmoji != null && pendingEmoji.equals(magicFaceFile)) {
                selectEmoji(itemView, pendingEmoji);
            }
        }

        /**
         * Resets the dimming and progress bar and shows the download marker again.
         */
        final void showNotDownloaded() {
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            findViewById(R.id.icon).setAlpha(1.0f);
            findViewById(R.id.download).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        category = bundle.getParcelable("arg_category");
        magicEmojiId = (String) bundle.getSerializable("arg_magic_emoji_identify");
        source = (MagicEmojiFragment.Source) bundle.getSerializable("arg_source");
        isMusicMode = (Boolean) bundle.getSerializable("arg_is_music_mode");
        isImitation = (Boolean) bundle.getSerializable("iarg_is_imitation");
        isServerMagic = bundle.getBoolean("arg_is_server_magic");

        // Only when the arguments do not already ask for imitation, parse the first face's config;
        // an imitate section switches the whole list to imitation, and a failed parse leaves the
        // flag unchanged.
        if (category != null && category.magicFaces != null && category.magicFaces.size() > 0 && !isImitation) {
            String configPath = PluginLoader.getPlugin(MagicEmojiPlugin.class).getMagicFaceFile(category.magicFaces.get(0)).getAbsolutePath();
            MagicEmojiConfig config = null;
            try {
                config = ConfigParser.parse(configPath, 0, 0);
                if (config != null && config.mImitateConfig != null) {
                    isImitation = true;
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so EmptyHolder events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);

        return LayoutInflater.from(getContext()).inflate(R.layout.magic_emoji_list_v2, container, false);
    }

    @Override
    public final void onDestroyView() {
        RecyclerPresenterAdapter adapter = (RecyclerPresenterAdapter) recyclerView.getAdapter();
        // adapter.items holds only emojis and no header, so every entry casts to MagicFace.
        // Callbacks left on the helper's listeners would keep reaching these holders after
        // teardown.
        for (Object item : adapter.items) {
            MagicFace magicEmojiItem = (MagicFace) item;
            MagicFaceDownloadHelper.MagicFaceDownloadListener listener = MagicFaceCache.getDownloadHelper().downloadListeners.get(magicEmojiItem.faceId);
            if (listener != null) {
                listener.clearListener();
            }
        }
        recyclerView.setAdapter(null);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prefs = new SharedPreferenceCache(GifshowApplication.getPreferences("pref_id_magicFace"));
        // Holds the set stored under "viewedMaigc", or an empty set when none is stored.
        viewedMagicIds = prefs.getStringSet("viewedMaigc", new HashSet<String>());

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Five columns, matching the spanCount fixed in GridSpacingDecoration.
        GridLayoutManager magicFaceGridLayoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(magicFaceGridLayoutManager);
        // Spread the space left by five fixed-width items over six gaps
        int itemWidth = UiUtils.dpToPx(getActivity(), 62);
        // E.g. a 1080 px screen with 62 dp at 3x, i.e. 186 px, gives (1080 - 930) / 6 = 25 px.
        int spacing = (UiUtils.getScreenWidth(getActivity()) - itemWidth * 5) / 6;
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacing));
        recyclerView.setHasFixedSize(true);
        adapter = new MagicEmojiAdapter();
        // Unsupported faces are dropped, and a null list becomes an empty one.
        emojiList = filterEmojis(category.magicFaces != null ? category.magicFaces : new ArrayList<MagicFace>());

        adapter.setList(emojiList);
        recyclerView.setAdapter(adapter);

        AutoSizeConfig.refresh();
        if (MagicFaceRecyclerView.isFadingEdgeEnabled()) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
                    int firstPos = layoutManager.findFirstVisibleItemPosition();

                    MagicFaceRecyclerView listView = (MagicFaceRecyclerView) MagicEmojiListFragment.this.recyclerView;
                    // The top fade is 47 dp once the list has left the top, meaning the first
                    // child is above 5 dp or the first visible position is past 0, and 0 dp at
                    // rest at the top.
                    if (MagicEmojiListFragment.this.recyclerView.getChildAt(0).getY() < UiUtils.dpToPx(MagicEmojiListFragment.this.getActivity(), 5) || firstPos != 0) {
                        listView.setCustomFadingEdgeTop(0);
                        listView.setCustomFadingEdgeLength(UiUtils.dpToPx(MagicEmojiListFragment.this.getActivity(), 47));
                    } else {
                        listView.setCustomFadingEdgeTop(0);
                        listView.setCustomFadingEdgeLength(UiUtils.dpToPx(MagicEmojiListFragment.this.getActivity(), 0));
                    }

                    // Saves the first child's offset and position into the static fields on every
                    // scroll event.
                    View topView = MagicEmojiListFragment.this.recyclerView.getChildAt(0);
                    if (topView != null) {
                        scrollTop = topView.getTop();
                        scrollPosition = recyclerView.getLayoutManager().getPosition(topView);
                    }
                }
            });
        }
        // Auto-selects the first face only when the registry holds nothing for this key; items
        // excludes the header, so index 0 is a face.
        if (shouldAutoSelect && MagicFaceRegistry.getInstance().get(magicEmojiId) == null) {
            List emojis = ((RecyclerPresenterAdapter) recyclerView.getAdapter()).items;
            if (emojis.size() > 0) {
                selectEmoji(null, (MagicFace) emojis.get(0));
            }
        }
    }

    /**
     * Returns the supported faces in their given order. It also merges their ids with the stored
     * viewed set and writes that union back only once the fragment has been visible.
     */
    private List<MagicFace> filterEmojis(List<MagicFace> emojis) {
        List<MagicFace> list = new ArrayList<>();
        Set<String> set = new HashSet<>();
        for (MagicFace emoji : emojis) {
            if (MagicFaceCache.isSupported(emoji)) {
                list.add(emoji);
                set.add(emoji.faceId);
            }
        }
        for (String id : prefs.getStringSet("viewedMaigc", new HashSet<String>())) {
            set.add(id);
        }
        if( isVisibleToUser ) {
            prefs.getEditor().putStringSet("viewedMaigc", set).apply();
        }
        return list;
    }

    /**
     * items holds only faces; getItem, getItemCount and getItemViewType add a header at position
     * 0, so adapter position p shows items[p - 1], e.g. position 3 shows the third face.
     */
    final class MagicEmojiAdapter extends RecyclerPresenterAdapter<MagicFace> {

        private int targetPosition;

        // Position 0 is the header item that clears the selection
        @Override
        public final MagicFace getItem(int position) {
            if (position == 0) {
                return null;
            } else {
                return super.getItem(position - 1);
            }
        }

        @Override
        protected final View createItemView(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 1:
                    view = EdgeSlopUtils.inflateView(parent, R.layout.magic_emoji_item_empty_portrait_v3);
                    break;
                default:
                    if (source == MagicEmojiFragment.Source.LIVE) {
                        view = EdgeSlopUtils.inflateView(parent, R.layout.magic_emoji_item_portrait_v4);
                    } else if (isImitation) {
                        view = EdgeSlopUtils.inflateView(parent, R.layout.magic_emoji_item_portrait_v5);
                    } else {
                        view = EdgeSlopUtils.inflateView(parent, R.layout.magic_emoji_item_portrait_v4);
                    }
                    break;
            }
            return view;
        }

        @Override
        public final int getItemCount() {
            return super.getItemCount() + 1;
        }

        @Override
        public final int getItemViewType(int position) {
            // 1 marks the header and 2 marks a face, matching createItemView and createPresenter.
            return position == 0 ? 1 : 2;
        }

        @Override
        protected final RecyclerPresenter<MagicFace> createPresenter(int viewType) {
            RecyclerPresenter<MagicFace> presenter = null;
            switch (viewType) {
                case 1:
                    presenter = new HeaderViewHolder(this);
                    break;
                default:
                    presenter = new EmojiViewHolder(this);
                    break;
            }
            return presenter;
        }

        /**
         * Takes an adapter position, so 0 scrolls to the header.
         */
        public final void scrollToPosition(int position) {
            targetPosition = position;
            recyclerView.smoothScrollToPosition(position);
        }

    }

    /**
     * Order matters: the PathHolder carries the previous selection's id, read before the registry
     * is overwritten, so only the old cell deselects; then the new face is stored, announced and
     * remembered.
     */
    private void selectEmoji(View v, MagicFace magicEmoji) {
        v.setSelected(true);
        EventBus.getDefault().post(new PathHolder(getSelectedEmojiId()));
        MagicFaceRegistry.getInstance().put(magicEmojiId, magicEmoji);
        EventBus.getDefault().post(new EmojiRefHolder(magicEmoji));
        selectedEmoji = magicEmoji;
        pendingEmoji = null;
    }

    /**
     * Becoming visible sets the flag and refilters so the viewed set gets written; becoming hidden
     * changes nothing.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if( isVisibleToUser ) {
            this.isVisibleToUser = true;
            if (category != null && category.magicFaces != null) {
                filterEmojis(category.magicFaces);
            }
        }
    }

    /**
     * Returns an empty string, not null, when nothing is selected, so callers test it with
     * StringUtils.isEmpty.
     */
    final String getSelectedEmojiId() {
        MagicFace emoji = MagicFaceRegistry.getInstance().get(magicEmojiId);
        return emoji != null ? emoji.faceId : "";
    }

    /**
     * Only refreshes AutoSizeConfig; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyHolder emptyMagicEmojiHolder) {
        AutoSizeConfig.refresh();
    }

    /**
     * Offsets for the five-column grid. count is the adapter position including the header, so the
     * header sits in column 0 and the first face in column 1.
     */
    public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean isEdgeMode;

        public GridSpacingDecoration(int spacing) {
            this.spanCount = 5;
            this.spacing = spacing;
            this.isEdgeMode = true;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int count = parent.getChildAdapterPosition(view);
            int column = count % spanCount;

            if (isEdgeMode) {
                int margin = spacing;
                // Left is s - s*c/5 and right is (c+1)*s/5, so neighbours add up to s and the
                // outer edges get s, e.g. s = 25 and column 2 give left 15 and right 15.
                outRect.left = margin - margin * column / spanCount;
                margin = ++column * margin / spanCount;
                outRect.right = margin;
                // The first row gets 9 dp on top, and every row gets 9 dp below.
                if (count < spanCount) {
                    outRect.top = UiUtils.dpToPx(MagicEmojiListFragment.this.getActivity(), 9);
                }
                outRect.bottom = UiUtils.dpToPx(MagicEmojiListFragment.this.getActivity(), 9);
            } else {
                // Without outer edges, left is c*s/5 and right is s - (c+1)*s/5, and rows from the
                // second on get s on top.
                int margin = spacing;
                outRect.left = margin * column / spanCount;
                margin = spacing;
                outRect.right = margin - ++column * margin / spanCount;
                if (count >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
