package com.velbeno.gifshow.detail.presenter;

import android.content.IntentFilter;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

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

/**
 * Root of the detail page. It creates the child presenters, listens for photo events and phone
 * calls, and positions the floating tip bar.
 */
public class DetailRootPresenter
  extends AbstractDetailPresenter
{
  final PhotoDetailActivity detailActivity;
  private int[] location = new int[2];
  private PhoneStateMonitor phoneStateMonitor;
  private int scrollY;
  private TextView floatingBar;
  private Rect visibleFrame;
  
  public DetailRootPresenter(PhotoDetailActivity paramPhotoDetailActivity)
  {
    this.detailActivity = paramPhotoDetailActivity;
    addPresenter(2131495556, new PhotoDetailPresenters());
    addPresenter(0, new PhotoLikePresenter());
    addPresenter(0, new UserGuidePresenter());
    addPresenter(2131495204, new PhotoDetailItemsPresenter());
    addPresenter(2131495204, new CommentHintPresenter());
    PhotoMediaPlayerPresenter localPhotoMediaPlayerPresenter = new PhotoMediaPlayerPresenter();
    CoverPresenter.CoverGroupPresenter localCoverGroupPresenter = new CoverPresenter.CoverGroupPresenter();
    PlayerTexturePresenter localPlayerTexturePresenter = new PlayerTexturePresenter();
    PhotoDetailItemsPresenter localPhotoInfoPresenter = new PhotoDetailItemsPresenter();
    VideoProgressPresenter localVideoProgressPresenter = new VideoProgressPresenter();
    addPresenter(2131495204, localPhotoMediaPlayerPresenter);
    addPresenter(2131495204, localVideoProgressPresenter);
    addPresenter(2131495204, localCoverGroupPresenter);
    addPresenter(2131495204, localPhotoInfoPresenter);
    addPresenter(2131495204, localPlayerTexturePresenter);
    addPresenter(2131495204, new ScaleHelpPresenter());
    addPresenter(2131495307, new ToolBarPresenter());
  }
  
  // Keeps the floating bar above the bottom of the visible frame while the cover scrolls
  private void updateFloatingBarPosition()
  {
    View localView = findViewById(2131494945);
    localView.getLocationInWindow(this.location);
    // This is how far the anchor's bottom, less scroll, reaches below the visible frame. For
    // example, 300 - 100 + 1700 - 1800 = 100 gives a translation of -100. Zero or less resets the
    // translation.
    int i = localView.getHeight() - this.scrollY + this.location[1] - this.visibleFrame.bottom;
    if (i > 0)
    {
      this.floatingBar.setTranslationY(-i);
      return;
    }
    this.floatingBar.setTranslationY(0.0F);
  }
  
  @Override
  public final EventBus getEventBus()
  {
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
    // Registers on the page bus and the default bus; onDestroy unregisters both.
    getEventBus().register(this);
    EventBus.getDefault().register(this);
  }
  
  private static void unregisterPhoneReceiver(PhoneStateMonitor localPhoneStateMonitor)
  {
    if (localPhoneStateMonitor.receiver != null)
    {
      try
      {
        localPhoneStateMonitor.activity.unregisterReceiver(localPhoneStateMonitor.receiver);
      }
      catch (Exception localException) {}
    }
  }

  @Override
  protected final void onDestroy()
  {
    // Requires onDetailBind to have run, since phoneStateMonitor is used without a null check.
    // Unregister failures are ignored.
    unregisterPhoneReceiver(this.phoneStateMonitor);
    getEventBus().unregister(this);
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PhotoEvent paramPhotoEvent)
  {
    if ((paramPhotoEvent != null) && (paramPhotoEvent.photo != null))
    {
      switch (paramPhotoEvent.type)
      {
        // Operation 5 is relayed as PhotoChangedEvent. Operation 6 shows a toast, broadcasts the
        // deletion and closes the page.
        case 5:
          EventBus.getDefault().post(new PhotoChangedEvent(paramPhotoEvent.photo));
          break;
        case 6:
          ToastUtil.infoInPendingActivity(null, 2131166490, new Object[0]);
          EventBus.getDefault().post(new PhotoRemovedEvent(paramPhotoEvent.photo));
          this.detailActivity.finish();
          break;
        default:
          break;
      }
    }
  }
  
  @Override
  protected final void onDetailBind(PhotoDetailActivity.DetailArgs paramDetailArgs, BaseDetailFragment.DetailHolder paramDetailHolder)
  {
    this.pageContext.logger.setPhotoId(this.photo.getTitle());
    // Listens for phone state and outgoing call broadcasts so PhoneStateReceiver can pause and
    // resume playback.
    if (this.phoneStateMonitor != null)
    {
      unregisterPhoneReceiver(this.phoneStateMonitor);
    }
    this.phoneStateMonitor = new PhoneStateMonitor(this.detailActivity, this.photo);
    PhoneStateMonitor localPhoneStateMonitor = this.phoneStateMonitor;
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.PHONE_STATE");
    filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
    localPhoneStateMonitor.receiver = new PhoneStateReceiver(localPhoneStateMonitor);
    localPhoneStateMonitor.activity.registerReceiver(localPhoneStateMonitor.receiver, filter);
    this.floatingBar = ((TextView)findViewById(2131494763));
    if (this.photo.meta.showTip)
    {
      int i = this.itemView.getContext().getResources().getDimensionPixelOffset(2131231229);
      // The visible frame is measured once and reused on later binds.
      if (this.visibleFrame == null)
      {
        this.visibleFrame = new Rect();
        this.detailActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(this.visibleFrame);
      }
      // Integer math: the photo height scaled to the frame width. For example, 1080x1920 at width
      // 1080 gives 1920, which beats 1800 - 0 - 100 = 1700, so the bar starts offset by i.
      if (this.photo.getHeight() * this.visibleFrame.right / this.photo.getWidth() > this.visibleFrame.bottom - this.visibleFrame.top - i)
      {
        this.scrollY = i;
        // Posted so the anchor's window location is read after layout.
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
      this.pageContext.photoFragment.getScrollView().setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
      {
        @Override
        public final void onScrollChange(NestedScrollView paramAnonymousNestedScrollView, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, int paramAnonymousInt4)
        {
          // The scroll listener stores the new Y before repositioning the bar.
          DetailRootPresenter.this.scrollY = paramAnonymousInt2;
          DetailRootPresenter.this.updateFloatingBarPosition();
        }
      });
    }
  }
}
