/*
 * Loads the block list page by page: createRequest builds each request from the token and the
 * cursor of the last page, processPage turns each returned User into a BlockUser row, and
 * hasMorePages lets the server's flag decide whether another page follows.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.BlockUser;
import com.velbeno.gifshow.model.response.BlockUserResponse;
import com.velbeno.networking.ApiRequest;
import com.velbeno.networking.page.PageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Pages through the signed-in user's block list (o/relation/block/query), one row per blocked user.
 */
final class BlockUserListPager extends PageLoader<BlockUserResponse, BlockUser> {
    final BlockUserListFragment fragment;

    BlockUserListPager(BlockUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ApiRequest<BlockUserResponse> createRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.entityInfo.getToken());
        // A reload sends no cursor, so the server starts again at the first page.
        if (!isReloading()) {
            params.put("pcursor", currentPage.getCursor());
        }
        // The pager passes itself twice as the request's listeners.
        return new JsonRequest<>(false, BlockUserResponse.class, "o/relation/block/query", params, this, this);
    }

    @Override
    public void processPage(BlockUserResponse page, List<BlockUser> items) {
        // On reload the rows gathered so far are dropped, so the first page replaces the list
        // instead of being appended to it.
        if (isReloading()) {
            items.clear();
        }
        // A page whose item list is null adds no rows.
        if (page.getItems() != null) {
            for (User user : page.getItems()) {
                BlockUser row = new BlockUser();
                row.mBlockedUser = user;
                items.add(row);
            }
        }
    }

    @Override
    public boolean hasMorePages(BlockUserResponse page) {
        return page.hasMore();
    }
}
