/*
 * Tests the music library screen, its handoff to the trim screen, and the editor's music tab,
 * under Robolectric. DeviceAudio is registered under the media authority and answers audio queries
 * with fixed rows. installSongs, openMusicTab and handBack carry a song from the device through
 * the library into an editor project, and workOf reads the result back by reflection. The other
 * tests add catalogue songs and channels to the test backend, or fill the history through
 * MusicCollectionManager. The history tests empty it first.
 */
package com.velbeno.gifshow.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import android.graphics.Bitmap;
import android.os.Looper;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.model.MultiplePhotosProject;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.collection.MusicCollectionManager;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.v3.EditorActivity;
import com.velbeno.gifshow.v3.previewer.PhotosEditPreviewV3Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(AppTestRunner.class)
public class MusicActivityTest {
  /**
   * A fresh helper per test, stopped in tearDown.
   */
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The device's media store: two songs on the card (one too short to offer; songPath is the long one's file) and a ringtone in the phone. */
  public static class DeviceAudio extends ContentProvider {
    /**
     * Static, so installSongs can set it before the provider is built and any query reads it.
     */
    public static String songPath;
    @Override public boolean onCreate() { return true; }
    /**
     * Answers with rows for the external and internal audio URIs and an empty cursor for any other
     * URI. The columns follow the caller's projection.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(projection);
      if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
        // Durations are in milliseconds. 185000 is just over three minutes; Beep's 2000 is two
        // seconds, which the library test expects to be hidden.
        cursor.addRow(row(projection, 1, "Night Drive", "<unknown>", songPath, 185000));
        cursor.addRow(row(projection, 2, "Beep", "Ana", "/sdcard/Music/beep.mp3", 2000));
      } else if (uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) {
        cursor.addRow(row(projection, 3, "Chime", "Phone", "/system/media/chime.ogg", 4000));
      }
      return cursor;
    }
    /**
     * Fills only the requested columns, in the requested order. A projection of {"title","_id"}
     * gives {title, id}; any unknown column gets null, and album_id is always -1.
     */
    private static Object[] row(String[] projection, long id, String title, String artist, String path, long duration) {
      Object[] row = new Object[projection.length];
      for (int i = 0; i < projection.length; i++) {
        switch (projection[i]) {
          case "_id": row[i] = id; break;
          case "title": row[i] = title; break;
          case "artist": row[i] = artist; break;
          case "album_id": row[i] = -1L; break;
          case "_data": row[i] = path; break;
          case "duration": row[i] = duration; break;
          default: row[i] = null;
        }
      }
      return row;
    }
    /**
     * The provider only serves reads: type and insert return null, and delete and update return 0.
     */
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  /** The device's songs, readable by the app. */
  public static File installSongs() throws Exception {
    // A real temp file, so the song path points at a file that exists.
    File song = Files.createTempFile("night", ".mp3").toFile();
    DeviceAudio.songPath = song.getAbsolutePath();
    // Registered under the "media" authority that MediaStore URIs use, so the app's audio queries
    // reach DeviceAudio.
    Robolectric.buildContentProvider(DeviceAudio.class).create("media");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE");
    return song;
  }

  /** A two-picture work open in the editor (as its draft opens it) on the music tab. */
  public static EditorActivity openMusicTab() throws Exception {
    // nanoTime in the id keeps each call's project separate from earlier ones.
    MultiplePhotosProject project = new MultiplePhotosProject("work" + System.nanoTime());
    project.save();
    // Both pictures go into the project's longpicture folder, whose name matches the page key
    // stored below.
    File dir = new File(project.workspace, "longpicture");
    dir.mkdirs();
    for (String name : new String[] {"1.jpg", "2.jpg"}) {
      Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
      try (FileOutputStream out = new FileOutputStream(new File(dir, name))) { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out); }
    }
    UserPrefs.putString("lastPhotosPageKey", "longpicture");
    EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
        .putExtra("SOURCE", "photo").putExtra("PROJECT_ID", project.id).putExtra("ENABLE_UPLOAD_ATLAS", true)
        .putExtra("ATLAS_COUNT", 1).putExtra("LONG_PICTURE_COUNT", 2)).setup().get();
    // Runs the work posted to the main looper before the polling starts.
    shadowOf(Looper.getMainLooper()).idle();
    // workOf returns null until the photo page has loaded the project.
    AppTestSupport.waitFor(() -> workOf(activity) != null);
    View root = activity.getWindow().getDecorView();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "Music"));
    assertTrue(AppTestSupport.clickText(root, "Music"));
    // The "No music" text shows that the tab is open with no music chosen.
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "No music"));
    return activity;
  }

  /** The editor's photo page. */
  static PhotosEditPreviewV3Fragment pageOf(EditorActivity activity) throws ReflectiveOperationException {
    // Reads the private currentFragment field. The cast fails if the current page is of another
    // type.
    java.lang.reflect.Field page = EditorActivity.class.getDeclaredField("currentFragment");
    page.setAccessible(true);
    return (PhotosEditPreviewV3Fragment) page.get(activity);
  }

  /** The work the editor has loaded, null until it has. */
  public static MultiplePhotosProject.SubProject workOf(EditorActivity activity) {
    try {
      // Reflection failures are rethrown as AssertionError, so this method can be used inside
      // waitFor lambdas without declaring checked exceptions.
      java.lang.reflect.Field loaded = PhotosEditPreviewV3Fragment.class.getDeclaredField("currentProject");
      loaded.setAccessible(true);
      return (MultiplePhotosProject.SubProject) loaded.get(pageOf(activity));
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** Hands the result of a screen the editor's music tab started back to the tab. */
  public static void handBack(EditorActivity editor, int requestCode, Activity screen) throws Exception {
    // Finds the child fragment tagged "musicEditor" on the photo page and passes it the screen's
    // recorded result code and intent.
    pageOf(editor).getChildFragmentManager().findFragmentByTag("musicEditor")
        .onActivityResult(requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
  }

  /** The editor's "Online music" opens the library, which lists the device's songs; the one picked becomes the work's music and heads the history. */
  @Test public void songPickedInTheLibraryBecomesTheWorksMusic() throws Exception {
    File song = installSongs();
    EditorActivity editor = openMusicTab();
    assertTrue(AppTestSupport.clickText(editor.getWindow().getDecorView(), "Online music"));
    Intent started = AppTestSupport.nextStartedActivity();
    assertEquals(MusicActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(-1, started.getLongExtra("DURATION", 0)); // a photo work takes music of any length
    MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, started).setup().get();
    View root = activity.getWindow().getDecorView();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "Night Drive"));
    // Clips under three seconds are not offered; an unknown artist shows as none.
    assertTrue(AppTestSupport.hasText(root, "Chime"));
    // Beep is under three seconds, and the "<unknown>" artist placeholder must not be shown.
    assertTrue(!AppTestSupport.hasText(root, "Beep") && !AppTestSupport.hasText(root, "<unknown>"));
    assertTrue(AppTestSupport.clickText(root, "Night Drive"));
    // Picking a device song finishes the library straight away, without the trim screen.
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Music music = shadowOf(activity).getResultIntent().getParcelableExtra("music");
    assertEquals(MusicType.LOCAL, music.type);
    // The result is forwarded to the tab under request code 258.
    handBack(editor, 258, activity);
    // The project's music path must be the temp file installed above.
    assertEquals(song.getAbsolutePath(), workOf(editor).musicPath);
    // The history's first entry must be the song just picked.
    assertEquals("Night Drive", MusicCollectionManager.getAll().get(0).mMusic.name);
  }

  /** The library lists the server's categories; a category lists its songs, and the one cut in the trim screen goes back to the caller. */
  @Test public void categorySongGoesThroughTheTrimScreenToTheCaller() throws Exception {
    api.server.addMusic("m41", "Blue Tide", "Ana", 1);
    api.server.addMusic("m42", "Low Sun", "Bo", 1);
    // Channel 7, named Chill, lists both catalogue songs.
    api.server.addMusicChannel(7, "Chill", "m41", "m42");
    // The 15000 ms limit is checked below to be passed on to the trim screen.
    MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, new Intent().putExtra("DURATION", 15000L)).setup().get();
    View root = activity.getWindow().getDecorView();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "Chill"));
    assertTrue(AppTestSupport.clickText(root, "Chill"));
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "Low Sun"));
    assertTrue(AppTestSupport.hasText(root, "Blue Tide"));
    assertTrue(AppTestSupport.clickText(root, "Low Sun"));
    Intent toClip = AppTestSupport.nextStarted(activity, MusicClipActivity.class);
    Music music = toClip.getParcelableExtra("music");
    assertEquals("Low Sun", music.name);
    assertEquals(15000L, toClip.getLongExtra("DURATION", 0));
    // The trim screen's result is built by hand, with a start time of 4000 ms.
    Intent cut = new Intent().setData(Uri.fromFile(new File("low.mp3"))).putExtra("music", music).putExtra("start_time", 4000);
    // Delivered with request code 1001 to the fragment in music_activity_content, as if the trim
    // screen had returned.
    activity.getSupportFragmentManager().findFragmentById(com.kwai.mercury.R.id.music_activity_content).onActivityResult(1001, Activity.RESULT_OK, cut);
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // The start time must reach the caller unchanged.
    assertEquals(4000, shadowOf(activity).getResultIntent().getIntExtra("start_time", 0));
  }

  /** A category's later page, loaded as the list scrolls, leaves the first page in the category's cache. */
  @Test public void laterCategoryPageLeavesTheFirstPageCached() throws Exception {
    api.server.addMusic("m47", "Blue Tide", "Ana", 1);
    api.server.addMusic("m48", "Low Sun", "Bo", 1);
    api.server.addMusicChannel(8, "Chill", "m47");
    // A request for the channel added above, driven page by page by hand.
    com.velbeno.gifshow.music.request.CategoryMusicRequest list = new com.velbeno.gifshow.music.request.CategoryMusicRequest(0, 8, 0);
    // A CopyOnWriteArrayList, because the subscriber may add pages on another thread while the
    // test polls the list's size.
    java.util.List<com.velbeno.gifshow.model.response.MusicsResponse> pages = new java.util.concurrent.CopyOnWriteArrayList<>();
    list.requestPage().subscribe(pages::add);
    AppTestSupport.waitFor(() -> pages.size() == 1);
    pages.get(0).mCursor = "20"; // the server has a further page
    // Appending the page and setting it as current makes the request's state match a first page
    // already loaded.
    list.appendPage(pages.get(0), list.models);
    list.page = pages.get(0);
    // The channel now also lists m48, so the second request returns something new.
    api.server.addMusicChannel(8, "Chill", "m48");
    list.requestPage().subscribe(pages::add);
    AppTestSupport.waitFor(() -> pages.size() == 2);
    // The first page's cache entry must still hold the first page, with Blue Tide at index 0.
    com.velbeno.gifshow.model.response.MusicsResponse cached = com.velbeno.gifshow.core.CacheManager.getInstance()
        .get("music_category_v3_8_0", com.velbeno.gifshow.model.response.MusicsResponse.class);
    assertEquals("Blue Tide", cached.getItems().get(0).name);
  }

  /** A keyword searched in the library lists the catalogue's songs it finds. */
  @Test public void searchListsTheSongsItFinds() throws Exception {
    api.server.addMusic("m43", "Blue Tide", "Ana", 1);
    api.server.addMusic("m44", "Low Sun", "Bo", 1);
    MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, new Intent()).setup().get();
    View root = activity.getWindow().getDecorView();
    android.widget.EditText keyword = activity.findViewById(com.kwai.mercury.R.id.search_edit);
    keyword.performClick();
    keyword.setText("tide");
    // The search runs through the keyboard's search action, the same way typing and pressing
    // search would.
    keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "Blue Tide"));
    // Low Sun does not contain "tide", so it must not be listed.
    assertTrue(!AppTestSupport.hasText(root, "Low Sun"));
  }

  /** Back from the trim screen, a new search in the library still lists what it finds. */
  @Test public void searchAfterComingBackFromTheTrimScreenListsItsSongs() throws Exception {
    api.server.addMusic("m45", "Blue Tide", "Ana", 1);
    api.server.addMusic("m46", "Low Sun", "Bo", 1);
    // The controller is kept, so the screen's lifecycle can be driven after the trim screen opens.
    org.robolectric.android.controller.ActivityController<MusicActivity> screen = Robolectric.buildActivity(MusicActivity.class, new Intent()).setup();
    View root = screen.get().getWindow().getDecorView();
    android.widget.EditText keyword = screen.get().findViewById(com.kwai.mercury.R.id.search_edit);
    AppTestSupport.tap(keyword);
    keyword.setText("tide");
    keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "Blue Tide"));
    AppTestSupport.tapRow(AppTestSupport.textView(root, "Blue Tide"));
    assertTrue(AppTestSupport.nextStarted(screen.get(), MusicClipActivity.class) != null);
    // Takes the screen through the full cycle of being covered and brought back before the second
    // search.
    screen.pause().stop().restart().start().resume();
    keyword.setText("sun");
    keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "Low Sun"));
  }

  /** The library's History tab says so while no music was used; the songs used then are listed in it. */
  @Test public void historyTabShowsItsEmptyTipThenTheSongsUsed() throws Exception {
    // Empties the history so the empty-state tip can appear.
    for (com.velbeno.gifshow.music.history.HistoryMusic used : MusicCollectionManager.getAll()) MusicCollectionManager.remove(used);
    MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, new Intent()).setup().get();
    View root = activity.getWindow().getDecorView();
    AppTestSupport.tap(AppTestSupport.textView(root, "History"));
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "No music used yet"));
    assertTrue(AppTestSupport.onScreen(AppTestSupport.textView(root, "No music used yet")));
    // Songs are added while the tab is showing, so the list must update without the screen being
    // reopened.
    for (String name : new String[] {"Blue Tide", "Low Sun"}) {
      Music music = new Music();
      music.id = name;
      music.name = name;
      music.type = MusicType.LOCAL;
      MusicCollectionManager.add(music);
    }
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "Blue Tide") && AppTestSupport.hasText(root, "Low Sun"));
    assertTrue(!AppTestSupport.hasText(root, "No music used yet"));
  }

  /** Back on the library after another screen covered it, the History tab still lists the songs used then. */
  @Test public void historyTabListsSongsUsedAfterTheScreenWasCovered() throws Exception {
    for (com.velbeno.gifshow.music.history.HistoryMusic used : MusicCollectionManager.getAll()) MusicCollectionManager.remove(used);
    org.robolectric.android.controller.ActivityController<MusicActivity> screen = Robolectric.buildActivity(MusicActivity.class, new Intent()).setup();
    View root = screen.get().getWindow().getDecorView();
    AppTestSupport.tap(AppTestSupport.textView(root, "History"));
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "No music used yet"));
    // A pause and resume is the only cover the screen gets before the song is added.
    screen.pause().resume();
    Music music = new Music();
    music.id = "Blue Tide";
    music.name = "Blue Tide";
    music.type = MusicType.LOCAL;
    MusicCollectionManager.add(music);
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "Blue Tide"));
  }

  /** A lip-sync song picked in the History tab goes back to the caller with the lyrics kept for it. */
  @Test public void historyLipSongGoesBackWithItsLyrics() throws Exception {
    MusicActivity activity = pickHistorySongWithLyrics(MusicType.LIP);
    AppTestSupport.waitFor(activity::isFinishing);
    // Two lines, matching the two timed lines written to the lyrics file.
    Lyrics lyrics = (Lyrics) shadowOf(activity).getResultIntent().getSerializableExtra("lyrics");
    assertEquals(2, lyrics.mLines.size());
  }

  /** A karaoke song picked in the History tab opens the clip screen with the lyrics kept for it. */
  @Test public void historyKaraokeSongOpensTheClipScreenWithItsLyrics() throws Exception {
    MusicActivity activity = pickHistorySongWithLyrics(MusicType.KARA);
    // A one-element array lets the lambda store the intent it finds.
    Intent[] clip = new Intent[1];
    // nextStarted's checked exception is rethrown as AssertionError, because the lambda cannot
    // throw checked exceptions.
    AppTestSupport.waitFor(() -> { try { return (clip[0] = AppTestSupport.nextStarted(activity, MusicClipActivity.class)) != null; } catch (Exception e) { throw new AssertionError(e); } });
    MusicClipActivity screen = Robolectric.buildActivity(MusicClipActivity.class, clip[0]).setup().get();
    assertEquals(2, screen.lyrics.mLines.size());
  }

  /** Keeps one used song of this type with a two-line lyrics file, and taps it in the History tab. */
  private static MusicActivity pickHistorySongWithLyrics(MusicType type) throws Exception {
    for (com.velbeno.gifshow.music.history.HistoryMusic used : MusicCollectionManager.getAll()) MusicCollectionManager.remove(used);
    Music music = new Music();
    // The type name plus nanoTime gives every call its own id.
    music.id = type.name() + System.nanoTime();
    music.name = "Low Sun";
    music.type = type;
    MusicCollectionManager.add(music);
    // The lyrics file path comes from MusicEvents. Its parent folders are created before the
    // write.
    File lrc = com.velbeno.gifshow.music.util.MusicEvents.getLyricsFile(music);
    lrc.getParentFile().mkdirs();
    // Two LRC lines timed at one and three seconds, so the parsed lyrics have exactly two lines.
    Files.write(lrc.toPath(), "[00:01.00]low\n[00:03.00]sun\n".getBytes("UTF-8"));
    MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, new Intent()).setup().get();
    View root = activity.getWindow().getDecorView();
    AppTestSupport.tap(AppTestSupport.textView(root, "History"));
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "Low Sun"));
    AppTestSupport.tapRow(AppTestSupport.textView(root, "Low Sun"));
    return activity;
  }
}
