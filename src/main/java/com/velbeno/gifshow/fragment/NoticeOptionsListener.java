/*
 * Handles a choice from a notice's options dialog. The clicked entry is matched by comparing the
 * which-argument with string resource ids, so the dialog's items must report those ids. One choice
 * starts a DeleteNoticeTask that shows a progress message, and the other opens the profile of the
 * notice's user.
 */
package com.velbeno.gifshow.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.entity.NoticeItem;

final class NoticeOptionsListener
  implements DialogInterface.OnClickListener
{
  final NoticeFragment fragment;
  final NoticeItem notice;

  NoticeOptionsListener(NoticeFragment paramNoticeFragment, NoticeItem paramNoticeItem)
  {
    this.fragment = paramNoticeFragment;
    this.notice = paramNoticeItem;
  }

  @Override
  @Instrumented
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The click is reported before branching, so it is recorded whichever entry was chosen.
    VdsAgent.onClick(this, paramDialogInterface, paramInt);
    if (paramInt == R.string.pr)
    {
      NoticeFragment localNoticeFragment = this.fragment;
      NoticeItem localNoticeItem = this.notice;
      // A null notice leaves nothing to delete, so no task starts.
      if (localNoticeItem != null)
        new DeleteNoticeTask(localNoticeFragment, (BaseActivity)localNoticeFragment.getActivity(), localNoticeItem).setMessage(R.string.f7).execute(new Void[0]);
    }
    else if (paramInt == R.string.on)
    {
      BaseActivity localBaseActivity = (BaseActivity)this.fragment.getActivity();
      // The anchor point is set only around the profile launch and cleared straight after it; for
      // example, a user id of 42 gives "42_longpress".
      localBaseActivity.setAnchorPoint(String.format("%s_longpress", new Object[] { this.notice.user.getId() }));
      ProfileActivity.startFromUser(this.fragment.getActivity(), this.notice.user);
      localBaseActivity.setAnchorPoint(null);
    }
  }
}
