/*
 * Lists the post-work tasks still in progress or failed, and keeps them current while attached by
 * listening to the app's PostWorkManager. onFinishInflate seeds the adapter from the manager's
 * tasks. Each status or info change then goes to updateItem, which replaces, appends or drops the
 * matching row. When an upload completes, its result is parsed into a Photo and placed at the top
 * of the follow fragment's feed, so setFragment must be called before any upload can finish.
 * dialog and taskId are written by the adapter and cleared here.
 */
package com.velbeno.gifshow.homepage.wiget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.entity.QUserFollowStatus;
import com.velbeno.gifshow.homepage.HomeFollowFragment;
import com.velbeno.gifshow.http.json.JsonHelper;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.postwork.PostWorkManager.PostWorkListener;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.postwork.PostWorkUtils;
import com.velbeno.utility.AsyncTask;
import com.velbeno.gifshow.widget.ListViewMaxHeight;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VideoUploadingListView
  extends ListViewMaxHeight
  implements PostWorkListener
{
  private VideoUploadingAdapter adapter;
  /**
   * Needed by updateItem when an upload completes; set through setFragment.
   */
  HomeFollowFragment fragment;
  Dialog dialog;
  /**
   * Id of the task whose option dialog was opened, or null.
   */
  Integer taskId;
  
  public VideoUploadingListView(Context context)
  {
    super(context);
  }
  
  public VideoUploadingListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public VideoUploadingListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  @Override
  public final void onStatusChanged(PostWorkInfo.Status status, PostWorkInfo info)
  {
    updateItem(info);
  }
  
  @Override
  public final void onInfoChanged(PostWorkInfo info)
  {
    updateItem(info);
  }
  
  /**
   * Resets taskId together with the dialog; does nothing when no dialog is held.
   */
  final void dismissDialog()
  {
    if (this.dialog != null)
    {
      this.dialog.dismiss();
      this.dialog = null;
      this.taskId = null;
    }
  }
  
  public void setFragment(HomeFollowFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // The listener's lifetime follows window attachment, so a detached view gets no updates.
    App.getPostWorkManager().addListener(this);
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    App.getPostWorkManager().removeListener(this);
  }
  
  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.adapter = new VideoUploadingAdapter(this);
    setAdapter(this.adapter);
    PostWorkManager manager = App.getPostWorkManager();
    // Pending states are not loaded here; updateItem adds those tasks later, when their changes
    // are reported.
    PostWorkInfo.Status[] statuses = { PostWorkInfo.Status.UPLOADING, PostWorkInfo.Status.UPLOAD_FAILED,
        PostWorkInfo.Status.ENCODING, PostWorkInfo.Status.ENCODE_FAILED };
    Set<PostWorkInfo.Status> statusSet = new HashSet<>();
    for (int i = 0; i < 4; i++)
    {
      PostWorkInfo.Status status = statuses[i];
      // Guards against asking for finished or canceled tasks; the four statuses above pass it.
      if ((status == PostWorkInfo.Status.ENCODE_COMPLETE) || (status == PostWorkInfo.Status.ENCODE_CANCELED) || (status == PostWorkInfo.Status.UPLOAD_COMPLETE)) {
        throw new IllegalArgumentException("Cannot get completed or canceled info");
      }
      statusSet.add(status);
    }
    List<PostWorkInfo> infos = new LinkedList<>();
    for (PostWorkInfo info : manager.postWorkInfos.values())
    {
      // Only tasks the manager says should be shown are taken, in the map's iteration order.
      if ((statusSet.contains(info.getStatus())) && (PostWorkManager.shouldNotify(info))) {
        infos.add(info);
      }
    }
    this.adapter.addAll(infos);
    this.adapter.notifyDataSetChanged();
  }
  
  private void updateItem(final PostWorkInfo info)
  {
    // Fetches the upload result off the main thread. If there is a result, the posted photo goes
    // in at index 0 of both the page list and the adapter, with its author marked as followed, and
    // observers are notified. A null result adds nothing.
    if (info.getStatus() == PostWorkInfo.Status.UPLOAD_COMPLETE) {
      new AsyncTask()
      {
        @Override
        protected final Object doInBackground(Object[] params)
        {
          return PostWorkUtils.getUploadResult(info);
        }
        
        @Override
        protected final void onPostExecute(Object result)
        {
          JSONObject json = (JSONObject)result;
          if (json != null)
          {
            Photo photo = JsonHelper.GSON.fromJson(json.toString(), Photo.class);
            photo.setPlayId("p6");
            photo.meta.user.setFollowStatus(QUserFollowStatus.FOLLOWING);
            VideoUploadingListView.this.fragment.pageList.items.add(0, photo);
            VideoUploadingListView.this.fragment.photoAdapter.add(0, photo);
            VideoUploadingListView.this.fragment.photoAdapter.dataObservable.notifyChanged();
          }
        }
      }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
    // Closes the option dialog if its task has just completed or been canceled.
    if ((this.taskId != null) && (info.id == this.taskId.intValue()) && ((info.getStatus() == PostWorkInfo.Status.UPLOAD_COMPLETE)
        || (info.getStatus() == PostWorkInfo.Status.UPLOAD_CANCELED) || (info.getStatus() == PostWorkInfo.Status.ENCODE_CANCELED))) {
      dismissDialog();
    }
    // position of the task in the list, -1 when it is not shown yet
    Iterator<PostWorkInfo> iterator = this.adapter.items.iterator();
    int index = 0;
    while (true)
    {
      if (!iterator.hasNext())
      {
        index = -1;
        break;
      }
      if (iterator.next().id == info.id) {
        break;
      }
      index++;
    }
    if (index >= 0)
    {
      // A live task at a known position is replaced in place with the new info, so row order stays
      // stable.
      if ((info.getStatus() != PostWorkInfo.Status.UPLOAD_COMPLETE) && (info.getStatus() != PostWorkInfo.Status.UPLOAD_CANCELED)
          && (info.getStatus() != PostWorkInfo.Status.ENCODE_CANCELED))
      {
        this.adapter.items.remove(index);
        this.adapter.items.add(index, info);
      }
      else
      {
        // Finished or canceled tasks drop out; e.g. items [t1, t2, t3] with t2 complete become
        // [t1, t3].
        this.adapter.items.remove(index);
      }
    }
    else if ((info.getStatus() != PostWorkInfo.Status.UPLOAD_COMPLETE) && (info.getStatus() != PostWorkInfo.Status.UPLOAD_CANCELED)
        && (info.getStatus() != PostWorkInfo.Status.ENCODE_CANCELED))
    {
      // Any other status for a task not yet listed is appended, including pending ones not loaded
      // at inflate.
      this.adapter.items.add(info);
    }
    // Notifies on every call, even when the list is unchanged.
    this.adapter.notifyDataSetChanged();
  }
}
