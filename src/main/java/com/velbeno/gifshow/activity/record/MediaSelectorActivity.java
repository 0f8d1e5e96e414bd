/*
 * Lets the user browse local photos or videos in a four-column grid, grouped by album. The user
 * either returns one picked file or collects up to 70 photos into a strip that is handed to
 * PreviewActivity. Three loaders feed the screen, all restarted with the same args bundle: id 0
 * fills PhotoAdapter, id 1 fills VideoAdapter, and id 2 fills AlbumAdapter from whichever
 * AlbumLoader the source field holds. Grid taps go through onItemClick into SelectedAdapter, whose
 * data-set observer shows or hides the strip and confirm button and animates the grid's last-row
 * margins so that row can scroll clear of the strip. The tab switch, album panel and permission
 * grant each change source, album or videoAlbum first and then restart a loader, because the
 * adapters read those fields when they load.
 */
package com.velbeno.gifshow.activity.record;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.adapter.DataLoadListener;
import com.velbeno.gifshow.adapter.ShareProjectListAdapter;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.entity.CollatedItem;
import com.velbeno.gifshow.entity.ItemSnapshot;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.media.buffer.MediaPatterns;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.ToolbarUtil;
import com.velbeno.gifshow.util.ViewHolder;
import com.velbeno.gifshow.util.album.AlbumLoader;
import com.velbeno.gifshow.widget.BaseListAdapter;
import com.velbeno.gifshow.widget.HorizontalListView;
import com.velbeno.utility.Log;
import com.velbeno.gifshow.util.UriUtils;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Results go back to the caller in three ways: a single file path as the result Intent's data in
 * modes 1 and 2, a plain RESULT_OK after the preview (request 257) or request 16 succeeds, or the
 * camera's own result data forwarded unchanged for request 33.
 */
