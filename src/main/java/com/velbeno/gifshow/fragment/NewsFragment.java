/*
 * Paged news list. NewsLoader requests pages of ten items, passing the previous page's cursor
 * after the first. NewsAdapter picks a layout and presenter chain per item from its news type. The
 * presenters build each row's text once and cache it on the model, and clicks open the uploader's
 * profile or a photo detail screen. When the view is created, a background check may add a
 * notification tip as a list header; onLoadFinished then hides the tip whenever the loaded list is
 * empty.
 */
package com.velbeno.gifshow.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.NewsViewModel;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.image.tools.PhotoImageSize;
import com.velbeno.gifshow.model.response.NewsResponse;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.PageStatusHelper;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.util.HashTagSpan;
import com.velbeno.gifshow.util.TimeFormatter;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.UiUtils;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.util.List;
import java.util.Locale;

/**
 * Supplies the base recycler fragment with its pager, adapter and status helper, and reacts to
 * visibility and load-finished events.
 */
public class NewsFragment extends BaseRecyclerFragment<NewsViewModel> implements TabPage {

    /**
     * Null until ColdStartConsumer adds the tip header; afterwards onLoadFinished toggles it and
     * TipCloseClickListener removes it.
     */
    View tipView;

    @Override
    public final PagedList createPageList() {
        // onFragmentVisible casts pageList back to NewsLoader to read its loading flag, so the
        // pager created here must stay a NewsLoader.
        return new NewsLoader();
    }

    @Override
    public final RecyclerPresenterAdapter<NewsViewModel> createAdapter() {
        return new NewsAdapter();
    }

    @Override
    public final PageStatusHelper createStatusHelper() {
        return new ReminderTipHelper(this, 2131165583, 2131165584);
    }

