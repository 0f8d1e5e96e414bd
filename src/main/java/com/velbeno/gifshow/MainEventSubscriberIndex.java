/*
 * Registers, for the greenrobot EventBus, which handler methods each subscriber class declares, so
 * that registration can read them from a map instead of scanning the class by reflection. A static
 * block builds one SimpleSubscriberInfo per subscriber class, each holding rows of method name,
 * event type and ThreadMode.MAIN. It stores each one through putSubscriberInfo into a static
 * HashMap keyed by that class. EventBus later calls getSubscriberInfo once per class in a
 * subscriber's hierarchy: a hit supplies the listed methods and a miss returns null. The map is
 * filled once during class initialization and only read afterwards.
 */
package com.velbeno.gifshow;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.PlatformFriendsActivity;
import com.velbeno.gifshow.activity.share.ShareTarget;
import com.velbeno.gifshow.activity.ActivityFlags.Flags;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.PhotoPlayerController;
import com.velbeno.gifshow.detail.event.CommentsEvent;
import com.velbeno.gifshow.detail.event.DetailEvent;
import com.velbeno.gifshow.detail.event.PlayEvent;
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
import com.velbeno.gifshow.events.EffectActionEvent;
import com.velbeno.gifshow.events.EffectPlayEvent;
import com.velbeno.gifshow.events.FeedUpdateEvent;
import com.velbeno.gifshow.events.MusicPlayerUpdateEvent;
import com.velbeno.gifshow.events.MaterialSelectedEvent;
import com.velbeno.gifshow.events.NewEvent;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.events.PhotoRemovedEvent;
import com.velbeno.gifshow.events.PhotoUpdateEvent;
import com.velbeno.gifshow.events.PhotoUpdatedEvent;
import com.velbeno.gifshow.events.RefreshEvent;
import com.velbeno.gifshow.events.TagUpdateEvent;
import com.velbeno.gifshow.events.UserProfileEvent;
import com.velbeno.gifshow.fragment.ContactsListFragment;
import com.velbeno.gifshow.fragment.CoverEditorV2Fragment;
import com.velbeno.gifshow.fragment.PhotoEffectsFragment;
import com.velbeno.gifshow.fragment.PhotosCoverEditorFragment;
import com.velbeno.gifshow.fragment.RecommendUserAdapter;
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
import com.velbeno.gifshow.init.events.AppBackgroundEvent;
import com.velbeno.gifshow.init.events.FirstActivityStartedEvent;
import com.velbeno.gifshow.init.events.WaitingFinishedEvent;
import com.velbeno.gifshow.init.module.LazyLoadDexInitModule;
import com.velbeno.gifshow.init.module.UpdateConfigModule;
import com.velbeno.gifshow.location.LocationAggregationFragment;
import com.velbeno.gifshow.location.LocationUpdateEvent;
import com.velbeno.gifshow.notify.NotifyEvent;
import com.velbeno.gifshow.photo.PhotoSyncEvent;
import com.velbeno.gifshow.setting.item.row.AccountSecurityItem;
import com.velbeno.gifshow.setting.item.row.CommentPrivacyItem;
import com.velbeno.gifshow.setting.item.row.FeedbackItem;
import com.velbeno.gifshow.setting.item.row.MessagePrivacyItem;
import com.velbeno.gifshow.setting.item.row.PhoneBindItem;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.gifshow.follow.LikeRequest.LikeEvent;
import com.velbeno.gifshow.music.category.CategoryMusicAdapter;
import com.velbeno.gifshow.music.history.HistoryMusicAdapter;
import com.velbeno.gifshow.music.local.LocalMusicAdapter;
import com.velbeno.gifshow.music.singer.ArtistMusicAdapter;
import com.velbeno.gifshow.mvp.presenter.AdvEditPresenter;
import com.velbeno.gifshow.mvp.presenter.ClipListPresenter;
import com.velbeno.gifshow.profile.ProfileFragment;
import com.velbeno.gifshow.profile.ProfileStub;
import com.velbeno.gifshow.profile.SelfProfileFragment;
import com.velbeno.gifshow.search.tag.NewSearchRecommendTagAdapter;
import com.velbeno.gifshow.search.user.SearchRecommendUserFragment;
import com.velbeno.gifshow.tag.TagListFragmentBase;
import com.velbeno.gifshow.tag.detail.TagDetailFragment;
import com.velbeno.gifshow.tag.detail.TagMusicFragment;
import com.velbeno.gifshow.tag.detail.TagPhotoListFragment;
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
import com.velbeno.gifshow.widget.guide.FeedRemoveEvent;
import com.velbeno.gifshow.widget.guide.ShowMaskEvent;
import com.velbeno.gifshow.widget.reduce.ReduceEvent;
import com.velbeno.plugin.media.player.PhotoVideoPlayerView;
import com.velbeno.utility.NetworkEvents;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus subscriber index: maps each subscriber class to its main-thread onEvent methods.
 */
