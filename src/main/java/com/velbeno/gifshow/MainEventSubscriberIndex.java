package com.velbeno.gifshow;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.PlatformFriendsActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.activity.share.ShareTarget;
import com.velbeno.gifshow.activity.Flags;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.PhotoPlayerController;
import com.velbeno.gifshow.detail.event.CommentsEvent;
import com.velbeno.gifshow.detail.event.PlayEvent;
import com.velbeno.gifshow.detail.event.PlayerStateEvent;
import com.velbeno.gifshow.detail.event.PositionEvent;
import com.velbeno.gifshow.detail.fragment.LongPhotoDetailFragment;
import com.velbeno.gifshow.detail.fragment.PhotoDetailFragment;
import com.velbeno.gifshow.detail.PlaySession;
import com.velbeno.gifshow.detail.presenter.UserGuidePresenter;
import com.velbeno.gifshow.detail.presenter.ScaleHintPresenter;
import com.velbeno.gifshow.detail.presenter.GuidePresenter;
import com.velbeno.gifshow.detail.presenter.VisibilityPresenter;
import com.velbeno.gifshow.detail.presenter.CoverPresenter;
import com.velbeno.gifshow.detail.presenter.DetailRootPresenter;
import com.velbeno.gifshow.detail.presenter.PhotoDetailItemsPresenter;
import com.velbeno.gifshow.detail.presenter.PhotoMediaPlayerPresenter;
import com.velbeno.gifshow.detail.presenter.ToolBarPresenter;
import com.velbeno.gifshow.detail.presenter.PhotoPlayStatePresenter;
import com.velbeno.gifshow.detail.presenter.PlayerTexturePresenter;
import com.velbeno.gifshow.detail.presenter.ToolBarPresenter2;
import com.velbeno.gifshow.detail.presenter.PhotoLikePresenter;
import com.velbeno.gifshow.detail.presenter.CommentEntryPresenter;
import com.velbeno.gifshow.detail.presenter.DetailVideoPresenter;
import com.velbeno.gifshow.detail.presenter.PhotoDetailTypes;
import com.velbeno.gifshow.detail.presenter.PhotoActionButtonPresenter;
import com.velbeno.gifshow.detail.presenter.VideoProgressPresenter;
import com.velbeno.gifshow.detail.presenter.VideoProxyController;
import com.velbeno.gifshow.detail.presenter.FollowPresenter;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.events.AdvEditEvent;
import com.velbeno.gifshow.events.AdvancedSkipRangeEvent;
import com.velbeno.gifshow.events.DeleteEvent;
import com.velbeno.gifshow.events.EffectAppliedEvent;
import com.velbeno.gifshow.events.EffectSelectedEvent;
import com.velbeno.gifshow.events.FeedUpdateEvent;
import com.velbeno.gifshow.events.LoginEvent;
import com.velbeno.gifshow.events.LogoutEvent;
import com.velbeno.gifshow.events.MusicPlayerUpdateEvent;
import com.velbeno.gifshow.events.MaterialSelectedEvent;
import com.velbeno.gifshow.events.PhotoUpdateEvent;
import com.velbeno.gifshow.events.ProfileUpdateEvent;
import com.velbeno.gifshow.events.RefreshEvent;
import com.velbeno.gifshow.events.TagUpdateEvent;
import com.velbeno.gifshow.fragment.ContactsListFragment;
import com.velbeno.gifshow.fragment.CoverEditorV2Fragment;
import com.velbeno.gifshow.fragment.PhotoEffectsFragment;
import com.velbeno.gifshow.fragment.PhotosCoverEditorFragment;
import com.velbeno.gifshow.fragment.RecommendUserAdapter;
import com.velbeno.gifshow.fragment.RecommendUsersFragment;
import com.velbeno.gifshow.fragment.ReminderTabHostFragment;
import com.velbeno.gifshow.fragment.PhotoActionPanel;
import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.fragment.nearby.NearbyReUserAdapter;
import com.velbeno.gifshow.fragment.nearby.NearbyUserFragment;
import com.velbeno.gifshow.fragment.NoticeDetailFragment;
import com.velbeno.gifshow.fragment.user.SearchRecommendPhotoPresenter;
import com.velbeno.gifshow.fragment.NoticeFragment;
import com.velbeno.gifshow.homepage.HomeTabHostFragment;
import com.velbeno.gifshow.homepage.helper.followtip.FollowTipUserListFragment;
import com.velbeno.gifshow.homepage.helper.followtip.ServerRecommendFollowFragment;
import com.velbeno.gifshow.homepage.model.HomeModelEntry;
import com.velbeno.gifshow.homepage.model.HomeModelItem;
import com.velbeno.gifshow.homepage.presenter.PhotoImagePair;
import com.velbeno.gifshow.homepage.presenter.PhotoSimilarPresenter;
import com.velbeno.gifshow.homepage.presenter.PhotoLongPressPresenter;
import com.velbeno.gifshow.homepage.presenter.PhotoLogPresenter;
import com.velbeno.gifshow.homepage.AbstractHomeItemFragment;
import com.velbeno.gifshow.homepage.DiscoveryFragment;
import com.velbeno.gifshow.homepage.FollowFragment;
import com.velbeno.gifshow.homepage.NearbyHomeFragment;
import com.velbeno.gifshow.init.AppInitializer;
import com.velbeno.gifshow.init.event.AppBackgroundEvent;
import com.velbeno.gifshow.init.event.FirstActivityStartedEvent;
import com.velbeno.gifshow.init.event.WaitingFinishedEvent;
import com.velbeno.gifshow.init.module.LazyLoadDexInitModule;
import com.velbeno.gifshow.init.module.UpdateConfigModule;
import com.velbeno.gifshow.location.LocationAggregationFragment;
import com.velbeno.gifshow.nearby.NearbyRefreshEvent;
import com.velbeno.gifshow.notify.NotifyEvent;
import com.velbeno.gifshow.setting.item.row.AccountSecurityItem;
import com.velbeno.gifshow.setting.item.row.CommentPrivacyItem;
import com.velbeno.gifshow.setting.item.row.FeedbackItem;
import com.velbeno.gifshow.setting.item.row.MessagePrivacyItem;
import com.velbeno.gifshow.setting.item.row.PhoneBindItem;
import com.velbeno.gifshow.follow.FollowResultEvent;
import com.velbeno.gifshow.follow.LikeEvent;
import com.velbeno.gifshow.music.category.CategoryMusicAdapter;
import com.velbeno.gifshow.music.history.HistoryMusicAdapter;
import com.velbeno.gifshow.music.local.LocalMusicAdapter;
import com.velbeno.gifshow.music.singer.ArtistMusicAdapter;
import com.velbeno.gifshow.mvp.presenter.AdvEditPresenter;
import com.velbeno.gifshow.mvp.presenter.ClipListPresenter;
import com.velbeno.gifshow.profile.ProfileFragment;
import com.velbeno.gifshow.profile.ProfileStub;
import com.velbeno.gifshow.profile.SelfProfileFragment;
import com.velbeno.gifshow.profile.presenter.ProfileUpdatePresenter;
import com.velbeno.gifshow.search.tag.NewSearchRecommendTagAdapter;
import com.velbeno.gifshow.search.user.SearchRecommendUserFragment;
import com.velbeno.gifshow.tag.TagListFragmentBase;
import com.velbeno.gifshow.tag.detail.TagDetailFragment;
import com.velbeno.gifshow.tag.detail.TagMusicFragment;
import com.velbeno.gifshow.tag.detail.TagPhotoListFragment;
import com.velbeno.gifshow.upload.UploadManager;
import com.velbeno.gifshow.users.UserListFragment;
import com.velbeno.gifshow.util.MultiplePhotosWorkManager;
import com.velbeno.gifshow.util.ChangeEvent;
import com.velbeno.gifshow.v3.EditorActivity;
import com.velbeno.gifshow.v3.editor.crop.CropV3Fragment;
import com.velbeno.gifshow.v3.previewer.CoverEditorV3Fragment;
import com.velbeno.gifshow.v3.previewer.EffectEditorV3Fragment;
import com.velbeno.gifshow.v3.previewer.PhotosCoverEditorV3Fragment;
import com.velbeno.gifshow.v3.previewer.PhotosEditPreviewV3Fragment;
import com.velbeno.gifshow.v3.previewer.StickerEditorFragment;
import com.velbeno.gifshow.v3.previewer.TextEditorPreviewFragment;
import com.velbeno.gifshow.widget.ImageEditor;
import com.velbeno.gifshow.widget.adv.AdvEditorView;
import com.velbeno.gifshow.widget.adv.AtlasCoverEditor;
import com.velbeno.gifshow.widget.event.ItemScrollEvent;
import com.velbeno.gifshow.widget.event.SimilarPhotoEvent;
import com.velbeno.gifshow.widget.event.TabSelectedEvent;
import com.velbeno.plugin.media.player.PhotoVideoPlayerView;
import com.velbeno.router.RouterHelper;
import com.velbeno.utility.NetworkEvents;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.a.b;
import org.greenrobot.eventbus.a.c;
import org.greenrobot.eventbus.a.d;
import org.greenrobot.eventbus.a.e;

