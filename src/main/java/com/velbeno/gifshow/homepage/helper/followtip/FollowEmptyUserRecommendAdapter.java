/*
 * Builds a recycler list with four kinds of rows: a header row, one row per platform entry loaded
 * in the constructor, a separator row, and then the users from the base adapter's list.
 * getItemCount, getItem and getItemViewType share the same position arithmetic: two extra rows
 * plus the platform count come before the first user. createItemView and createPresenter pick a
 * layout and a presenter from the view type. setList wraps each new user list in a position
 * finder, which is passed with the status reporter to every user presenter created afterwards.
 */
package com.velbeno.gifshow.homepage.helper.followtip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.fragment.user.RecommendReasonTextPresenter;
import com.velbeno.gifshow.fragment.user.SimpleUserPresenter;
import com.velbeno.gifshow.fragment.user.SimpleUserTextPresenter;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.ranking.UserPositionFinder;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.search.recommend.SearchRecommendItem;
import com.velbeno.gifshow.search.recommend.SearchRecommendUtils;
import com.velbeno.utility.UiUtils;

import java.util.ArrayList;
import java.util.List;

public final class FollowEmptyUserRecommendAdapter extends RecyclerPresenterAdapter {
    StatusReporter eventLogger;
    /**
     * Filled once in the constructor. Its size shifts every user position by that many rows plus
     * two.
     */
    public final List<SearchRecommendItem> platformItems = new ArrayList();
    UserPositionFinder listWrapper;

    /**
     * Presenter with no behavior, used for the header and separator rows, whose models are empty
     * strings.
     */
    final class BlankPresenter extends RecyclerPresenter<String> {
    }

    /**
     * Shows one platform entry's icon and title, and forwards a tap on the row to that entry's own
     * onClick.
     */
    class PlatformPresenter extends RecyclerPresenter {
        @BindView(2131493896)
        ImageView mPlatformIconView;
        @BindView(2131493583)
        View mPlatformRootView;
        @BindView(2131493930)
        TextView mPlatformNameView;

        PlatformPresenter() {
        }

        @Override
        protected final void onCreate() {
            super.onCreate();
            // Injects the annotated views into this presenter. It must run before onBind touches
            // them.
            ButterKnife.bind(this, this.view);
        }

        @OnClick({2131493583})
        void onPlatformClick() {
            ((SearchRecommendItem) this.model).onClick(this.mPlatformRootView);
        }

        @Override
        protected final void onBind(Object model, Object callerContext) {
            SearchRecommendItem searchRecommendItem = (SearchRecommendItem) model;
            super.onBind(searchRecommendItem, callerContext);
            this.mPlatformIconView.setImageResource(searchRecommendItem.iconResId);
            this.mPlatformNameView.setText(searchRecommendItem.titleResId);
        }
    }

    public FollowEmptyUserRecommendAdapter(StatusReporter statusReporter) {
        this.platformItems.addAll(SearchRecommendUtils.getRecommendItems());
        this.eventLogger = statusReporter;
    }

    @Override
    public final void setList(List list) {
        // Rebuilt on every setList. Presenters created from now on receive this finder, while ones
        // created earlier keep the finder they were given.
        this.listWrapper = new UserPositionFinder(list);
        super.setList(list);
    }

    @Override
    protected final View createItemView(ViewGroup viewGroup, int viewType) {
        // Type 3 is the header, 2 a platform row and 4 the separator. Any other type, which
        // getItemViewType only produces as 1, gets the user row layout.
        if (viewType == 3) {
            return UiUtils.inflateView(viewGroup, R.layout.follow_empty_header);
        }
        if (viewType == 2) {
            return UiUtils.inflateView(viewGroup, R.layout.follow_empty_platform_item);
        }
        return viewType == 4 ? UiUtils.inflateView(viewGroup, R.layout.search_recommend_separator_item) : UiUtils.inflateView(viewGroup, R.layout.user_list_item);
    }

    @Override
    protected final RecyclerPresenter createPresenter(int viewType) {
        RecyclerPresenter recyclerPresenter = new RecyclerPresenter();
        // Type 1 gets a user presenter plus text and recommend-reason child presenters. Type 2
        // gets a platform presenter, and the header and separator get a blank one.
        recyclerPresenter.add(0, viewType == 1 ? new SimpleUserPresenter(this.eventLogger, this.listWrapper) : viewType == 2 ? new PlatformPresenter() : new BlankPresenter());
        if (viewType == 1) {
            recyclerPresenter.add(R.id.text, new SimpleUserTextPresenter());
            recyclerPresenter.add(R.id.recommend_reason_layout, new RecommendReasonTextPresenter());
        }
        return recyclerPresenter;
    }

    @Override
    public final int getItemCount() {
        // Example: 3 platform items and 5 users give 5 + 3 + 2 = 10 rows.
        return (super.getItemCount() + this.platformItems.size()) + 2;
    }

    // Layout: header, platform items, divider, then the recommended users.
    @Override
    public final Object getItem(int i) {
        if (i == 0) {
            return "";
        }
        // With 3 platform items, position 0 is the header and positions 1 to 3 map to platform
        // indexes 0 to 2. Position 4 is the separator, and position 5 becomes user index 5 - 1 - 3
        // - 1 = 0.
        i--;
        if (i < this.platformItems.size()) {
            return this.platformItems.get(i);
        }
        if (i == this.platformItems.size()) {
            return "";
        }
        return super.getItem((i - this.platformItems.size()) - 1);
    }

    @Override
    public final int getItemViewType(int i) {
        if (i == 0) {
            return 3;
        }
        i--;
        if (i < this.platformItems.size()) {
            return 2;
        }
        // Must stay in step with getItem, so that each row's type matches the kind of model it
        // gets.
        return i == this.platformItems.size() ? 4 : 1;
    }
}