public final class MainEventSubscriberIndex implements SubscriberInfoIndex {
	/**
	 * Only putSubscriberInfo writes to this map, and it is called only from the static block
	 * below. The map is therefore complete before class initialization finishes, and later calls
	 * to getSubscriberInfo(Class) only read it. Class initialization finishes before any other thread can use the
	 * class, so those reads need no extra locking.
	 */
	private static final Map<Class<?>, SubscriberInfo> subscriberInfoByClass = new HashMap<>();

	static {
		// Each row gives a method name, the type of its single parameter and a thread mode.
		// EventBus resolves a row with getDeclaredMethod on the listed class. The method must
		// therefore be declared in that exact class, not inherited, and take exactly that
		// parameter type. A renamed method or a changed parameter that is not updated here fails
		// with an EventBusException when an instance registers, not at compile time.
		putSubscriberInfo(new SimpleSubscriberInfo(PhotoDetailItemsPresenter.SummaryPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoEvent.class, ThreadMode.MAIN),
		}));

		// The second constructor argument, true, is SimpleSubscriberInfo's shouldCheckSuperclass
		// flag, and every entry in this block passes true. PhotoEvent is listed for many
		// subscribers in this block, so a single post reaches every registered instance of each of
		// them.
		putSubscriberInfo(new SimpleSubscriberInfo(SearchRecommendPhotoPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoEvent.class, ThreadMode.MAIN),
		}));

		// ThreadMode.MAIN runs the handler on the Android main thread. A post made on the main
		// thread calls the handler directly, before post returns. A post from any other thread is
		// queued to the main looper and runs later, so the poster cannot assume the handler has
		// already run.
		putSubscriberInfo(new SimpleSubscriberInfo(CoverEditorV2Fragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", TextInputFragment.KeyboardHeightEvent.class, ThreadMode.MAIN),
		}));

		// Four overloads of onEvent on one class. EventBus chooses among them by the runtime type
		// of the posted object. For example, posting a NotifyEvent calls only the NotifyEvent
		// overload here. With EventBus's default event inheritance, a posted subclass of one of
		// these types also matches its row.
		putSubscriberInfo(new SimpleSubscriberInfo(HomeTabHostFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", NewEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", RefreshEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", NotifyEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", ChangeEvent.Event.class, ThreadMode.MAIN),
		}));

		// A nested class is keyed by its own Class object, so this row applies only to
		// PhoneBindPresenter instances. Registering an instance of the enclosing PhoneBindItem
		// would not match this key.
		putSubscriberInfo(new SimpleSubscriberInfo(PhoneBindItem.PhoneBindPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", GifshowActivity.ActivityEvent.class, ThreadMode.MAIN),
		}));

		// Event types are matched by class, so model objects such as ShareTarget work as events
		// here. CurrentUser and Flags work the same way further down. Posting an
		// instance of such a class reaches every registered subscriber whose entry lists that
		// class.
		putSubscriberInfo(new SimpleSubscriberInfo(PhotoDetailActivity.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", ShareTarget.class, ThreadMode.MAIN),
		}));

		// MaterialSelectedEvent is also listed for AdvEditPresenter and ClipListPresenter below,
		// so one post reaches every registered instance of all three. Every row uses the default
		// priority 0. Delivery order among them therefore follows the order in which the instances
		// registered, not the order of entries in this block.
		putSubscriberInfo(new SimpleSubscriberInfo(StickerEditorFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", MaterialSelectedEvent.class, ThreadMode.MAIN),
		}));

		// The order of putSubscriberInfo calls has no effect on lookup, since entries are found by
		// class key in a HashMap. A new entry can go anywhere in the block.
		putSubscriberInfo(new SimpleSubscriberInfo(PhotoActionButtonPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoEvent.class, ThreadMode.MAIN),
		}));

		// Four rows for one class, each with its own event type. A MaterialSelectedEvent post
		// calls only the first overload. An AdvancedSkipRangeEvent post reaches this class and
		// CropV3Fragment, which lists the same type further down.
		putSubscriberInfo(new SimpleSubscriberInfo(AdvEditPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", MaterialSelectedEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", AdvEditEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", TextInputFragment.KeyboardHeightEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", AdvancedSkipRangeEvent.class, ThreadMode.MAIN),
		}));

		// ReduceEvent is also listed for FollowFragment and DiscoveryFragment, so those screens
		// and this presenter all react to the same post when registered.
		putSubscriberInfo(new SimpleSubscriberInfo(PhotoSimilarPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", ReduceEvent.class, ThreadMode.MAIN),
		}));

		// ToolBarPresenter.FollowButtonPresenter and FollowPresenter.FollowButtonPresenter share a
		// simple name but are distinct nested classes. Each is a separate key and needs its own
		// entry; one entry does not cover the other.
		putSubscriberInfo(new SimpleSubscriberInfo(ToolBarPresenter.FollowButtonPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoUpdateEvent.class, ThreadMode.MAIN),
		}));

		// Flags is the nested type imported from ActivityFlags. It is also listed for
		// LongPhotoDetailFragment, so a posted Flags instance reaches both classes when they are
		// registered.
		putSubscriberInfo(new SimpleSubscriberInfo(ToolBarPresenter2.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", Flags.class, ThreadMode.MAIN),
		}));

		// PhotoUpdatedEvent here and PhotoUpdateEvent in other entries are separately imported
		// classes, so each is its own event key. A row's event type must be the exact parameter
		// type of the declared method. Swapping one name for the other breaks method resolution at
		// registration.
		putSubscriberInfo(new SimpleSubscriberInfo(VisibilityPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoUpdatedEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
		}));

		// CommentsEvent is listed for this presenter, for PhotoDetailFragment and for
		// CommentEntryPresenter, so a comments post updates all three parts of the detail screen
		// together.
		putSubscriberInfo(new SimpleSubscriberInfo(PhotoDetailItemsPresenter.CommentsPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", CommentsEvent.class, ThreadMode.MAIN),
		}));

		// Several music adapters each declare a nested CoverPresenter: Artist, Local, History and
		// Category. Each has its own entry for MusicPlayerUpdateEvent, because a key is an exact
		// class and one adapter's presenter does not stand for another's.
		putSubscriberInfo(new SimpleSubscriberInfo(ArtistMusicAdapter.CoverPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", MusicPlayerUpdateEvent.class, ThreadMode.MAIN),
		}));

		// KeyboardHeightEvent is a nested type of TextInputFragment. It is listed for several
		// cover and text editor fragments, so one keyboard-height post reaches whichever of them
		// are registered.
		putSubscriberInfo(new SimpleSubscriberInfo(PhotosCoverEditorFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", TextInputFragment.KeyboardHeightEvent.class, ThreadMode.MAIN),
		}));

		// PhotoImagePair is posted as an event object. Only a handler whose parameter type is
		// PhotoImagePair, or a supertype under default event inheritance, receives it.
		putSubscriberInfo(new SimpleSubscriberInfo(PhotoLogPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoImagePair.class, ThreadMode.MAIN),
		}));

		// FollowResultEvent, nested in FollowController, is the most widely listed type in this
		// block. A follow result posted once reaches every registered list, profile, notice and
		// recommendation subscriber that names it.
		putSubscriberInfo(new SimpleSubscriberInfo(SearchRecommendUserFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
		}));

		// Three rows on one class. FeedRemoveEvent, LikeEvent and LocationUpdateEvent each call
		// their own overload, and a post of one type does not trigger the other two.
		putSubscriberInfo(new SimpleSubscriberInfo(NearbyHomeFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", FeedRemoveEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", LikeEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", LocationUpdateEvent.class, ThreadMode.MAIN),
		}));

		// TagPhotoListFragment lists four event types that TagListFragmentBase also covers, in
		// part. Its rows are still needed because getDeclaredMethod resolves methods declared on
		// this class itself.
		putSubscriberInfo(new SimpleSubscriberInfo(TagPhotoListFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", PositionEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", FeedUpdateEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", DeleteEvent.class, ThreadMode.MAIN),
		}));

		// LikeEvent is nested in LikeRequest. It is listed for this fragment and for many feed,
		// tag and detail subscribers, so one like post reaches all registered ones.
		putSubscriberInfo(new SimpleSubscriberInfo(TagMusicFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", LikeEvent.class, ThreadMode.MAIN),
		}));

		// This presenter and LikersPresenter both take LikeEvent, so one post refreshes both the
		// like state and the likers list when both are registered.
		putSubscriberInfo(new SimpleSubscriberInfo(PhotoLikePresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", LikeEvent.class, ThreadMode.MAIN),
		}));

		// NewHomeFragment has no import, so it must be resolvable from this class's own package,
		// com.velbeno.gifshow. The same holds for NewHomeActivity further down.
		putSubscriberInfo(new SimpleSubscriberInfo(NewHomeFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", ChangeEvent.EntranceUpdated.class, ThreadMode.MAIN),
		}));

		// PhotoEffectsFragment and EffectEditorV3Fragment list the same pair of effect event
		// types, so either editor works with the same posts.
		putSubscriberInfo(new SimpleSubscriberInfo(PhotoEffectsFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", EffectActionEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", EffectPlayEvent.class, ThreadMode.MAIN),
		}));

		// The rows here run in a different order than in HomeTabHostFragment. Row order inside an
		// array does not change dispatch, since each event type appears once per class and is
		// matched by type.
		putSubscriberInfo(new SimpleSubscriberInfo(PhotoLongPressPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", RefreshEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", NewEvent.class, ThreadMode.MAIN),
		}));

		// LikersPresenter is a nested class of PhotoDetailItemsPresenter, keyed on its own apart
		// from SummaryPresenter and CommentsPresenter.
		putSubscriberInfo(new SimpleSubscriberInfo(PhotoDetailItemsPresenter.LikersPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", LikeEvent.class, ThreadMode.MAIN),
		}));

		// WaitingFinishedEvent is also listed for AppInitializer, so one post reaches both the
		// lazy dex module and the initializer when both are registered.
		putSubscriberInfo(new SimpleSubscriberInfo(LazyLoadDexInitModule.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", WaitingFinishedEvent.class, ThreadMode.MAIN),
		}));

		// Seven rows on one class. For example, a RefreshEvent post reaches the RefreshEvent rows
		// of HomeTabHostFragment, PhotoLongPressPresenter, this class, NewHomeActivity and
		// UpdateConfigModule, but only the instances that are currently registered. HomeModelItem
		// and HomeModelEntry are model classes used as event types.
		putSubscriberInfo(new SimpleSubscriberInfo(AppInitializer.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", HomeModelItem.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", HomeModelEntry.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", WaitingFinishedEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", RefreshEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", NewEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", FirstActivityStartedEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", AppBackgroundEvent.class, ThreadMode.MAIN),
		}));

		// This is the imported com.velbeno.gifshow.users.UserListFragment, not the one in the
		// fragment.user package below.
		putSubscriberInfo(new SimpleSubscriberInfo(UserListFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
		}));

		// The fully qualified name is required because the simple name UserListFragment already
		// refers to the imported class in the users package. These are two distinct keys with
		// identical rows.
		putSubscriberInfo(new SimpleSubscriberInfo(com.velbeno.gifshow.fragment.user.UserListFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
		}));

		// CropPhotoWorkEvent is nested in MultiplePhotosWorkManager, and here only EditorActivity
		// lists it.
		putSubscriberInfo(new SimpleSubscriberInfo(EditorActivity.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", MultiplePhotosWorkManager.CropPhotoWorkEvent.class, ThreadMode.MAIN),
		}));

		// CropV3Fragment and AdvEditPresenter both take AdvancedSkipRangeEvent, so a skip-range
		// post reaches both when both are registered.
		putSubscriberInfo(new SimpleSubscriberInfo(CropV3Fragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", AdvancedSkipRangeEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(LocalMusicAdapter.CoverPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", MusicPlayerUpdateEvent.class, ThreadMode.MAIN),
		}));

		// Subscribers need not be fragments or presenters. Views such as AtlasCoverEditor,
		// ImageEditor and AdvEditorView receive TextChangeEvent once an instance is registered.
		putSubscriberInfo(new SimpleSubscriberInfo(AtlasCoverEditor.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", TextInputFragment.TextChangeEvent.class, ThreadMode.MAIN),
		}));

		// FacebookFriendsFragment is nested in PlatformFriendsActivity. Only the nested class has
		// this key, not the activity.
		putSubscriberInfo(new SimpleSubscriberInfo(PlatformFriendsActivity.FacebookFriendsFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
		}));

		// Seven rows for the detail video presenter, mixing detail types, network events,
		// DetailEvent and PlayEvent. A network change reaches both this presenter and
		// DiscoveryFragment, which lists both network event types.
		putSubscriberInfo(new SimpleSubscriberInfo(DetailVideoPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoDetailTypes.Token.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", PhotoDetailTypes.Marker.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", PhotoDetailTypes.PhotoModelHolder.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", NetworkEvents.ConnectedEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", NetworkEvents.ChangedEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", DetailEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", PlayEvent.class, ThreadMode.MAIN),
		}));

		// NameInfo, a nested type of PhotoDetailTypes, is listed here for VideoProxyController
		// alone.
		putSubscriberInfo(new SimpleSubscriberInfo(VideoProxyController.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoDetailTypes.NameInfo.class, ThreadMode.MAIN),
		}));

		// TimedPhoto is listed for GuidePresenter and UserGuidePresenter, the last entry in the
		// block.
		putSubscriberInfo(new SimpleSubscriberInfo(GuidePresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoDetailTypes.TimedPhoto.class, ThreadMode.MAIN),
		}));

		// NoticeFragment takes both FollowResultEvent and DeleteEvent, so follow changes and
		// deletions both refresh the notice list.
		putSubscriberInfo(new SimpleSubscriberInfo(NoticeFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", DeleteEvent.class, ThreadMode.MAIN),
		}));

		// The rows here name onEventMainThread rather than onEvent. The lookup uses the exact name
		// listed, so it must match the declared method. The thread mode comes from the row's
		// ThreadMode.MAIN, not from the method's name.
		putSubscriberInfo(new SimpleSubscriberInfo(ProfileFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEventMainThread", FollowResultEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEventMainThread", PhotoEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEventMainThread", PhotoSyncEvent.class, ThreadMode.MAIN),
		}));

		// FollowFragment lists ReduceEvent, LikeEvent and FollowResultEvent, so feed reductions,
		// likes and follow changes each reach it through their own overload.
		putSubscriberInfo(new SimpleSubscriberInfo(FollowFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", ReduceEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", LikeEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(LocationAggregationFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", LikeEvent.class, ThreadMode.MAIN),
		}));

		// PhotoDetailFragment takes CommentsEvent alongside the comment presenters listed
		// elsewhere in this block.
		putSubscriberInfo(new SimpleSubscriberInfo(PhotoDetailFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", CommentsEvent.class, ThreadMode.MAIN),
		}));

		// PhotoModelHolder is listed for six detail classes: DetailVideoPresenter,
		// PlayerTexturePresenter, VideoProgressPresenter, PhotoPlayerController, PlaySession and
		// PhotoMediaPlayerPresenter. One post with a new photo model reaches every registered one.
		putSubscriberInfo(new SimpleSubscriberInfo(PlayerTexturePresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoDetailTypes.Token.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", PhotoDetailTypes.PhotoModelHolder.class, ThreadMode.MAIN),
		}));

		// EmptyMarker and EmptyPlaceholder are nested types of PhotosEditPreviewV3Fragment, and
		// here they are listed for this fragment alone.
		putSubscriberInfo(new SimpleSubscriberInfo(PhotosCoverEditorV3Fragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", TextInputFragment.KeyboardHeightEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", PhotosEditPreviewV3Fragment.EmptyMarker.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", PhotosEditPreviewV3Fragment.EmptyPlaceholder.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(VideoProgressPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoDetailTypes.PhotoModelHolder.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(PhotoPlayerController.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoDetailTypes.PhotoModelHolder.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(ServerRecommendFollowFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(EffectEditorV3Fragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", EffectActionEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", EffectPlayEvent.class, ThreadMode.MAIN),
		}));

		// CurrentUser is a user entity used as an event type. Posting it reaches both this
		// message-privacy switch and the comment-privacy switch further down.
		putSubscriberInfo(new SimpleSubscriberInfo(MessagePrivacyItem.MessageSwitchPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", CurrentUser.class, ThreadMode.MAIN),
		}));

		// NotifyEvent is listed for this presenter, HomeTabHostFragment, ReminderTabHostFragment,
		// NewHomeActivity, AccountSecurityPresenter and SelfProfileFragment, so one notification
		// post can update all of them.
		putSubscriberInfo(new SimpleSubscriberInfo(FeedbackItem.FeedbackPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", NotifyEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(ContactsListFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
		}));

		// TagDetailFragment takes LikeEvent, PhotoEvent and TagUpdateEvent. Here only this class
		// lists TagUpdateEvent.
		putSubscriberInfo(new SimpleSubscriberInfo(TagDetailFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", LikeEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", PhotoEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", TagUpdateEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(ImageEditor.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", TextInputFragment.TextChangeEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(NoticeDetailFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(AdvEditorView.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", TextInputFragment.TextChangeEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(NewSearchRecommendTagAdapter.TagPhotoPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoUpdateEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(HistoryMusicAdapter.CoverPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", MusicPlayerUpdateEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(PlaySession.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoDetailTypes.PhotoModelHolder.class, ThreadMode.MAIN),
		}));

		// PlaybackMark and UrlTag are nested types of PhotoVideoPlayerView from the media player
		// plugin package, used here as event types.
		putSubscriberInfo(new SimpleSubscriberInfo(ScaleHintPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoVideoPlayerView.PlaybackMark.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", PhotoVideoPlayerView.UrlTag.class, ThreadMode.MAIN),
		}));

		// This CoverPresenter is the one in the detail presenter package, not any of the music
		// adapters' nested CoverPresenter classes, so it is a separate key.
		putSubscriberInfo(new SimpleSubscriberInfo(CoverPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoDetailTypes.Placeholder.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", PhotoDetailTypes.Flag.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", PhotoDetailTypes.IconInfo.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(ReminderTabHostFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", NotifyEvent.class, ThreadMode.MAIN),
		}));

		// PhotoMediaPlayerPresenter shares PlayEvent with DetailVideoPresenter, so a play post
		// reaches both when both are registered.
		putSubscriberInfo(new SimpleSubscriberInfo(PhotoMediaPlayerPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoDetailTypes.PhotoModelHolder.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", PlayEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(DiscoveryFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", ReduceEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", LikeEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", NetworkEvents.ChangedEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", NetworkEvents.ConnectedEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(PhotoActionPanel.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", LikeEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", PhotoEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(NearbyUserFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(FollowTipUserListFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(CoverEditorV3Fragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", TextInputFragment.KeyboardHeightEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(NearbyReUserAdapter.RecommendUserPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(TextEditorPreviewFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", TextInputFragment.KeyboardHeightEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(FollowPresenter.FollowButtonPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(CommentEntryPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", CommentsEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(CategoryMusicAdapter.CoverPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", MusicPlayerUpdateEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(ClipListPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", MaterialSelectedEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(DetailRootPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoEvent.class, ThreadMode.MAIN),
		}));

		// TagListFragmentBase is keyed by its own class. When a subclass that has no entry
		// registers, EventBus gets null for the subclass, scans it by reflection, then moves to
		// this superclass and uses these rows for the methods declared here.
		putSubscriberInfo(new SimpleSubscriberInfo(TagListFragmentBase.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", FeedUpdateEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", LikeEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", DeleteEvent.class, ThreadMode.MAIN),
		}));

		// Six rows, including ProfileStub and ShareTarget as event types. A ShareTarget post
		// reaches this activity and PhotoDetailActivity when both are registered.
		putSubscriberInfo(new SimpleSubscriberInfo(NewHomeActivity.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", NewEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", ChangeEvent.ConfigChanged.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", RefreshEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", ProfileStub.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", NotifyEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", ShareTarget.class, ThreadMode.MAIN),
		}));

		// UpdateConfigModule takes NetworkEvents.ConnectedEvent, so a connection post can reach
		// this module alongside the video and discovery subscribers.
		putSubscriberInfo(new SimpleSubscriberInfo(UpdateConfigModule.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", NetworkEvents.ConnectedEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", RefreshEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(AccountSecurityItem.AccountSecurityPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", NotifyEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(LongPhotoDetailFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", Flags.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(RecommendUserAdapter.RecommendUserPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(FollowPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", FollowResultEvent.class, ThreadMode.MAIN),
		}));

		// Five rows, including ChangeEvent.Change. This is a different nested type from the
		// ChangeEvent.Event, EntranceUpdated and ConfigChanged listed elsewhere, so each is
		// matched separately.
		putSubscriberInfo(new SimpleSubscriberInfo(SelfProfileFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", UserProfileEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", ChangeEvent.Change.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", NotifyEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", ProfileStub.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", PhotoEvent.class, ThreadMode.MAIN),
		}));

		// AbstractHomeItemFragment is a base class. Its rows serve methods declared on it for any
		// registered subclass, reached when EventBus walks up from the subclass during lookup.
		putSubscriberInfo(new SimpleSubscriberInfo(AbstractHomeItemFragment.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoRemovedEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", FeedUpdateEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", DeleteEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", ShowMaskEvent.class, ThreadMode.MAIN),
			new SubscriberMethodInfo("onEvent", PositionEvent.class, ThreadMode.MAIN),
		}));

		putSubscriberInfo(new SimpleSubscriberInfo(CommentPrivacyItem.CommentSwitchPresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", CurrentUser.class, ThreadMode.MAIN),
		}));

		// Last entry. An entry added after it is stored the same way, and it only takes effect if
		// the static block has run before EventBus first asks for that class.
		putSubscriberInfo(new SimpleSubscriberInfo(UserGuidePresenter.class, true, new SubscriberMethodInfo[]{
			new SubscriberMethodInfo("onEvent", PhotoDetailTypes.TimedPhoto.class, ThreadMode.MAIN),
		}));
	}

	/**
	 * Keys the entry by the info object's subscriber class. HashMap.put replaces an earlier
	 * value under an equal key. Listing the same subscriber class twice therefore keeps only the
	 * later entry and silently drops the rows of the first, with no error.
	 */
	private static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
		// getSubscriberClass returns the class given to the SimpleSubscriberInfo constructor, so
		// each entry is filed under the subscriber class it describes.
		subscriberInfoByClass.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
	}

	/**
	 * EventBus uses this only if the index has been added to its builder. It then calls this for
	 * the subscriber's own class and for each superclass in turn, skipping classes in java.,
	 * javax. and android. packages.
	 */
	@Override
	public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
		// Class keys compare by identity. A class with the same name loaded by a different class
		// loader would not match, and the lookup would miss.
		SubscriberInfo info = subscriberInfoByClass.get(subscriberClass);
		// info is null exactly when subscriberClass is not a key, because every value stored in
		// the static block is a newly built, non-null object.
		if (info != null) {
			// The returned info is the shared object from the map. EventBus builds the subscriber
			// methods from it on each lookup that its own cache does not already answer.
			return info;
		} else {
			// A null return makes EventBus fall back to reflection for this one class, looking for
			// methods annotated with @Subscribe. A class missing from the map still receives
			// events if its handlers carry that annotation.
			return null;
		}
	}
}
