/*
 * Shows a horizontal strip of photo filters with an intensity seek bar that slides open beneath
 * it, and reports picks and intensities to a FilterChangeListener. onCreate reads the atlas flag
 * and the seek bar height. onCreateView then builds the filter list from the static defaults
 * (without beauty for atlas photos), creates the FilterAdapter once, and registers a download
 * receiver that redraws the strip when filter resources arrive. selectFilter, the seek bar's
 * release handler and the next/previous helpers all share currentIndex, beautyIndex and
 * selectedIndexes, where beauty can stay selected next to one other filter. Intensities travel as
 * 0..100 progress in the adapter and as 0..1 floats to the listener.
 */
package com.velbeno.gifshow.v3.editor.filter;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.media.player.BufferPlayerView;
import com.velbeno.gifshow.model.MultiplePhotosProject;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.resource.ResourceIntent;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.gifshow.v3.EditorLogger;
import com.velbeno.gifshow.v3.editor.EditorFragment;
import com.velbeno.gifshow.widget.decoration.EffectItemDecoration;
import com.velbeno.utility.ArrayUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.DebugFlags;
import com.velbeno.widget.KwaiSeekBar;
import com.velbeno.widget.NpaLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import android.support.v7.widget.LinearLayoutManager;

public class PhotoFilterV3Fragment extends EditorFragment implements BufferPlayerView.PlaybackStepListener {
   /**
    * Shared template list; onCreateView copies it, so removals made for one fragment never change
    * it.
    */
   private static final List<PhotoFilterV3Fragment.FilterBaseInfo> defaultFilters = new ArrayList();
   /**
    * Argument key for a boolean read in onCreate; true drops the beauty filter from the strip.
    */
   public static String isAtlasPhotosKey = "isAtlasPhotos";
   FilterAdapter adapter;
   private final Handler handler = new Handler(Looper.getMainLooper());
   /**
    * Position of filter_beauty in filterInfos, or -1 when the list lacks it, as for atlas photos.
    */
   private int beautyIndex;
   /**
    * Position in filterInfos of the filter the seek bar currently edits.
    */
   int currentIndex;
   private boolean defaultBeautyOn;
   private BroadcastReceiver downloadReceiver;
   /**
    * Open height of the seek bar container in pixels, from 40dp; animateSeekBar and selectFilter
    * compare the live height against it.
    */
   private int expandedHeight;
   private List<PhotoFilterV3Fragment.FilterBaseInfo> filterInfos;
   private boolean isAtlas;
   private RecyclerView.ItemDecoration itemDecoration;
   PhotoFilterV3Fragment.FilterChangeListener listener;
   MultiplePhotosProject.ProjectListener projectListener;
   RecyclerView recyclerView;
   private File resourceDir;
   KwaiSeekBar seekBar;
   FrameLayout seekBarContainer;
   /**
    * Highlighted positions: the last non-beauty pick, plus beautyIndex while beauty is on, so at
    * most one entry of each kind.
    */
   List<Integer> selectedIndexes;

