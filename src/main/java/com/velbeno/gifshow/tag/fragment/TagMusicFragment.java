/*
 * Shows the feed of photos that use one piece of music, with a header that describes that music.
 * readArguments takes the music id and type from the fragment arguments. Both the feed loader and
 * the filter for newly posted works use those two fields, so they depend on readArguments having
 * run first. After a load, the first photo's music fills the header views and the host activity's
 * bar. Like events raised elsewhere update the matching photo in the adapter.
 */
package com.velbeno.gifshow.tag.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.follow.LikeRequest.LikeEvent;
import com.velbeno.gifshow.homepage.HomeFeedAdapter;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.recycler.RecyclerAdapter;
import com.velbeno.gifshow.tag.activity.TagMusicActivity;
import com.velbeno.gifshow.tag.model.TagResponse;
import com.velbeno.gifshow.tag.feed.MusicTagFeedRequest;
import com.velbeno.gifshow.tag.view.TagHeaderView;
import com.velbeno.gifshow.tag.view.TagHeaderView.HeaderItem;
import com.velbeno.networking.page.PageLoader;
import com.velbeno.utility.ViewUtils;

import java.util.List;

public class TagMusicFragment extends AbstractTagFragment {
  private TagHeaderView headerView;
  private String musicId;
  private MusicType musicType;

  @Override
  public final void readArguments(Bundle bundle) {
    super.readArguments(bundle);
    if (arguments != null) {
      // A missing id falls back to an empty string rather than null, while a missing type leaves
      // musicType null.
      musicId = arguments.getString("id", "");
      musicType = (MusicType) arguments.getSerializable("type");
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The null check keeps one header across view recreation, so it is inflated and attached only
    // once per fragment instance.
    if (headerView == null) {
      headerView = ((TagHeaderView) ViewUtils.inflate((ViewGroup) view, R.layout.i4));
      statusHelper.addHeaderView(headerView);
    }
    // Registers for post-work events, and acceptPostWork decides which of them belong in this
    // feed.
    App.getPostWorkManager().addListener(postWorkListener);
  }

  public void onEventMainThread(LikeEvent event) {
    List<Photo> list = recyclerAdapter.items;
    for (int i = 0; i < list.size(); i++) {
      // Photos are matched by equals, and only the first match is updated before the whole adapter
      // is refreshed.
      if (event.photo != null && event.photo.equals(list.get(i))) {
        ((Photo) list.get(i)).setLiked(event.photo.isLiked());
        recyclerAdapter.notifyDataSetChanged();
        break;
      }
    }
  }

  @Override
  public final RecyclerAdapter<Photo> createAdapter() {
    return new HomeFeedAdapter(2, getPageId());
  }

  @Override
  protected final boolean acceptPostWork(PostWorkInfo postFeed) {
    // A posted work belongs here only when its photo has music whose id and type both equal this
    // page's; for example, the same id with a different type is rejected.
    return (postFeed.photo != null)
        && (postFeed.photo.getMusic() != null)
        && (TextUtils.equals(musicId, postFeed.photo.getMusic().mId))
        && (postFeed.photo.getMusic().mType == musicType);
  }

  @Override
  protected final String getSource() {
    return "p12";
  }

  @Override
  public final void onLoadFinished(boolean fromCache, boolean dataChanged) {
    super.onLoadFinished(fromCache, dataChanged);
    List<Photo> items = dataSource.getItems();
    // The header is rebuilt only for results that came from cache and hold at least one photo; any
    // other load leaves it as it was.
    if (!fromCache || items.isEmpty()) {
      return;
    }
    // The header describes the music of the first photo only.
    Music music = ((Photo) items.get(0)).meta.music;
    if (music != null) {
      HeaderItem headerItem = new HeaderItem();
      // With no type, every header field stays null, so the tag is hidden and the title and
      // description are set to null.
      if (music.type != null) {
        // LIP shows a blue tag with the music description. KARA shows a green tag, then runs on
        // into default and uses the artist. Any other type gets no tag and shows the artist.
        switch (music.type) {
          case LIP:
            headerItem.tagText = getString(R.string.pj);
            headerItem.tagColor = HeaderItem.TagColor.BLUE;
            headerItem.description = music.description;
            break;
          case KARA:
            headerItem.tagText = getString(R.string.lj);
            headerItem.tagColor = HeaderItem.TagColor.GREEN;
            // fall through: karaoke also shows the artist
          default:
            headerItem.description = music.artist;
            break;
        }
        headerItem.avatarUrl = music.coverUrl;
        headerItem.name = music.name;
      }
      TagHeaderView header = headerView;
      // only reload the avatar when its url changed
      if (!(header.item != null && !TextUtils.isEmpty(header.item.avatarUrl)
          && !TextUtils.isEmpty(header.item.avatarUrl) && header.item.avatarUrl.equals(headerItem.avatarUrl))) {
        header.avatarView.bindUrl(headerItem.avatarUrl);
      }
      // A tag shows only when both a color and a text were set, and the switch above sets them for
      // LIP and KARA alone.
      if (headerItem.tagColor != null && !TextUtils.isEmpty(headerItem.tagText)) {
        switch (headerItem.tagColor) {
          case BLUE:
            header.tagView.setBackgroundResource(R.drawable.ja);
            break;
          case GREEN:
            header.tagView.setBackgroundResource(R.drawable.j3);
            break;
          default:
            break;
        }
        header.tagView.setText(headerItem.tagText);
        header.tagView.setVisibility(View.VISIBLE);
      } else {
        header.tagView.setVisibility(View.GONE);
      }
      header.titleView.setText(headerItem.name);
      header.descriptionView.setText(headerItem.description);
      // Storing the item lets the next load compare its avatar url against this one.
      header.item = headerItem;
      // The cast assumes the host is TagMusicActivity and throws for any other activity.
      TagMusicActivity activity = (TagMusicActivity) getActivity();
      activity.music = music;
      if (music != null) {
        activity.actionBar.setBarWithTitle(R.drawable.pz, R.drawable.q2, music.name);
      }
    } else {
      // When the first photo has no music, the header is removed from the list.
      statusHelper.removeHeaderView(headerView);
    }
  }

  @Override
  public final PageLoader<TagResponse, Photo> createDataSource() {
    // The loader is built from the id and type that readArguments stored.
    return new MusicTagFeedRequest(musicId, musicType);
  }
}
