package com.velbeno.gifshow.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;

import com.kwai.mercury.R;
import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.LocationAggregationActivity;
import com.velbeno.gifshow.activity.UriRouterActivity;
import com.velbeno.gifshow.activity.record.CameraActivity;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.detail.presenter.DetailVideoPresenter;
import com.velbeno.gifshow.model.response.HomeFeedResponse;
import com.velbeno.gifshow.recycler.PresenterViewHolder;
import com.velbeno.gifshow.tag.activity.TagDetailActivity;
import com.velbeno.gifshow.tag.activity.TagMusicActivity;
import com.velbeno.plugin.magicemoji.MagicFaceCache;
import com.velbeno.plugin.media.player.IjkPlayerWrapper;
import com.velbeno.plugin.tag.magicface.TagMagicFaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(AppTestRunner.class)
public class PhotoDetailActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The list item (a RecyclerView's child) that shows the text. */
  static View itemWithText(View v, String text) {
    if (v.getParent() instanceof RecyclerView && AppTestSupport.hasText(v, text)) return v;
    if (v instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        View found = itemWithText(g.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }


  /** Opens the work from the hot feed as a user does: click its item, start the intent the feed started. */
  static PhotoDetailActivity openFromHotFeed(String author) throws Exception {
    return Robolectric.buildActivity(PhotoDetailActivity.class, startedFromHotFeed(author)).setup().get();
  }

  /** The intent the hot feed starts when the work's item is clicked. */
  static Intent startedFromHotFeed(String author) throws Exception {
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterFeed();
    AppTestSupport.waitFor(() -> itemWithText(home.getWindow().getDecorView(), author) != null);
    AppTestSupport.tap(itemWithText(home.getWindow().getDecorView(), author));
    Intent started = AppTestSupport.nextStartedActivity();
    assertNotNull(started);
    assertEquals(PhotoDetailActivity.class.getName(), started.getComponent().getClassName());
    return started;
  }

  /** Publishes a video (its clip sent as the app's upload sends it) as a new account; returns the work's id. */
  static String publishVideo(AppTestSupport api, String mobile, String name, String caption, String... pairs) throws Exception {
    return uploadClip(api, AppTestSupport.field(api.post("o/user/register/mobile", "mobile", mobile, "password", "pw", "userName", name), "token"), caption, pairs);
  }

  /** Publishes a video with the token's account; returns the work's id. */
  static String uploadClip(AppTestSupport api, String token, String caption, String... pairs) throws Exception {
    okhttp3.MultipartBody.Builder form = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
        .addFormDataPart("token", token).addFormDataPart("caption", caption)
        .addFormDataPart("file", "clip.mp4", okhttp3.RequestBody.create(okhttp3.MediaType.parse("video/mp4"), new byte[] {0, 0, 0, 24}));
    for (int i = 0; i < pairs.length; i += 2) form.addFormDataPart(pairs[i], pairs[i + 1]);
    okhttp3.Request upload = new okhttp3.Request.Builder().url("http://" + api.server.hostSetting() + "/rest/o/upload/video").post(form.build()).build();
    return AppTestSupport.field(new okhttp3.OkHttpClient().newCall(upload).execute().body().string(), "photoId");
  }

  /**
   * A video tapped in the hot feed plays on its own page, with its author, like, comment and share buttons: the like
   * reaches the server, the music row opens the music's page, the comment sheet's header links the caption's #tag and
   * the place, and the share button opens the forward sheet.
   */
  @Test public void feedVideoOpensItsPageWithItsButtons() throws Exception {
    api.server.addMusic("m41", "Sea Song", "Ana", 1);
    api.server.addPoi(41, "North Pier", "1 Harbour Road");
    String photoId = publishVideo(api, "5550702", "eve_of_detail", "waves #seaside", "musicId", "m41", "poiId", "41");
    api.signIn("5550703", "fay");
    PhotoDetailActivity detail = openFromHotFeed("eve_of_detail");
    AppTestSupport.waitFor(() -> detail.findViewById(R.id.fragment_detail_video) != null && detail.findViewById(R.id.fragment_detail_video).isShown());
    assertTrue(detail.findViewById(R.id.profile_self_avatar).isShown());
    AppTestSupport.tap(detail.findViewById(R.id.live_to_big));
    AppTestSupport.waitFor(() -> liked(photoId));
    assertTrue(detail.findViewById(R.id.photo_music_container).performClick());
    assertEquals(TagMusicActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
    AppTestSupport.tap(detail.findViewById(R.id.comment_count_text_view));
    AppTestSupport.waitFor(() -> sheet(detail) != null);
    View header = sheet(detail);
    android.widget.TextView caption = header.findViewById(R.id.photo_detail_caption);
    Spanned text = (Spanned) caption.getText();
    for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
      if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals("#seaside")) span.onClick(caption);
    }
    Intent tagPage = AppTestSupport.nextStartedActivity();
    assertEquals(TagDetailActivity.class.getName(), tagPage.getComponent().getClassName());
    api.post("n/tag/edit/desc", "token", GifshowApplication.entityInfo.getToken(), "tag", "seaside", "desc", "sand and spray");
    TagDetailActivity tag = Robolectric.buildActivity(TagDetailActivity.class, tagPage).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(tag.getWindow().getDecorView(), "sand and spray"));
    assertTrue(header.findViewById(R.id.photo_detail_location).performClick());
    assertEquals(LocationAggregationActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
    assertNotNull(((android.widget.ImageView) detail.findViewById(R.id.detail_hint_icon)).getDrawable());
    AppTestSupport.tap(detail.findViewById(R.id.detail_hint_icon));
    AppTestSupport.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("forward") != null);
  }

  /**
   * An atlas work, typed as the app types a posted one (PostWorkConverter: type and ext_params.mtype IMAGE, the cover's
   * size), opens from its feed card on its page, the pager (ext_params.atlas type 1: the page count on it) or the list
   * (type 2): its first picture (served by the stand-in) drawn on screen, the author's avatar whole in the header (on the
   * list a finger on it opens the profile); on the pager a finger's swipe turns the count to the next picture; a finger's
   * scroll brings the caption, the like count, the comment count and another user's comment on screen.
   */
  @Test @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void atlasWorkShowsItsCounts() throws Exception {
    api.server.putFile("a.png", png(android.graphics.Color.RED));
    api.server.putFile("b.png", png(android.graphics.Color.BLUE));
    String work = publishVideo(api, "5550798", "ivy_of_atlas", "two pictures");
    String kim = api.post("o/user/register/mobile", "mobile", "5550797", "password", "pw", "userName", "kim");
    api.post("o/photo/comment/add", "token", AppTestSupport.field(kim, "token"), "photo_id", work, "content", "what a view");
    api.signIn("5550799", "jon");
    api.post("o/photo/like", "token", GifshowApplication.entityInfo.getToken(), "photo_id", work);
    for (int type = 1; type <= 2; type++) {
      Intent started = startedFromHotFeed("ivy_of_atlas");
      com.velbeno.gifshow.entity.Photo photo = ((PhotoDetailActivity.DetailArgs) started.getParcelableExtra("PHOTO")).photo;
      photo.type = photo.meta.type = com.velbeno.gifshow.entity.PhotoType.IMAGE.toInt();
      photo.meta.extParams = new com.google.gson.Gson().fromJson("{mtype:" + photo.type + ",w:90,h:160,atlas:{type:" + type + ",cdnList:[{cdn:'"
          + api.server.hostSetting() + "'}],list:['/a.png','/b.png'],size:[{w:90,h:160},{w:90,h:160}]}}", com.velbeno.gifshow.entity.transfer.PhotoPayload.ExtParams.class);
      PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, started).setup().get();
      int picture = type == 1 ? R.id.detail2_pager : R.id.vertical_image;
      AppTestSupport.waitFor(() -> detail.findViewById(picture) != null && AppTestSupport.onScreen(detail.findViewById(picture)));
      AppTestSupport.waitFor(() -> AppTestSupport.seen(detail.findViewById(picture)) == android.graphics.Color.RED); // the first picture, drawn (it fades in over a few draws)
      View avatar = detail.findViewById(R.id.profile_self_avatar); // the header's author avatar whole beside its buttons
      assertTrue(avatar.isShown() && avatar.getWidth() == avatar.getHeight());
      android.widget.TextView name = detail.findViewById(R.id.name); // the author's name whole, and each header control in its own colour
      assertTrue(name.getText().toString().equals("ivy_of_atlas") && name.getLayout().getEllipsisCount(0) == 0);
      java.util.Set<Integer> looks = new java.util.HashSet<>();
      for (int id : new int[] {R.id.detail2_back, R.id.detail2_more, R.id.button_1, R.id.button_2, R.id.button_3, R.id.forward_button}) looks.add(AppTestSupport.seen(detail.findViewById(id)));
      assertEquals(6, looks.size());
      if (type == 1) { // a finger swipes to the next picture
        assertEquals("1/2", ((android.widget.TextView) detail.findViewById(R.id.detail2_page_count)).getText().toString());
        drag(detail.findViewById(picture), -0.6f, 0);
        assertEquals("2/2", ((android.widget.TextView) detail.findViewById(R.id.detail2_page_count)).getText().toString());
      } else { // the list's header: the name beside the avatar, which opens the profile
        assertTrue(AppTestSupport.onScreen(detail.findViewById(R.id.name)));
        AppTestSupport.tap(avatar);
        assertNotNull(AppTestSupport.nextStarted(detail, com.velbeno.gifshow.activity.ProfileActivity.class));
      }
      android.widget.TextView caption = detail.findViewById(R.id.photo_detail_caption), likes = detail.findViewById(R.id.photo_detail_likers_text);
      assertTrue(AppTestSupport.onScreen(dragUpTo(caption)) && caption.getText().toString().endsWith("two pictures"));
      assertTrue(android.graphics.Color.luminance(((android.widget.TextView) detail.findViewById(R.id.photo_detail_play_count)).getCurrentTextColor()) < 0.5f); // dark on the white page
      assertTrue(AppTestSupport.onScreen(dragUpTo(likes)) && likes.getText().toString().endsWith(" 1 likes"));
      android.widget.TextView count = detail.findViewById(R.id.photo_detail_comment_count);
      AppTestSupport.waitFor(() -> count.isShown() && AppTestSupport.textView(detail.getWindow().getDecorView(), "what a view") != null);
      assertEquals("View all 1 comments", count.getText().toString().trim());
      assertTrue(AppTestSupport.onScreen(dragUpTo(count)));
      assertTrue(AppTestSupport.onScreen(dragUpTo(AppTestSupport.textView(detail.getWindow().getDecorView(), "what a view"))));
      android.graphics.Rect shown = new android.graphics.Rect(); // back to the whole picture
      for (int i = 0; i < 9 && (!detail.findViewById(picture).getGlobalVisibleRect(shown) || shown.height() < detail.findViewById(picture).getHeight()); i++) drag(detail.getWindow().getDecorView(), 0, 0.4f);
      View like = detail.findViewById(R.id.like_button); // the toolbar's like unlikes the work the viewer liked, then likes it; so does a double tap
      assertEquals(0xffd81b60, AppTestSupport.seen(like)); // liked: pink
      for (View finger : new View[] {like, like, like, detail.findViewById(picture)}) {
        int before = likeCount(work);
        AppTestSupport.tap(finger);
        if (finger != like) AppTestSupport.tap(finger);
        AppTestSupport.waitFor(() -> likeCount(work) == 1 - before);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the like's switch ends: pink liked, grey unliked
        assertEquals(before == 0 ? 0xffd81b60 : 0xffbdbdbd, AppTestSupport.seen(like));
      }
      AppTestSupport.tap(detail.findViewById(R.id.detail2_back));
      assertTrue(detail.isFinishing());
    }
  }

  /** The work's like count at the stand-in. */
  private int likeCount(String work) {
    try {
      return Integer.parseInt(api.post("o/photo/info", "photoIds", work).replaceAll(".*\"like_count\":(\\d+).*", "$1"));
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }

  /** A small picture of one colour, as a PNG. */
  public static byte[] png(int colour) {
    android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(9, 16, android.graphics.Bitmap.Config.ARGB_8888);
    b.eraseColor(colour);
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  /** Drags a finger from the middle of the view's visible part by the fractions of its size given. */
  private static void drag(View v, float dx, float dy) {
    android.graphics.Rect r = new android.graphics.Rect();
    assertTrue(AppTestSupport.onScreen(v) && v.getGlobalVisibleRect(r));
    long t = android.os.SystemClock.uptimeMillis();
    View window = v.getRootView();
    window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
    for (int i = 1; i <= 10; i++) {
      window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE,
          r.exactCenterX() + dx * r.width() * i / 10, r.exactCenterY() + dy * r.height() * i / 10, 0));
    }
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
  }

  /** Drags a finger up the window, stroke by stroke, until the view lies in it (five strokes at most); returns the view. */
  private static View dragUpTo(View v) {
    for (int i = 0; i < 5 && !AppTestSupport.onScreen(v); i++) drag(v.getRootView(), 0, -0.4f);
    return v;
  }

  /**
   * A work made with a magic face shows the face's label under its comments, also from the feed page the app fetched
   * ahead and kept (read back through the app's Gson); the label opens the face's tag page, whose camera button (the face has
   * its icon) opens the camera with the face.
   */
  @Test public void magicFaceLabelOpensItsTagPage() throws Exception {
    java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
    try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
      out.putNextEntry(new java.util.zip.ZipEntry("config.json"));
      out.write("{}".getBytes());
    }
    java.io.ByteArrayOutputStream icon = new java.io.ByteArrayOutputStream();
    android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, icon);
    api.server.addMagicFace("Hot", "f5", "Cat ears", zip.toByteArray(), icon.toByteArray());
    api.bindDownloadService();
    // The app's catalogue, as the camera fetches it: one held in memory from before the face was put up lacks it.
    AppTestSupport.await(MagicFaceCache.fetchUnionResponse());
    publishVideo(api, "5550705", "hal_of_detail", "cat ears", "magicFaceIds", "f5");
    Robolectric.buildActivity(NewHomeActivity.class).setup().get().enterFeed(); // an earlier start: the feed fetches ahead
    AppTestSupport.waitFor(() -> CacheManager.getInstance().get("hot_pre_fetch", HomeFeedResponse.class) != null);
    PhotoDetailActivity detail = openFromHotFeed("hal_of_detail");
    AppTestSupport.waitFor(() -> detail.findViewById(R.id.comment_count_text_view) != null && detail.findViewById(R.id.comment_count_text_view).hasOnClickListeners());
    AppTestSupport.tap(detail.findViewById(R.id.comment_count_text_view));
    AppTestSupport.waitFor(() -> sheet(detail) != null && sheet(detail).findViewById(R.id.photo_detail_magic_emoji).isShown());
    android.widget.TextView label = sheet(detail).findViewById(R.id.photo_detail_magic_emoji);
    Spanned text = (Spanned) label.getText();
    text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(label);
    Intent started = AppTestSupport.nextStartedActivity();
    assertEquals(TagMagicFaceActivity.class.getName(), started.getComponent().getClassName());
    TagMagicFaceActivity page = Robolectric.buildActivity(TagMagicFaceActivity.class, started).setup().get();
    AppTestSupport.waitFor(() -> page.findViewById(R.id.feed_upload) != null && AppTestSupport.onScreen(page.findViewById(R.id.feed_upload)));
    AppTestSupport.tap(page.findViewById(R.id.feed_upload));
    // The face downloads first; the downloader hands its events to the main thread 10 ms delayed: the wait lets that clock run.
    Intent[] camera = new Intent[1];
    AppTestSupport.waitFor(() -> {
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
      try {
        camera[0] = AppTestSupport.nextStarted(page, CameraActivity.class);
      } catch (Exception e) {
        throw new AssertionError(e);
      }
      return camera[0] != null;
    });
    assertEquals("f5", ((MagicEmoji.MagicFace) camera[0].getParcelableExtra("magic_face")).faceId);
  }

  /** kwai://work/<id> opens the work's page through the router; a link to a work the server doesn't hold closes it. */
  @Test public void workLinkOpensTheWork() throws Exception {
    String photoId = publishVideo(api, "5550704", "gus_of_detail", "tide pools");
    Robolectric.buildActivity(UriRouterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://work/" + photoId))).setup();
    Intent started = AppTestSupport.nextStartedActivity();
    assertEquals(PhotoDetailActivity.class.getName(), started.getComponent().getClassName());
    PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, started).setup().get();
    AppTestSupport.waitFor(() -> detail.findViewById(R.id.fragment_detail_video) != null && detail.findViewById(R.id.fragment_detail_video).isShown());
    assertEquals(photoId, detail.photoParams.photo.getTitle());
    PhotoDetailActivity unknown = Robolectric.buildActivity(PhotoDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://work/1"))).setup().get();
    AppTestSupport.waitFor(unknown::isFinishing);
  }

  /** The page's arguments, parcelled as the system delivers the intent, keep what the opener set on them. */
  @Test public void argumentsKeepTheOpenersSettings() {
    PhotoDetailActivity.DetailArgs args = new PhotoDetailActivity.DetailArgs(null, null);
    args.enableSlide = false;
    args.fromProfile = args.fromPreInfo = true;
    args.enterType = 3;
    args.cardType = 2;
    args.fragmentHashCode = 77;
    android.os.Parcel parcel = android.os.Parcel.obtain();
    parcel.writeParcelable(args, 0);
    parcel.setDataPosition(0);
    PhotoDetailActivity.DetailArgs read = parcel.readParcelable(PhotoDetailActivity.DetailArgs.class.getClassLoader());
    assertFalse(read.enableSlide);
    assertTrue(read.fromProfile && read.fromPreInfo);
    assertEquals(3, read.enterType);
    assertEquals(2, read.cardType);
    assertEquals(77, read.fragmentHashCode);
  }

  /** A tap on the like of a liked work while offline leaves it liked on screen; back online, the tap unlikes it on the server. */
  @Test public void likeTappedOfflineStaysLiked() throws Exception {
    String photoId = publishVideo(api, "5550716", "jon_of_detail", "hold on");
    api.signIn("5550717", "kit");
    PhotoDetailActivity detail = openFromHotFeed("jon_of_detail");
    AppTestSupport.waitFor(() -> detail.findViewById(R.id.live_to_big) != null && detail.findViewById(R.id.live_to_big).isShown());
    View like = detail.findViewById(R.id.live_to_big);
    AppTestSupport.tap(like);
    AppTestSupport.waitFor(() -> liked(photoId));
    ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo online = network.getActiveNetworkInfo();
    shadowOf(network).setActiveNetworkInfo(null);
    AppTestSupport.tap(like);
    assertTrue(like.isSelected());
    shadowOf(network).setActiveNetworkInfo(online);
    AppTestSupport.tap(like);
    AppTestSupport.waitFor(() -> !liked(photoId));
    assertFalse(like.isSelected());
  }

  /** A ringing call (the phone state broadcast as the system sends it) pauses the work's video; it plays again when the call ends. */
  @Test public void ringingCallPausesTheVideo() throws Exception {
    publishVideo(api, "5550706", "ivy_of_detail", "rain");
    PhotoDetailActivity detail = openFromHotFeed("ivy_of_detail");
    AppTestSupport.waitFor(() -> player(detail) != null && player(detail).isPlaying());
    call(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
    AppTestSupport.waitFor(() -> !player(detail).isPlaying());
    call(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
    AppTestSupport.waitFor(() -> player(detail).isPlaying());
  }

  /** The call state and its broadcast, as the system sends them. */
  private static void call(int state, String extraState) {
    Context app = RuntimeEnvironment.getApplication();
    shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
    app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, extraState));
  }

  /** The player of the video on screen: its list item's DetailVideoPresenter's. */
  private static IjkPlayerWrapper player(PhotoDetailActivity detail) {
    View item = detail.findViewById(R.id.fragment_detail_video);
    while (item != null && !(item.getParent() instanceof RecyclerView)) item = item.getParent() instanceof View ? (View) item.getParent() : null;
    if (item == null) return null;
    PresenterViewHolder<?> holder = (PresenterViewHolder<?>) ((RecyclerView) item.getParent()).getChildViewHolder(item);
    for (Pair<Presenter, Integer> child : holder.presenter.mChildPresenters) {
      if (!(child.first instanceof DetailVideoPresenter)) continue;
      try {
        Field controller = DetailVideoPresenter.class.getDeclaredField("playerController");
        controller.setAccessible(true);
        return ((PhotoPlayerManager) controller.get(child.first)).player;
      } catch (ReflectiveOperationException e) {
        throw new AssertionError(e);
      }
    }
    return null;
  }

  private boolean liked(String photoId) {
    try {
      return api.post("o/feed/liked", "token", GifshowApplication.entityInfo.getToken()).contains("\"photo_id\":\"" + photoId + "\"");
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** The comment sheet's view, once it shows. */
  private static View sheet(PhotoDetailActivity detail) {
    for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
      if (f instanceof CommentDialogFragment && f.getView() != null && f.getView().findViewById(R.id.photo_detail_caption) != null) return f.getView();
    }
    return null;
  }
}
