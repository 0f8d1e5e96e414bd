/*
 * Prefetches the cover images of items past those on screen into Fresco's disk cache, once per
 * bind. The count comes from preferences, and a count of zero or less turns prefetching off. The
 * range starts after whichever is later, the last laid-out child or this item. The uploading flag
 * marks photos already queued so they are skipped on later binds.
 */
package com.velbeno.gifshow.homepage.presenter;

import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.image.ImageCallerContext;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.image.tools.ImageSource;
import com.velbeno.gifshow.image.tools.PhotoImageSize;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.util.AppPreferences;

public final class PhotoPrefetchPresenter extends RecyclerPresenter {
    public PhotoPrefetchPresenter() {
        super();
    }

    @Override
    protected final void onBindItem(Object item, Object extra) {
        int prefetchCount = AppPreferences.getFeedCoverPrefetchCount();
        if(prefetchCount > 0) {
            RecyclerView recyclerView = ((BaseRecyclerFragment)this.getFragment()).recyclerView;
            int childCount = recyclerView.getLayoutManager().getChildCount();
            // Returns when nothing is laid out, or when the last child has no adapter position
            // (-1).
            if(childCount != 0) {
                int lastPosition = recyclerView.getChildAdapterPosition(recyclerView.getLayoutManager().getChildAt(childCount - 1));
                if(lastPosition != -1) {
                    RecyclerPresenterAdapter adapter = ((BaseRecyclerFragment)this.getFragment()).adapter;
                    int itemCount = adapter.getItemCount();
                    int position = this.getPosition();
                    // For example, last child 9, this position 5, count 4 and 30 items give index
                    // 10 and end min(15, 30) = 15, so positions 10 to 14 are visited, which is
                    // count + 1 items.
                    int index = Math.max(lastPosition + 1, position + 1);
                    int end = Math.min(index + prefetchCount + 1, itemCount);
                    while(true) {
                        if(index >= end) {
                            return;
                        }

                        Photo photo = ((Photo)adapter.getItem(index));
                        // Null photos and photos already flagged are skipped.
                        if(photo != null && !photo.uploading) {
                            photo.uploading = true;
                            ImageRequest[] requests = ImageRequestFactory.buildPhotoRequests(photo, PhotoImageSize.MIDDLE);
                            // An empty request list returns from the method, ending the whole loop
                            // and not just this item.
                            if(requests.length == 0) {
                                return;
                            }

                            ImageCallerContext.Builder contextBuilder = new ImageCallerContext.Builder();
                            contextBuilder.source = ImageSource.FEED_COVER_PREFETCH;
                            contextBuilder.url = requests[0].getSourceUri().toString();
                            ImageCallerContext callerContext = contextBuilder.setPhoto(photo).build();
                            // Only the first request is prefetched, at low priority.
                            Fresco.getImagePipeline().prefetchToDiskCache(requests[0], callerContext, Priority.LOW);
                        }

                        ++index;
                    }

                }
            }
        }
    }
}
