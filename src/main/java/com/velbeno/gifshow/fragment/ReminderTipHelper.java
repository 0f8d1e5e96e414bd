/*
 * Shows or hides a reminder tip for a recycler fragment by inflating one tip view lazily, with the
 * given title and subtitle resources. Both show and hide build the view first and then pass it,
 * keyed by the inherited tipKey, to TipsUtils. A click on the bound button logs a click event
 * whose name depends on the host fragment's type, then opens RecommendUsersActivity.
 */
package com.velbeno.gifshow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kuaishou.client.log.event.nano.ClientEvent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.RecommendUsersActivity;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.utility.ViewUtils;

public class ReminderTipHelper extends TipsHelperBase
{
  private final Activity activity;
  private BaseRecyclerFragment host;
  private int subtitleRes;
  private View tipView;
  private int titleRes;

  public ReminderTipHelper(BaseRecyclerFragment<?> host, int titleRes, int subtitleRes)
  {
    super(host);
    this.titleRes = titleRes;
    this.subtitleRes = subtitleRes;
    this.host = host;
    this.activity = host.getActivity();
  }

  /**
   * Inflates only once and later calls reuse the same view, so the title and subtitle are set only
   * at first inflation. Binding here connects the OnClick handler to the inflated view.
   */
  private void ensureTipView()
  {
    if (this.tipView == null)
    {
      this.tipView = ViewUtils.inflate(new FrameLayout(this.activity), 2131689980);
      ((TextView)this.tipView.findViewById(2131494469)).setText(this.titleRes);
      ((TextView)this.tipView.findViewById(2131494959)).setText(this.subtitleRes);
      ButterKnife.bind(this, this.tipView);
    }
  }

  @OnClick({2131495708})
  void onRecommendFriendsClick()
  {
    ClientEvent clientEvent = new ClientEvent();
    clientEvent.type = 1;
    // For any host that is neither NewsFragment nor NoticeFragment, the event name is left unset.
    if ((this.host instanceof NewsFragment))
      clientEvent.name = "news_follow_friends";
    else if ((this.host instanceof NoticeFragment))
      clientEvent.name = "notice_follow_friends";
    // Without a view, logging is skipped but the activity is still started.
    if (this.tipView != null)
    {
      View view = this.tipView.findViewById(2131495708);
      GifshowApplication.getLogManager().setElement(view, clientEvent).logViewAction(view, 1);
    }
    this.activity.startActivity(new Intent(this.activity, RecommendUsersActivity.class));
  }

  @Override
  public final void hide()
  {
    // Hide also inflates the view if needed, so TipsUtils never gets a null view.
    ensureTipView();
    TipsUtils.hideTipsView(this.tipKey, this.tipView);
  }

  @Override
  public final void show()
  {
    // The view must exist before prepareTip and showTipsView run.
    ensureTipView();
    prepareTip();
    TipsUtils.showTipsView(this.tipKey, this.tipView);
  }
}