   static {
      // Sets the strip order once per class load, so beauty sits at index 0 and none at 1. Debug
      // builds get 11 entries, other builds 17.
      if (!DebugFlags.enabled) {
         defaultFilters.add(FilterBaseInfo.filter_beauty);
         defaultFilters.add(FilterBaseInfo.filter_none);
         defaultFilters.add(FilterBaseInfo.filter_V_Jucilang);
         defaultFilters.add(FilterBaseInfo.filter_F_Meiwei);
         defaultFilters.add(FilterBaseInfo.filter_B_Qingxi);
         defaultFilters.add(FilterBaseInfo.filter_B_Weiguang);
         defaultFilters.add(FilterBaseInfo.filter_V_Yaoyuandeshouwangzhe);
         defaultFilters.add(FilterBaseInfo.filter_1943);
         defaultFilters.add(FilterBaseInfo.filter_V_Yangguangchanlanderizi);
         defaultFilters.add(FilterBaseInfo.filter_lomo);
         defaultFilters.add(FilterBaseInfo.filter_Kelvin);
         defaultFilters.add(FilterBaseInfo.filter_V_Lanbaoshi);
         defaultFilters.add(FilterBaseInfo.filter_B_Hongchun);
         defaultFilters.add(FilterBaseInfo.filter_xiyan);
         defaultFilters.add(FilterBaseInfo.filter_Clarendon);
         defaultFilters.add(FilterBaseInfo.filter_qiangwei);
         defaultFilters.add(FilterBaseInfo.filter_Gingham);
      } else {
         defaultFilters.add(FilterBaseInfo.filter_beauty);
         defaultFilters.add(FilterBaseInfo.filter_none);
         defaultFilters.add(FilterBaseInfo.filter_V_Jucilang);
         defaultFilters.add(FilterBaseInfo.filter_F_Meiwei);
         defaultFilters.add(FilterBaseInfo.filter_B_Qingxi);
         defaultFilters.add(FilterBaseInfo.filter_B_Weiguang);
         defaultFilters.add(FilterBaseInfo.filter_V_Yaoyuandeshouwangzhe);
         defaultFilters.add(FilterBaseInfo.filter_V_Yangguangchanlanderizi);
         defaultFilters.add(FilterBaseInfo.filter_lomo);
         defaultFilters.add(FilterBaseInfo.filter_qiangwei);
         defaultFilters.add(FilterBaseInfo.filter_Kelvin);
      }
   }

   public PhotoFilterV3Fragment() {
      this.filterInfos = new ArrayList();
      this.selectedIndexes = new ArrayList();
   }

