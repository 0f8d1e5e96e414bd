/*
 * Backs a RecyclerView strip of filters from a list of FilterConfig, keeping one selected index
 * and reporting binds, taps and selections to a FilterSelectListener. onBindViewHolder draws each
 * row's name, circular thumbnail and selected state from selectedPosition. Its click handler first
 * reports the switch, then calls selectItem, which reads the filter's stored intensity and passes
 * it to selectItemWithIntensity. That method is the only one here that changes selectedPosition:
 * it stores the intensity, notifies the listener, then redraws the old and new rows.
 */
package com.velbeno.gifshow.record;

import com.kwai.mercury.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.record.event.FilterSelectSource;
import com.velbeno.gifshow.recycler.widget.BaseRecyclerAdapter;
import com.velbeno.utility.AnimationHelper;
import com.velbeno.utility.Log;

import java.util.List;

public final class FilterAdapter extends BaseRecyclerAdapter {
  /**
   * Kept as the caller's own list, so getItemCount and getFilter follow any later change the
   * caller makes to it.
   */
  private final List<FilterConfig> filters;
  final FilterSelectListener listener;
  /**
   * Index of the highlighted row; it starts at 0, so the first filter counts as selected until
   * selectItemWithIntensity moves it. It is public, but setting it directly redraws no rows.
   */
  public int selectedPosition;

  /**
   * On a tap the order is: onSelectedFilterClicked (only when re-tapping a selected row other than
   * 0), then onFilterSwitched, then onFilterSelected (only if the selection or intensity changed).
   */
  interface FilterSelectListener {
    void onFilterBound(int position, FilterConfig filterConfig);

    void onFilterSelected(int position, FilterConfig filterConfig, FilterSelectSource source);

    void onFilterSwitched(int oldPosition, int newPosition, FilterConfig filterConfig);

    void onSelectedFilterClicked();
  }

  static final class FilterViewHolder extends RecyclerView.ViewHolder {
    TextView nameText;
    KwaiImageView thumbView;
    View highlightView;
    View newBadge;

    public FilterViewHolder(View view) {
      super(view);
      this.thumbView = (KwaiImageView) view.findViewById(R.id.thumb_view);
      this.nameText = (TextView) view.findViewById(R.id.name_text);
      this.highlightView = view.findViewById(R.id.filter_item_highlight);
      this.newBadge = view.findViewById(R.id.filter_item_new_badge);
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    int layoutResId;
    // View type 1 is produced only for position 0, as getItemViewType below returns.
    if (viewType == 1) {
      layoutResId = R.layout.filter_item_first;
    } else {
      layoutResId = R.layout.filter_item;
    }
    return new FilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false));
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
    FilterViewHolder filterViewHolder = (FilterViewHolder) viewHolder;
    final FilterConfig filter = getFilter(position);
    if (this.listener != null) {
      this.listener.onFilterBound(position, filter);
    }
    filterViewHolder.nameText.setText(filter.getLocalizationName());
    boolean selected = this.selectedPosition == position;
    filterViewHolder.nameText.setSelected(selected);
    filterViewHolder.thumbView.setSelected(selected);
    filterViewHolder.highlightView.setSelected(selected);
    // The badge shows only on the selected row and never on row 0; e.g. with row 3 selected, only
    // row 3 shows it.
    filterViewHolder.newBadge.setVisibility((!selected || position == 0) ? View.GONE : View.VISIBLE);
    filterViewHolder.thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    KwaiImageView kwaiImageView = filterViewHolder.thumbView;
    // The thumbnail is rebuilt from the filter's bitmap on each bind, made circular and set as the
    // background rather than as the image.
    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(GifshowApplication.getInstance().getResources(), filter.getThumbBitmap(GifshowApplication.getInstance()));
    drawable.setCircular(true);
    kwaiImageView.setBackgroundDrawable(drawable);
    // The handler captures the position this row was bound at.
    filterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // A re-tap of the selected row still runs on to selectItem, which then does nothing
        // because the position and stored intensity are unchanged.
        if (selectedPosition == position && selectedPosition != 0 && FilterAdapter.this.listener != null) {
          FilterAdapter.this.listener.onSelectedFilterClicked();
        }
        // Tapping row 0 while another row is selected shows the tips view at full opacity, then
        // fades it from 1 to 0 over 1200 ms and hides it at the end; rows whose layout lacks the
        // view skip this.
        if (position == 0 && selectedPosition != position) {
          final View tipsView = view.findViewById(R.id.more_filter_tips);
          if (tipsView != null) {
            if (tipsView.getVisibility() == View.GONE) {
              tipsView.setVisibility(View.VISIBLE);
              tipsView.setAlpha(1.0f);
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(tipsView, View.ALPHA, new float[]{1.0f, 0.0f});
            animator.setDuration(1200);
            animator.addListener(new AnimatorListenerAdapter() {
              @Override
              public final void onAnimationEnd(Animator animation) {
                tipsView.setVisibility(View.GONE);
              }
            });
            AnimationHelper.bindToView(animator, tipsView).start();
          }
        }
        FilterConfig clickedFilter = getFilter(position);
        if (FilterAdapter.this.listener != null) {
          // Passes selectedPosition before selectItem overwrites it, so the listener sees the old
          // and new index.
          FilterAdapter.this.listener.onFilterSwitched(selectedPosition, position, clickedFilter);
        }
        FilterAdapter.this.selectItem(position, FilterSelectSource.FILTER);
      }
    });
  }

  @Override
  public final int getItemViewType(int position) {
    if (position == 0) {
      return 1;
    }
    return 2;
  }

  @Override
  public final int getItemCount() {
    return this.filters.size();
  }

  final FilterConfig getSelectedFilter() {
    return getFilter(this.selectedPosition);
  }

  @Override
  public final Object getItem(int position) {
    return getFilter(position);
  }

  public FilterAdapter(List<FilterConfig> filters, FilterSelectListener listener) {
    this.filters = filters;
    this.listener = listener;
  }

  public final FilterConfig getFilter(int position) {
    // Out-of-range positions such as -1 or size() yield null instead of throwing, so
    // getSelectedFilter and getItem can return null.
    if (position < 0 || position >= this.filters.size()) {
      return null;
    }
    return this.filters.get(position);
  }

  /**
   * Expects a position inside the list, since the filter's intensity is read directly. Returns
   * this for chaining.
   */
  final FilterAdapter selectItem(int position, FilterSelectSource source) {
    FilterConfig selectedFilter = getFilter(position);
    selectItemWithIntensity(position, selectedFilter.mIntensity, source);
    return this;
  }

  final FilterAdapter selectItemWithIntensity(int position, float intensity, FilterSelectSource source) {
    Log.d("FilterAdapter", "selectItem() called with: position = [" + position + "], intensity = [" + intensity + "], source = [" + source + "]");
    FilterConfig filter = getFilter(position);
    if (filter == null) {
      Log.e("FilterAdapter", "selectItem: can't find filter config position=" + position);
    } else if (!(this.selectedPosition == position && filter.mIntensity == intensity)) {
      filter.mIntensity = intensity;
      if (this.listener != null) {
        this.listener.onFilterSelected(position, filter, source);
      }
      int oldSelectedPosition = this.selectedPosition;
      this.selectedPosition = position;
      // When only the intensity changed, old and new positions are equal and the same row is
      // notified twice.
      notifyItemChanged(oldSelectedPosition);
      notifyItemChanged(this.selectedPosition);
    }
    return this;
  }
}
