/*
 * Builds the recycler rows for the recommend-user screen: the search platform entries first, then
 * a separator, then recommended users. A user with representative works takes two rows, a user row
 * and a works row. setList flattens the incoming RecommendUser list into the adapter's own items
 * list. getItemViewType and createItemView use the same numbering, and createPresenter also
 * branches on it, so every row gets a matching layout and presenter. The user and works presenters
 * share one statLogger and one RecommendUserPositionFinder.
 */
package com.velbeno.gifshow.search.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbeno.gifshow.entity.RecommendUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.fragment.user.FollowPresenter;
import com.velbeno.gifshow.fragment.user.RecommendReasonTextPresenter;
import com.velbeno.gifshow.fragment.user.SearchRecommendPhotoPresenter;
import com.velbeno.gifshow.fragment.user.SimpleUserPresenter;
import com.velbeno.gifshow.fragment.user.SimpleUserTextPresenter;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.ranking.RecommendUserPositionFinder;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.search.recommend.SearchRecommendItem;
import com.velbeno.gifshow.search.recommend.SearchRecommendUtils;
import com.velbeno.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class SearchRecommendUserAdapter extends RecyclerPresenterAdapter {
    /**
     * Fixed at construction from SearchRecommendUtils and copied to the front of items on every
     * setList, so platform rows always occupy positions 0 to platforms.size()-1.
     */
    final List<SearchRecommendItem> platforms = new ArrayList();
    /**
     * The flattened display list that getItem and getItemCount read. It hides the base class's
     * items, which keeps the raw RecommendUser list used by indexOfUser and the fragment.
     */
    List<Object> items = new ArrayList();
    StatusReporter statLogger;
    /**
     * Created on the first setList and mutated afterwards. It stays null until then, so presenters
     * created before any setList receive null.
     */
    RecommendUserPositionFinder recommendUsers;

    final class StringPresenter extends RecyclerPresenter<String> {
        StringPresenter() {
        }
    }

    @Override
    public final void setList(List list) {
        super.setList(list);
        if (this.recommendUsers == null) {
            this.recommendUsers = new RecommendUserPositionFinder(list);
        } else {
            // The existing RecommendUserPositionFinder is reused because presenters received this same
            // object in createPresenter. Replacing it would leave those presenters holding the old
            // list.
            this.recommendUsers.users = list;
        }
        // Rows: platforms, an empty separator, then each user followed by their representative works
        this.items.clear();
        this.items.addAll(this.platforms);
        this.items.add("");
        // Elements that are not RecommendUser are skipped and get no row. Example: 3 platforms,
        // user A without works and user B with works give [p0, p1, p2, "", A.mUser, B.mUser, B],
        // which has 7 rows.
        for (Object item : list) {
            if (item instanceof RecommendUser) {
                RecommendUser recommendUser = (RecommendUser) item;
                if (recommendUser.mRepresentativeWorks == null || recommendUser.mRepresentativeWorks.size() <= 0) {
                    this.items.add(recommendUser.mUser);
                } else {
                    // This flag is what the fragment's user-row divider checks to leave out the
                    // divider between a user and their works row.
                    recommendUser.mUser.hasRepresentativeWorks = true;
                    this.items.add(recommendUser.mUser);
                    this.items.add(recommendUser);
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    // View types: 2 platform, 3 separator, 1 user, 4 representative works
    @Override
    public final int getItemViewType(int i) {
        Object item = getItem(i);
        // A String can only be the separator, and anything matching none of the earlier checks
        // falls to 4. setList adds only RecommendUser there. For the 7-row example the types are
        // 2, 2, 2, 3, 1, 1, 4.
        return item instanceof SearchRecommendItem ? 2 : item instanceof String ? 3 : item instanceof User ? 1 : 4;
    }

    /**
     * Searches the raw RecommendUser list, not the display rows, and compares with equals on
     * mUser. It returns 0 for a null user, an empty list or no match, the same value as a match at
     * position 0.
     */
    public final int indexOfUser(User user) {
        if (user == null || super.items == null || super.items.size() == 0) {
            return 0;
        }
        for (int i = 0; i < super.items.size(); i++) {
            if (user.equals(((RecommendUser) super.items.get(i)).mUser)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected final View createItemView(ViewGroup viewGroup, int i) {
        if (i == 1) {
            return ViewUtils.inflate(viewGroup, 2131689804);
        }
        // Any view type other than 1, 2 or 3 gets the representative-works layout, matching the
        // fallback in getItemViewType.
        return i == 2 ? ViewUtils.inflate(viewGroup, 2131689724) : i == 3 ? ViewUtils.inflate(viewGroup, 2131689786) : ViewUtils.inflate(viewGroup, 2131689790);
    }

    @Override
    protected final RecyclerPresenter createPresenter(int i) {
        RecyclerPresenter recyclerPresenter;
        if (i == 1) {
            recyclerPresenter = new RecyclerPresenter();
            recyclerPresenter.add(2131493041, new SimpleUserTextPresenter());
            recyclerPresenter.add(2131494959, new RecommendReasonTextPresenter());
            // The logger and position finder are captured here at creation time. This is why
            // setList updates the existing finder in place rather than replacing it.
            recyclerPresenter.add(0, new SimpleUserPresenter(this.statLogger, this.recommendUsers));
            recyclerPresenter.add(2131495140, new FollowPresenter());
            return recyclerPresenter;
        } else if (i == 2) {
            recyclerPresenter = new RecyclerPresenter();
            recyclerPresenter.add(0, new PlatformPresenter());
            return recyclerPresenter;
        } else if (i == 3) {
            recyclerPresenter = new RecyclerPresenter();
            recyclerPresenter.add(0, new StringPresenter());
            return recyclerPresenter;
        } else {
            recyclerPresenter = new RecyclerPresenter();
            recyclerPresenter.add(0, new SearchRecommendPhotoPresenter(this.statLogger, this.recommendUsers));
            return recyclerPresenter;
        }
    }

    public SearchRecommendUserAdapter(StatusReporter recommendReporter) {
        this.platforms.addAll(SearchRecommendUtils.getRecommendItems());
        // Seeds the platform rows and separator so they show before any user list arrives.
        this.items.addAll(this.platforms);
        this.items.add("");
        this.statLogger = recommendReporter;
    }

    class PlatformPresenter extends RecyclerPresenter {
        @BindView(2131493902)
        ImageView mPlatformIconView;
        @BindView(2131493936)
        TextView mPlatformNameView;
        @BindView(2131493588)
        View mPlatformRootView;

        PlatformPresenter() {
        }

        @Override
        protected final void onBind(Object model, Object callerContext) {
            SearchRecommendItem platformItem = (SearchRecommendItem) model;
            super.onBind(platformItem, callerContext);
            this.mPlatformIconView.setImageResource(platformItem.iconResId);
            this.mPlatformNameView.setText(platformItem.titleResId);
        }

        @Override
        protected final void onCreate() {
            super.onCreate();
            ButterKnife.bind(this, this.mView);
        }

        @OnClick(2131493588)
        void onPlatformClick() {
            ((SearchRecommendItem) this.mModel).onClick(this.mPlatformRootView);
        }
    }
}
