/*
 * Tag detail page: a grid of a tag's photos, loaded by a TagFeedRequest built from the "tag"
 * string argument, under a header that describes the tag. The header view is inflated once per
 * fragment instance and rebound by updateHeader. updateHeader is fed by TagUpdateEvent and, after
 * a load from cache, by the cached response. Uploads are accepted only when their request is a
 * topic. Like and photo events are applied to the matching items in the list.
 */
package com.velbeno.gifshow.tag.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.events.TagUpdateEvent;
import com.velbeno.gifshow.homepage.HomeFeedAdapter;
import com.velbeno.gifshow.follow.LikeRequest.LikeEvent;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.recycler.RecyclerAdapter;
import com.velbeno.gifshow.tag.feed.TagFeedRequest;
import com.velbeno.gifshow.tag.model.TagResponse;
import com.velbeno.gifshow.tag.view.TagDetailHeaderView;
import com.velbeno.gifshow.tag.view.TagDetailHeaderView$1;
import com.velbeno.gifshow.tag.view.TagDetailHeaderView$2;
import com.velbeno.gifshow.tag.view.TagDetailHeaderView$3;
import com.velbeno.gifshow.tag.view.TagDetailHeaderView$4;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.networking.page.PageLoader;
import com.velbeno.utility.ViewUtils;

import java.util.List;

public class TagDetailListFragment extends AbstractTagFragment {

  private String tagId;

  private TagDetailHeaderView headerView;

  @Override
  public final void readArguments(Bundle bundle) {
    super.readArguments(bundle);

    // createDataSource passes tagId to the request, so this must run before the data source is
    // created.
    tagId = getArguments().getString("tag");
  }

  @Override
  public final RecyclerAdapter<Photo> createAdapter() {
    return new HomeFeedAdapter(2, getPageId());
  }

  @Override
  public final PageLoader<TagResponse, Photo> createDataSource() {
    return new TagFeedRequest(tagId);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
    // The header is kept across view recreation. It therefore keeps its last bound tagDetailItem,
    // and an equal instance later skips rebinding.
    if (headerView == null) {
      headerView = (TagDetailHeaderView) ViewUtils.inflate(view, R.layout.h7);
    }

    App.getPostWorkManager().addListener(postWorkListener);

    return view;
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();

    App.getPostWorkManager().removeListener(postWorkListener);
  }

  @Override
  protected final boolean acceptPostWork(PostWorkInfo info) {
    // A null upload request is rejected, so only topic uploads are added to this list.
    return info.uploadRequest != null && info.uploadRequest.isTopic();
  }

  @Override
  protected final String getSource() {
    // Stamped through setPlayId onto each upload inserted by the base listener.
    return "p11";
  }

  public void onEventMainThread(TagUpdateEvent event) {
    updateHeader(event.tagDetail);
  }

  public void onEventMainThread(LikeEvent event) {
    // Only the first photo equal to event.photo takes its liked flag. A null event photo matches
    // nothing and changes nothing.
    List<Photo> qPhotos = listAdapter.items;
    for (int i = 0; i < qPhotos.size(); i++) {
      if (event.photo != null && event.photo.equals(qPhotos.get(i))) {
        qPhotos.get(i).setLiked(event.photo.isLiked());
        listAdapter.notifyDataSetChanged();
        return;
      }
    }
  }

  @Override
  public final void onLoadFinished(boolean fromCache, boolean empty) {
    super.onLoadFinished(fromCache, empty);

    // Only a cache load takes the header from the request's last response.
    if (fromCache) {
      updateHeader(((TagFeedRequest) dataSource).lastResponse.mTagDetail);
    }
  }

