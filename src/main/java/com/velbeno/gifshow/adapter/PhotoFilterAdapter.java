/*
 * Binds the fragment's list of FilterBaseInfo entries to RecyclerView rows that show the filter
 * name over a preview of imageFile. setSelectedIndexes and setFilterValue feed the check state.
 * Ordinary filters are checked by position, while filter_beauty is checked when its stored value
 * is above zero. A checked ordinary row plays a bounce once per selection change unless
 * mCanAutoScroll is set. Every row click is passed back to the fragment's selectFilter.
 */
package com.velbeno.gifshow.adapter;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.smile.gifmaker.R;
import com.velbeno.gifshow.fragment.PhotoFilterFragment;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.widget.ActionBarClickListener;
import com.velbeno.utility.AnimatorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PhotoFilterAdapter extends RecyclerView.Adapter {
    /**
     * When true, no checked row bounces.
     */
    public boolean mCanAutoScroll;
    public File imageFile;
    /**
     * Values are keyed by FilterBaseInfo rather than by position, so an entry that appears twice
     * shares one value.
     */
    public Map<PhotoFilterFragment.FilterBaseInfo, Integer> mFilterValues = new HashMap<>();
    private List<Integer> mSelectedIndexes = new ArrayList<>();
    private List<PhotoFilterFragment.FilterBaseInfo> mFilterInfos;
    /**
     * Set once a bounce has played, or by setSelectedIndexes when one selection contains the
     * other; while true, no further bounce plays.
     */
    private boolean mAutoScrolled;
    final PhotoFilterFragment mFragment;

    public static final class FilterViewHolder extends RecyclerView.ViewHolder {
        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_photo_filter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FilterViewHolder filterHolder = (FilterViewHolder) holder;
        PhotoFilterFragment.FilterBaseInfo item = mFilterInfos.get(position);
        TextView textView = (TextView) filterHolder.itemView.findViewById(R.id.item_text);
        textView.setText(item.getNameString());
        final KwaiImageView imageView = (KwaiImageView) filterHolder.itemView.findViewById(R.id.image_background);
        final ImageView beautyIcon = (ImageView) filterHolder.itemView.findViewById(R.id.iv_beauty);
        ImageView iconImage = (ImageView) filterHolder.itemView.findViewById(R.id.iv_check_bottom);

        // Rows are reused, so both views are reset before the branches below hide one of them.
        beautyIcon.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        Resources resources = filterHolder.itemView.getContext().getResources();
        // filter_none previews the raw file, or plain black when no file is set.
        if (item == PhotoFilterFragment.FilterBaseInfo.filter_none) {
            if (imageFile == null) {
                imageView.setImageDrawable(new ColorDrawable(resources.getColor(R.color.black)));
            } else {
                imageView.setImageFile(imageFile, 0, 0);
            }
        } else if (item == PhotoFilterFragment.FilterBaseInfo.filter_beauty) {
            beautyIcon.setImageResource(R.drawable.mask_beautify_brush_1);
            beautyIcon.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            ColorDrawable colorDrawable = new ColorDrawable(resources.getColor(R.color.ks_primary));
            if (imageFile == null) {
                imageView.setImageDrawable(colorDrawable);
            } else {
                // Other filters load the file through Fresco with a FilterPostprocessor built from
                // the entry, strength 1.0f and contrast 0f; setOldController lets Fresco reuse the
                // row's existing controller.
                ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(imageFile));
                builder.setPostprocessor(new FilterPostprocessor(item, 1.0f, 0f));
                ImageRequest request = builder.build();
                imageView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setOldController(imageView.getController()).setImageRequest(request).build());
            }
        }

        if (item == PhotoFilterFragment.FilterBaseInfo.filter_beauty) {
            textView.setTextColor(resources.getColorStateList(R.color.text_color_secondary));
            textView.setBackgroundColor(0);
        } else {
            textView.setTextColor(resources.getColorStateList(R.color.filter_title_color));
            textView.setBackgroundResource(R.drawable.mask_effect_title_black);
        }


        // Ordinary rows are checked when their position is among the selected indexes;
        // filter_beauty is never checked this way.
        boolean checked = mSelectedIndexes.contains(position) && mFilterInfos.get(position) != PhotoFilterFragment.FilterBaseInfo.filter_beauty;

        if (mFilterInfos.get(position) == PhotoFilterFragment.FilterBaseInfo.filter_beauty) {
            Integer integer = mFilterValues.get(PhotoFilterFragment.FilterBaseInfo.filter_beauty);
            // filter_beauty follows its stored value instead: a missing value or 0 leaves it
            // unchecked, while 40 checks it.
            checked = integer != null && integer > 0;
        }

        if (checked) {
            textView.setSelected(true);
            imageView.setSelected(true);
            beautyIcon.setSelected(true);
            if (mFilterInfos.get(position) == PhotoFilterFragment.FilterBaseInfo.filter_beauty) {
                // A checked beauty row shows no check mark; its selected state alone marks it.
                iconImage.setImageDrawable(null);
            } else {
                iconImage.setImageResource(R.drawable.mask_touch_filter);
            }

            // The bounce fires at most once, until setSelectedIndexes clears mAutoScrolled again.
            if (!mAutoScrolled && item != PhotoFilterFragment.FilterBaseInfo.filter_beauty && !mCanAutoScroll) {
                mAutoScrolled = true;
                AnimatorUtils.playBounce(filterHolder.itemView);
            }
        } else {
            iconImage.setImageDrawable(null);
            beautyIcon.setSelected(false);
            imageView.setSelected(false);
            textView.setSelected(false);
        }

        filterHolder.itemView.setOnClickListener(new ActionBarClickListener() {
            @Override
            public final void doClick(View v) {
                // The position captured at bind time is passed to the fragment together with
                // false.
                mFragment.selectFilter(position, false);
            }
        });
    }

    public PhotoFilterAdapter(PhotoFilterFragment fragment, List<PhotoFilterFragment.FilterBaseInfo> filterInfos) {
        mFragment = fragment;
        mFilterInfos = filterInfos;
    }

    @Override
    public final int getItemCount() {
        return mFilterInfos.size();
    }

    public final PhotoFilterAdapter setSelectedIndexes(List<Integer> selectedIndexes) {
        // No bounce is armed when either list contains the other. Going from [2] to [2,5], or to
        // or from an empty list, sets true. Going from [2] to [3] sets false, so the next checked
        // bind bounces.
        mAutoScrolled = mSelectedIndexes.containsAll(selectedIndexes) || selectedIndexes.containsAll(mSelectedIndexes);
        // The caller's elements are copied into the adapter's own list, so later changes to the
        // caller's list are not seen.
        mSelectedIndexes.clear();
        if (!selectedIndexes.isEmpty()) {
            mSelectedIndexes.addAll(selectedIndexes);
        }
        return this;
    }

    public final PhotoFilterAdapter setFilterValue(int position, int value) {
        // An out-of-range position makes the list lookup throw. Nothing is redrawn here; the value
        // shows when rows are next bound.
        mFilterValues.put(mFilterInfos.get(position), value);
        return this;
    }

    public final int getFilterValue(int position, int defaultValue) {
        // Out-of-range positions such as -1 or the item count return defaultValue instead of
        // throwing, as do entries with no stored value.
        if (position >= 0 && position <= mFilterInfos.size() - 1) {
            Integer integer = mFilterValues.containsKey(mFilterInfos.get(position)) ? mFilterValues.get(mFilterInfos.get(position)) : null;
            if (integer != null) {
                return integer;
            }
        }
        return defaultValue;
    }
}
