/*
 * Root presenter of the photo detail page: it assembles the child presenters under view ids,
 * listens on both the player controller's event bus and the default bus, watches phone call
 * broadcasts and keeps a floating tip bar in view. The constructor fixes the child order.
 * initViews registers on both buses, and onDestroy unregisters them along with the phone receiver.
 * Each onDetailBind replaces the PhoneStateMonitor with a fresh receiver for the bound photo. When
 * the photo's meta asks for a tip, it also shows the floating bar and moves it as the scroll view
 * scrolls.
 */
package com.velbeno.gifshow.detail.presenter;

import android.content.IntentFilter;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.PhotoPlayerController;
import com.velbeno.gifshow.events.PhotoChangedEvent;
import com.velbeno.gifshow.events.PhotoRemovedEvent;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailRootPresenter
  extends AbstractDetailPresenter
{
  final PhotoDetailActivity detailActivity;
  /**
   * Reused buffer for getLocationInWindow.
   */
  private int[] location = new int[2];
  private PhoneStateMonitor phoneStateMonitor;
  /**
   * Latest scroll offset of the detail scroll view; starts at tipOffset when the cover is too
   * tall.
   */
  private int scrollY;
  private TextView floatingBar;
  /**
   * Read once from the decor view and reused on later binds.
   */
  private Rect visibleFrame;
  
  public DetailRootPresenter(PhotoDetailActivity activity)
  {
    this.detailActivity = activity;
    addPresenter(R.id.detail2_header, new PhotoDetailPresenters());
    addPresenter(0, new PhotoLikePresenter());
    addPresenter(0, new UserGuidePresenter());
    addPresenter(R.id.detail2_info, new PhotoDetailItemsPresenter());
    addPresenter(R.id.detail2_info, new CommentHintPresenter());
    PhotoMediaPlayerPresenter mediaPlayerPresenter = new PhotoMediaPlayerPresenter();
    CoverPresenter.CoverGroupPresenter coverGroupPresenter = new CoverPresenter.CoverGroupPresenter();
    PlayerTexturePresenter texturePresenter = new PlayerTexturePresenter();
    PhotoDetailItemsPresenter photoInfoPresenter = new PhotoDetailItemsPresenter();
    VideoProgressPresenter progressPresenter = new VideoProgressPresenter();
    addPresenter(R.id.detail2_info, mediaPlayerPresenter);
    addPresenter(R.id.detail2_info, progressPresenter);
    addPresenter(R.id.detail2_info, coverGroupPresenter);
    addPresenter(R.id.detail2_info, photoInfoPresenter);
    addPresenter(R.id.detail2_info, texturePresenter);
    addPresenter(R.id.detail2_info, new ScaleHelpPresenter());
    addPresenter(R.id.detail_item_top_bar, new ToolBarPresenter());
  }
  
  // Keeps the floating bar above the bottom of the visible frame while the cover scrolls
  private void updateFloatingBarPosition()
  {
    View anchor = findViewById(R.id.cover);
    anchor.getLocationInWindow(this.location);
    // Example: cover height 1920, scrollY 100, window y 200 and frame bottom 1800 give 220, so the
    // bar moves up 220; zero or less puts it back.
    int overflow = anchor.getHeight() - this.scrollY + this.location[1] - this.visibleFrame.bottom;
    if (overflow > 0)
    {
      this.floatingBar.setTranslationY(-overflow);
      return;
    }
    this.floatingBar.setTranslationY(0.0F);
  }
  
  @Override
  public final EventBus getEventBus()
  {
    // The bus and the detail params both come from the activity's player controller.
    return this.detailActivity.getPlayerController().eventBus;
  }
  
  @Override
  protected final PhotoPlayerController getDetailParams()
  {
    return this.detailActivity.getPlayerController();
  }
  
  @Override
  protected final void initViews()
  {
    super.initViews();
    getEventBus().register(this);
    EventBus.getDefault().register(this);
  }
  
  /**
   * Exceptions from unregisterReceiver are swallowed, so unregistering an already removed receiver
   * does no harm.
   */
  private static void unregisterPhoneReceiver(PhoneStateMonitor monitor)
  {
    if (monitor.receiver != null)
    {
      try
      {
        monitor.activity.unregisterReceiver(monitor.receiver);
      }
      catch (Exception e) {}
    }
  }

  @Override
  protected final void onDestroy()
  {
    unregisterPhoneReceiver(this.phoneStateMonitor);
    getEventBus().unregister(this);
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PhotoEvent event)
  {
    if ((event != null) && (event.photo != null))
    {
      // Type 5 republishes the photo as changed; type 6 shows the deleted toast, posts removal and
      // closes the activity; other types are ignored.
      switch (event.type)
      {
        case 5:
          EventBus.getDefault().post(new PhotoChangedEvent(event.photo));
          break;
        case 6:
          ToastUtil.infoInPendingActivity(null, R.string.deleted_toast, new Object[0]);
          EventBus.getDefault().post(new PhotoRemovedEvent(event.photo));
          this.detailActivity.finish();
          break;
        default:
          break;
      }
    }
  }
  
  @Override
  protected final void onDetailBind(PhotoDetailActivity.DetailArgs args, BaseDetailFragment.DetailHolder holder)
  {
    this.pageContext.logger.setPhotoId(this.photo.getTitle());
    // The old receiver is removed first so each bind leaves one registered receiver from this
    // presenter.
    if (this.phoneStateMonitor != null)
    {
      unregisterPhoneReceiver(this.phoneStateMonitor);
    }
    this.phoneStateMonitor = new PhoneStateMonitor(this.detailActivity, this.photo);
    PhoneStateMonitor monitor = this.phoneStateMonitor;
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.PHONE_STATE");
    filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
    // The receiver is stored on the monitor so unregisterPhoneReceiver can find it later.
    monitor.receiver = new PhoneStateReceiver(monitor);
    monitor.activity.registerReceiver(monitor.receiver, filter);
    this.floatingBar = ((TextView)findViewById(R.id.detail2_floating_bar));
    if (this.photo.meta.showTip)
    {
      int tipOffset = this.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.detail_float_bar_offset);
      if (this.visibleFrame == null)
      {
        this.visibleFrame = new Rect();
        this.detailActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(this.visibleFrame);
      }
      // Integer math: the photo height scaled to the frame width. For example, 1080x1920 at width
      // 1080 gives 1920, which beats 1800 - 0 - 100 = 1700, so the bar starts offset by tipOffset.
      if (this.photo.getHeight() * this.visibleFrame.right / this.photo.getWidth() > this.visibleFrame.bottom - this.visibleFrame.top - tipOffset)
      {
        this.scrollY = tipOffset;
        // Posted so the first placement runs after layout, when the cover has a height and a
        // window position.
        this.floatingBar.post(new Runnable()
        {
          @Override
          public final void run()
          {
            DetailRootPresenter.this.updateFloatingBarPosition();
          }
        });
      }
      this.floatingBar.setVisibility(View.VISIBLE);
      // Each scroll stores the new offset and recomputes the bar's translation.
      this.pageContext.photoFragment.getScrollView().setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
      {
        @Override
        public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
        {
          DetailRootPresenter.this.scrollY = scrollY;
          DetailRootPresenter.this.updateFloatingBarPosition();
        }
      });
    }
  }
}
