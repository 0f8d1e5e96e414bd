package com.velbeno.gifshow.users;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.velbeno.utility.EdgeSlopUtils;

/**
 * Adds sticky section headers above runs of users that share the same privacyAllowed value.
 */
public final class StickyUserListAdapter extends UserListAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
  boolean showSectionHeaders = false;
  
  public StickyUserListAdapter(String paramString1, String paramString2) {
    super(paramString1, paramString2);
  }
  
  @Override
  public final long getHeaderId(int paramInt) {
    // Adjacent rows with equal ids share one header: 2 for privacyAllowed, 1 otherwise, and -1
    // when headers are off.
    if (this.showSectionHeaders)
      return getItem(paramInt).privacyAllowed ? 2L : 1L; 
    return -1L;
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup paramViewGroup) {
    View view = EdgeSlopUtils.inflateView(paramViewGroup, 2131689976);
    return new RecyclerView.ViewHolder(view) {
      
      };
  }
  
  @Override
  public final void onBindHeaderViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt) {
    ((TextView)paramViewHolder.itemView).setText(getItem(paramInt).privacyAllowed ? 2131166041 : 2131165620);
  }
}
