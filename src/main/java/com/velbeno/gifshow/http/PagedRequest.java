/*
 * Merges each loaded page into the shared list, clearing the list first when a reload is in
 * progress. By default a page's items are appended as they come. If dispatch() returns false, only
 * items not already present by equals are added. The more-pages check goes through checkHasMore so
 * a subclass can override it.
 */
package com.velbeno.gifshow.http;

import com.velbeno.gifshow.retrofit.pagemodel.PageModel;
import com.velbeno.networking.page.PageLoader;

import java.util.List;

public abstract class PagedRequest<PAGE extends PageModel<MODEL>, MODEL> extends PageLoader<PAGE, MODEL> {
    @Override
    public void processPage(PAGE page, List<MODEL> data) {
        if (isReloading()) {
            data.clear();
        }
        List<MODEL> items = (List) page.getItems();
        if (items != null) {
            // Appending without checks keeps duplicates but avoids the contains scan, which costs
            // a pass over the list for every item.
            if (dispatch()) {
                data.addAll(items);
                return;
            }
            for (MODEL item : items) {
                if (!data.contains(item)) {
                    data.add(item);
                }
            }
        }
    }

    @Override
    public boolean hasMorePages(PAGE page) {
        return checkHasMore(page);
    }

    public boolean checkHasMore(PAGE page) {
        return page.hasMore();
    }

    public boolean dispatch() {
        return true;
    }
}
