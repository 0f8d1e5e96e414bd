/*
 * Sizes and shows the separator after a comment row. Middle rows get a 60dp left margin. The last
 * row in the adapter is shown with no margin when the page list has no further page, and hidden
 * when more comments can still load.
 */
package com.velbeno.gifshow.detail.comment;

import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.retrofit.pagemodel.ListPage;
import com.velbeno.utility.UiUtils;

public final class CommentSpacingPresenter extends RecyclerPresenter {
    @Override
    protected final void onBind(Object model, Object callerContext) {
        BaseRecyclerFragment baseRecyclerFragment = (BaseRecyclerFragment) getFragment();
        // The last row is the one whose position equals adapter.getItemCount() - 1. For example,
        // with 10 items that is position 9.
        if (getPosition() == baseRecyclerFragment.adapter.getItemCount() - 1) {
            // The separator is shown at zero margin when the current page is not a ListPage, is
            // null, or reports hasMore() as false. It is hidden only when a ListPage says more
            // pages follow.
            if (!(baseRecyclerFragment.pageList.getPage() instanceof ListPage) || baseRecyclerFragment.pageList.getPage() == null || !((ListPage) baseRecyclerFragment.pageList.getPage()).hasMore()) {
                ((ViewGroup.MarginLayoutParams) this.itemView.getLayoutParams()).leftMargin = 0;
                this.itemView.setVisibility(View.VISIBLE);
                return;
            }
            this.itemView.setVisibility(View.GONE);
            return;
        }
        ((ViewGroup.MarginLayoutParams) this.itemView.getLayoutParams()).leftMargin = UiUtils.dpToPx(this.itemView.getContext(), 60.0f);
        this.itemView.setVisibility(View.VISIBLE);
    }
}
