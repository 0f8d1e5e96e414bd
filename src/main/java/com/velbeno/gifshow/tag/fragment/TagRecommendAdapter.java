/*
 * Binds recommended tags into list cells. Each cell shows the tag name with an icon and a text
 * color chosen by whether the tag is rich, and a tap opens that tag's detail screen. Cells
 * alternate between two layouts by position, and only the first two cells show an extra view.
 */
package com.velbeno.gifshow.tag.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.tag.activity.TagDetailActivity;
import com.velbeno.gifshow.tag.model.TagItem;
import com.velbeno.gifshow.util.ViewFinder;

final class TagRecommendAdapter extends HolderListAdapter<TagItem> {
  final TagRecommendFragment fragment;

  TagRecommendAdapter(TagRecommendFragment paramTagRecommendFragment) {
    this.fragment = paramTagRecommendFragment;
  }

  @Override
  protected final ViewFinder createViewHolder(int viewType, ViewGroup parent) {
    View view;
    // Type 0, given to even positions, inflates one layout, and type 1, given to odd positions,
    // inflates the other.
    if (getItemViewType(viewType) == 0) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.e7, parent, false);
    } else {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.e8, parent, false);
    }
    return new ViewFinder(view);
  }

  @Override
  protected final void bindViewHolder(int position, ViewFinder holder) {
    final TagItem item = getItem(position);
    // Only positions 0 and 1 show this view. Otherwise it is hidden explicitly, since a reused
    // holder may still have it visible.
    if (position < 2) {
      holder.view.findViewById(R.id.n1).setVisibility(View.VISIBLE);
    } else {
      holder.view.findViewById(R.id.n1).setVisibility(View.GONE);
    }
    // Items with no tag text keep whatever text, icon and click listener the reused holder last
    // had.
    if ((item != null) && (item.mTag != null)) {
      TextView textview = (TextView) holder.view.findViewById(R.id.te);
      textview.setText(item.mTag);
      // Rich and plain tags differ only in the leading icon and the text color.
      if (item.mRich) {
        textview.setCompoundDrawablesWithIntrinsicBounds(
            holder.view.getResources().getDrawable(R.drawable.abs), null, null, null);
        textview.setTextColor(holder.view.getResources().getColor(R.color.du));
      } else {
        textview.setCompoundDrawablesWithIntrinsicBounds(
            holder.view.getResources().getDrawable(R.drawable.abl), null, null, null);
        textview.setTextColor(holder.view.getResources().getColor(R.color.fk));
      }
      holder.view.setOnClickListener(new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View paramAnonymousView) {
          VdsAgent.onClick(this, paramAnonymousView);
          // The final item captured above supplies the tag name and the rich flag that the detail
          // screen is started with.
          TagDetailActivity.start(paramAnonymousView.getContext(), item.mTag,
              item.mRich);
        }
      });
    }
  }

  @Override
  public final int getViewTypeCount() {
    return 2;
  }

  @Override
  public final int getItemViewType(int position) {
    // Types alternate 0, 1, 0, 1 by position; for example, position 5 gives type 1.
    return position % 2;
  }
}
