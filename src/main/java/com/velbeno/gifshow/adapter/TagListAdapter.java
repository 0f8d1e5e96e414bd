/*
 * A holder-based adapter for TagItems that shows each tag's text and a count view that is hidden
 * when the count is not positive. Row ids come from the item's hashCode, and hasStableIds reports
 * true. The nested TagListResponse is a Gson-mapped, serializable response holding the tag list
 * and the error fields. It implements PageModel and ErrorResponse, and reports that there is never
 * a further page.
 */
package com.velbeno.gifshow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.kwai.mercury.R;
import com.velbeno.gifshow.http.ErrorResponse;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;
import com.velbeno.gifshow.tag.model.TagItem;
import com.velbeno.gifshow.util.ViewFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class TagListAdapter extends HolderListAdapter<TagItem> {
    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final long getItemId(int position) {
        // A missing item falls back to its position; items with equal hashCode share an id.
        TagItem item = getItem(position);
        return item == null ? position : item.hashCode();
    }

    @Override
    protected final ViewFinder createViewHolder(int position, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ec, parent, false);
        // The position stored under R.id.bk is the one at creation time; the holder is later
        // rebound to other positions without updating it.
        view.setTag(R.id.bk, position);
        return new ViewFinder(view);
    }

    @Override
    protected final void bindViewHolder(int position, ViewFinder holder) {
        TagItem item = getItem(position);
        if (item != null) {
            ((TextView) holder.findView(R.id.tj)).setText(item.mTag);
            // Zero or negative counts hide the count view.
            if (item.mCount <= 0) {
                holder.findView(R.id.tl).setVisibility(View.GONE);
            } else {
                // Visibility is set again here because a recycled holder may have been hidden by
                // an earlier row.
                holder.findView(R.id.tl).setVisibility(View.VISIBLE);
                ((TextView) holder.findView(R.id.tl)).setText(item.mCount + "");
            }
        }
    }

    /**
     * Gson fills these fields from the JSON keys given in SerializedName; "result" maps to the
     * error code.
     */
    public static class TagListResponse implements PageModel<TagItem>, ErrorResponse, Serializable {
        /**
         * A fixed serialVersionUID keeps serialized instances readable as long as the class stays
         * compatible.
         */
        private static final long serialVersionUID = -2267331090557395647L;

        @SerializedName("tags")
        public List<TagItem> mTags = new ArrayList<>();
        @SerializedName("error_msg")
        public String mErrorMessage;
        @SerializedName("result")
        public int mErrorCode;
        @SerializedName("error_url")
        public String mErrorUrl;

        @Override
        public String getErrorMessage() {
            return this.mErrorMessage;
        }

        @Override
        public String getErrorUrl() {
            return this.mErrorUrl;
        }

        @Override
        public int getErrorCode() {
            return this.mErrorCode;
        }

        @Override
        public List<TagItem> getItems() {
            return this.mTags;
        }

        /**
         * Always false, so any paging consumer stops after the first page.
         */
        @Override
        public boolean hasMore() {
            return false;
        }
    }
}
