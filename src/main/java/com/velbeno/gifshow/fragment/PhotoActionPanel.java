/*
 * Drives a photo's action panel: the like, follow, share, avatar and comment buttons, plus the
 * likers line, the view-count label and the video start. A click first changes the shared photo or
 * followUser state and refreshes each entry of itemViews. It then sends a request and posts a
 * type-5 PhotoEvent through EventBus. Three @Subscribe handlers take follow results, like results
 * and those photo events on the main thread, and redraw from the photo's current state.
 * likeAnimator is shared by every like path, so taps are ignored while a like animation runs.
 * startPlayback logs the first start once, then plays a local file, a cached file or a proxied
 * stream.
 */
package com.velbeno.gifshow.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ClientPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.proto.log.packages.client.nano.model.Packet;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.account.PhotoShareController;
import com.velbeno.gifshow.detail.CommentsActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.experiment.ExperimentManager;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.follow.LikeRequest;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.model.PhotoInfo;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.util.HashTagSpan;
import com.velbeno.gifshow.util.IconSpan;
import com.velbeno.gifshow.util.PhotoSourceUtil;
import com.velbeno.gifshow.util.RatingPrompt;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.ViewCountFormatter;
import com.velbeno.gifshow.util.http.HttpUtil;
import com.velbeno.gifshow.widget.EmojiTextView;
import com.velbeno.plugin.media.player.PhotoVideoPlayerView;
import com.velbeno.utility.AnimatorUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ValueProvider;
import com.velbeno.utility.config.FeatureFlags;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoActionPanel
		implements View.OnClickListener, View.OnLongClickListener {
	public static final class PanelViews {

		public View root;
		public EmojiTextView descText;
		public ImageView likeIcon;
		public PhotoVideoPlayerView videoPlayer;
		public TextView labelText;
		public TextView likersText;
		public LinearLayout likersContainer;
		public TextView viewCountText;

	}

	public static final class ItemViews {

		public View panel;
		public View itemView;
		public ObjectAnimator hideAnimator;
		public View likeIcon;
		public View likeIconOverlay;

	}

	GifshowActivity activity;
	/**
	 * One entry per place the panel's buttons appear. Like, follow-result and photo-event updates
	 * loop over every entry.
	 */
	protected List<ItemViews> itemViews;
	protected Photo photo;
	public PanelViews views;
	protected QPreInfo preInfo;
	private int position;
	private boolean hasStarted;
	private Animator.AnimatorListener animatorListener;
	/**
	 * Supplies the PhotoInfo whose url and dnsResult startPlayback uses when no local or cached
	 * file can be played.
	 */
	private ValueProvider<PhotoInfo> imageLoader;

	/**
	 * Last like scale animation. While it runs, both the like and unlike click paths do nothing.
	 */
	private Animator likeAnimator;
	private PhotoShareController accountManager;
	/**
	 * Bounce played on views.likeIcon after an accepted like tap. A new one starts only when the
	 * previous one has finished.
	 */
	private Animator followAnimator;
	/**
	 * Author of the photo. The follow click sets its followState to 0, the follow handler copies
	 * the reported state, and it sets 2 when the user is not followable.
	 */
	private User followUser;

	/**
	 * Type 5 is the only type the PhotoEvent handler below acts on, so each like or follow change
	 * also reruns that view-count and panel-enable update in subscribed panels for this photo.
	 */
	private void postUpdateEvent() {
		EventBus.getDefault().post(new PhotoEvent(photo, 5));
	}

	/**
	 * Null entries are skipped; the like icon's selected state mirrors photo.isLiked().
	 */
	private void refreshSelected(ItemViews itemViews) {
		if (itemViews != null) {
			itemViews.likeIcon.setSelected(photo.isLiked());
		}
	}

	@Override
	public boolean onLongClick(final View v) {
		// Only a long press on the likers line is consumed. It opens a one-option dialog that
		// copies the line's text; any other view returns false, so default long-click handling
		// goes on.
		if (v.getId() == R.id.likers_text) {
			DialogUtil.createOptionsDialog(new int[] { R.string.label_copy_clipboard },
					activity,
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							// which is compared with the string id given as the dialog's only
							// option.
							if (which == R.string.label_copy_clipboard) {
								// Any clipboard failure is printed and swallowed, so the dialog
								// choice never throws out of the click handler.
								try {
									ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(
											"clipboard");
									clipboard.setText(((TextView) v).getText());
									ToastUtil.notify(R.string.copied_to_clipboard);
								} catch (Throwable ex) {
									ex.printStackTrace();
								}
							}
						}
					});
			return true;
		}
		return false;
	}

	/**
	 * Callers skip while likeAnimator is still running, so repeated taps cannot stack animations;
	 * with restartAnim = false this also returns at once while it runs, while with restartAnim =
	 * true every item is bound. Callers toggle the photo before passing restartAnim = true. The overlay then
	 * shows the opposite of isLiked(), which is the state before the toggle.
	 */
	private void bindLikeIcon(final ItemViews viewItems, final boolean restartAnim) {
		if (!restartAnim && likeAnimator != null && likeAnimator.isRunning()) {
			return;
		}
		if (restartAnim) {
			viewItems.likeIconOverlay.setSelected(!photo.isLiked());
			viewItems.likeIconOverlay.setVisibility(View.VISIBLE);
		} else {
			viewItems.likeIconOverlay.setVisibility(View.INVISIBLE);
		}
		// When the photo is liked, likeIcon (selected by refreshSelected) goes on top. When it is
		// not liked, the overlay goes on top; after an unlike, that overlay is the selected one.
		if (photo.isLiked()) {
			viewItems.likeIcon.bringToFront();
		} else {
			viewItems.likeIconOverlay.bringToFront();
		}
		// The overlay is passed only when restartAnim is true. The returned animator replaces
		// likeAnimator, which the click guards test.
		likeAnimator = AnimatorUtils.playScaleInAnimation(viewItems.likeIcon,
				restartAnim ? viewItems.likeIconOverlay : null, animatorListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A liked photo is unliked here, and an unliked one goes to like(). The unlike path logs
		// first, then needs a login token, a network connection and no running like animation,
		// checked in that order.
		case R.id.like_btn: {
			if (photo.isLiked()) {
				sendActionLog("vertical_photo_unlike", 1, 307);
				if (!GifshowApplication.entityInfo.hasToken()) {
					CurrentUser.startLoginWithPhoto(19, photo, activity, null);
				} else if (!HttpUtil.isNetworkConnected()) {
					ToastUtil.alert(R.string.network_failed_message);
				} else if (likeAnimator == null || !likeAnimator.isRunning()) {
					// Liked is cleared before binding. refreshSelected then shows the new state,
					// while bindLikeIcon's overlay shows the old liked look.
					photo.setLiked(false);
					for (final ItemViews viewItems : itemViews) {
						refreshSelected(viewItems);
						bindLikeIcon(viewItems, true);
					}
					// The likers row hides when likeCount is 0; otherwise it is shown and rebuilt
					// by updateLikers.
					if (photo.meta.likeCount == 0) {
						views.likersContainer.setVisibility(View.GONE);
					} else {
						views.likersContainer.setVisibility(View.VISIBLE);
						updateLikers();
					}
					// The page URL gets #unlike appended. The experiment tag comes from the
					// launching intent's arg_photo_exp_tag extra, or null when that extra is
					// absent.
					LikeRequest request = new LikeRequest(photo,
							activity.getPageUrl() + "#unlike",
							activity.getIntent().getStringExtra("arg_photo_exp_tag"));
					request.unlike();
					activity.logEvent("unliked");
					postUpdateEvent();
				}
				// The break keeps a liked photo from also reaching like() below, whichever guard
				// stopped the unlike.
				break;
			}

			like();
			break;
		}
		case R.id.avatar_btn: {
			// sourceTag is set only around the profile launch and cleared right after, so later
			// navigation from this activity does not carry it.
			activity.sourceTag = "vertical_avatar";
			ProfileActivity.startFromPhoto(activity, photo, preInfo, 100, 0);
			activity.sourceTag = null;
			break;
		}
		case R.id.share_btn:
			accountManager.startShare(position);
			sendActionLog("vertical_share", 1, 33);
			break;
		case R.id.follow_btn: {
			// Without a token the user is sent to login. With one, a follow request goes out and
			// followState is set to 0 at once; the FollowResultEvent handler later overwrites it
			// with the reported state.
			if (!GifshowApplication.entityInfo.hasToken()) {
				CurrentUser.startLoginWithPhoto(14, photo, activity, null);
			} else {
				new FollowController(followUser,
						photo.getCacheKey(),
						activity.getPageUrl() + "#follow",
						activity.getPageSource(),
						activity.getIntent().getStringExtra("arg_photo_exp_tag"),
						photo.meta.expTag).withActivity(activity).follow(false);
				followUser.followState = 0;
				postUpdateEvent();
			}
			// The follow click is logged whether it started a login or a request.
			sendActionLog("vertical_follow", 1, 31);
			break;
		}
		case R.id.comment_btn:
			// Comments open only when the host is a ProfileActivity; on any other activity this
			// click does nothing.
			if (activity instanceof ProfileActivity) {
				PhotoDetailActivity.DetailArgs detailArgs = new PhotoDetailActivity.DetailArgs(activity, photo);
				detailArgs.commentsVisible = false;
				CommentsActivity.start(detailArgs);
			}
			break;
		}
	}

	/**
	 * Rebuilds the likers line from empty: a like icon first, then either a count label or a list
	 * of liker names.
	 */
	private void updateLikers() {
		// Returns quietly if the photo, the views or the likers text view are not set yet.
		if (photo == null || views == null || views.likersText == null) {
			return;
		}
		final TextView txt = views.likersText;
		txt.setText("");

		// The icon and colours come from the current theme's PhotoTheme attributes. Missing
		// colours default to 0 and the icon to social_like, and the TypedArray is recycled once
		// read.
		TypedArray theme = views.descText.getContext()
				.getTheme()
				.obtainStyledAttributes(R.styleable.PhotoTheme);
		int iconId = theme.getResourceId(R.styleable.PhotoTheme_PhotoLikeIcon, R.drawable.social_like);
		int descColor = theme.getColor(R.styleable.PhotoTheme_PhotoPanelDescTextColor, 0);
		int titleColor = theme.getColor(R.styleable.PhotoTheme_PhotoLikersUserLinkColor, 0);
		theme.recycle();

		IconSpan iconSpan = new IconSpan(activity, iconId);
		iconSpan.iconSize = activity.getResources().getDimensionPixelSize(R.dimen.photo_like_icon_size);

		txt.append(iconSpan.toSpannable());

		int likersCount = photo.meta.likeCount;
		User[] likers = photo.getTags();

		// With hideLikers on and no likes, only the icon remains. A count label replaces names
		// when hideLikers is on or when the photo has no liker list.
		if (FeatureFlags.hideLikers && likersCount <= 0) {
			return;
		} else if (likers == null || likers.length == 0 || FeatureFlags.hideLikers) {
			String likelabel = StringUtils.format(
					GifshowApplication.getInstance(),
					R.string.n_likers,
					likersCount);
			SpannableString spannableString = new SpannableString(likelabel);
			String me = GifshowApplication.entityInfo.getId();
			// Only the photo's owner gets the label as an underlined link to the likers page for
			// this user and photo; other viewers see plain text in the description colour.
			boolean isMe = TextUtils.equals(photo.getUserId(), me);
			if (isMe) {
				String url = String.format("ks://users/liker/%s/%s", photo.getUserId(), photo.getPhotoId());
				HashTagSpan hashTagSpan = new HashTagSpan(url, "likers", likelabel)
						.withIconStart(R.drawable.profile_show_likers_start, R.drawable.profile_show_likers)
						.withIconEnd(R.drawable.profile_show_likers, R.drawable.profile_show_likers_end);
				hashTagSpan.underline = true;
				hashTagSpan.color = titleColor;
				spannableString.setSpan(hashTagSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {
				spannableString
						.setSpan(new ForegroundColorSpan(descColor), 0, spannableString.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			txt.append(spannableString);
		} else {
			SpannableStringBuilder likersBuilder = new SpannableStringBuilder();
			// Likers with empty names are skipped, and each appended name is followed by " , ".
			for (User liker : likers) {
				if (TextUtils.isEmpty(liker.getName())) {
					continue;
				}
				String likerId = String.format("liker_%s", liker.getId());
				Spannable likerSpan = liker.buildClickableText(likerId, titleColor, null);
				likersBuilder.append(likerSpan);
				likersBuilder.append(" , ");
			}
			// Trims the final separator. If "Ann" and "Bo" were appended, the text "Ann , Bo , "
			// has length 11 with ',' at index 9, so the last 3 characters are cut, leaving "Ann ,
			// Bo". An empty builder is left as is.
			if (likersBuilder.length() > 3 && ',' == likersBuilder.charAt(likersBuilder.length() - 2)) {
				likersBuilder.delete(likersBuilder.length() - 3, likersBuilder.length());
			}
			txt.append(likersBuilder);
		}
	}

	/**
	 * Uses the same guards as the unlike path: login, then network, then no running like
	 * animation. An unliked photo becomes liked, every item animates, the likers row is shown and
	 * rebuilt, a like request goes out and an update is posted. An already liked photo only has
	 * its icons rebound.
	 */
	private void like() {
		sendActionLog("vertical_photo_like", 1, 306);
		if (!GifshowApplication.entityInfo.hasToken()) {
			CurrentUser.startLoginWithPhoto(18, photo, activity, null);
		} else if (!HttpUtil.isNetworkConnected()) {
			ToastUtil.alert(R.string.network_failed_message);
		} else if (likeAnimator == null || !likeAnimator.isRunning()) {
			if (!photo.isLiked()) {
				photo.setLiked(true);
				for (final ItemViews viewItems : itemViews) {
					refreshSelected(viewItems);
					bindLikeIcon(viewItems, true);
				}
				views.likersContainer.setVisibility(View.VISIBLE);
				updateLikers();
				LikeRequest request = new LikeRequest(photo,
						activity.getPageUrl() + "#like",
						activity.getIntent().getStringExtra("arg_photo_exp_tag"));
				request.like();
				activity.logEvent("liked");
				postUpdateEvent();
			} else {
				// Already liked: each item is rebound with restartAnim false, which hides the
				// overlay and sends no request.
				for (final ItemViews viewItems : itemViews) {
					refreshSelected(viewItems);
					bindLikeIcon(viewItems, false);
				}
			}
			// The bounce on the panel's like icon plays on every accepted tap, liked before or
			// not, unless a bounce is still running.
			if (GifshowApplication.entityInfo.hasToken() && (followAnimator == null || !followAnimator.isRunning())) {
				followAnimator = AnimatorUtils.playBounce(views.likeIcon);
			}

			// The rating prompt is offered after each accepted like tap, including taps on a photo
			// that was already liked.
			RatingPrompt.showRatingPrompt(activity);
		}
	}

	private void sendActionLog(String name, int type, int value) {

		// The element package carries the photo id in its userId field. name and value identify
		// the action, for example vertical_share with 33, and the client package records page 2
		// and the saved profile tab id.
		ElementPackage elementPackage = new ElementPackage();
		elementPackage.userId = photo.getPhotoId();
		ClientPackage clientPackage = new ClientPackage();
		clientPackage.page = 2;
		clientPackage.tabId = AppPreferences.getProfileTabId();
		ClientEventStat clientEventStat = new ClientEventStat();
		clientEventStat.type = 1;
		clientEventStat.name = name;
		clientEventStat.value = value;
		Packet packet = new Packet();
		packet.elementPackage = elementPackage;

		packet.clientPackage = clientPackage;

		GifshowApplication.getLogManager()
				.logEvent(1, clientEventStat, packet);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FollowController.FollowResultEvent event) {
		// Ignores events for any user other than the photo's author.
		if (event == null || event.user == null || !TextUtils.equals(event.user.getId(), photo.getUserId())) {
			return;
		}

		// The reported followState is copied and an update posted before the error and followable
		// checks. On error the event is still applied, then logged and handed to ErrorHandler.
		followUser.followState = event.user.followState;
		postUpdateEvent();

		if (event.error != null) {
			// A user who can't be followed gets state 2 and every item shown again, both on error
			// and on success.
			if (!event.user.isFollowable()) {
				followUser.followState = 2;
				for (ItemViews viewItems : itemViews) {
					viewItems.itemView.setVisibility(View.VISIBLE);
				}
			}

			ErrorLogger.log("follow", event.error);
			ErrorHandler.handleError(GifshowApplication.getInstance(), event.error);
		} else if (!event.user.isFollowable()) {
			followUser.followState = 2;
			for (ItemViews viewItems : itemViews) {
				viewItems.itemView.setVisibility(View.VISIBLE);
			}
		} else {
			for (ItemViews viewItems : itemViews) {
				if (viewItems != null && viewItems.itemView.getVisibility() == View.VISIBLE) {
					// Each item's hide animator is built once: it slides X to the view's width as
					// measured then, over 400 ms, and is reused afterwards, so a later width
					// change keeps the first distance.
					if (viewItems.hideAnimator == null) {
						viewItems.hideAnimator = ObjectAnimator
								.ofFloat(viewItems.itemView, View.TRANSLATION_X, viewItems.itemView.getWidth());
						viewItems.hideAnimator.setDuration(400);
						viewItems.hideAnimator.addListener(new PanelHideListener(this, viewItems));
					}
					// A running slide is left to finish rather than restarted. PanelHideListener
					// hides the view and resets its translation when it ends.
					if (!viewItems.hideAnimator.isRunning()) {
						viewItems.hideAnimator.start();
					}
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(LikeRequest.LikeEvent event) {
		// Only events whose photo equals this one count. Icons are re-synced from photo.isLiked()
		// every time.
		if (event == null || !event.photo.equals(photo)) {
			return;
		}

		for (final ItemViews viewItems : itemViews) {
			refreshSelected(viewItems);
		}
		// After a failed request, the likers row is hidden or rebuilt from likeCount, as in the
		// unlike path.
		if (event.error != null) {
			if (photo.meta.likeCount == 0) {
				views.likersContainer.setVisibility(View.GONE);
			} else {
				views.likersContainer.setVisibility(View.VISIBLE);
				updateLikers();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PhotoEvent event) {
		// Acts only on type-5 events for the same meta.id, the type postUpdateEvent sends.
		if (event == null || event.photo == null || !event.photo.meta.id.equals(photo.meta.id) || event.type != 5) {
			return;
		}
		// A visible photo shows its formatted view count in the label's colours with no icon. A
		// photo that is not visible shows the private label in pink with a lock icon, and the view
		// is disabled.
		if (photo.isVisible()) {
			views.viewCountText.setText(
					ViewCountFormatter.formatViewCount(activity, photo.isImage(), photo.meta.viewCount));
			views.viewCountText.setTextColor(views.labelText.getTextColors());
			views.viewCountText.setEnabled(true);
			views.viewCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			views.viewCountText.setText(R.string.private_photo_label);
			views.viewCountText.setTextColor(activity.getResources().getColor(R.color.text_color_pink));
			views.viewCountText.setEnabled(false);
			views.viewCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_lock, 0, 0, 0);
		}

		// The experiment value may be null. Null and 1 both apply the enable state below; any
		// other value leaves the panels untouched.
		Integer mode = (Integer) ExperimentManager.getInstance()
				.getValue(ExperimentManager.ExperimentKey.SHOW_MORE_BUTTON, Integer.class);
		for (ItemViews viewItems : itemViews) {
			if (mode == null || mode == 1) {
				// Panels are enabled only for a visible photo whose author has isShowLike false.
				// The two child views looked up by numeric id get that same state.
				boolean disable = photo.isVisible() && !followUser.isShowLike;
				viewItems.panel.setEnabled(disable);
				viewItems.panel.findViewById(2131495233).setEnabled(disable);
				viewItems.panel.findViewById(2131495232).setEnabled(disable);
			}
		}
	}

	public final void startPlayback() {
		// Does nothing while the player is already playing.
		if (views.videoPlayer.isPlaying()) {
			return;
		}
		if (views.root.getVisibility() == View.VISIBLE) {
			views.root.setVisibility(View.INVISIBLE);
		}
		// hasStarted makes the view log happen once per panel. With DetailArgs in the intent, the
		// entry also gets the photo id, the exp tag and a from/source path with each missing part
		// written as _, so a from page "feed" with no source gives "feed/_".
		if (!hasStarted) {
			Intent intent = activity.getIntent();
			Parcelable parcelableExtra = intent.getParcelableExtra("PHOTO");
			if (parcelableExtra != null && parcelableExtra instanceof PhotoDetailActivity.DetailArgs) {
				PhotoDetailActivity.DetailArgs detailArgs = (PhotoDetailActivity.DetailArgs) parcelableExtra;
				LogManager.PhotoLogEntry logEntry = new LogManager.PhotoLogEntry(photo.getCacheKey());
				logEntry.photoId = detailArgs.getPhotoId();
				logEntry.expTag = photo.meta.expTag;
				String from = detailArgs.getFromPage() == null ? "_" : detailArgs.getFromPage();
				String source = detailArgs.getFromSource() == null ? "_" : detailArgs.getFromSource();
				logEntry.refPath = String.format("%s/%s", from, source);
				LogManager.Holder.getInstance().log(logEntry);
			} else {
				LogManager.Holder.getInstance().log(new LogManager.PhotoLogEntry(photo.getCacheKey()));
			}
		}
		hasStarted = true;
		// Image photos stop here, after the view log; everything below is video only.
		if (photo.isImage()) {
			return;
		}
		String localPath = PhotoSourceUtil.getSource(photo).url;

		// Only a file-scheme source that exists on disk is played directly; any other source falls
		// through to the cache or the network.
		if (!TextUtils.isEmpty(localPath) && "file".equals(Uri.parse(localPath).getScheme())) {

			File cacheVideo = new File(Uri.parse(localPath).getPath());
			if (cacheVideo.exists()) {
				views.videoPlayer.setVideoFile(cacheVideo);
				return;
			}
		}
		String name = FileUtil.getCacheFileName(photo);
		PhotoInfo info = imageLoader.get();

		// A PhotoDetailActivity host has the DNS result and URL about to be used recorded in its
		// player stats.
		if (activity instanceof PhotoDetailActivity) {
			((PhotoDetailActivity) activity).getPlayerStat().setDnsResolveResult(info.dnsResult);
			((PhotoDetailActivity) activity).getPlayerStat().setPlayUrl(info.url);
		}

		PhotoVideoPlayerView player = views.videoPlayer;
		String url = info.url;
		// prepared is cleared and the cache name, cache file and URL are set before either
		// playback branch uses them.
		player.prepared = false;
		player.cacheName = name;
		player.cacheFile = GifshowApplication.getVideoCache().getCacheFile(name);
		player.videoUrl = url;
		// Play the cached file if present, otherwise stream through the caching proxy
		if (player.cacheFile.exists()) {
			player.setVideoFile(player.cacheFile);
		} else {
			if (player.mediaPlayer == null) {
				player.initPlayer();
			}
			try {
				// The proxy URL and its cache listeners are set up only while proxyUrl is empty. A
				// later call reopens the same proxy without registering listeners again, and the
				// progress bar restarts from 0 only on that first set-up.
				if (StringUtils.isEmpty(player.proxyUrl)) {
					player.proxyUrl = GifshowApplication.getVideoCache().getProxyUrl(url, name);
					if (player.cacheListener != null) {
						GifshowApplication.getVideoCache().registerCacheListener(player.cacheListener, player.proxyUrl);
					}
					GifshowApplication.getVideoCache().registerCacheListener(player.new ProgressCacheListener(),
							player.proxyUrl);
					com.velbeno.gifshow.util.Log.trace();
					com.velbeno.gifshow.util.Log.trace();
					player.playButton.setVisibility(View.GONE);
					player.progressBar.setVisibility(View.VISIBLE);
					player.progressBar.setProgress(0);
				}
				player.mediaPlayer.open(player.proxyUrl, player.cacheFile);
				player.progressTracker.start();
			} catch (Throwable ex) {
				ex.printStackTrace();
				ErrorHandler.handleError(GifshowApplication.getInstance(), ex);
			}
		}
	}
}
