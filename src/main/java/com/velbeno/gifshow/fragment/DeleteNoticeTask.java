/*
 * Deletes one notice on the server in a background step, then takes it out of the owning
 * fragment's list. deleteNotice sends the session token and the notice id to the delete endpoint
 * and reports the outcome as a Boolean. onPostExecute reads that Boolean and, only when it is
 * true, removes the item from the fragment's adapter and redraws the list.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.entity.NoticeItem;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.ProgressTask;

final class DeleteNoticeTask extends ProgressTask
{
  final NoticeFragment fragment;
  final NoticeItem notice;

  DeleteNoticeTask(NoticeFragment paramNoticeFragment, BaseActivity paramBaseActivity, NoticeItem paramNoticeItem)
  {
    super(paramBaseActivity);
    this.fragment = paramNoticeFragment;
    this.notice = paramNoticeItem;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return deleteNotice();
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    // The cast holds because doInBackground returns only deleteNotice's Boolean.
    Boolean localBoolean = (Boolean)paramObject;
    super.onPostExecute(localBoolean);
    if (localBoolean.booleanValue())
    {
      this.fragment.adapter.removeItem(this.notice);
      this.fragment.adapter.notifyDataSetChanged();
      return;
    }
  }

  private Boolean deleteNotice()
  {
    try
    {
      NoticeItem localNoticeItem = this.notice;
      String str = App.entityInfo.getToken();
      // The response is ignored, so success means only that the request returned without throwing.
      ApiManager.getInstance().request("n/notify/delete", new String[] { "token", "id" }, new String[] { str, localNoticeItem.id });
      return Boolean.valueOf(true);
    }
    catch (Exception localException)
    {
      // On any exception the error is logged and handed to handleError, and false is returned, so
      // the list stays unchanged.
      StatLogger.logError("deletenotice", localException);
      handleError(localException);
    }
    return Boolean.valueOf(false);
  }
}
