/*
 * Shows a paged list of users tied to one notification, chosen by the targetId and type given
 * through newInstance. NoticeDetailPageList fetches each page using the cursor of the previous
 * response. NoticeAdapter builds every row from four presenters: avatar, follow action, divider
 * margin, and name with description. Follow taps go through FollowClickListener, avatar taps
 * through ProfileClickListener. FollowResultEvent posts on the event bus update each row's type.
 * The fragment registers for these events in onCreateView and unregisters in onDestroyView.
 * getPageSource maps the notification type to a page source code.
 */
package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.entity.UserEntry;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.model.response.NoticeDetailResponse;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeDetailFragment extends BaseRecyclerFragment<UserEntry> {
    /**
     * Read from the "type" argument in onCreate, with 0 when absent. It is sent with every page
     * request and picks the page source.
     */
    private int type;
    /**
     * Read from the "targetId" argument in onCreate, with 0 when absent. It is sent with every
     * page request.
     */
    private long targetId;

    final class NoticeDetailPageList extends BasePagedRequest<NoticeDetailResponse, UserEntry> {
        public final String[] getKeys() {
            return new String[]{"o/notification/list"};
        }

        public final Observable<NoticeDetailResponse> requestPage() {
            // The first page, or a request with no previous response, sends an empty cursor, and
            // later pages send mCursor from the last response. The network call runs on the io
            // scheduler and results are delivered on main.
            return GifshowApplication.getApiService().notifyDetailLoad((isFirstPage() || this.page == null) ? "" : ((NoticeDetailResponse) this.page).mCursor, NoticeDetailFragment.this.targetId, NoticeDetailFragment.this.type).subscribeOn(RxSchedulers.io).map(new ModelDataMapper()).doOnNext(RefreshConsumer.INSTANCE).observeOn(RxSchedulers.main);
        }
    }

    static final class NoticeAdapter extends RecyclerPresenterAdapter<UserEntry> {
        private NoticeDetailFragment fragment2;

        public NoticeAdapter(NoticeDetailFragment fragment) {
            this.fragment2 = fragment;
        }

        /**
         * viewType is ignored, so every row gets the same four child presenters, added in the
         * order avatar, action, margin, text.
         */
        protected final RecyclerPresenter<UserEntry> createPresenter(int viewType) {
            RecyclerPresenter<UserEntry> rp = new RecyclerPresenter<>();
            rp.addPresenter(0, new NoticeAvatarPresenter());
            rp.addPresenter(0, new NoticeActionPresenter());
            rp.addPresenter(0, new NoticeMarginPresenter(this.fragment2));
            rp.addPresenter(0, new NoticeTextPresenter());
            return rp;
        }

        protected final View createItemView(ViewGroup parent, int viewType) {
            return EdgeSlopUtils.inflateView(parent, 2131689888);
        }
    }

    /**
     * Renders the follow control from notice.type. Type 3 shows only the followed label. Type 2
     * shows the button with other text and background but no click handler. Any other value shows
     * a clickable follow button.
     */
    static final class NoticeActionPresenter extends RecyclerPresenter {
        protected final void onBind(Object item, Object extra) {
            final UserEntry notice = (UserEntry) item;
            super.onBind(notice, extra);
            final TextView btnFollow = (TextView) findViewById(R.id.btn_follow);
            View followed = findViewById(R.id.text_followed);
            if (notice.type == 3) {
                btnFollow.setVisibility(View.GONE);
                followed.setVisibility(View.VISIBLE);
                // Rows are recycled, so a view last bound to a followable entry would keep its
                // FollowClickListener unless it is cleared here.
                btnFollow.setOnClickListener(null);
            } else if (notice.type == 2) {
                btnFollow.setVisibility(View.VISIBLE);
                followed.setVisibility(View.GONE);
                btnFollow.setText(getString(2131165295));
                btnFollow.setBackgroundResource(2131297458);
                btnFollow.setOnClickListener(null);
            } else {
                btnFollow.setVisibility(View.VISIBLE);
                followed.setVisibility(View.GONE);
                btnFollow.setText(getString(2131166181));
                btnFollow.setBackgroundResource(2131296643);
                btnFollow.setOnClickListener(new FollowClickListener(this, notice));
            }
            ((ViewGroup) findViewById(R.id.avatarFrame)).setOnClickListener(new ProfileClickListener(this, notice));
        }
    }

    static final class NoticeAvatarPresenter extends RecyclerPresenter {
        protected final void onBind(Object item, Object extra) {
            UserEntry notice = (UserEntry) item;
            super.onBind(notice, extra);
            ((KwaiImageView) findViewById(R.id.avatar)).setUserAvatar(notice.user, HeadImageSize.MIDDLE);
        }
    }

    static final class NoticeMarginPresenter extends RecyclerPresenter {
        private NoticeDetailFragment fragment;

        public NoticeMarginPresenter(NoticeDetailFragment fragment) {
            this.fragment = fragment;
        }

        protected final void onBind(Object item, Object extra) {
            boolean lastRow = false;
            int position = getPosition();
            // The container is visible only on the first row and hidden on all others, which also
            // resets recycled views.
            findViewById(R.id.container).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            View verticalBar = findViewById(R.id.vertical_bar);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) verticalBar.getLayoutParams();
            // The adapter's item count, so the last bound row is at count minus one.
            int positionRecycler = ((BaseRecyclerFragment) getFragment()).adapter.getItemCount();
            NoticeDetailFragment noticeDetailFragment = this.fragment;
            // Only the last item of a fully loaded list drops the left margin
            if (position == positionRecycler - 1 && noticeDetailFragment.pageList != null && !noticeDetailFragment.pageList.hasMore()) {
                lastRow = true;
            }
            if (lastRow) {
                lp.leftMargin = 0;
            } else {
                lp.leftMargin = UiUtils.dpToPx(GifshowApplication.getInstance(), 72.0f);
            }
            // The params are set back on the view so the changed margin is applied.
            verticalBar.setLayoutParams(lp);
        }
    }

    static final class NoticeTextPresenter extends RecyclerPresenter {
        protected final void onBind(Object item, Object extra) {
            UserEntry notice = (UserEntry) item;
            super.onBind(notice, extra);
            TextView text = (TextView) findViewById(R.id.text);
            TextView textDesc = (TextView) findViewById(R.id.text_desc);
            text.setText(notice.user.getName());
            // An empty description hides the second line and returns early. Visibility is set in
            // both branches because recycled views may hold the other state.
            if (StringUtils.isEmpty(notice.user.description)) {
                textDesc.setVisibility(View.GONE);
                return;
            }
            textDesc.setVisibility(View.VISIBLE);
            textDesc.setText(notice.user.description);
        }
    }

    /**
     * Arguments go into a Bundle so onCreate can read them back, including when the fragment is
     * recreated from saved state.
     */
    public static NoticeDetailFragment newInstance(long targetId, int type) {
        NoticeDetailFragment fragment = new NoticeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("targetId", targetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * sourceTag holds "<userId>_noticeitem" only while ProfileActivity.start runs and is reset to
     * null after.
     */
    static void openProfile(GifshowActivity activity, UserEntry notice) {
        activity.sourceTag = String.format("%s_noticeitem", new Object[]{notice.user.getId()});
        ProfileActivity.start(activity, notice.user);
        activity.sourceTag = null;
        // Logs event type 512 on element "notification_cell" with index 15 and the user id as the
        // action value.
        NoticeLogger.logAction("", 512, "notification_cell", 15, notice.user.getId());
    }

    public final PagedList createPageList() {
        return new NoticeDetailPageList();
    }

    public final RecyclerPresenterAdapter<UserEntry> createAdapter() {
        return new NoticeAdapter(this);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check avoids registering twice, which EventBus rejects with an exception.
        // Registration is repeated after each onDestroyView, which unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.targetId = getArguments() != null ? getArguments().getLong("targetId", 0) : 0;
        this.type = getArguments() != null ? getArguments().getInt("type", 0) : 0;
    }

    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowResultEvent event) {
        // Follow results carrying an error leave every row unchanged.
        if (event.error == null) {
            // Mirror the new follow state of the user on the matching list items
            for (Object entry : this.adapter.items) {
                UserEntry item = (UserEntry) entry;
                User newUser = event.user;
                // Entries are matched by user id, and entries with no user are skipped. Each match
                // triggers a full adapter refresh.
                if (item.user != null && item.user.getId().equals(newUser.getId())) {
                    // followStatus 0 maps to type 3 (followed label), 1 maps to type 2, and
                    // anything else maps to 0 (follow button).
                    if (event.user.followStatus == 0) {
                        item.type = 3;
                    } else if (event.user.followStatus == 1) {
                        item.type = 2;
                    } else {
                        item.type = 0;
                    }
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public final String getPageName() {
        return "ks://noticedetail";
    }

    public final int getPageSource() {
        // Types 2, 1, 15, 8 and 13 map to 101, 181, 182, 183 and 186. Any other type falls back to
        // the parent's page source.
        if (this.type == 2) {
            return 101;
        }
        if (this.type == 1) {
            return 181;
        }
        if (this.type == 15) {
            return 182;
        }
        if (this.type == 8) {
            return 183;
        }
        if (this.type == 13) {
            return 186;
        }
        return super.getPageSource();
    }
}
