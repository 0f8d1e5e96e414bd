/*
 * Adds sticky section headers to the user list adapter. While showSectionHeaders is on, each row's
 * header id groups rows by the user's privacyAllowed flag, and the header view shows one of two
 * texts for that group. While it is off, every row gets id -1 and no grouping takes place.
 */
package com.velbeno.gifshow.users;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.velbeno.utility.EdgeSlopUtils;

public final class StickyUserListAdapter extends UserListAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
  /**
   * UserListFragment sets this from the first visible user's privacyAllowed flag before it hands
   * over each filtered list.
   */
  boolean showSectionHeaders = false;
  
  public StickyUserListAdapter(String mode, String userId) {
    super(mode, userId);
  }
  
  @Override
  public final long getHeaderId(int position) {
    // Rows with privacyAllowed true share id 2 and the rest share id 1, so neighbouring rows with
    // the same flag fall under one header; for example, flags [true, true, false] give ids 2, 2,
    // 1.
    if (this.showSectionHeaders)
      return getItem(position).privacyAllowed ? 2L : 1L; 
    return -1L;
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    View view = EdgeSlopUtils.inflateView(parent, 2131689976);
    return new RecyclerView.ViewHolder(view) {
      
      };
  }
  
  /**
   * The text is chosen from the same flag as getHeaderId, so it always matches the group the row
   * was put in.
   */
  @Override
  public final void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((TextView)holder.itemView).setText(getItem(position).privacyAllowed ? 2131166041 : 2131165620);
  }
}
