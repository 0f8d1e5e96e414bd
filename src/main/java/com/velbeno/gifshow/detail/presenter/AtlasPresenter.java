/*
 * Shows a photo's image set as a vertical list inside a detail page item and runs a background
 * music player alongside it. onBindItem builds an AtlasAdapter over the photo's cover names, sizes
 * the list from the cover aspect ratios and binds the player. Photos that fail
 * Photo.isAuthorTypeTwo get the list hidden and the music stopped instead. Fragment pause and
 * resume, page selection and scroll state together decide play or pause: music plays only for the
 * selected page, with enabled set and pageHidden clear. The rows share one cached bitmap snapshot
 * for the scale helper, and boundCount is reported once the page has been shown and then left.
 */
package com.velbeno.gifshow.detail.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.detail.BackgroundMusicPlayer;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.transfer.PhotoPayload;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.log.PhotoDetailLogger;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.widget.PhotosScaleHelpView;
import com.velbeno.gifshow.widget.ScaleHelpView;
import com.velbeno.utility.UiUtils;

import java.util.List;

public final class AtlasPresenter
  extends ListItemPresenter
  implements ListPhotosFragment.PhotosFragmentCallback
{
  private AtlasAdapter adapter;
  /**
   * Starting height in pixels, read from a dimension resource, to which each cover's scaled height
   * is added in onBindItem.
   */
  private int baseHeight;
  /**
   * Raised on every onBindViewHolder call, so recycled rows that bind again count again.
   */
  int boundCount;
  /**
   * One snapshot shared by all rows; cachedBitmapIndex names the adapter position it was drawn
   * from.
   */
  Bitmap cachedBitmap;
  int cachedBitmapIndex;
  /**
   * Set to the recycler view in initViews; scaleListener forwards taps to it as clicks.
   */
  View clickTarget;
  private BackgroundMusicPlayer detailHelper = new BackgroundMusicPlayer();
  private int itemMargin;
  private RecyclerView recyclerView;
  private int screenHeight;
  /**
   * Full content height before the layout height is capped to the screen height.
   */
  private int totalHeight;
  private boolean pageHidden = false;
  /**
   * Given to every row's PhotosScaleHelpView, so a tap on any image becomes a click on the list;
   * touch events are ignored here.
   */
  final PhotosScaleHelpView.VerticalScaleListener scaleListener = new PhotosScaleHelpView.VerticalScaleListener()
  {
    @Override
    public final void onClick()
    {
      AtlasPresenter.this.clickTarget.performClick();
    }
    
    @Override
    public final void onTouch(MotionEvent event) {}
  };
  /**
   * Latches true the first time onPageSelected sees position equal to selectedPosition and is
   * never reset here, so every later call for another position reports.
   */
  private boolean wasShown = false;
  
  /**
   * With pageHidden set, onPageSelected and onScrollStateChanged will not restart the music until
   * onFragmentResumed clears it.
   */
  @Override
  public final void onFragmentPaused()
  {
    this.pageHidden = true;
    this.detailHelper.pause();
  }
  
  @Override
  public final void onFragmentResumed()
  {
    this.pageHidden = false;
    showToastIfHidden();
    // Resume restarts music only for the current selected page, and only if enabled.
    if ((this.currentIndex == this.selectedPosition) && (this.enabled)) {
      this.detailHelper.play();
    }
  }
  
  @Override
  protected final void initViews()
  {
    super.initViews();
    this.recyclerView = ((RecyclerView)findViewById(R.id.atlas_list));
    this.clickTarget = this.recyclerView;
    setSwitches(true, true);
  }
  
  @Override
  protected final void onBindItem(Photo photo, ListPhotosFragment.ListPhotosBinding binding)
  {
    super.onBindItem(photo, binding);
    startScrollTimer();
    // No atlas for these photos: enabled is cleared, so page and scroll callbacks keep music
    // paused, and the player is stopped.
    if (!Photo.isAuthorTypeTwo(photo))
    {
      this.enabled = false;
      findViewById(R.id.atlas_list).setVisibility(View.GONE);
      this.detailHelper.stop();
      return;
    }
    findViewById(R.id.atlas_list).setVisibility(View.VISIBLE);
    this.adapter = new AtlasAdapter(photo);
    // A fresh layout manager per bind; auto-measure is turned off and the list height is set
    // explicitly from the cover sizes below.
    this.recyclerView.setLayoutManager(new LinearLayoutManager(this.itemView.getContext()));
    this.recyclerView.getLayoutManager().setAutoMeasureEnabled(false);
    // The outer fragment list keeps nested scrolling, while the inner list takes it only on the
    // selected page; onPageSelected keeps that in step.
    binding.fragment.recyclerView.setNestedScrollingEnabled(true);
    this.recyclerView.setNestedScrollingEnabled(this.selectedPosition == this.currentIndex);
    this.recyclerView.setAdapter(this.adapter);
    this.recyclerView.setFocusable(false);
    this.adapter.notifyDataSetChanged();
    AppPreferences.setLastBrowsePhotoId(photo.getTitle());
    this.screenHeight = UiUtils.getScreenHeight(App.getAppContext());
    this.itemMargin = ((int)this.itemView.getContext().getResources().getDimension(R.dimen.detail_atlas_item_margin));
    this.baseHeight = this.itemView.getContext().getResources().getDimensionPixelSize(2131231229);
    // Each cover adds its height when scaled to screen width, and zero-width entries are skipped
    // so nothing divides by zero. Example: base B, screen 1080x2340, covers 1080x1920 and 1000x500
    // add 1920 and 540, total B+2460, and the layout height is capped at 2340.
    if ((this.recyclerView != null) && (this.model != null))
    {
      PhotoPayload.ImageSize[] sizes = ((Photo)this.model).getCoverSizes();
      int height = this.baseHeight;
      int screenWidth = UiUtils.getScreenWidth(App.getAppContext());
      int maxHeight = UiUtils.getScreenHeight(App.getAppContext());
      int count = sizes.length;
      for (int k = 0; k < count; k++)
      {
        PhotoPayload.ImageSize size = sizes[k];
        if (size.width != 0.0F) {
          height = (int)(height + screenWidth * size.height / size.width);
        }
      }
      this.totalHeight = height;
      // A zero total leaves the existing layout params untouched.
      if (height != 0)
      {
        int layoutHeight = height > maxHeight ? maxHeight : height;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.recyclerView.getLayoutParams();
        layoutParams.height = layoutHeight;
        this.recyclerView.setLayoutParams(layoutParams);
      }
    }
    // Registers this presenter as the fragment's PhotosFragmentCallback.
    binding.setCallback(this);
    // The player is bound last, after the list has been set up.
    this.detailHelper.bind(photo, this.itemView);
  }
  
  @Override
  protected final void onPause()
  {
    super.onPause();
    if (this.detailHelper != null) {
      this.detailHelper.pause();
    }
  }
  
  @Override
  protected final void onDestroy()
  {
    // The player is stopped before the base class tears down.
    this.detailHelper.stop();
    super.onDestroy();
  }
  
  @Override
  protected final void onPageSelected(int position, View view, boolean selected)
  {
    super.onPageSelected(position, view, selected);
    showToastIfHidden();
    // Only the selected page's inner list takes part in nested scrolling.
    this.recyclerView.setNestedScrollingEnabled(selected);
    if ((selected) && (!this.pageHidden) && (this.enabled)) {
      this.detailHelper.play();
    } else {
      this.detailHelper.pause();
    }
    if ((position == this.selectedPosition) && (!this.wasShown)) {
      this.wasShown = true;
    }
    // Stays 0 when no adapter has been built or the photo supplied no cover names.
    long imageCount = 0L;
    if (this.adapter != null)
    {
      AtlasAdapter atlasAdapter = this.adapter;
      imageCount = atlasAdapter.imageUrls == null ? 0 : atlasAdapter.imageUrls.size();
    }
    // Leaving a page that has been shown reports the image count together with the number of row
    // bindings.
    if ((position != this.selectedPosition) && (this.wasShown)) {
      PhotoDetailLogger.reportAtlas(2, imageCount, this.boundCount);
    }
  }
  
  @Override
  protected final void onScrollStateChanged(RecyclerView recyclerView, View itemView, int newState)
  {
    super.onScrollStateChanged(recyclerView, itemView, newState);
    // State 0 is RecyclerView.SCROLL_STATE_IDLE; dragging or settling pauses, and idle resumes
    // under the same conditions as page selection.
    if (newState != 0) {
      this.detailHelper.pause();
    } else if ((this.currentIndex == this.selectedPosition) && (this.enabled) && (!this.pageHidden)) {
      this.detailHelper.play();
    }
  }
  
  /**
   * Rows map one to one to the photo's cover names; the row position indexes the image URLs, the
   * cover size and the prefetch.
   */
  public final class AtlasAdapter
    extends RecyclerView.Adapter
  {
    private Photo photo;
    List<String> imageUrls;
    
    public AtlasAdapter(Photo photo)
    {
      this.photo = photo;
      if (this.photo != null) {
        this.imageUrls = this.photo.getCoverNames();
      }
    }
    
    @Override
    public final int getItemCount()
    {
      return this.imageUrls.size();
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
      final AtlasViewHolder holder = (AtlasViewHolder)viewHolder;
      holder.image.setCdnUrls(this.photo.getImageUrls(position));
      BaseDetailFragment.prefetchCovers(position, this.photo);
      // Holders are recycled, so the marker is set explicitly both ways and stays visible only on
      // the first row.
      if (position == 0) {
        holder.firstMarker.setVisibility(View.VISIBLE);
      } else {
        holder.firstMarker.setVisibility(View.GONE);
      }
      PhotoPayload.ImageSize size = this.photo.getCoverSize(position);
      final PhotosScaleHelpView scaleHelpView = holder.scaleHelper;
      scaleHelpView.setVerticalPhotosScaleHelper(AtlasPresenter.this.scaleListener);
      // The tag records the bound position, which getTargetBitmap compares with cachedBitmapIndex.
      scaleHelpView.setTag(Integer.valueOf(position));
      // The row takes the screen width and the cover's aspect ratio, e.g. width 1080 with an
      // 800x600 cover gives 810. Without a size, or with zero width, the previous layout params
      // stay. The overlay gets the same params object.
      if ((size != null) && (size.width != 0.0F))
      {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)scaleHelpView.getLayoutParams();
        layoutParams.width = UiUtils.getScreenWidth(App.getAppContext());
        layoutParams.height = ((int)(layoutParams.width * size.height / size.width));
        scaleHelpView.setLayoutParams(layoutParams);
        holder.overlay.setLayoutParams(layoutParams);
      }
      // Shows the overlay while the assist view is up, passes unhandled touches to the image and
      // supplies its bounds and snapshot.
      scaleHelpView.setAssistListener(new ScaleHelpView.AssistListener()
      {
        @Override
        public final void onAssistShow()
        {
          holder.overlay.setVisibility(View.VISIBLE);
        }
        
        @Override
        public final void onTouch(MotionEvent event, boolean handled)
        {
          if (!handled) {
            holder.image.onTouchEvent(event);
          }
        }
        
        @Override
        public final void onAssistHide()
        {
          holder.overlay.setVisibility(View.GONE);
        }
        
        @Override
        public final void getTargetBounds(int[] bounds)
        {
          // Fills bounds as x, y, width and height, so the array needs at least four entries.
          holder.image.getLocationOnScreen(bounds);
          bounds[2] = holder.image.getMeasuredWidth();
          bounds[3] = holder.image.getMeasuredHeight();
        }
        
        @Override
        public final Bitmap getTargetBitmap()
        {
          int tagPosition = ((Integer)scaleHelpView.getTag()).intValue();
          // Reuse the snapshot while it still belongs to the same position
          if ((AtlasPresenter.this.cachedBitmap == null) || (AtlasPresenter.this.cachedBitmapIndex != tagPosition))
          {
            // The image is forced visible while it draws into the snapshot, then its previous
            // visibility is restored.
            int visibility = holder.image.getVisibility();
            holder.image.setVisibility(View.VISIBLE);
            // Needs a measured image, because createBitmap rejects zero width or height.
            AtlasPresenter.this.cachedBitmap = Bitmap.createBitmap(holder.image.getMeasuredWidth(), holder.image.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(AtlasPresenter.this.cachedBitmap);
            holder.image.draw(canvas);
            holder.image.setVisibility(visibility);
            AtlasPresenter.this.cachedBitmapIndex = tagPosition;
          }
          return AtlasPresenter.this.cachedBitmap;
        }
      });
      AtlasPresenter.this.boundCount += 1;
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      // Inflated without a parent, then given MATCH_PARENT width and WRAP_CONTENT height.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_atlas_row, null);
      view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
      return new AtlasViewHolder(view);
    }
    
    /**
     * Keeps the row's image, first-row marker, overlay and scale helper found once per inflated
     * view.
     */
    final class AtlasViewHolder
      extends RecyclerView.ViewHolder
    {
      public KwaiImageView image;
      public View firstMarker;
      public View overlay;
      public PhotosScaleHelpView scaleHelper;
      
      public AtlasViewHolder(View itemView)
      {
        super(itemView);
        this.image = ((KwaiImageView)itemView.findViewById(2131493571));
        this.firstMarker = itemView.findViewById(R.id.atlas_first_marker);
        this.overlay = itemView.findViewById(R.id.atlas_item_overlay);
        this.scaleHelper = ((PhotosScaleHelpView)itemView.findViewById(R.id.detail_scale_help));
      }
    }
  }
}
