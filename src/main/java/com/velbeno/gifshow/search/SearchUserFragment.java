/*
 * Shows a paged list of users that match a keyword, loaded from the user search endpoint.
 * setKeyword stores the keyword and marks a reset, and search then calls refreshIfNeeded and logs
 * the query. The loader's createRequest uses up the reset flag before it builds the request
 * parameters, and each later page sends the cursor from the previous response.
 */
package com.velbeno.gifshow.search;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.fragment.SimpleUserListFragment;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.users.http.UserPageRequest;
import com.velbeno.gifshow.widget.UserSearchLogger;
import com.velbeno.networking.ApiRequest;
import com.velbeno.networking.page.PageLoader;

import java.util.HashMap;
import java.util.Map;

public class SearchUserFragment extends SimpleUserListFragment implements KeywordSearchable {
    String mKeyword;
    boolean mNeedsReset;

    @Override
    public final void setKeyword(String key) {
        this.mKeyword = key;
        // Defers the reset to the next request, which then calls resetPageIfFirst so a new keyword
        // starts its paging over.
        this.mNeedsReset = true;
    }

    @Override
    public final void search(String keyword) {
        refreshIfNeeded();
        UserSearchLogger.log("search_user_tab", keyword);
    }

    @Override
    public final String getKeyword() {
        return this.mKeyword;
    }

    @Override
    public final void onLoaded(boolean firstPage, boolean isLastPage) {
        super.onLoaded(firstPage, isLastPage);
        if (firstPage) {
            // Scrolls back to the top whenever a first page arrives, for example after a new
            // keyword.
            this.listView.setSelection(0);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.b1;
    }

    @Override
    public final PageLoader<?, QUser> createDataLoader() {
        return new UserPageRequest<UsersResponse, QUser>() {
            @Override
            public final ApiRequest<UsersResponse> createRequest() {
                // The flag is cleared once used, so only the first request after setKeyword resets
                // paging.
                if (SearchUserFragment.this.mNeedsReset) {
                    resetPageIfFirst();
                    SearchUserFragment.this.mNeedsReset = false;
                }
                Map<String, String> params = new HashMap();
                params.put("token", App.entityInfo.getToken());
                params.put("user_name", SearchUserFragment.this.mKeyword);
                params.put("page", String.valueOf(getPageIndex()));
                // First pages send no cursor; later pages pass the cursor from lastResponse to
                // continue where the previous page ended.
                if (!isFirstPage() && lastResponse != null) {
                    params.put("pcursor", ((UsersResponse) lastResponse).getCursor());
                }
                return new JsonRequest<UsersResponse>(ApiEndpoints.userSearch, params, this, this) {
                };
            }
        };
    }
}