public class MediaSelectorActivity extends GifshowActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
  private Button albumButton;
  /**
   * Lists the albums of the current source and backs loader id 2; its rows are also what the album
   * panel's list shows.
   */
  AlbumAdapter albumAdapter;
  LinearLayout albumPanel;
  private ListView albumList;
  /**
   * Photo album currently chosen; PhotoAdapter reads it on each load, and null or an empty label
   * means all photos through AlbumLoader.
   */
  CollatedItem album;
  /**
   * Loader arguments built once in onCreate, holding only PATTERN; every restartLoader call reuses
   * this bundle.
   */
  Bundle args;
  TextView countText;
  private TextView confirmButton;
  FrameLayout container;
  View emptyView;
  GridView gridView;
  /**
   * 0 is multi-select into the strip; 1 returns the first existing photo tapped; 2 returns the
   * first existing video tapped. Modes 1 and 2 also hide the tabs.
   */
  int mode = 0;
  /**
   * Set when the album panel starts opening and cleared when its close animation starts, so
   * repeated taps during an animation do not start a second open or close.
   */
  boolean panelOpen;
  PhotoAdapter photoAdapter;
  /**
   * AlbumLoader used for album lists and default album names; it is switched between
   * AlbumLoader.getInstance() for photos and getVideoLoader() for videos, and other code compares
   * it against getVideoLoader() to tell which tab is active.
   */
  AlbumLoader<?> source = AlbumLoader.getInstance();
  /**
   * When true, PhotoAdapter reserves position 0 for a camera tile and shifts every photo down by
   * one.
   */
  boolean showShoot;
  SelectedAdapter selectedAdapter;
  HorizontalListView selectedList;
  /**
   * Video album currently chosen; VideoAdapter passes its label to the video loader, and null
   * means all videos.
   */
  CollatedItem videoAlbum;
  private VideoAdapter videoAdapter;

  /**
   * Adds a grid item to the strip unless the strip already holds 70 items counting repeats; past
   * that cap the tap is silently dropped. addItem notifies by itself, so the count text updates at
   * once.
   */
  private void addSelectedItem(ItemSnapshot item)
  {
    if (this.selectedAdapter.getTotalCount() < 70)
    {
      this.selectedAdapter.addItem(item);
      // Scroll the strip to its end so the new item shows.
      this.selectedList.post(new Runnable()
      {
        @Override
        public void run()
        {
          MediaSelectorActivity.this.selectedList.fullScroll(View.FOCUS_RIGHT);
          // Notifying again after the scroll makes the strip rebind its views once the new item
          // has been laid out.
          MediaSelectorActivity.this.selectedAdapter.notifyDataSetChanged();
        }
      });
    }
  }

  @Override
  public final String getUrl()
  {
    return "ks://mediaselector";
  }

  /**
   * Runs only while panelOpen is set. panelOpen is cleared when the exit animation starts, and the
   * panel turns GONE only when that animation ends, so the panel stays on screen while it slides
   * out.
   */
  void closeAlbumPanel()
  {
    if (this.panelOpen)
    {
      // Keeps the panel visible so the exit animation has something to draw on; the listener hides
      // it afterwards.
      this.albumPanel.setVisibility(View.VISIBLE);
      Animation panelAnimation = AnimationUtils.loadAnimation(this, R.anim.go_left);
      Animation listAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_out_short);
      panelAnimation.setAnimationListener(new Animation.AnimationListener()
      {
        @Override
        public void onAnimationEnd(Animation animation)
        {
          MediaSelectorActivity.this.albumPanel.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }

        @Override
        public void onAnimationStart(Animation animation)
        {
          MediaSelectorActivity.this.panelOpen = false;
        }
      });
      // Clearing first drops any running open animation, so the exit animation replaces it instead
      // of being stacked on top of it.
      this.albumPanel.clearAnimation();
      this.albumList.clearAnimation();
      this.albumPanel.setAnimation(panelAnimation);
      this.albumList.setAnimation(listAnimation);
      AnimationSet animationSet = new AnimationSet(true);
      animationSet.addAnimation(panelAnimation);
      animationSet.addAnimation(listAnimation);
      animationSet.startNow();
      // Invalidating makes the panel redraw and pick up the animation just attached to it.
      this.albumPanel.invalidate();
    }
  }

  @Override
  public void onBackPressed()
  {
    // Back closes the album panel first; only a second back press leaves the screen.
    if (this.albumPanel.getVisibility() == View.VISIBLE)
      closeAlbumPanel();
    else
      super.onBackPressed();
  }

  @Override
  public void onClick(View view)
  {
    // Dispatches on the clicked view's id. The confirm button gets its id in onCreate, so it lands
    // in the same branch whether it came from layout or inflation.
    int id = view.getId();
    // This id ends the screen with no result set.
    if (id == 2131494552)
    {
      finish();
    }
    else if (id == R.id.media_selector_confirm)
    {
      // The limits are checked against distinct strip entries, not repeats: one photo tapped three
      // times in a row is one entry but three paths from getPaths.
      if (this.selectedAdapter.getCount() <= 0)
      {
        ToastUtil.info(R.string.media_selector_pick_at_least, new Object[] { Integer.valueOf(1) });
      }
      else if (this.selectedAdapter.getCount() > 70)
      {
        ToastUtil.info(R.string.select_photos_max_preview, new Object[] { Integer.valueOf(70) });
      }
      else
      {
        // Paths repeat per entry count, so the preview receives each photo as many times as it was
        // picked in a row.
        String[] paths = this.selectedAdapter.getPaths();
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("PHOTOS", paths);
        intent.putExtra("DELAY", 2000);
        intent.putExtra("SOURCE", "photo");
        intent.putExtra("VIDEO_CONTEXT", new VideoContext().setPhotoCount(paths.length).toString());
        // Request 257 is handled in onActivityResult, which closes this screen too unless the
        // preview says otherwise.
        startActivityForResult(intent, 257);
      }
    }
    else if (id == 2131492957)
    {
      // Reloads everything visible: the album list and whichever grid adapter is showing. Each
      // grid adapter is emptied and invalidated first so stale cells are not shown while the
      // loader runs again.
      this.source.refresh();
      getSupportLoaderManager().restartLoader(2, this.args, this.albumAdapter);
      if (this.gridView.getAdapter() == this.photoAdapter)
      {
        this.photoAdapter.clear();
        this.photoAdapter.notifyDataSetInvalidated();
        getSupportLoaderManager().restartLoader(0, this.args, this.photoAdapter);
      }
      else
      {
        this.videoAdapter.clear();
        this.videoAdapter.notifyDataSetInvalidated();
        getSupportLoaderManager().restartLoader(1, this.args, this.videoAdapter);
      }
    }
    else if (id == R.id.media_selector_album_button)
    {
      // The album button toggles the panel. The panelOpen check stops a second open from
      // restarting an open animation that is already running.
      if (this.albumPanel.getVisibility() == View.VISIBLE)
      {
        closeAlbumPanel();
      }
      else if (!this.panelOpen)
      {
        this.panelOpen = true;
        this.albumPanel.setVisibility(View.VISIBLE);
        Animation panelAnimation = AnimationUtils.loadAnimation(this, R.anim.go_left_return);
        Animation listAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_in_short);
        this.albumPanel.clearAnimation();
        this.albumList.clearAnimation();
        this.albumPanel.setAnimation(panelAnimation);
        this.albumList.setAnimation(listAnimation);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(panelAnimation);
        animationSet.addAnimation(listAnimation);
        animationSet.startNow();
      }
    }
  }

  /**
   * Each branch finishes this screen with RESULT_OK; any other request code or a failed result
   * leaves the user here.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 257)
    {
      // The preview keeps this screen open only by returning finish_record=false; a null data
      // Intent is treated as done.
      if ((data == null) || (data.getBooleanExtra("finish_record", true)))
      {
        setResult(Activity.RESULT_OK);
        finish();
      }
    }
    else if (requestCode == 16)
    {
      if (resultCode == Activity.RESULT_OK)
      {
        setResult(Activity.RESULT_OK);
        finish();
      }
    }
    else if ((requestCode == 33) && (resultCode == Activity.RESULT_OK))
    {
      // Passes the camera's data through unchanged, so the caller gets the shot photo in the same
      // form the camera produced it.
      setResult(Activity.RESULT_OK, data);
      finish();
    }
  }

  /**
   * Opens the long-pressed item in an external viewer. A null item, such as the camera tile whose
   * getItem returns null, is not consumed. When no app can handle the Intent, the exception is
   * printed and the press still counts as handled.
   */
  @Override
  public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    Object item = adapterView.getItemAtPosition(position);
    boolean handled;
    if (item == null)
    {
      handled = false;
    }
    else if (item instanceof File)
    {
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setDataAndType(UriUtils.fromFile(this, (File) item, intent), "image/*");
      try
      {
        startActivity(intent);
      }
      catch (ActivityNotFoundException e)
      {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
      handled = true;
    }
    else if (item instanceof ItemSnapshot)
    {
      ItemSnapshot snapshot = (ItemSnapshot) item;
      Intent intent = new Intent("android.intent.action.VIEW");
      // Type 0 is opened as an image and type 1 as a video; this matches how onItemClick tells
      // photos from videos.
      if (snapshot.type == 0)
      {
        intent.setDataAndType(UriUtils.fromFile(this, new File(snapshot.name), intent), "image/*");
      }
      else if (snapshot.type == 1)
      {
        intent.setDataAndType(UriUtils.fromFile(this, new File(snapshot.name), intent), "video/*");
      }
      try
      {
        startActivity(intent);
      }
      catch (ActivityNotFoundException e)
      {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
      handled = true;
    }
    else
    {
      handled = false;
    }
    return handled;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    // The camera tile exists only in the photo grid with showShoot set, so position 0 of the video
    // grid is a normal item.
    if ((this.showShoot) && (position == 0) && (adapterView == this.gridView) && (this.gridView.getAdapter() == this.photoAdapter))
    {
      Intent intent = PluginLoader.getPlugin(CameraPlugin.class).getTakePicIntent(this);
      intent.putExtra("TakePictureType", CaptureProject.TakePictureType.SHOOT_IMAGE);
      startActivityForResult(intent, 33);
    }
    else if (adapterView == this.gridView)
    {
      // Strip clicks fall through to the adapterView == null branch below, so only grid items
      // reach this cast.
      ItemSnapshot item = (ItemSnapshot) adapterView.getItemAtPosition(position);
      if (item != null)
      {
        File file = new File(item.name);
        if (item.type == 0)
        {
          // A file deleted since the scan is removed from the grid instead of being picked.
          if (!file.exists())
          {
            this.photoAdapter.remove(item).notifyDataSetChanged();
          }
          else if (this.mode == 1)
          {
            Intent intent = new Intent();
            // The bare absolute path is parsed as the result Uri and returned to the caller.
            intent.setData(Uri.parse(file.getAbsolutePath()));
            setResult(Activity.RESULT_OK, intent);
            finish();
          }
          else
          {
            // In modes 0 and 2 a photo tap adds it to the strip.
            addSelectedItem(item);
          }
        }
        else if (item.type == 1)
        {
          if (!file.exists())
          {
            this.videoAdapter.remove(item).notifyDataSetChanged();
          }
          else if (this.mode == 2)
          {
            Intent intent = new Intent();
            intent.setData(Uri.parse(file.getAbsolutePath()));
            setResult(Activity.RESULT_OK, intent);
            finish();
          }
          else
          {
            // In modes 0 and 1 a video tap adds it to the strip, although the strip is hidden
            // while the video tab is shown.
            addSelectedItem(item);
          }
        }
      }
    }
    else if (adapterView == null) // the strip, a HorizontalListView, reports its clicks without an AdapterView
    {
      // Removes the whole entry at this position, and totalCount drops by that entry's repeat
      // count.
      this.selectedAdapter.removeItem(position);
    }
  }

  /**
   * Order matters here: selectedAdapter must exist before the count text reads it, args must be
   * set before any loader starts, and the load listeners read emptyView only when a load finishes,
   * after it has been assigned below.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    SwipeBackHelper.attachSwipeBack(this);
    setContentView(R.layout.media_selector);
    Intent intent = getIntent();
    this.mode = intent.getIntExtra("MODE", 0);
    this.showShoot = intent.getBooleanExtra("SHOW_SHOOT", false);
    // Single-photo mode shows the caller's TITLE extra, or a default single-pick title when the
    // extra is missing or empty.
    if (this.mode == 1)
    {
      String title = intent.getStringExtra("TITLE");
      if (TextUtils.isEmpty(title))
        ToolbarUtil.setButtonsRes(this, 2131297312, 0, R.string.media_selector_title_one);
      else
        ToolbarUtil.setButtonsText(this, 2131297312, 0, title);
    }
    else
    {
      ToolbarUtil.setButtonsRes(this, 2131297312, 0, R.string.media_selector_title);
    }
    this.container = ((FrameLayout) findViewById(2131494553));
    RadioGroup radioGroup = (RadioGroup) findViewById(R.id.media_selector_tabs);
    radioGroup.getCheckedRadioButtonId();
    // The photo tab restores the photo loader, reloads albums, and re-applies the current photo
    // album, which restarts loader 0. It then shows the strip again if it still holds items, since
    // switchToVideoMode only hid it.
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId)
      {
        if (checkedId == R.id.media_selector_photo_tab)
        {
          MediaSelectorActivity.this.source = AlbumLoader.getInstance();
          MediaSelectorActivity.this.getSupportLoaderManager().restartLoader(2, MediaSelectorActivity.this.args, MediaSelectorActivity.this.albumAdapter);
          MediaSelectorActivity.this.selectAlbum(MediaSelectorActivity.this.album);
          MediaSelectorActivity.this.countText.setText(MediaSelectorActivity.this.getString(R.string.media_selector_count, new Object[] { Integer.valueOf(MediaSelectorActivity.this.selectedAdapter.getTotalCount()), Integer.valueOf(70) }));
          MediaSelectorActivity.this.gridView.setAdapter(MediaSelectorActivity.this.photoAdapter);
          if (MediaSelectorActivity.this.selectedAdapter.getCount() > 0)
          {
            MediaSelectorActivity.this.showConfirmButton();
            MediaSelectorActivity.this.showSelectedList();
            MediaSelectorActivity.this.animateItemsIn();
          }
        }
        else
        {
          MediaSelectorActivity.this.switchToVideoMode();
        }
      }
    });
    // Single-pick modes hide the tabs and move the content to a fixed top margin in their place.
    if ((this.mode == 1) || (this.mode == 2))
    {
      ((RelativeLayout.LayoutParams) findViewById(R.id.media_selector_content).getLayoutParams()).topMargin = getResources().getDimensionPixelSize(2131231229);
      radioGroup.setVisibility(View.GONE);
    }
    // Inflated without being attached (attachToRoot is false); showConfirmButton adds it to its
    // holder the first time the strip gets an item.
    this.confirmButton = ((TextView) LayoutInflater.from(this).inflate(R.layout.media_selector_confirm_button, (FrameLayout) findViewById(2131494553), false));
    this.confirmButton.setText(2131165688);
    this.confirmButton.setOnClickListener(this);
    this.confirmButton.setId(R.id.media_selector_confirm);
    this.selectedAdapter = new SelectedAdapter();
    this.countText = ((TextView) findViewById(R.id.media_selector_count_text));
    this.countText.setText(getString(R.string.media_selector_count, new Object[] { Integer.valueOf(this.selectedAdapter.getTotalCount()), Integer.valueOf(70) }));
    // Runs on each strip change. It shows the strip and confirm button only on the change from
    // empty to non-empty, and hides the strip only on the change from non-empty to empty, so
    // animations run once per change rather than on every add.
    this.selectedAdapter.registerDataSetObserver(new DataSetObserver()
    {
      @Override
      public void onChanged()
      {
        super.onChanged();
        int total = MediaSelectorActivity.this.selectedAdapter.getTotalCount();
        MediaSelectorActivity.this.countText.setText(MediaSelectorActivity.this.getString(R.string.media_selector_count, new Object[] { Integer.valueOf(total), Integer.valueOf(70) }));
        if ((total > 0) && (MediaSelectorActivity.this.selectedList.getVisibility() != View.VISIBLE))
        {
          MediaSelectorActivity.this.showConfirmButton();
          MediaSelectorActivity.this.showSelectedList();
          MediaSelectorActivity.this.animateItemsIn();
        }
        else if ((total == 0) && (MediaSelectorActivity.this.selectedList.getVisibility() == View.VISIBLE))
        {
          MediaSelectorActivity.this.hideSelectedList();
          MediaSelectorActivity.this.animateItemsOut();
        }
      }
    });
    this.selectedList = ((HorizontalListView) findViewById(R.id.media_selector_selected_list));
    this.selectedList.setOnItemClickListener(this);
    this.selectedList.setAdapter(this.selectedAdapter);
    // In single-photo mode the count line becomes a pick-one prompt instead of the N/70 counter.
    if (this.mode == 1)
      this.countText.setText(R.string.media_selector_pick_one);
    this.photoAdapter = new PhotoAdapter(this);
    // When a load comes back empty, each listener hides one child of the empty view and sets its
    // text to a message for that content type.
    this.photoAdapter.listener = new DataLoadListener<ItemSnapshot>()
    {
      @Override
      public void onDataLoaded(Collection<ItemSnapshot> items)
      {
        if ((items == null) || (items.isEmpty()))
        {
          MediaSelectorActivity.this.emptyView.findViewById(2131494770).setVisibility(View.GONE);
          ((TextView) MediaSelectorActivity.this.emptyView.findViewById(2131494916)).setText(R.string.media_selector_no_photo);
        }
      }
    };
    this.albumAdapter = new AlbumAdapter(this);
    this.albumAdapter.listener = new DataLoadListener<CollatedItem>()
    {
      @Override
      public void onDataLoaded(Collection<CollatedItem> items)
      {
        if ((items == null) || (items.isEmpty()))
        {
          MediaSelectorActivity.this.emptyView.findViewById(2131494770).setVisibility(View.GONE);
          ((TextView) MediaSelectorActivity.this.emptyView.findViewById(2131494916)).setText(R.string.media_selector_no_album);
        }
      }
    };
    this.videoAdapter = new VideoAdapter(this);
    this.videoAdapter.listener = new DataLoadListener<ItemSnapshot>()
    {
      @Override
      public void onDataLoaded(Collection<ItemSnapshot> items)
      {
        if ((items == null) || (items.isEmpty()))
        {
          MediaSelectorActivity.this.emptyView.findViewById(2131494770).setVisibility(View.GONE);
          ((TextView) MediaSelectorActivity.this.emptyView.findViewById(2131494916)).setText(R.string.media_selector_no_video);
        }
      }
    };
    // The grid shows this view while its adapter is empty.
    this.emptyView = findViewById(R.id.media_selector_empty);
    this.gridView = ((GridView) findViewById(R.id.media_selector_grid));
    this.gridView.setOnItemClickListener(this);
    this.gridView.setOnItemLongClickListener(this);
    this.gridView.setEmptyView(this.emptyView);
    this.gridView.setAdapter(this.photoAdapter);
    this.albumButton = ((Button) findViewById(R.id.media_selector_album_button));
    this.albumButton.setOnClickListener(this);
    this.albumPanel = ((LinearLayout) findViewById(R.id.media_selector_album_panel));
    // With two or more children, a tap on the first child closes the panel.
    if (this.albumPanel.getChildCount() >= 2)
      this.albumPanel.getChildAt(0).setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          MediaSelectorActivity.this.closeAlbumPanel();
        }
      });
    this.albumList = ((ListView) findViewById(R.id.media_selector_album_list));
    this.albumList.setAdapter(this.albumAdapter);
    // The source decides whether the tapped album applies to videos or photos; the panel closes
    // either way.
    this.albumList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
      {
        if (MediaSelectorActivity.this.source == AlbumLoader.getVideoLoader())
          MediaSelectorActivity.this.selectVideoAlbum(MediaSelectorActivity.this.albumAdapter.getItem(position));
        else
          MediaSelectorActivity.this.selectAlbum(MediaSelectorActivity.this.albumAdapter.getItem(position));
        MediaSelectorActivity.this.closeAlbumPanel();
      }
    });
    // EXT_PATTERN may be absent; PhotoAdapter then uses MediaPatterns.defaultPattern(). The bundle
    // is final so the permission callback can reuse it.
    final Bundle loaderArgs = new Bundle();
    loaderArgs.putString("PATTERN", intent.getStringExtra("EXT_PATTERN"));
    this.args = loaderArgs;
    // All three loaders start at once even though only the photo grid is shown, so switching tabs
    // finds videos already loading.
    getSupportLoaderManager().initLoader(0, loaderArgs, this.photoAdapter);
    getSupportLoaderManager().initLoader(2, loaderArgs, this.albumAdapter);
    getSupportLoaderManager().initLoader(1, loaderArgs, this.videoAdapter);
    // After storage permission is granted, single-photo mode reloads photos and albums and
    // single-video mode switches to videos. Mode 0 does nothing extra, and errors go to an empty
    // consumer.
    PermissionUtil.request(this, "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new io.reactivex.functions.Consumer()
    {
      @Override
      public void accept(Object result)
      {
        if (((com.tbruyelle.rxpermissions2.Permission) result).granted)
        {
          if (MediaSelectorActivity.this.mode == 1)
          {
            MediaSelectorActivity.this.getSupportLoaderManager().restartLoader(0, loaderArgs, MediaSelectorActivity.this.photoAdapter);
            MediaSelectorActivity.this.getSupportLoaderManager().restartLoader(2, loaderArgs, MediaSelectorActivity.this.albumAdapter);
          }
          else if (MediaSelectorActivity.this.mode == 2)
          {
            MediaSelectorActivity.this.switchToVideoMode();
          }
        }
      }
    }, Functions.emptyConsumer());
  }

  /**
   * A null album or one with an empty name shows the source's default album name on the button,
   * while album itself stays as given. PhotoAdapter then loads all photos because the label is
   * empty.
   */
  void selectAlbum(CollatedItem selected)
  {
    this.album = selected;
    if ((this.album != null) && (!TextUtils.isEmpty(this.album.name)))
      this.albumButton.setText(this.album.name);
    else
      this.albumButton.setText(this.source.getDefaultAlbum().name);
    getSupportLoaderManager().restartLoader(0, this.args, this.photoAdapter);
  }

  /**
   * Takes the fallback name from source, so source must already be the video loader;
   * switchToVideoMode sets it before calling this.
   */
  void selectVideoAlbum(CollatedItem selected)
  {
    this.videoAlbum = selected;
    if ((this.videoAlbum != null) && (!TextUtils.isEmpty(this.videoAlbum.name)))
      this.albumButton.setText(this.videoAlbum.name);
    else
      this.albumButton.setText(this.source.getDefaultAlbum().name);
    getSupportLoaderManager().restartLoader(1, this.args, this.videoAdapter);
  }

  /**
   * Switches source first so the album reload and the default album name both come from the video
   * loader. The strip is hidden but its items are kept, so returning to the photo tab shows them
   * again.
   */
  void switchToVideoMode()
  {
    this.source = AlbumLoader.getVideoLoader();
    getSupportLoaderManager().restartLoader(2, this.args, this.albumAdapter);
    selectVideoAlbum(this.videoAlbum);
    this.countText.setText(getString(R.string.media_selector_video_count));
    this.gridView.setAdapter(this.videoAdapter);
    if (this.selectedAdapter.getCount() > 0)
    {
      hideSelectedList();
      animateItemsOut();
    }
  }

  void showConfirmButton()
  {
    // Padding on the right leaves room for the button.
    this.container.setPadding(0, 0, getResources().getDimensionPixelSize(2131231073), 0);
    TextView button = this.confirmButton;
    View holder = findViewById(2131494553);
    // The holder has the same id as container. Removing its children first also detaches the
    // button from an earlier call, because adding a view that already has a parent throws.
    if ((holder != null) && ((holder instanceof FrameLayout)))
    {
      FrameLayout frameLayout = (FrameLayout) holder;
      if (frameLayout.getChildCount() > 0)
        frameLayout.removeAllViews();
      frameLayout.addView(button);
      frameLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Runs only while the strip is visible and the photos are taller than the space above it. It
   * takes the last four grid children, skipping child 0: with 10 children it checks children 9, 8,
   * 7 and 6. Each one in the last row has its bottom margin grown from 0 to the strip height, so
   * those photos can scroll above the strip.
   */
  void animateItemsIn()
  {
    if ((this.selectedList.getVisibility() == View.VISIBLE) && (this.photoAdapter.isGridOverflowing()))
    {
      int childCount = this.gridView.getChildCount();
      ArrayList<Animator> animators = new ArrayList<Animator>();
      for (int i = 1; i <= 4; i++)
      {
        if (childCount - i > 0)
        {
          final View child = this.gridView.getChildAt(childCount - i);
          int position = this.gridView.getPositionForView(child);
          if ((position >= 0) && (this.photoAdapter.isInLastRow(position)))
          {
            View itemView = child.findViewById(R.id.media_selector_cell);
            if (itemView != null)
              animators.add(ObjectAnimator.ofInt((LinearLayout.LayoutParams) itemView.getLayoutParams(), new IntProperty("bottomMargin")
              {
                @Override
                public Object get(Object target)
                {
                  return Integer.valueOf(((LinearLayout.LayoutParams) target).bottomMargin);
                }

                @Override
                public void setValue(Object target, int bottomMargin)
                {
                  LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) target;
                  // Scrolls the grid by each step's margin increase before storing the new margin,
                  // so the delta stays relative to the previous frame.
                  MediaSelectorActivity.this.gridView.smoothScrollBy(bottomMargin - params.bottomMargin, 0);
                  params.bottomMargin = bottomMargin;
                  try
                  {
                    child.requestLayout();
                  }
                  catch (Throwable e)
                  {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                  }
                }
              }, new int[] { 0, this.selectedList.getHeight() }));
          }
        }
      }
      if (!animators.isEmpty())
      {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
      }
    }
  }

  /**
   * The reverse of animateItemsIn: last-row cells that still have a bottom margin shrink from the
   * strip height to 0, with no scrolling. It does not check strip visibility, since it runs while
   * the strip is being hidden.
   */
  void animateItemsOut()
  {
    if (this.photoAdapter.isGridOverflowing())
    {
      int childCount = this.gridView.getChildCount();
      ArrayList<Animator> animators = new ArrayList<Animator>();
      for (int i = 1; i <= 4; i++)
      {
        if (childCount - i > 0)
        {
          final View child = this.gridView.getChildAt(childCount - i);
          int position = this.gridView.getPositionForView(child);
          View itemView = child.findViewById(R.id.media_selector_cell);
          if ((position >= 0) && (itemView != null) && (this.photoAdapter.isInLastRow(position)))
          {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (((LinearLayout.LayoutParams) layoutParams).bottomMargin > 0)
            {
              animators.add(ObjectAnimator.ofInt((LinearLayout.LayoutParams) layoutParams, new IntProperty("bottomMargin")
              {
                @Override
                public Object get(Object target)
                {
                  return Integer.valueOf(((LinearLayout.LayoutParams) target).bottomMargin);
                }

                @Override
                public void setValue(Object target, int bottomMargin)
                {
                  ((LinearLayout.LayoutParams) target).bottomMargin = bottomMargin;
                  try
                  {
                    child.requestLayout();
                  }
                  catch (Throwable e)
                  {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                  }
                }
              }, new int[] { this.selectedList.getHeight(), 0 }));
            }
          }
        }
      }
      if (!animators.isEmpty())
      {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
      }
    }
  }

  void showSelectedList()
  {
    this.selectedList.clearAnimation();
    this.selectedList.setVisibility(View.VISIBLE);
    Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_in_short);
    this.selectedList.startAnimation(animation);
  }

  /**
   * The strip is set to GONE only when the fade ends, so it stays visible while it fades.
   */
  void hideSelectedList()
  {
    this.selectedList.clearAnimation();
    Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_out_short);
    animation.setAnimationListener(new Animation.AnimationListener()
    {
      @Override
      public void onAnimationEnd(Animation animation)
      {
        MediaSelectorActivity.this.selectedList.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation)
      {
      }

      @Override
      public void onAnimationStart(Animation animation)
      {
      }
    });
    this.selectedList.startAnimation(animation);
  }

  /**
   * A strip entry: one item plus how many times it was picked in a row.
   */
  private final class SelectedItem
  {
    int count = 1;
    ItemSnapshot item = null;

    SelectedItem(ItemSnapshot item)
    {
      this.item = item;
    }
  }

  /**
   * Strip model. entries holds one row per run of repeated picks, totalCount is the sum of their
   * counts, and the 70-item cap is checked against totalCount. All methods that touch entries are
   * synchronized on the adapter.
   */
  final class SelectedAdapter extends BaseListAdapter
  {
    private ArrayList<MediaSelectorActivity.SelectedItem> entries = new ArrayList<MediaSelectorActivity.SelectedItem>(10);
    private int totalCount = 0;

    /**
     * Only the last entry is compared, using ItemSnapshot.equals: picking A, A, B, A gives entries
     * [A×2, B×1, A×1] and totalCount 4.
     */
    public final synchronized void addItem(ItemSnapshot item)
    {
      // Selecting the same item again in a row raises the last entry's count.
      if ((this.entries.size() > 0) && (this.entries.get(this.entries.size() - 1).item.equals(item)))
        this.entries.get(this.entries.size() - 1).count++;
      else
        this.entries.add(new MediaSelectorActivity.SelectedItem(item));
      this.totalCount++;
      notifyDataSetChanged();
    }

    @Override
    public final synchronized int getCount()
    {
      return this.entries.size();
    }

    private synchronized MediaSelectorActivity.SelectedItem getEntry(int position)
    {
      return this.entries.get(position);
    }

    @Override
    public final Object getItem(int position)
    {
      return getEntry(position);
    }

    @Override
    public final synchronized long getItemId(int position)
    {
      return position;
    }

    /**
     * Expands each entry by its count: [A×2, B×1] gives [A, A, B].
     */
    public final synchronized String[] getPaths()
    {
      ArrayList<String> paths = new ArrayList<String>(this.entries.size());
      for (MediaSelectorActivity.SelectedItem entry : this.entries)
      {
        String path = entry.item.name;
        for (int i = 0; i < entry.count; i++)
          paths.add(path);
      }
      return paths.toArray(new String[paths.size()]);
    }

    public final synchronized int getTotalCount()
    {
      return this.totalCount;
    }

    @Override
    public final synchronized View getView(int position, View convertView, ViewGroup parent)
    {
      if (convertView == null)
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_selector_selected_item, parent, false);
      MediaSelectorActivity.SelectedItem entry = getEntry(position);
      ViewHolder viewHolder = ViewHolder.get(convertView);
      TextView countView = (TextView) viewHolder.getView(2131494916);
      // The badge shows only for repeats. INVISIBLE keeps its space, so thumbnails do not shift
      // between rows with and without a count.
      if (entry.count > 1)
      {
        countView.setText(String.valueOf(entry.count));
        countView.setVisibility(View.VISIBLE);
      }
      else
      {
        countView.setVisibility(View.INVISIBLE);
      }
      KwaiImageView imageView = (KwaiImageView) viewHolder.getView(R.id.media_selector_thumb);
      int size = imageView.getResources().getDimensionPixelSize(R.dimen.media_selector_thumb_size);
      imageView.setImageUri(UriUtils.fromFile(GifshowApplication.getInstance(), new File(entry.item.name), null), size, size);
      return convertView;
    }

    /**
     * Out-of-range positions are ignored without notifying observers.
     */
    public final synchronized void removeItem(int position)
    {
      if ((position >= 0) && (position < this.entries.size()))
      {
        MediaSelectorActivity.SelectedItem entry = this.entries.remove(position);
        if (entry != null)
          this.totalCount -= entry.count;
        notifyDataSetChanged();
      }
    }
  }

  final class AlbumAdapter extends ShareProjectListAdapter<CollatedItem>
  {
    public AlbumAdapter(Context context)
    {
      super(context);
    }

    /**
     * Runs on the loader's thread and reads source at load time, so restarting loader 2 after
     * changing source gives that source's albums. If loading or sorting throws, the error is
     * printed and the list falls back to its starting empty state; the default album is then put
     * first.
     */
    @Override
    protected final Collection<CollatedItem> loadProjects(android.support.v4.content.AsyncTaskLoader<Collection<CollatedItem>> loader, Bundle bundle)
    {
      List list = new ArrayList();
      try
      {
        list = MediaSelectorActivity.this.source.loadAlbums(loader);
        Collections.sort(list);
      }
      catch (Throwable e)
      {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
      list.add(0, MediaSelectorActivity.this.source.getDefaultAlbum());
      return list;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      if (convertView == null)
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_selector_album_item, parent, false);
      CollatedItem item = getItem(position);
      if (item != null)
      {
        ViewHolder viewHolder = ViewHolder.get(convertView);
        ((TextView) viewHolder.getView(2131494916)).setText(item.name + " (" + item.index + ")");
        ImageView videoIcon = (ImageView) viewHolder.getView(R.id.media_selector_video_icon);
        KwaiImageView coverView = (KwaiImageView) viewHolder.getView(2131493571);
        int size = coverView.getResources().getDimensionPixelOffset(R.dimen.media_selector_thumb_size);
        // Video albums show a generic video icon in place of a cover image.
        if (MediaSelectorActivity.this.source == AlbumLoader.getVideoLoader())
        {
          coverView.setVisibility(View.INVISIBLE);
          videoIcon.setVisibility(View.VISIBLE);
        }
        else
        {
          videoIcon.setVisibility(View.INVISIBLE);
          coverView.setVisibility(View.VISIBLE);
        }
        String coverPath = item.tag;
        // A cover is bound only when its file exists. Otherwise the row shows no cover, not the one
        // a recycled row showed before.
        coverView.setController(null);
        if (!TextUtils.isEmpty(coverPath))
        {
          File coverFile = new File(coverPath);
          if (coverFile.exists())
          {
            // The placeholder shows while the cover image loads.
            coverView.setPlaceHolderImage(R.drawable.media_cover_placeholder);
            coverView.setImageUri(UriUtils.fromFile(GifshowApplication.getInstance(), coverFile, null), size, size);
          }
        }
      }
      return convertView;
    }
  }

  private final class VideoAdapter extends ShareProjectListAdapter<ItemSnapshot>
  {
    public VideoAdapter(Context context)
    {
      super(context);
    }

    /**
     * Loads videos for the chosen album's label, or all videos when no album is chosen. Each item
     * is reported through onProjectLoaded as soon as the loader finds it.
     */
    @Override
    protected final Collection<ItemSnapshot> loadProjects(android.support.v4.content.AsyncTaskLoader<Collection<ItemSnapshot>> loader, Bundle bundle)
    {
      return AlbumLoader.getVideoLoader().loadItems(MediaSelectorActivity.this.videoAlbum != null ? MediaSelectorActivity.this.videoAlbum.label : null, loader, new AlbumLoader.ItemCallback()
      {
        @Override
        public void onItemLoaded(Object loaded)
        {
          ItemSnapshot item = (ItemSnapshot) loaded;
          MediaSelectorActivity.VideoAdapter.this.onProjectLoaded(item);
        }
      });
    }

    @Override
    public final long getItemId(int position)
    {
      ItemSnapshot item = getItem(position);
      // Uses the item's userId field as the row id, falling back to the position when the item is
      // null.
      return item == null ? position : item.userId;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      if (convertView == null)
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_selector_video_item, parent, false);
      ItemSnapshot item = getItem(position);
      // Items with a null or empty name keep whatever a recycled view last showed.
      if ((item != null) && (!TextUtils.isEmpty(item.name)))
      {
        KwaiImageView imageView = (KwaiImageView) convertView.findViewById(2131494903);
        int size = imageView.getResources().getDimensionPixelSize(R.dimen.media_selector_thumb_size);
        imageView.setPlaceHolderImage(R.drawable.media_cover_placeholder);
        imageView.setImageUri(UriUtils.fromFile(GifshowApplication.getInstance(), new File(getItem(position).name), null), size, size);
        ((TextView) convertView.findViewById(2131494916)).setText(String.format("%d:%02d", new Object[] { Long.valueOf(item.createdTime / 60000L), Long.valueOf(item.createdTime / 1000L % 60L) }));
      }
      return convertView;
    }
  }

  final class PhotoAdapter extends ShareProjectListAdapter<ItemSnapshot>
  {
    public PhotoAdapter(Context context)
    {
      super(context);
    }

    /**
     * With a labelled album, lists that directory directly; otherwise asks AlbumLoader for all
     * photos. A missing directory yields an empty list.
     */
    @Override
    protected final Collection<ItemSnapshot> loadProjects(android.support.v4.content.AsyncTaskLoader<Collection<ItemSnapshot>> loader, Bundle bundle)
    {
      Collection items;
      if ((MediaSelectorActivity.this.album != null) && (!TextUtils.isEmpty(MediaSelectorActivity.this.album.label)))
      {
        File dir = new File(MediaSelectorActivity.this.album.label);
        if (!dir.exists())
        {
          Log.e("@", "Path is null or non-exists for album loader");
          items = new ArrayList<ItemSnapshot>(0);
        }
        else
        {
          String regex;
          if (bundle == null)
            regex = "";
          else
            regex = bundle.getString("PATTERN");
          // A custom pattern is compiled with flag 2, Pattern.CASE_INSENSITIVE, and must match the
          // whole file name.
          Pattern pattern = TextUtils.isEmpty(regex) ? MediaPatterns.defaultPattern() : Pattern.compile(regex, 2);
          LinkedList<ItemSnapshot> list = new LinkedList<ItemSnapshot>();
          try
          {
            File[] files = dir.listFiles();
            if (files != null)
            {
              for (File file : files)
              {
                // Cancelling the loader stops the scan; the items found so far are still sorted
                // and returned.
                if (loader.isLoadInBackgroundCanceled())
                  break;
                if ((!file.isHidden()) && (file.canRead()) && (pattern.matcher(file.getName()).matches()))
                {
                  ItemSnapshot item = new ItemSnapshot(file.hashCode(), file.getAbsolutePath(), 0L, AlbumLoader.getItemTime(file.lastModified(), file.getAbsolutePath()), 0);
                  list.add(item);
                  // Items are reported as they are found, in directory order, before the sort
                  // below reorders the returned list.
                  onProjectLoaded(item);
                }
              }
              // Newest first.
              Collections.sort(list, new Comparator<ItemSnapshot>()
              {
                @Override
                public int compare(ItemSnapshot first, ItemSnapshot second)
                {
                  // Returns 1 when second has the later updatedTime, which puts it first.
                  return second.updatedTime > first.updatedTime ? 1 : second.updatedTime < first.updatedTime ? -1 : 0;
                }
              });
            }
          }
          catch (Throwable e)
          {
            // A failure is logged, and whatever was listed before it is still returned.
            ErrorLogger.log("browsealbum", e);
          }
          items = list;
        }
      }
      else
      {
        items = AlbumLoader.getInstance().loadItems(null, loader, new AlbumLoader.ItemCallback()
        {
          @Override
          public void onItemLoaded(Object loaded)
          {
            ItemSnapshot item = (ItemSnapshot) loaded;
            MediaSelectorActivity.PhotoAdapter.this.onProjectLoaded(item);
          }
        });
      }
      return items;
    }

    // The shoot tile takes position 0 when showShoot is set.
    @Override
    public final int getCount()
    {
      return super.getCount() + (MediaSelectorActivity.this.showShoot ? 1 : 0);
    }

    @Override
    public final ItemSnapshot getItem(int position)
    {
      return getPhotoItem(position);
    }

    /**
     * Counts rows of four, including the camera tile. With 10 cells, 10/4 = 2 and 10%4 = 2, so the
     * last row index is 2; with 8 cells, 8%4 = 0, so it is 1. With 0 cells it is -1.
     */
    private int lastRowIndex()
    {
      int rows = (int) Math.floor(getCount() / 4);
      return getCount() % 4 == 0 ? rows - 1 : rows;
    }

    public final boolean isGridOverflowing()
    {
      // Estimates row height as a square cell width: (width − 3 × left padding) / 4. With width
      // 1080 and padding 0 that is 270, so 3 rows need 810 pixels. That total is compared with the
      // grid height minus the strip height.
      return (lastRowIndex() + 1) * ((MediaSelectorActivity.this.gridView.getWidth() - MediaSelectorActivity.this.gridView.getListPaddingLeft() * 3) / 4)
          > MediaSelectorActivity.this.gridView.getHeight() - MediaSelectorActivity.this.selectedList.getHeight();
    }

    public final boolean isInLastRow(int position)
    {
      // True for positions at or after lastRowIndex × 4: with 10 cells, positions 8 and 9.
      return position > lastRowIndex() * 4 - 1;
    }

    private ItemSnapshot getPhotoItem(int position)
    {
      // Returns null for the camera tile; later photo positions shift back by one to index the
      // loaded list.
      return (MediaSelectorActivity.this.showShoot) && (position == 0) ? null
          : super.getItem(position - (MediaSelectorActivity.this.showShoot ? 1 : 0));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      if (convertView == null)
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_selector_photo_item, parent, false);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) convertView.findViewById(R.id.media_selector_cell).getLayoutParams();
      // Recycled views may carry a margin from another position, so cells outside the last row, or
      // any cell while the strip is hidden, have their margin reset to 0.
      if ((isInLastRow(position)) && (MediaSelectorActivity.this.selectedList.getVisibility() == View.VISIBLE))
      {
        if (isGridOverflowing())
        {
          layoutParams.bottomMargin = MediaSelectorActivity.this.selectedList.getHeight();
          convertView.requestLayout();
        }
      }
      else if (layoutParams.bottomMargin > 0)
      {
        layoutParams.bottomMargin = 0;
        convertView.requestLayout();
      }
      KwaiImageView imageView = (KwaiImageView) convertView.findViewById(R.id.media_selector_thumb);
      // The camera tile gets its own background, a centered icon and no placeholder; photo cells
      // get a center-cropped thumbnail.
      if ((MediaSelectorActivity.this.showShoot) && (position == 0))
      {
        imageView.setBackgroundResource(R.color.media_selector_shoot_bg);
        imageView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE);
        imageView.setResourceImage(R.drawable.media_selector_shoot);
      }
      else
      {
        int size = imageView.getResources().getDimensionPixelSize(R.dimen.media_selector_thumb_size);
        imageView.setBackgroundResource(R.color.media_selector_photo_bg);
        imageView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
        imageView.setPlaceHolderImage(R.drawable.media_cover_placeholder);
        imageView.setImageUri(UriUtils.fromFile(GifshowApplication.getInstance(), new File(getPhotoItem(position).name), null), size, size);
      }
      return convertView;
    }
  }

  /**
   * Lets the anonymous animators below write an int straight into layout params. ObjectAnimator
   * calls set with a boxed Integer, and set unboxes it into setValue.
   */
  private abstract static class IntProperty<T> extends Property<T, Integer>
  {
    public IntProperty(String name)
    {
      super(Integer.class, name);
    }

    public abstract void setValue(T target, int value);

    @Override
    public void set(T target, Integer value)
    {
      setValue(target, value.intValue());
    }
  }
}
