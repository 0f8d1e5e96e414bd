/*
 * Recycler adapter for recommended tags in search, mixing text tag header rows with photo rows.
 * getItemViewType marks TEXT_TAG items as type 2, and createItemView and createPresenter use that
 * same value to pick the header layout and presenter. Every other row gets a composite presenter
 * of media-type icon, photo click handling and cover. Photo clicks log a tag photo event and open
 * the photo detail screen, header clicks log the tag and open the tag detail screen, and photo
 * rows listen on the default EventBus to keep their photo in step with updates made elsewhere.
 */
package com.velbeno.gifshow.search.tag;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.PhotoPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TagPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TagPhotoPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.velbeno.bugly.Bugly;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.PhotoType;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.entity.RecommendTagItem;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.events.PhotoUpdateEvent;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.widget.BaseRecyclerAdapter;
import com.velbeno.gifshow.tag.activity.TagDetailActivity;
import com.velbeno.gifshow.widget.ActionBarClickListener;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class NewSearchRecommendTagAdapter extends RecyclerPresenterAdapter<TagRecommendItem> {
	
	@Override
    protected final View createItemView(ViewGroup parent, int viewType) {
		View view;
    	// Type 2 must stay in step with getItemViewType and createPresenter, and all other types
    	// share the photo row layout.
    	if(viewType == 2) {
    		view = UiUtils.inflateView(parent, 2131689792);
    		return view;
    	} 
    	view = UiUtils.inflateView(parent, 2131689793);
    	return view;
    }

    @Override
    public final int getItemViewType(int position) {
        TagRecommendItem item = getItem(position);
        // Null items fall through to the base type, so they get a photo row and presenter.
        return (item == null ||  item.mType != RecommendTagItem.TagType.TEXT_TAG) ? super.getItemViewType(position) : 2;
    }

    @Override
    protected final RecyclerPresenter<TagRecommendItem> createPresenter(int viewType) {
        if (viewType == 2) { 
            return new SearchTagRecommendHeadPresenter(); 
        }
        
        // Photo rows combine three child presenters added to one composite.
        RecyclerPresenter<TagRecommendItem> presenter = new RecyclerPresenter();
        presenter.add(0, new TagPhotoCoverPresenter());
        presenter.add(0, new TagPhotoPresenter());
        presenter.add(0, new TagMediaTypePresenter());
        return presenter;
    }

    /**
     * Shows an icon over image photos, choosing one of three drawables from the photo's author
     * type checks.
     */
    final class TagMediaTypePresenter extends RecyclerPresenter<TagRecommendItem> {
        @Override
        protected final void onBind(TagRecommendItem item, Object callerContext) {
            if (item != null && item.mPhoto != null) {
            	// Hidden first so a recycled row does not keep the icon of an earlier image; rows
            	// with a null item or photo skip this and keep their previous state.
            	findView(2131494771).setVisibility(View.GONE);
                if (item.mPhoto.isImage()) {
                	ImageView iv = (ImageView)findView(2131494771);
                    if (Photo.isAuthorTypeOne(item.mPhoto)) {
                        iv.setImageResource(2131297984);
                    } else if (Photo.isAuthorTypeTwo(item.mPhoto)) {
                        iv.setImageResource(2131297990);
                    } else {
                        iv.setImageResource(2131297992);
                    }
                    iv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Handles the click on a photo row and keeps its photo current through PhotoUpdateEvent.
     */
    public class TagPhotoPresenter extends RecyclerPresenter<TagRecommendItem> {
        /**
         * Fixed at 0 and passed on as the detail screen's card type.
         */
        final int cardType;

        public TagPhotoPresenter() {
        	this.cardType = 0;
        }

        @Override
        protected final void onCreate() {
            super.onCreate();
            // The check avoids a second register, which EventBus rejects with an exception if the
            // presenter is already subscribed.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        @Override
        protected final void onDestroy() {
            super.onDestroy();
            // Unregistering here pairs with onCreate, so a destroyed presenter no longer receives
            // photo updates.
            EventBus.getDefault().unregister(this);
        }

        @Override
        protected final void onBind(TagRecommendItem item, Object callerContext) {
            super.onBind(item, callerContext);
            this.rootView.setOnClickListener(new ActionBarClickListener() {
            	
                @Override
                public final void doClick(View view) {
                	TagPhotoPresenter tagPresenter = TagPhotoPresenter.this;
                    // The model is read at click time, so the click acts on whatever item is bound
                    // now, not the one bound when the listener was set.
                    Photo photo = tagPresenter.model.mPhoto;
                    RecommendTagItem.TagDescribeItem tagItem = tagPresenter.model.mTagItem;
                    // The row context must be an activity, and later a GifshowActivity, for the
                    // detail screen to start.
                    Activity activity = (Activity) tagPresenter.rootView.getContext();
                    if (photo != null) {
                    	QPreInfo qPreInfo = new QPreInfo();
                      
                      qPreInfo.mPrePhotoId = photo.getTitle();
                      qPreInfo.mPreExpTag = photo.meta.expTag;
                      qPreInfo.mPreUserId = photo.getUserId();
                      qPreInfo.mPrePhotoIndex = tagPresenter.getPosition();
                      qPreInfo.mPreLLSId = String.valueOf(photo.meta.llsid);
                      qPreInfo.mLiveStream = photo.isLiveStream();

                      // Uses half the screen width and the matching height from the aspect ratio;
                      // for example, a 1080 px screen gives 540, and aspect 1.5 gives 810,
                      // truncated to int.
                      int screenWidth = UiUtils.getScreenWidth(GifshowApplication.getInstance()) / 2;
                      int[] iArr = new int[]{screenWidth, (int) (photo.getAspectRatio() * screenWidth)};
                        
                      // A video with no main play URLs is reported to Bugly as a caught exception
                      // and the detail screen is not opened, so the click appears to do nothing.
                      if (photo.type == PhotoType.VIEDO.toInt() && (photo.meta.mainMvUrls == null || photo.meta.mainMvUrls.length == 0)) {
                          Bugly.postCatchedException(new IllegalArgumentException("video cdnUrls empty"));
                      } else {
                	  int itemPosition = tagPresenter.getPosition();
                	  
                	  // The photo and tag-photo packages share identity, expTag, llsid and index,
                	  // so both describe the same clicked item; an expTag that StringUtils sees as
                	  // empty is replaced by an empty string, which keeps the field from being
                	  // null.
                	  PhotoPackage bmVar = new PhotoPackage();
                	  TagPhotoPackage cbVar = new TagPhotoPackage();
                	  bmVar.type = 1;
                                  
                	  bmVar.identity = photo.getTitle();
                	  cbVar.identity = photo.getTitle();
                                  
                	  bmVar.expTag = StringUtils.isEmpty(photo.meta.expTag) ? "" : photo.meta.expTag;
                	  cbVar.expTag = StringUtils.isEmpty(photo.meta.expTag) ? "" : photo.meta.expTag;
                                  
                	  bmVar.authorId = Long.valueOf(photo.getUserId());

                      bmVar.llsid = Long.toString(photo.meta.llsid);
                      cbVar.llsid = Long.toString(photo.meta.llsid);
                      bmVar.index = itemPosition;
                      cbVar.index = itemPosition;
                      cbVar.type = 0;
                      cbVar.name = tagItem.mName;
                      
                      ContentPackage adVar = new ContentPackage();
                      adVar.photoPackage = bmVar;
                      adVar.tagPhotoPackage = cbVar;
                      
                      ClientEventStat reportItem = new ClientEventStat();
                      reportItem.type = 4;
                      reportItem.name = "recommend_tag_photo_click";
                      reportItem.code = 805;
                      GifshowApplication.getLogManager().logEvent(1, reportItem, adVar);
                    	
                      // The TagResponse stored as a presenter extra goes to the detail screen
                      // along with the row position.
                      TagResponse tagResponse = (TagResponse) tagPresenter.getExtraTag(2131492876);
                      PhotoDetailActivity.DetailArgs detailArgs = new PhotoDetailActivity.DetailArgs((GifshowActivity)activity, photo);
                      detailArgs.enableSlide = false;
                      detailArgs.sourceView = view;
                      detailArgs.cardType = tagPresenter.cardType;
                      detailArgs.tagResponse = tagResponse;
                      detailArgs.position = tagPresenter.getPosition();
                      detailArgs.animStartY = iArr[0];
                      detailArgs.animSize = iArr[1];
                      PhotoDetailActivity.startForResult(detailArgs);
                      }
                  }
                }
            });
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(PhotoUpdateEvent event) {
            // Runs on the main thread, and when the updated photo equals the bound one, its fields
            // are copied into the bound instance so the row's model reflects the change without
            // rebinding.
            if (event != null && event.photo != null && event.photo.equals(this.model.mPhoto)) {
                this.model.mPhoto.copyFrom(event.photo);
            }
        }
    }

    /**
     * Header row for a text tag that shows "#name#" with a count and opens the tag detail screen
     * on click.
     */
    class SearchTagRecommendHeadPresenter extends RecyclerPresenter<TagRecommendItem> {
        @BindView(2131493583)
        View mItem;
        @BindView(2131494312)
        TextView mHeadTitleTv;
        @BindView(2131494332)
        TextView mHeadCountTv;

        SearchTagRecommendHeadPresenter() {
        }

        @Override
        protected final void onCreate() {
            super.onCreate();
            // Fills the @BindView fields from rootView, and onBind uses them, so it depends on
            // this having run.
            ButterKnife.bind(this, this.rootView);
        }

        @Override
        protected final void onBind(TagRecommendItem item, Object callerContext) {
            super.onBind(item, callerContext);
            // For example, name "cats" with count 12 shows "#cats#" and "12"; a missing tag or
            // empty name clears both texts and the click listener, so a recycled row keeps no
            // stale action.
            if (item != null && item.mTagItem != null && !StringUtils.isEmpty(item.mTagItem.mName)) {
                this.mHeadTitleTv.setText("#" + item.mTagItem.mName + '#');
                this.mHeadCountTv.setText(String.valueOf(item.mCount));
                this.mItem.setOnClickListener(new View.OnClickListener() {
                	
                	@Override
                	public final void onClick(View view) {
                		NewSearchRecommendTagAdapter outtAdapter = NewSearchRecommendTagAdapter.this;
                		SearchTagRecommendHeadPresenter innerPresenter = SearchTagRecommendHeadPresenter.this;
                        // The model is read again at click time, since the row may have been
                        // rebound since the listener was set.
                        if (innerPresenter.model != null && innerPresenter.model.mTagItem != null) {
                        	
                            // 1-based position of the clicked tag among the text tags
                            int index = 0;
                            BaseRecyclerAdapter adapter = outtAdapter;
                            TagRecommendItem q = innerPresenter.model ;
                            if (!CollectionUtils.isEmpty(adapter.items)) {
                                Iterator it = adapter.items.iterator();

                                // Counts TEXT_TAG items in adapter order until the clicked id
                                // matches, so [text a, photo, text b] with b clicked gives 2; with
                                // no match, the count ends at the total number of text tags.
                                while (true) {
                                	if (!it.hasNext()) {
                                		break; 
                                	}
                                	TagRecommendItem tagItem = (TagRecommendItem)it.next();
                                    if (tagItem.mType == RecommendTagItem.TagType.TEXT_TAG) {
                                        index++;
                                        if (tagItem.mTagItem.mId == q.mTagItem.mId) {
                                            break;
                                        }
                                    }
                                }
                            }

                            // Index stays 0 only when the adapter has no items or no text tags,
                            // and then neither logging nor navigation happens.
                            if (index > 0) {
                                ClientEventStat reportClickItem = new ClientEventStat();
                                reportClickItem.index = index;
                                reportClickItem.name = innerPresenter.model.mTagItem.mName;
                                reportClickItem.type = 15;
                                reportClickItem.code = 846;
                                ContentPackage adVar = new ContentPackage();
                                TagPackage tagPackage = new TagPackage();
                                tagPackage.identity = String.valueOf(innerPresenter.model.mTagItem.mId);
                                tagPackage.index = index;
                                tagPackage.type = 3;
                                tagPackage.status = 1;
                                tagPackage.name = innerPresenter.model.mTagItem.mName;
                                adVar.tagPackage = tagPackage;
                                // The view action carries the tag package and the fragment's page
                                // name, URL params, page code and page type, so the host fragment
                                // must be available here.
                                GifshowApplication.getLogManager().setViewElement(innerPresenter.mItem, reportClickItem).setViewParams(innerPresenter.mItem, adVar).setViewPageInfo(innerPresenter.mItem, innerPresenter.getFragment().getPageName(), innerPresenter.getFragment().getUrlParams(), innerPresenter.getFragment().getPageCode(), innerPresenter.getFragment().getPageType(), null).logViewAction(innerPresenter.mItem, 1);
                                // Opens tag detail with the tag name, its mRich value and the
                                // item's search ussid.
                                TagDetailActivity.start(innerPresenter.getActivity(), innerPresenter.model.mTagItem.mName, innerPresenter.model.mTagItem.mRich, innerPresenter.model.getSearchUssid());
                            }
                        }
                    }
                });
            } else {
                this.mHeadTitleTv.setText("");
                this.mHeadCountTv.setText("");
                this.mItem.setOnClickListener(null);
            }
        }
    }
}