/**
 * EventBus subscriber index: maps each subscriber class to its main-thread onEvent methods.
 */
public final class MainEventSubscriberIndex implements d {
	/**
	 * Only putSubscriberInfo writes to this map, and it is called only from the static block
	 * below. The map is therefore complete before class initialization finishes, and later calls
	 * to a(Class) only read it. Class initialization finishes before any other thread can use the
	 * class, so those reads need no extra locking.
	 */
	private static final Map<Class<?>, c> subscriberInfoByClass = new HashMap<>();

	static {
		// Each entry pairs one subscriber class with one row per event type its overloaded onEvent
		// accepts, and every row here uses ThreadMode.MAIN. A row's type must equal the parameter
		// type of an onEvent method declared in that class, so renaming a handler or changing its
		// parameter needs the matching row edited here. Every class literal in this block is
		// resolved when this index class is initialized. If any one of them cannot be loaded,
		// initialization fails and no entry is available at all.
		putSubscriberInfo(new b(PhotoDetailItemsPresenter.SummaryPresenter.class, new e[]{
			new e("onEvent", PhotoUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(SearchRecommendPhotoPresenter.class, new e[]{
			new e("onEvent", FeedUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(CoverEditorV2Fragment.class, new e[]{
			new e("onEvent", TextInputFragment.KeyboardHeightEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(HomeTabHostFragment.class, new e[]{
			new e("onEvent", LogoutEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", LoginEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", NotifyEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", ChangeEvent.TabChangeEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PhoneBindItem.PhoneBindPresenter.class, new e[]{
			new e("onEvent", GifshowActivity.ActivityEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		// Event types are matched by class, so model objects such as ShareTarget work as events
		// here. CurrentUser, RouterHelper and Flags work the same way further down. Posting an
		// instance of such a class reaches every registered subscriber whose entry lists that
		// class.
		putSubscriberInfo(new b(PhotoDetailActivity.class, new e[]{
			new e("onEvent", ShareTarget.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(StickerEditorFragment.class, new e[]{
			new e("onEvent", MaterialSelectedEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(ProfileUpdatePresenter.class, new e[]{
			new e("onEvent", ProfileUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PhotoActionButtonPresenter.class, new e[]{
			new e("onEvent", PhotoUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		// Four rows, so AdvEditPresenter needs four onEvent overloads. MaterialSelectedEvent is
		// shared with StickerEditorFragment and ClipListPresenter, and KeyboardHeightEvent with
		// several cover and text editor fragments.
		putSubscriberInfo(new b(AdvEditPresenter.class, new e[]{
			new e("onEvent", MaterialSelectedEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", AdvEditEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", TextInputFragment.KeyboardHeightEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", AdvancedSkipRangeEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PhotoSimilarPresenter.class, new e[]{
			new e("onEvent", SimilarPhotoEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(ToolBarPresenter.FollowButtonPresenter.class, new e[]{
			new e("onEvent", PhotoUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(ToolBarPresenter2.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", Flags.class, ThreadMode.MAIN, (byte) 0),
		}));

		// PreviewActivity and EditorActivity both list CropPhotoWorkEvent. Each registered
		// instance of either class receives the same posted event.
		putSubscriberInfo(new b(PreviewActivity.class, new e[]{
			new e("onEvent", MultiplePhotosWorkManager.CropPhotoWorkEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(VisibilityPresenter.class, new e[]{
			new e("onEvent", PhotoUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PhotoDetailItemsPresenter.CommentsPresenter.class, new e[]{
			new e("onEvent", CommentsEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(ArtistMusicAdapter.CoverPresenter.class, new e[]{
			new e("onEvent", MusicPlayerUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		// RouterHelper is posted as the event object itself. This listener is the only entry here
		// that takes it.
		putSubscriberInfo(new b(UploadManager.RouterEventListener.class, new e[]{
			new e("onEvent", RouterHelper.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PhotosCoverEditorFragment.class, new e[]{
			new e("onEvent", TextInputFragment.KeyboardHeightEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PhotoLogPresenter.class, new e[]{
			new e("onEvent", PhotoImagePair.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(SearchRecommendUserFragment.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(NearbyHomeFragment.class, new e[]{
			new e("onEvent", TabSelectedEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", LikeEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", NearbyRefreshEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(TagPhotoListFragment.class, new e[]{
			new e("onEvent", PhotoUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PositionEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", FeedUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", DeleteEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(TagMusicFragment.class, new e[]{
			new e("onEvent", LikeEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PhotoLikePresenter.class, new e[]{
			new e("onEvent", LikeEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		// NewHomeFragment has no import, so it must be resolvable from this class's own package,
		// com.velbeno.gifshow. The same holds for NewHomeActivity further down.
		putSubscriberInfo(new b(NewHomeFragment.class, new e[]{
			new e("onEvent", ChangeEvent.TabChangeEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PhotoEffectsFragment.class, new e[]{
			new e("onEvent", EffectSelectedEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", EffectAppliedEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PhotoLongPressPresenter.class, new e[]{
			new e("onEvent", LoginEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", LogoutEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PhotoDetailItemsPresenter.LikePresenter.class, new e[]{
			new e("onEvent", LikeEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(LazyLoadDexInitModule.class, new e[]{
			new e("onEvent", WaitingFinishedEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		// WaitingFinishedEvent is listed both here and for LazyLoadDexInitModule just above. One
		// posted instance therefore reaches both registered subscribers. The order of entries in
		// this block does not decide the order in which those two handlers run.
		putSubscriberInfo(new b(AppInitializer.class, new e[]{
			new e("onEvent", HomeModelItem.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", HomeModelEntry.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", WaitingFinishedEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", LoginEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", LogoutEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", FirstActivityStartedEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", AppBackgroundEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		// This is the imported com.velbeno.gifshow.users.UserListFragment, not the one in the
		// fragment.user package below.
		putSubscriberInfo(new b(UserListFragment.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		// Written fully qualified because the imported UserListFragment above already takes the
		// simple name. The two are distinct Class objects and therefore distinct keys, so neither
		// entry overwrites the other.
		putSubscriberInfo(new b(com.velbeno.gifshow.fragment.user.UserListFragment.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(EditorActivity.class, new e[]{
			new e("onEvent", MultiplePhotosWorkManager.CropPhotoWorkEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(CropV3Fragment.class, new e[]{
			new e("onEvent", AdvancedSkipRangeEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(LocalMusicAdapter.CoverPresenter.class, new e[]{
			new e("onEvent", MusicPlayerUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(AtlasCoverEditor.class, new e[]{
			new e("onEvent", TextInputFragment.TextChangeEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PlatformFriendsActivity.FacebookFriendsFragment.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		// Seven rows, each with its own parameter type. ConnectedEvent and ChangedEvent are
		// separate nested types, so each needs its own onEvent overload, and each needs its own
		// row here.
		putSubscriberInfo(new b(DetailVideoPresenter.class, new e[]{
			new e("onEvent", PhotoDetailTypes.Token.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PhotoDetailTypes.Marker.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PhotoDetailTypes.PhotoModelHolder.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", NetworkEvents.ConnectedEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", NetworkEvents.ChangedEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PlayerStateEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PlayEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(VideoProxyController.class, new e[]{
			new e("onEvent", PhotoDetailTypes.NameInfo.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(GuidePresenter.class, new e[]{
			new e("onEvent", PhotoDetailTypes.TimedPhoto.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(NoticeFragment.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", DeleteEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(ProfileFragment.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PhotoUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", FeedUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PositionEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(FollowFragment.class, new e[]{
			new e("onEvent", TabSelectedEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", LikeEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(LocationAggregationFragment.class, new e[]{
			new e("onEvent", LikeEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PhotoDetailFragment.class, new e[]{
			new e("onEvent", CommentsEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PlayerTexturePresenter.class, new e[]{
			new e("onEvent", PhotoDetailTypes.Token.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PhotoDetailTypes.PhotoModelHolder.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PhotosCoverEditorV3Fragment.class, new e[]{
			new e("onEvent", TextInputFragment.KeyboardHeightEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PhotosEditPreviewV3Fragment.PhotoSelectedEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PhotosEditPreviewV3Fragment.PhotoChangedEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(VideoProgressPresenter.class, new e[]{
			new e("onEvent", PhotoDetailTypes.PhotoModelHolder.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PhotoPlayerController.class, new e[]{
			new e("onEvent", PhotoDetailTypes.PhotoModelHolder.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PhotoPlayStatePresenter.class, new e[]{
			new e("onEvent", PhotoDetailTypes.PhotoModelHolder.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PhotoDetailTypes.Token.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PhotoDetailTypes.Marker.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(ServerRecommendFollowFragment.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(EffectEditorV3Fragment.class, new e[]{
			new e("onEvent", EffectSelectedEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", EffectAppliedEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		// CurrentUser itself is the event type. This presenter and
		// CommentPrivacyItem.CommentSwitchPresenter further down both take it, so a change to how
		// CurrentUser is posted affects both privacy switches.
		putSubscriberInfo(new b(MessagePrivacyItem.MessageSwitchPresenter.class, new e[]{
			new e("onEvent", CurrentUser.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(FeedbackItem.FeedbackPresenter.class, new e[]{
			new e("onEvent", NotifyEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(ContactsListFragment.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(RecommendUsersFragment.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(TagDetailFragment.class, new e[]{
			new e("onEvent", LikeEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PhotoUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", TagUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(ImageEditor.class, new e[]{
			new e("onEvent", TextInputFragment.TextChangeEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(NoticeDetailFragment.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(AdvEditorView.class, new e[]{
			new e("onEvent", TextInputFragment.TextChangeEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(NewSearchRecommendTagAdapter.TagPresenter.class, new e[]{
			new e("onEvent", FeedUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(HistoryMusicAdapter.CoverPresenter.class, new e[]{
			new e("onEvent", MusicPlayerUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PlaySession.class, new e[]{
			new e("onEvent", PhotoDetailTypes.PhotoModelHolder.class, ThreadMode.MAIN, (byte) 0),
		}));

		// Both event types are nested in PhotoVideoPlayerView from the media player plugin. As
		// with every literal in this block, that plugin class has to load for the index to
		// initialize.
		putSubscriberInfo(new b(ScaleHintPresenter.class, new e[]{
			new e("onEvent", PhotoVideoPlayerView.PlaybackMark.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PhotoVideoPlayerView.UrlTag.class, ThreadMode.MAIN, (byte) 0),
		}));

		// Placeholder, Flag and IconInfo are nested types of PhotoDetailTypes. Each row needs an
		// onEvent overload in CoverPresenter taking exactly that nested type.
		putSubscriberInfo(new b(CoverPresenter.class, new e[]{
			new e("onEvent", PhotoDetailTypes.Placeholder.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PhotoDetailTypes.Flag.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PhotoDetailTypes.IconInfo.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(ReminderTabHostFragment.class, new e[]{
			new e("onEvent", NotifyEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PhotoMediaPlayerPresenter.class, new e[]{
			new e("onEvent", PhotoDetailTypes.PhotoModelHolder.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PlayEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(DiscoveryFragment.class, new e[]{
			new e("onEvent", TabSelectedEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", LikeEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", NetworkEvents.ChangedEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", NetworkEvents.ConnectedEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(PhotoActionPanel.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", LikeEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PhotoUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(NearbyUserFragment.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(FollowTipUserListFragment.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(CoverEditorV3Fragment.class, new e[]{
			new e("onEvent", TextInputFragment.KeyboardHeightEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(NearbyReUserAdapter.RecommendUserPresenter.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(TextEditorPreviewFragment.class, new e[]{
			new e("onEvent", TextInputFragment.KeyboardHeightEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(FollowPresenter.FollowButtonPresenter.class, new e[]{
			new e("onEvent", PhotoUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(CommentEntryPresenter.class, new e[]{
			new e("onEvent", CommentsEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(CategoryMusicAdapter.CoverPresenter.class, new e[]{
			new e("onEvent", MusicPlayerUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(ClipListPresenter.class, new e[]{
			new e("onEvent", MaterialSelectedEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(DetailRootPresenter.class, new e[]{
			new e("onEvent", PhotoUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		// Keyed by the base class itself. Because lookup is by exact class, asking for a concrete
		// subclass by its own Class object does not return these rows.
		putSubscriberInfo(new b(TagListFragmentBase.class, new e[]{
			new e("onEvent", PhotoUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", FeedUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", LikeEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", DeleteEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		// Six rows, including ProfileStub and ShareTarget, which are also plain model classes used
		// as events. ShareTarget is shared with PhotoDetailActivity, and ProfileStub with
		// SelfProfileFragment.
		putSubscriberInfo(new b(NewHomeActivity.class, new e[]{
			new e("onEvent", LogoutEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", ChangeEvent.HomeChangeEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", LoginEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", ProfileStub.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", NotifyEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", ShareTarget.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(UpdateConfigModule.class, new e[]{
			new e("onEvent", NetworkEvents.ConnectedEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", LoginEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(AccountSecurityItem.AccountSecurityPresenter.class, new e[]{
			new e("onEvent", NotifyEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(LongPhotoDetailFragment.class, new e[]{
			new e("onEvent", Flags.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(RecommendUserAdapter.RecommendUserPresenter.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(FollowPresenter.class, new e[]{
			new e("onEvent", FollowResultEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(SelfProfileFragment.class, new e[]{
			new e("onEvent", ProfileUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", ChangeEvent.TabChangeEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", NotifyEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", ProfileStub.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PhotoUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		// Same as the tag list base above: these five rows are found only when the lookup uses
		// AbstractHomeItemFragment.class itself.
		putSubscriberInfo(new b(AbstractHomeItemFragment.class, new e[]{
			new e("onEvent", RefreshEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", FeedUpdateEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", DeleteEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", ItemScrollEvent.class, ThreadMode.MAIN, (byte) 0),
			new e("onEvent", PositionEvent.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(CommentPrivacyItem.CommentSwitchPresenter.class, new e[]{
			new e("onEvent", CurrentUser.class, ThreadMode.MAIN, (byte) 0),
		}));

		putSubscriberInfo(new b(UserGuidePresenter.class, new e[]{
			new e("onEvent", PhotoDetailTypes.TimedPhoto.class, ThreadMode.MAIN, (byte) 0),
		}));
	}

	/**
	 * Keys the entry by whatever the info object's a() returns. HashMap.put replaces an earlier
	 * value under an equal key. Listing the same subscriber class twice therefore keeps only the
	 * later entry and silently drops the rows of the first, with no error.
	 */
	private static void putSubscriberInfo(c subscriberInfo) {
		subscriberInfoByClass.put(subscriberInfo.a(), subscriberInfo);
	}

	/**
	 * Returns the entry registered under exactly this class, or null. It never builds or caches a
	 * new entry, so the set of indexed subscribers is fixed by the static block above.
	 */
	@Override
	public final c a(Class<?> subscriberClass) {
		// Plain HashMap lookup on the exact Class object. A superclass, subclass or interface of a
		// registered subscriber misses unless it has an entry of its own.
		c info = subscriberInfoByClass.get(subscriberClass);
		if (info != null) {
			return info;
		} else {
			// A class with no entry, including any subscriber added to the app without a row here,
			// comes back as null. Callers must handle that case rather than assume every
			// subscriber is indexed.
			return null;
		}
	}
}