  private void updateHeader(com.velbeno.gifshow.entity.TagResponse tagDetail) {
    // The detail is stored on the adapter before any checks, so even a null one replaces the
    // previous value.
    listAdapter.setTag(R.id.k, tagDetail);
    // When n() is false, or the detail or its tag is missing, the header is removed and nothing
    // else is touched.
    if (!n() || tagDetail == null || tagDetail.tag == null) {
      recyclerAdapter.removeHeaderView(headerView);
      return;
    }
    // For example, tagName "cats" gives "#cats#" when getTagHashType() returns 2, and "#cats" when
    // it returns 1 or less.
    String title = "#" + tagDetail.tag.tagName + (AppPreferences.getTagHashType() > 1 ? "#" : "");
    ((BaseActivity) getActivity()).setTitle(R.drawable.pz, R.drawable.q2, title);
    // Header fields are rebound only when a different com.velbeno.gifshow.entity.TagResponse instance arrives; the same
    // instance goes straight to addHeaderView.
    if (headerView.tagDetailItem != tagDetail && tagDetail != null && tagDetail.tag != null) {
      // reload the cover only when its first url differs from the one shown
      if ((headerView.tagDetailItem != null && headerView.tagDetailItem.mTag != null
              && headerView.tagDetailItem.tag.coverUrls != null && tagDetail.tag.coverUrls != null
              && !headerView.tagDetailItem.tag.coverUrls.isEmpty() && !tagDetail.tag.coverUrls.isEmpty()
              && headerView.tagDetailItem.mTag.mCoverUrls.get(0).getUrl() != null
              ? !headerView.tagDetailItem.tag.coverUrls.get(0).getUrl().equals(tagDetail.tag.coverUrls.get(0).getUrl()) : true)
              && tagDetail.tag.coverUrls != null) {
        headerView.coverView.bindUrls(tagDetail.tag.coverUrls);
      }
      // The description is rebound on every new instance, even when the cover is unchanged.
      headerView.descriptionView.setText(tagDetail.tag.description);
      if (tagDetail.tagStats != null) {
        // The "${0}" placeholder becomes "%s" for String.format. A template "${0} views" therefore
        // shows the formatted count in place of the placeholder.
        headerView.viewCountView.setText(String.format(headerView.getResources().getString(R.string.nr)
                .replace("${0}", "%s"), StringUtils.formatCount(tagDetail.tagStats.viewCount)));
        headerView.photoCountView.setText(String.format(headerView.getResources().getString(R.string.zu)
                .replace("${0}", "%s"), StringUtils.formatCount(tagDetail.tagStats.photoCount)));
        headerView.likeCountView.setText(String.format(headerView.getResources().getString(R.string.a12)
                .replace("${0}", "%s"), StringUtils.formatCount(tagDetail.tagStats.likeCount)));
      } else {
        // Without stats, each of the three counters is formatted with 0, so "${0} views" becomes
        // "0 views".
        headerView.viewCountView.setText(String.format(headerView.getResources().getString(R.string.nr)
                .replace("${0}", "%s"), Integer.valueOf(0)));
        headerView.photoCountView.setText(String.format(headerView.getResources().getString(R.string.zu)
                .replace("${0}", "%s"), Integer.valueOf(0)));
        headerView.likeCountView.setText(String.format(headerView.getResources().getString(R.string.a12)
                .replace("${0}", "%s"), Integer.valueOf(0)));
      }
      // Holders of the edit permission get a single header listener. Everyone else gets separate
      // listeners on the header and on the cover.
      if (tagDetail.mPermissions != null && tagDetail.mPermissions.contains(com.velbeno.gifshow.entity.TagResponse.Permission.EDIT.getPermission())) {
        headerView.setOnClickListener(new TagDetailHeaderView$1(headerView, tagDetail));
      } else {
        headerView.setOnClickListener(new TagDetailHeaderView$2(headerView, tagDetail));
        headerView.coverView.setOnClickListener(new TagDetailHeaderView$3(headerView, tagDetail));
      }
      headerView.actionView.setOnClickListener(null);
      // Recording the instance makes the next call with the same object skip straight to
      // addHeaderView.
      headerView.tagDetailItem = tagDetail;
      headerView.descriptionView.getViewTreeObserver().addOnGlobalLayoutListener(new TagDetailHeaderView$4(headerView));
    }
    // Reached on every valid update, whether or not the fields were rebound.
    recyclerAdapter.addHeaderView(headerView);
  }

  @Override
  public void onEventMainThread(PhotoEvent event) {
    if (event == null || event.photo == null || listAdapter == null
            || listAdapter.items == null) {
      return;
    }
    int index = listAdapter.items.indexOf(event.photo);
    if (index == -1) {
      return;
    }
    // Fetched before the switch, so cases 1 and 2 change this same object and then write it back
    // at its index.
    Photo item = listAdapter.getItem(index);
    switch (event.type) {
      case 6: {
        listAdapter.removeItemAt(index);
        break;
      }
      case 1: {
        item.setTagTop(true);
        listAdapter.items.set(index, item);
        break;
      }
      case 2: {
        item.setTagTop(false);
        listAdapter.items.set(index, item);
        break;
      }
      case 3: {
        listAdapter.removeItemAt(index);
        ToastUtil.infoInPendingActivity(null, c_(R.string.uk));
      }
    }
    // Runs for every photo found in the list, including types that match no case.
    recyclerAdapter.a.b();
  }

}