   /**
    * Chooses the direction from the live height. Any non-zero height, even mid-animation, counts
    * as open and animates expandedHeight to 0 with setExpanded(true). Height 0 animates 0 to
    * expandedHeight with setExpanded(false).
    */
   private void animateSeekBar() {
      ValueAnimator animator;
      if (this.seekBarContainer.getHeight() != 0) {
         animator = ValueAnimator.ofInt(new int[]{this.expandedHeight, 0});
         this.adapter.setExpanded(true);
      } else {
         animator = ValueAnimator.ofInt(new int[]{0, this.expandedHeight});
         this.adapter.setExpanded(false);
      }

      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            int height = (Integer)valueAnimator.getAnimatedValue();
            // Changing the layout param alone does not resize the view; requestLayout makes each
            // frame take effect.
            PhotoFilterV3Fragment.this.seekBarContainer.getLayoutParams().height = height;
            PhotoFilterV3Fragment.this.seekBarContainer.requestLayout();
         }
      });
      // 250 ms matches the delay used in onHideStateChanged.
      animator.setDuration(250L);
      animator.start();
   }

   /**
    * Android throws when the receiver is not currently registered, so failures are only printed.
    * The field keeps its reference, so a later call can reach the catch again.
    */
   private void unregisterDownloadReceiver() {
      if (this.downloadReceiver != null) {
         try {
            GifshowApplication.getInstance().unregisterReceiver(this.downloadReceiver);
         } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
         }
      }

   }

   /**
    * Valid only after onCreateView has filled filterInfos; before that the list is empty and get
    * throws.
    */
   public final FilterBaseInfo getCurrentFilter() {
      return this.filterInfos.get(this.currentIndex);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // getArguments() must be non-null, so the fragment has to be created with an arguments
      // Bundle.
      this.isAtlas = this.getArguments().getBoolean(isAtlasPhotosKey, false);
      this.expandedHeight = ViewUtils.dpToPx(this.getActivity(), 40.0F);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.panelView = inflater.inflate(R.layout.photo_filter_v3, container, false);
      this.recyclerView = (RecyclerView)this.panelView.findViewById(R.id.recycler_view);
      this.seekBar = (KwaiSeekBar)this.panelView.findViewById(R.id.photo_filter_seek_bar);
      this.seekBarContainer = (FrameLayout)this.panelView.findViewById(R.id.photo_filter_seek_bar_container);
      // Progress runs 0..100 and is divided by 100 for the listener, so 75 reports 0.75.
      this.seekBar.setMax(100);
      this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
         }

         @Override
         public final void onStartTrackingTouch(SeekBar bar) {
         }

         // Only a finished drag reports a change; progress moves during the drag are ignored.
         @Override
         public final void onStopTrackingTouch(SeekBar bar) {
            if (PhotoFilterV3Fragment.this.listener != null && PhotoFilterV3Fragment.this.isAdded()) {
               PhotoFilterV3Fragment.this.listener.onFilterChanged(PhotoFilterV3Fragment.this.filterInfos.get(PhotoFilterV3Fragment.this.currentIndex), (float)bar.getProgress() / 100.0F);
            }

            // Stores the progress per index so selectFilter can read it back when the filter is
            // picked again.
            PhotoFilterV3Fragment.this.adapter.setProgress(PhotoFilterV3Fragment.this.currentIndex, bar.getProgress());
            // For beauty the slider also switches it on or off: 0 removes it from the selection,
            // and any other value adds it.
            if (PhotoFilterV3Fragment.this.currentIndex == PhotoFilterV3Fragment.this.beautyIndex) {
               if (bar.getProgress() == 0) {
                  if (!PhotoFilterV3Fragment.this.selectedIndexes.contains(PhotoFilterV3Fragment.this.beautyIndex)) {
                     // Beauty is already off, so there is nothing to redraw.
                     return;
                  }

                  // Boxing matters here. remove(int) would drop by position: with selection [3, 0]
                  // and beautyIndex 0 it would remove 3 instead of the beauty entry.
                  PhotoFilterV3Fragment.this.selectedIndexes.remove(new Integer(PhotoFilterV3Fragment.this.beautyIndex));
                  PhotoFilterV3Fragment.this.adapter.setSelectedIndexes(PhotoFilterV3Fragment.this.selectedIndexes);
               } else if (!PhotoFilterV3Fragment.this.selectedIndexes.contains(PhotoFilterV3Fragment.this.beautyIndex)) {
                  PhotoFilterV3Fragment.this.selectedIndexes.add(PhotoFilterV3Fragment.this.beautyIndex);
                  PhotoFilterV3Fragment.this.adapter.setSelectedIndexes(PhotoFilterV3Fragment.this.selectedIndexes);
               }

               PhotoFilterV3Fragment.this.adapter.notifier.refresh();
            }

         }
      });
      // The adapter survives view recreation, so the filter list, progress and selection are built
      // only on first creation.
      if (this.adapter == null) {
         if (this.isAtlas) {
            // atlas photos offer no beauty filter
            FilterBaseInfo[] excludedFilters = new FilterBaseInfo[]{FilterBaseInfo.filter_beauty};
            // Works on a copy; identity comparison suffices because the entries are enum
            // constants.
            List<FilterBaseInfo> filters = new ArrayList(defaultFilters);
            Iterator<FilterBaseInfo> iterator = filters.iterator();

            while(iterator.hasNext()) {
               FilterBaseInfo info = iterator.next();
               for (FilterBaseInfo excluded : excludedFilters) {
                  if (info == excluded) {
                     iterator.remove();
                     break;
                  }
               }
            }

            this.filterInfos = filters;
         } else {
            this.filterInfos = new ArrayList(defaultFilters);
         }

         this.adapter = new FilterAdapter(this, this.filterInfos);
         // Carries over a directory given through setResourceDir before the adapter existed.
         if (this.resourceDir != null) {
            this.adapter.resourceDir = this.resourceDir;
         }

         // Example: the full list gives beautyIndex 0 with none at 1; the atlas list gives
         // beautyIndex -1 with none at 0.
         this.beautyIndex = this.indexOfFilter(FilterBaseInfo.filter_beauty);
         this.selectedIndexes.clear();
         // With beauty on by default, the strip starts on beauty at 50 and reports 0.5 at once;
         // otherwise it starts on none.
         if (this.defaultBeautyOn) {
            this.currentIndex = this.indexOfFilter(FilterBaseInfo.filter_beauty);
            this.adapter.setProgress(this.currentIndex, 50);
            if (this.listener != null) {
               this.listener.onFilterChanged(FilterBaseInfo.filter_beauty, 0.5F);
            }
         } else {
            this.currentIndex = this.indexOfFilter(FilterBaseInfo.filter_none);
         }

         this.selectedIndexes.add(this.currentIndex);
         this.adapter.setSelectedIndexes(this.selectedIndexes);
      }

      this.recyclerView.setAdapter(this.adapter);
      NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(this.getActivity());
      layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      if (this.itemDecoration == null) {
         this.itemDecoration = new EffectItemDecoration(ViewUtils.dpToPx(this.getActivity(), 15.0F));
      }

      // Removing first keeps the same decoration from being added twice to one RecyclerView.
      this.recyclerView.removeItemDecoration(this.itemDecoration);
      this.recyclerView.addItemDecoration(this.itemDecoration);
      this.recyclerView.setLayoutManager(layoutManager);
      // Drops any receiver left from an earlier view before the field is replaced, so only one
      // stays registered.
      this.unregisterDownloadReceiver();
      this.downloadReceiver = new BroadcastReceiver() {
         @Override
         public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
               ResourceManager.Category category = (ResourceManager.Category)intent.getSerializableExtra("resource.intent.action.EXTRA_CATEGORY");
               ResourceIntent.Status status = (ResourceIntent.Status)intent.getSerializableExtra("resource.intent.action.EXTRA_STATUS");
               // Only successful filter downloads redraw the strip; other categories and statuses
               // are ignored.
               if (category == ResourceManager.Category.FILTER && status == ResourceIntent.Status.SUCCESS && PhotoFilterV3Fragment.this.adapter != null) {
                  PhotoFilterV3Fragment.this.adapter.notifier.refresh();
               }
            }

         }
      };
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("resource.intent.action.DOWNLOAD_STATUS");
      // Registered on the application context, so it outlives the view until onDestroyView
      // unregisters it.
      GifshowApplication.getInstance().registerReceiver(this.downloadReceiver, intentFilter);
      return this.panelView;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      this.unregisterDownloadReceiver();
   }

   @Override
   public final void onHideStateChanged(boolean hidden) {
      super.onHideStateChanged(hidden);
      // When the panel reappears with the seek bar open, the bar is snapped shut after 250 ms
      // without animation.
      if (!hidden && this.seekBarContainer.getHeight() > 0) {
         this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
               if (PhotoFilterV3Fragment.this.seekBarContainer != null) {
                  PhotoFilterV3Fragment.this.seekBarContainer.getLayoutParams().height = 0;
                  PhotoFilterV3Fragment.this.seekBarContainer.requestLayout();
                  PhotoFilterV3Fragment.this.adapter.setExpanded(true);
               }

            }
         }, 250L);
      }

   }

   /**
    * Identity search that returns -1 when the filter is not in this fragment's list, such as
    * beauty for atlas photos.
    */
   final int indexOfFilter(FilterBaseInfo filter) {
      for(int i = 0; i < this.filterInfos.size(); ++i) {
         if (this.filterInfos.get(i) == filter) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Decides whether to toggle the seek bar from the state before the pick, then updates the
    * selection and progress, notifies the listener, and finally moves the seek bar and scrolls.
    * notifyListener also controls whether onFilterResourceChanged is called.
    */
   public final void selectFilter(int index, boolean notifyListener) {
      if (this.isAdded()) {
         boolean hasIntensity = false;
         // the seek bar is toggled unless another filter is picked while it is closed or already fully open
         int toggleSeekBar;
         // Example: with current 3, tapping 5 while it is unselected gives 0. Tapping 3 again, or
         // tapping beauty while it is selected and the bar is closed, gives 1.
         if (this.currentIndex != index && (!this.selectedIndexes.contains(index) || this.seekBarContainer.getHeight() == this.expandedHeight)) {
            toggleSeekBar = 0;
         } else {
            toggleSeekBar = 1;
         }

         PhotoFilterV3Fragment.FilterBaseInfo info = this.filterInfos.get(index);
         this.adapter.notifyListener = notifyListener;
         // The fallback is the default intensity as a percentage, so 0.75 gives 75; this result is
         // what the listener receives below.
         int progress = this.adapter.applyProgress(index, (int)(info.mFilterItemInfo.intensity * 100.0F));
         FilterAdapter updatedAdapter;
         // Beauty stacks: it joins the selection without clearing the other pick.
         if (info == FilterBaseInfo.filter_beauty) {
            if (!this.selectedIndexes.contains(index)) {
               this.selectedIndexes.add(index);
            }

            this.adapter.setSelectedIndexes(this.selectedIndexes).notifier.refresh();
            EditorLogger.logAction(2, "Filter", "Beauty");
         } else {
            if (info == FilterBaseInfo.filter_none) {
               EditorLogger.logAction(2, "Filter", "No_Filter");
               int beautyProgress;
               if (!DebugFlags.enabled) {
                  // Reads beauty's progress with -1 as fallback before progressOverrides is
                  // cleared, then writes it back unless -1 came back. Picking none therefore
                  // resets the other filters but keeps the beauty level in non-debug builds.
                  beautyProgress = this.adapter.applyProgress(this.beautyIndex, -1);
               } else {
                  beautyProgress = 0;
               }

               this.adapter.progressOverrides.clear();
               if (!DebugFlags.enabled && beautyProgress != -1) {
                  this.adapter.setProgress(this.beautyIndex, beautyProgress);
               }
            }

            EditorLogger.logAction(2, "Filter", info.mFilterName);
            boolean beautySelected;
            if (this.selectedIndexes.contains(this.beautyIndex)) {
               beautySelected = true;
            } else {
               beautySelected = false;
            }

            // Example: selection [4, 0] with beautyIndex 0 becomes [6, 0] when 6 is picked; with
            // beauty off it becomes [6].
            this.selectedIndexes.clear();
            this.selectedIndexes.add(index);
            if (beautySelected) {
               this.selectedIndexes.add(this.beautyIndex);
            }

            updatedAdapter = this.adapter.setSelectedIndexes(this.selectedIndexes);
            updatedAdapter.notifier.refresh();
         }

         this.currentIndex = index;
         if (this.listener != null) {
            this.listener.onFilterChanged(info, (float)progress / 100.0F);
            if (notifyListener) {
               this.listener.onFilterResourceChanged(this.getString(info.mFilterItemInfo.nameRes));
            }
         }

         // Every filter except none has an adjustable intensity.
         if (info != FilterBaseInfo.filter_none) {
            hasIntensity = true;
         }

         if (hasIntensity) {
            if (toggleSeekBar != 0) {
               this.animateSeekBar();
            }

            // Saves the default percentage when the index has no stored progress, so later reads
            // find a value.
            if (this.adapter.applyProgress(index, -1) < 0) {
               this.adapter.setProgress(index, (int)(info.mFilterItemInfo.intensity * 100.0F));
            }
         } else if (this.seekBarContainer.getHeight() > 0) {
            this.animateSeekBar();
         }

         this.recyclerView.scrollToPosition(index);
         // Syncs the slider to the stored or default progress of the new current filter.
         this.seekBar.setProgress(this.adapter.applyProgress(this.currentIndex, (int)(this.filterInfos.get(this.currentIndex).mFilterItemInfo.intensity * 100.0F)));
      }
   }

   /**
    * Steps from the first non-beauty selection. Integer != int unboxes, so values are compared.
    * Example: selection [5, 0] with 17 items selects 6; at the last item nothing happens.
    */
   @Override
   public final void selectNextFilter() {
      Iterator<Integer> iterator = this.selectedIndexes.iterator();

      while(iterator.hasNext()) {
         Integer selected = iterator.next();
         if (selected != this.beautyIndex && selected + 1 < this.adapter.getItemCount()) {
            this.selectFilter(selected + 1, true);
            return;
         }
      }

   }

   /**
    * The target must be above beautyIndex and above 0, so this never lands on index 0. Example: in
    * the full list it selects 1 (none) from 2 and stops at 1. In an atlas list, where none is at
    * 0, it stops at 1.
    */
   @Override
   public final void selectPreviousFilter() {
      Iterator<Integer> iterator = this.selectedIndexes.iterator();

      while(iterator.hasNext()) {
         Integer selected = iterator.next();
         if (selected != this.beautyIndex && selected - 1 > this.beautyIndex && selected - 1 > 0) {
            this.selectFilter(selected - 1, true);
            return;
         }
      }

   }

   /**
    * Kept in the field for an adapter created later; an existing adapter receives it now and
    * redraws.
    */
   public final void setResourceDir(File dir) {
      this.resourceDir = dir;
      if (this.adapter != null) {
         this.adapter.resourceDir = dir;
         this.adapter.notifier.refresh();
      }

   }

   /**
    * Intensity is 0..1; resourceName is the localized display name from the filter's nameRes.
    */
   public interface FilterChangeListener {
      void onFilterChanged(PhotoFilterV3Fragment.FilterBaseInfo filter, float intensity);

      void onFilterResourceChanged(String resourceName);
   }

   /**
    * Declaration order is also the search order for fromFilterName and fromOldFilterId, which
    * check every constant, not only those in the strip.
    */
   public static enum FilterBaseInfo {
      filter_none("filter_none", new FilterAdapter.FilterItemInfo(2131166171, 2131492911, 0.0F, "filter_none", -1, new String[0])),
      filter_beauty("filter_beauty", new FilterAdapter.FilterItemInfo(R.string.filter_name_beauty, 2131492896, 0.5F, "beauty_filter", -1, new String[]{"lookup_fc.png"})),
      filter_V_Jucilang("filter_V_Jucilang", new FilterAdapter.FilterItemInfo(R.string.filter_jucilang, 2131492892, 1.0F, "filter_V_Jucilang", 2, new String[]{"lookup_V_Jucilangdexiatian.jpg"})),
      filter_F_Meiwei("filter_F_Meiwei", new FilterAdapter.FilterItemInfo(R.string.filter_meiwei, 2131492884, 1.0F, "filter_F_Meiwei", 2, new String[]{"lookup_F_Meiwei.png"})),
      filter_B_Qingxi("filter_B_Qingxi", new FilterAdapter.FilterItemInfo(R.string.filter_qingxi, 2131492881, 0.75F, "filter_B_Qingxi", 2, new String[]{"lookup_B_Qingxi.png"})),
      filter_B_Weiguang("filter_B_Weiguang", new FilterAdapter.FilterItemInfo(R.string.filter_weiguang, 2131492882, 1.0F, "filter_B_Weiguang", 2, new String[]{"lookup_B_Weiguang.png"})),
      filter_V_Yaoyuandeshouwangzhe("filter_V_Yaoyuandeshouwangzhe", new FilterAdapter.FilterItemInfo(R.string.filter_yaoyuan, 2131492895, 1.0F, "filter_V_Yaoyuandeshouwangzhe", 2, new String[]{"lookup_V_Yaoyuandeshouwangzhe.png"})),
      filter_1943("filter_1943", new FilterAdapter.FilterItemInfo(R.string.filter_1943, 2131492879, 0.75F, "filter_1943", 1, new String[]{"backRes1.png", "mapFilter3.png"})),
      filter_V_Yangguangchanlanderizi("filter_V_Yangguangchanlanderizi", new FilterAdapter.FilterItemInfo(R.string.filter_yangguang, 2131492894, 1.0F, "filter_V_Yangguangchanlanderizi", 2, new String[]{"lookup_V_Yangguangchanlanderizi.png"})),
      filter_lomo("filter_lomo", new FilterAdapter.FilterItemInfo(R.string.filter_lomo, 2131492908, 0.75F, "filter_lomo", 1, new String[]{"mapWhite.png", "mapFilter13.png"})),
      filter_Kelvin("filter_Kelvin", new FilterAdapter.FilterItemInfo(R.string.filter_kelvin, 2131492886, 0.75F, "filter_Kelvin", 1, new String[]{"mapWhite.png", "mapFilter11.png"})),
      filter_V_Lanbaoshi("filter_V_Lanbaoshi", new FilterAdapter.FilterItemInfo(R.string.filter_lanbaoshi, 2131492893, 1.0F, "filter_V_Lanbaoshi", 2, new String[]{"lookup_V_Lanbaoshi.jpg"})),
      filter_B_Hongchun("filter_B_Hongchun", new FilterAdapter.FilterItemInfo(R.string.filter_hongchun, 2131492880, 1.0F, "filter_B_Hongchun", 2, new String[]{"lookup_B_Hongchun.jpg"})),
      filter_xiyan("filter_xiyan", new FilterAdapter.FilterItemInfo(R.string.filter_xiyan, 2131492926, 0.75F, "filter_xiyan", 1, new String[]{"backRes2.png", "mapFilter2.png"})),
      filter_Clarendon("filter_Clarendon", new FilterAdapter.FilterItemInfo(R.string.filter_clarendon, 2131492883, 0.75F, "filter_Clarendon", 2, new String[]{"clarendon_lookup.png"})),
      filter_qiangwei("filter_qiangwei", new FilterAdapter.FilterItemInfo(R.string.filter_qiangwei, 2131492912, 0.75F, "filter_qiangwei", 1, new String[]{"mapWhite.png", "mapFilter1.png"})),
      filter_Gingham("filter_Gingham", new FilterAdapter.FilterItemInfo(R.string.filter_gingham, 2131492885, 0.75F, "filter_Gingham", 2, new String[]{"gingham_lookup.png"}));

      public String mFilterName;
      public FilterAdapter.FilterItemInfo mFilterItemInfo;

      private FilterBaseInfo(String filterName, FilterAdapter.FilterItemInfo filterItemInfo) {
         this.mFilterName = filterName;
         this.mFilterItemInfo = filterItemInfo;
      }

      /**
       * Unknown names, including null, fall back to filter_none instead of failing.
       */
      public static PhotoFilterV3Fragment.FilterBaseInfo fromFilterName(String name) {
         PhotoFilterV3Fragment.FilterBaseInfo[] filters = values();
         int length = filters.length;

         for(int i = 0; i < length; ++i) {
            PhotoFilterV3Fragment.FilterBaseInfo filter = filters[i];
            if (filter.mFilterName.equals(name)) {
               return filter;
            }
         }

         return filter_none;
      }

      /**
       * The first constant in declaration order with a matching oldId wins; no match yields
       * filter_none.
       */
      public static PhotoFilterV3Fragment.FilterBaseInfo fromOldFilterId(int oldId) {
         PhotoFilterV3Fragment.FilterBaseInfo[] filters = values();
         int length = filters.length;

         for(int i = 0; i < length; ++i) {
            PhotoFilterV3Fragment.FilterBaseInfo filter = filters[i];
            if (filter.mFilterItemInfo.oldId == oldId) {
               return filter;
            }
         }

         return filter_none;
      }

      /**
       * Uses the application context, so it works without an attached fragment.
       */
      public final String getNameString() {
         return GifshowApplication.getInstance().getString(this.mFilterItemInfo.nameRes);
      }

      public final int getOldFilterId() {
         return this.mFilterItemInfo.oldId;
      }

      /**
       * True when there are no resource files to check. Otherwise each non-empty name must exist
       * under AdvEditUtil.getResourceDir(), not the fragment's resourceDir. Example: filter_none
       * has an empty array and always passes.
       */
      public final boolean isFilterResourcesExist() {
         if (this.mFilterItemInfo != null && !ArrayUtils.isEmpty(this.mFilterItemInfo.resourceFiles)) {
            String resourceDir = AdvEditUtil.getResourceDir();
            String[] files = this.mFilterItemInfo.resourceFiles;
            int length = files.length;

            for(int i = 0; i < length; ++i) {
               String file = files[i];
               if (!TextUtils.isEmpty(file) && !(new File(resourceDir, file)).exists()) {
                  return false;
               }
            }

            return true;
         } else {
            return true;
         }
      }
   }
}
