/*
 * Shows hashtag and music tag search results as list rows and reacts to taps on them. The adapter
 * gives each row a SearchTagPresenter and an inflated layout. The presenter binds its views in
 * onBind, fills them in bindData from a Hashtag, and on a tap reads that Hashtag back from mModel.
 * A tap opens a detail screen and sends a click log whose names and type codes depend on whether
 * the Hashtag carries music. The tap path needs the hosting fragment to be a SearchTagFragment,
 * because it reads that fragment's keyword and ussid.
 */
package com.velbeno.gifshow.search.tag;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TagDetailPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TagPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.UserPackage;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Hashtag;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.tag.activity.TagDetailActivity;
import com.velbeno.gifshow.tag.activity.TagMusicActivity;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;

public final class SearchTagAdapter extends RecyclerPresenterAdapter<Hashtag> {
    /**
     * viewType is not consulted here or in createItemView, so every row shares one presenter class
     * and one layout.
     */
    @Override
    protected final RecyclerPresenter<Hashtag> createPresenter(int viewType) {
        return new SearchTagPresenter();
    }

    @Override
    protected final View createItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, 2131689800);
    }

    class SearchTagPresenter extends RecyclerPresenter {
        @BindView(2131493588)
        View mItem;
        @BindView(2131494339)
        TextView mTagPhotoCountView;
        @BindView(2131494342)
        TextView mTagTextView;

        SearchTagPresenter() {
        }

        @Override
        protected final void onBind() {
            super.onBind();
            // The @BindView fields stay null until this call, so bindData and onTagItemClick rely
            // on onBind having run first.
            ButterKnife.bind(this, this.mRootView);
        }

        /**
         * model must be a Hashtag, otherwise the cast throws ClassCastException.
         */
        @Override
        protected final void bindData(Object model, Object caller) {
            Hashtag tagItem = (Hashtag) model;
            super.bindData(tagItem, caller);
            Music music = tagItem.music;
            // A Hashtag without music is a plain topic: the row shows its tagName with the topic
            // icon on the left.
            if (tagItem.music == null) {
                this.mTagTextView.setText(tagItem.tagName);
                this.mTagTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_tag_topic_icon, 0, 0, 0);
            } else {
                // Music rows join title, artist and a type label with " - ". For a LIP track
                // titled "T" by artist "A" the text is "T - A - " plus the lip label. With an
                // empty or null artist it becomes "T - " plus the label. BGM and ELECTRICAL add no
                // label, so the same track shows "T - A", or just "T" with no artist.
                switch (music.type) {
                    case LIP:
                        String typeInfoLip = getContext().getString(R.string.music_type_lip);
                        if (!TextUtils.isEmpty(music.artist)) {
                            this.mTagTextView.setText(String.format("%s - %s - %s", new Object[]{music.title, music.artist, typeInfoLip}));
                            break;
                        }
                        this.mTagTextView.setText(String.format("%s - %s", new Object[]{music.title, typeInfoLip}));
                        break;
                    case KARA:
                        String kara = getContext().getString(R.string.music_type_kara);
                        if (!TextUtils.isEmpty(music.artist)) {
                            this.mTagTextView.setText(String.format("%s - %s - %s", new Object[]{music.title, music.artist, kara}));
                            break;
                        }
                        this.mTagTextView.setText(String.format("%s - %s", new Object[]{music.title, kara}));
                        break;
                    case BGM:
                        if (!TextUtils.isEmpty(music.artist)) {
                            this.mTagTextView.setText(String.format("%s - %s", new Object[]{music.title, music.artist}));
                            break;
                        }
                        this.mTagTextView.setText(music.title);
                        break;
                    case ELECTRICAL:
                        if (!TextUtils.isEmpty(music.artist)) {
                            this.mTagTextView.setText(String.format("%s - %s", new Object[]{music.title, music.artist}));
                            break;
                        }
                        this.mTagTextView.setText(music.title);
                        break;
                    case ORIGINALSING:
                        String typeInfoSing = getContext().getString(R.string.music_type_original);
                        if (!TextUtils.isEmpty(music.artist)) {
                            this.mTagTextView.setText(String.format("%s - %s - %s", new Object[]{music.title, music.artist, typeInfoSing}));
                            break;
                        }
                        this.mTagTextView.setText(String.format("%s - %s", new Object[]{music.title, typeInfoSing}));
                        break;
                    case COVERSING:
                        String typeInfo = getContext().getString(R.string.music_type_cover);
                        if (!TextUtils.isEmpty(music.artist)) {
                            this.mTagTextView.setText(String.format("%s - %s - %s", new Object[]{music.title, music.artist, typeInfo}));
                            break;
                        }
                        this.mTagTextView.setText(String.format("%s - %s", new Object[]{music.title, typeInfo}));
                        break;
                    // Any other music type sets no text here, but the row still gets the music
                    // icon below.
                    default:
                        break;
                }
                this.mTagTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_tag_music_icon, 0, 0, 0);
            }
            // A count of zero or less hides the count view, and GONE also gives up its space.
            // VISIBLE is set again for positive counts because the same view may have been hidden
            // for an earlier item. For example, a count of 12 shows "12".
            if (tagItem.photoCount <= 0) {
                this.mTagPhotoCountView.setVisibility(View.GONE);
                return;
            }
            this.mTagPhotoCountView.setVisibility(View.VISIBLE);
            this.mTagPhotoCountView.setText(String.valueOf(tagItem.photoCount));
        }

        @OnClick({2131493588})
        void onTagItemClick() {
            // The event name starts as the tag name and is replaced by the music title on the
            // music branch below.
            ClientEventStat clickTagStatEvent = new ClientEventStat();
            clickTagStatEvent.page = getActivity().getPageName();
            clickTagStatEvent.name = ((Hashtag) this.mModel).tagName;
            clickTagStatEvent.type = 15;
            clickTagStatEvent.code = 845;
            UserPackage newUserStatEvent = new UserPackage();
            TagPackage tagPackage = new TagPackage();
            tagPackage.name = ((Hashtag) this.mModel).tagName;
            tagPackage.pageName = getActivity().getPageName();
            // The cast throws ClassCastException unless the presenter's fragment is a
            // SearchTagFragment. Its keyword is passed through StringUtils.encode before logging.
            // Its ussid goes to the opened screen and to the page info.
            SearchTagFragment fragment = (SearchTagFragment) getFragment();
            tagPackage.keyword = StringUtils.encode(fragment.keyword);
            TagDetailPackage tagDetailPackage = new TagDetailPackage();
            // Unlike tagPackage.name, the detail name is normalised, so a null tag name is logged
            // as an empty string.
            tagDetailPackage.name = ((Hashtag) this.mModel).tagName == null ? "" : ((Hashtag) this.mModel).tagName;
            tagDetailPackage.pageName = getActivity().getPageName();
            tagDetailPackage.photoCount = ((Hashtag) this.mModel).photoCount;
            // The music check decides both which screen opens and the type codes written to the
            // two packages. Topic tags open TagDetailActivity with the tag name and rich value.
            // Music tags open TagMusicActivity with the Music object itself.
            if (((Hashtag) this.mModel).music == null) {
                tagDetailPackage.type = 2;
                tagPackage.type = 3;
                TagDetailActivity.start(getActivity(), ((Hashtag) this.mModel).tagName, ((Hashtag) this.mModel).rich, fragment.ussid);
            } else {
                tagPackage.type = 2;
                TagMusicActivity.start(getActivity(), ((Hashtag) this.mModel).music, fragment.ussid);
                // On the music branch all three logged names switch to the music title, and a
                // missing title or id becomes an empty string, so the log describes the track
                // rather than the tag.
                clickTagStatEvent.name = ((Hashtag) this.mModel).music.title == null ? "" : ((Hashtag) this.mModel).music.title;
                tagPackage.name = ((Hashtag) this.mModel).music.title == null ? "" : ((Hashtag) this.mModel).music.title;
                tagDetailPackage.name = ((Hashtag) this.mModel).music.title == null ? "" : ((Hashtag) this.mModel).music.title;
                tagDetailPackage.musicId = ((Hashtag) this.mModel).music.id == null ? "" : ((Hashtag) this.mModel).music.id;
                tagDetailPackage.type = 1;
            }
            // Both packages travel in one UserPackage, which is wrapped in the ContentPackage
            // attached to the view as its params.
            newUserStatEvent.tagPackage = tagPackage;
            newUserStatEvent.tagDetailPackage = tagDetailPackage;
            ContentPackage content = new ContentPackage();
            content.userPackage = newUserStatEvent;
            // The clicked view is tagged with the click, the user package and the fragment's page
            // (the search session as its set id), then logged as action 1.
            GifshowApplication.getLogManager().setViewElement(this.mItem, clickTagStatEvent).setViewParams(this.mItem, content).setViewPageInfo(this.mItem, getFragment().getPageUrl(), "", getFragment().getPageId(), getFragment().getPageType(), fragment.ussid).logViewAction(this.mItem, 1);
        }
    }
}
