/*
 * Adds a page counter to PagedRequest. refresh and a reloading resetPageIfFirst set it to 1, and
 * each processed page advances it, so subclasses read getPageIndex when building the next request.
 */
package com.velbeno.gifshow.users.http;

import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.util.List;

public abstract class UserPageRequest<PAGE extends PageModel<MODEL>, MODEL> extends PagedRequest<PAGE, MODEL> {

    /**
     * Starts at 0 until refresh or a reloading resetPageIfFirst sets it to 1.
     */
    protected int pageIndex;

    public final void resetPageIfFirst() {
        if (isReloading())
            pageIndex = 1;
    }

    @Override
    public final void refresh() {
        // Set first, so any request super.refresh starts already reads page 1.
        pageIndex = 1;
        super.refresh();
    }

    @Override
    public void processPage(PAGE page, List<MODEL> appendModels) {
        super.processPage(page, appendModels);
        pageIndex++;
    }

    public final int getPageIndex() {
        return pageIndex;
    }
}