    @Override
    @SuppressLint({"CheckResult"})
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The base setup runs first so the list and adapter exist before the tip check. The check
        // is bound to DESTROY_VIEW, and its errors go to an empty consumer, so a failure simply
        // shows no tip.
        super.onViewCreated(view, savedInstanceState);
        // Decide in the background whether the notification tip header should be shown
        Observable.fromCallable(new ColdStartCheckCallable(this)).subscribeOn(RxSchedulers.ioScheduler).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).observeOn(RxSchedulers.mainScheduler).subscribe(new ColdStartConsumer(this), Functions.emptyConsumer());
    }

    @Override
    public final int getColumnCount() {
        return 5;
    }

    @Override
    public final void onFragmentVisible() {
        super.onFragmentVisible();
        // Clears a spinner left running from an earlier visit, but only once the list is attached
        // and no page request is still in flight.
        if (this.recyclerView.isAttachedToWindow() && !((NewsLoader) this.pageList).loading) {
            this.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onLoadFinished(boolean isEmpty, boolean isFirstPage) {
        super.onLoadFinished(isEmpty, isFirstPage);
        if (isEmpty) {
            // An empty result means there is no news, so the pending news notice is dismissed.
            NotifyManager.getInstance().dismiss(NotifyType.NEWS_GOSSIP);
        }
        if (this.tipView != null) {
            // The tip is shown only while the pager holds models: an empty list hides it with
            // GONE, any items make it VISIBLE.
            this.tipView.setVisibility(CollectionUtils.isEmpty(this.pageList.getModels()) ? 8 : 0);
        }
    }

    /**
     * Adapter whose view types come from getItemViewType. createItemView and createPresenter must
     * map the same type numbers, or a row would get a layout its presenters do not match.
     */
    static final class NewsAdapter extends RecyclerPresenterAdapter<NewsViewModel> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        boolean initialized = false;

        @Override
        public final void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        protected final View createItemView(ViewGroup parent, int type) {
            // Type 1 gets the single-photo layout and type 2 the thumbnails layout. Every other
            // value, including 0 and -1, falls to the likers layout.
            switch (type) {
                case 1:
                    return EdgeSlopUtils.inflateView(parent, 2131689761);
                case 2:
                    return EdgeSlopUtils.inflateView(parent, 2131689760);
                default:
                    return EdgeSlopUtils.inflateView(parent, 2131689759);
            }
        }

        @Override
        protected final RecyclerPresenter<NewsViewModel> createPresenter(int viewType) {
            // Each chain pairs the avatar and divider presenters with one body presenter: single
            // photo for type 1, thumbnails for type 2, and likers for everything else.
            switch (viewType) {
                case 1:
                    RecyclerPresenter<NewsViewModel> presenter = new RecyclerPresenter<>();
                    presenter.addPresenter(2131495063, new AvatarPresenter());
                    presenter.addPresenter(0, new SinglePhotoPresenter());
                    presenter.addPresenter(0, new DividerPresenter());
                    return presenter;
                case 2:
                    RecyclerPresenter<NewsViewModel> presenter2 = new RecyclerPresenter<>();
                    presenter2.addPresenter(2131495063, new AvatarPresenter());
                    presenter2.addPresenter(0, new ThumbnailsPresenter());
                    presenter2.addPresenter(0, new DividerPresenter());
                    return presenter2;
                default:
                    RecyclerPresenter<NewsViewModel> presenter3 = new RecyclerPresenter<>();
                    presenter3.addPresenter(2131495063, new AvatarPresenter());
                    presenter3.addPresenter(0, new LikersPresenter());
                    presenter3.addPresenter(0, new DividerPresenter());
                    return presenter3;
            }
        }

        @Override
        public final int getItemViewType(int position) {
            // A missing item returns -1, which both switches send to their default branch.
            NewsViewModel news = getItem(position);
            if (news == null) {
                return -1;
            }
            // News type 11 maps to 0, the likers row.
            if (news.newsType == 11) {
                return 0;
            }
            if (news.newsType == 9) {
                // Type 9 with two or more photos uses the thumbnails row; a single photo uses the
                // single-photo row. For example, three photos give 2 and one photo gives 1.
                return news.photos.length > 1 ? 2 : 1;
            }
            // Any other news type is logged and returns -1, so it is still shown with the likers
            // layout.
            Log.e("@", "Invalid News Type: " + news.newsType);
            return -1;
        }

        // All items share a single sticky header
        @Override
        public final long getHeaderId(int position) {
            return 0L;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            // The holder is an empty anonymous subclass because the header needs no fields of its
            // own.
            View view = EdgeSlopUtils.inflateView(parent, 2131689976);
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }

    static final class DividerPresenter extends RecyclerPresenter<NewsViewModel> {

        @Override
        protected final void bindItem(NewsViewModel news, Object callerContext) {
            int pos = getPosition();
            // The view above the first row is shown only at position 0, so it appears once at the
            // top of the list.
            findView(2131495159).setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
            View divider = findView(2131495164);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
            // Every row but the last gets a 60dp left margin, converted to pixels; the last row's
            // divider spans the full width. With 4 items, positions 0 to 2 are indented and
            // position 3 is not.
            params.leftMargin = pos != ((BaseRecyclerFragment) getFragment()).adapter.getItemCount() - 1 ? com.velbeno.utility.ViewUtils.dip2px(GifshowApplication.getInstance(), 60.0f) : 0;
            divider.setLayoutParams(params);
        }
    }

    static final class AvatarPresenter extends RecyclerPresenter<NewsViewModel> {

        @Override
        protected final void bindItem(final NewsViewModel news, Object callerContext) {
            ((KwaiImageView) view).setUserAvatar(news.users[0], HeadImageSize.MIDDLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Reads the first user again at click time through openUploaderProfile, which
                    // does nothing when that user is null.
                    NewsFragment.openUploaderProfile(AvatarPresenter.this.getActivity(), news);
                }
            });
        }
    }

    /**
     * sourceTag is set only around the start call and cleared right after, so later navigation does
     * not carry it. For example, user id 123 gives "123_avatar". A null uploader does nothing.
     */
    static void openUploaderProfile(GifshowActivity activity, NewsViewModel news) {
        User uploader = news.users[0];
        if (uploader != null) {
            activity.sourceTag = String.format("%s_avatar", uploader.getId());
            ProfileActivity.start(activity, news.users[0]);
            activity.sourceTag = null;
        }
    }

    static final class ThumbnailsPresenter extends RecyclerPresenter<NewsViewModel> {

        @Override
        protected final void bindItem(final NewsViewModel news, Object callerContext) {
            TextView textView = (TextView) findView(2131495121);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = news.getText();
            // The text is built only on the first bind and saved on the model with setText, so
            // later rebinds reuse the cached spans instead of rebuilding them.
            if (text == null) {
                textView.setText(news.buildUsersText(textView));
                // Appends the formatted string filled with the photo count, for example 3 when the
                // item holds three photos.
                textView.append(getActivity().getString(2131165877, Integer.valueOf(news.photos.length)));
                textView.append(" ");
                String formatedTime = TimeFormatter.format(GifshowApplication.getInstance(), news.timestamp);
                SpannableString string = new SpannableString(formatedTime);
                // Only the time suffix gets the extra text appearance; the span covers the whole
                // time string from 0 to its length.
                string.setSpan(new TextAppearanceSpan(GifshowApplication.getInstance(), 2131362178), 0, string.length(), 17);
                textView.append(string);
                news.setText(textView.getText());
            } else {
                textView.setText(text);
            }
            KwaiImageView thumbnail0 = (KwaiImageView) findView(2131495172);
            KwaiImageView thumbnail1 = (KwaiImageView) findView(2131495173);
            KwaiImageView thumbnail2 = (KwaiImageView) findView(2131495174);
            KwaiImageView thumbnail3 = (KwaiImageView) findView(2131495175);
            // Passes all five thumbnail views in the order of the click indexes below, so view n
            // shows the photo that click n opens.
            bindPhotos(news.photos, thumbnail0, thumbnail1, thumbnail2, thumbnail3, (KwaiImageView) findView(2131495176));
            // Each thumbnail opens the photo at its fixed index. openLikerPhoto ignores an index
            // past the photo count, so tapping an empty slot does nothing.
            findView(2131495172).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    NewsFragment.openLikerPhoto(ThumbnailsPresenter.this.getActivity(), news, 0);
                }
            });
            findView(2131495173).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    NewsFragment.openLikerPhoto(ThumbnailsPresenter.this.getActivity(), news, 1);
                }
            });
            findView(2131495174).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    NewsFragment.openLikerPhoto(ThumbnailsPresenter.this.getActivity(), news, 2);
                }
            });
            findView(2131495175).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    NewsFragment.openLikerPhoto(ThumbnailsPresenter.this.getActivity(), news, 3);
                }
            });
            findView(2131495176).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    NewsFragment.openLikerPhoto(ThumbnailsPresenter.this.getActivity(), news, 4);
                }
            });
        }

        /**
         * Fills up to five views in order. photosIndex advances even for a null view, so photo n
         * always goes to view n. A null array leaves every view as it was.
         */
        private static void bindPhotos(Photo[] photos, KwaiImageView... iv) {
            if (photos != null) {
                int photosIndex = 0;
                for (int imageViewIndex = 0; imageViewIndex < 5; imageViewIndex++) {
                    KwaiImageView image = iv[imageViewIndex];
                    if (image != null) {
                        // With 3 photos, views 0 to 2 are made visible and loaded, and views 3 and
                        // 4 are hidden with their image controllers cleared, so no stale image
                        // remains from a recycled row.
                        if (photos.length > photosIndex) {
                            Photo photo = photos[photosIndex];
                            image.setVisibility(View.VISIBLE);
                            image.setBackgroundResource(2131099960);
                            image.setPhoto(photo, PhotoImageSize.MIDDLE);
                        } else {
                            image.setVisibility(View.GONE);
                            image.setController(null);
                        }
                    }
                    photosIndex++;
                }
            }
        }
    }

    static final class SinglePhotoPresenter extends RecyclerPresenter<NewsViewModel> {

        @Override
        protected final void bindItem(final NewsViewModel news, Object callerContext) {
            TextView textView = (TextView) findView(2131495121);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // The text is built once, on the first bind, and cached on the model like the
            // thumbnails row.
            CharSequence text = news.getText();
            if (text == null) {
                textView.setText(news.buildUsersText(textView));
                textView.append(getString(2131165772));
                // The prefix joins every user id with underscores and ends with follow_ plus the
                // photo owner's id. For example, users 7 and 8 with an owner of 9 give
                // 7_8_follow_9.
                StringBuilder prefixBuilder = new StringBuilder();
                for (User user : news.users) {
                    prefixBuilder.append(user.getId()).append("_");
                }
                prefixBuilder.append("follow_").append(news.photos[0].getUserId());
                textView.append(news.photos[0].buildSpannable(prefixBuilder.toString(), HashTagSpan.STYLE_DEFAULT));
                textView.append(getString(2131166542));
                textView.append(" ");
                String formatedTime = TimeFormatter.format(GifshowApplication.getInstance(), news.timestamp);
                SpannableString string = new SpannableString(formatedTime);
                string.setSpan(new TextAppearanceSpan(GifshowApplication.getInstance(), 2131362178), 0, string.length(), 17);
                textView.append(string);
                news.setText(textView.getText());
            } else {
                textView.setText(text);
            }
            ((KwaiImageView) findView(2131495112)).setPhoto(news.photos[0], PhotoImageSize.MIDDLE);
            findView(2131495112).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    NewsFragment.openLikerPhoto(SinglePhotoPresenter.this.getActivity(), news, 0);
                }
            });
        }
    }

    static void openLikerPhoto(GifshowActivity activity, NewsViewModel news, int photoIndex) {
        // A null item, or an index at or past the photo count, starts nothing. For example, index
        // 4 with 3 photos returns at once.
        if (news != null) {
            if (news.photos.length > photoIndex) {
                Photo targetPhoto = news.photos[photoIndex];
                User uploader = news.users[0];
                // The tag is set only when the first user exists, using that user's id and the
                // photo title; it is cleared again right after the start call.
                if (uploader != null) {
                    activity.sourceTag = String.format("%s_liker_%s", uploader.getId(), targetPhoto.getTitle());
                }
                Intent intent = new PhotoDetailActivity.DetailArgs(activity, targetPhoto).buildIntent();
                // The intent's data URI carries the photo owner's id, title, type and exp tag.
                // Locale.US keeps the number format stable across device locales.
                intent.setData(Uri.parse(String.format(Locale.US, "ks://photo/%s/%s/%d/%s", targetPhoto.getUserId(), targetPhoto.getTitle(), Integer.valueOf(targetPhoto.type), targetPhoto.meta.expTag)));
                activity.startActivity(intent);
                activity.sourceTag = null;
            }
        }
    }

    static final class LikersPresenter extends RecyclerPresenter<NewsViewModel> {

        @Override
        protected final void bindItem(NewsViewModel news, Object callerContext) {
            TextView textView = (TextView) findView(2131495121);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = news.getText();
            // The text is built on the first bind, cached on the model, and then the method
            // returns, so only later binds reach the plain setText below.
            if (text == null) {
                textView.setText(news.buildUsersText(textView));
                textView.append(getString(2131165843));
                StringBuilder prefixBuilder = new StringBuilder();
                for (User user : news.users) {
                    prefixBuilder.append(user.getId()).append("_");
                }
                // The shared prefix ends in follow_; each target user's id is appended to it. For
                // example, user 7 and target 42 give 7_follow_42.
                String prefix = prefixBuilder.append("follow_").toString();
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
                int likersLen = news.targetUsers.length;
                for (int i = 0; i < likersLen; i++) {
                    User secondaryUser = news.targetUsers[i];
                    // Targets are joined with a comma and space, none before the first. For
                    // example, three targets produce A, B, C.
                    if (i != 0) {
                        spannableBuilder.append(", ");
                    }
                    spannableBuilder.append(secondaryUser.buildClickableText(prefix + secondaryUser.getId(), HashTagSpan.STYLE_DEFAULT, null));
                }
                textView.append(spannableBuilder);
                textView.append(" ");
                String formatedTime = TimeFormatter.format(GifshowApplication.getInstance(), news.timestamp);
                SpannableString string = new SpannableString(formatedTime);
                string.setSpan(new TextAppearanceSpan(GifshowApplication.getInstance(), 2131362178), 0, string.length(), 17);
                textView.append(string);
                news.setText(textView.getText());
                return;
            }
            textView.setText(text);
        }
    }

    static final class NewsLoader extends BasePagedRequest {
        /**
         * The number of the next page to request. It resets to 1 on the first page and advances
         * once per appended page.
         */
        int pageIndex;

        @Override
        public final Observable<NewsResponse> requestPage() {
            // A refresh restarts numbering, so the first request always sends page 1 and no
            // cursor.
            if (isFirstPage()) {
                this.pageIndex = 1;
            }
            // Requests 10 items per page. After the first page it also sends the cursor from the
            // last received response, and the response is mapped through ModelDataMapper before it
            // is appended.
            return GifshowApplication.getApiService()
                    .newsLoad(GifshowApplication.entityInfo.getString("gifshow_token", null), 10, this.pageIndex,
                            !isFirstPage() && this.page != null ? ((NewsResponse) this.page).mCursor : null)
                    .map(new ModelDataMapper());
        }

        /**
         * Both overloads route through appendNewsPage, so pageIndex advances once per parsed page
         * whichever overload is called.
         */
        @Override
        public final void appendPage(PageModel page, List items) {
            appendNewsPage((NewsResponse) page, items);
        }

        @Override
        public final void appendPage(Object page, List list) {
            NewsResponse response = (NewsResponse) page;
            appendNewsPage(response, list);
        }

        private void appendNewsPage(NewsResponse page, List<NewsViewModel> items) {
            super.appendPage((PageModel) page, items);
            // The counter advances only after the base append succeeds. For example, it becomes 2
            // after the first page, so the next request asks for page 2.
            this.pageIndex++;
        }

        @Override
        public final String[] getKeys() {
            // The single key for this pager is the news load endpoint path.
            return new String[]{"/rest/o/news/load"};
        }
    }
}
