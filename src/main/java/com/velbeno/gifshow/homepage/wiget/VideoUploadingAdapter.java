/*
 * Binds each upload task to a list row in VideoUploadingListView. Each row has a cover image, a
 * status line, a progress bar and a retry button, set according to the task's status. The more
 * button opens an option dialog whose single item cancels the task through the post-work manager.
 * It also stores that dialog and the task id on the list view, so the view can close the dialog
 * when the task ends. Retry hands the task id back to the manager.
 */
package com.velbeno.gifshow.homepage.wiget;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.OptionDialogBuilder.OptionItem;
import com.velbeno.gifshow.util.ViewFinder;
import com.velbeno.utility.ViewUtils;

import java.io.File;

final class VideoUploadingAdapter
  extends HolderListAdapter<PostWorkInfo>
{
  /**
   * The list view holding the dialog state that the row listeners read and write.
   */
  final VideoUploadingListView view;
  
  VideoUploadingAdapter(VideoUploadingListView listView)
  {
    this.view = listView;
  }
  
  static void retryUpload(PostWorkInfo info)
  {
    App.getPostWorkManager().retry(info.id);
  }
  
  @Override
  protected final void bindViewHolder(int position, ViewFinder viewFinder)
  {
    final PostWorkInfo item = getItem(position);
    View moreButton = viewFinder.findViewById(R.id.to);
    View retryButton = viewFinder.findViewById(R.id.tp);
    moreButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      @Instrumented
      public final void onClick(View clickedView)
      {
        VdsAgent.onClick(this, clickedView);
        // Any dialog left from another row is closed first, so options for only one task exist at
        // a time.
        VideoUploadingAdapter.this.view.dismissDialog();
        VideoUploadingListView listView = VideoUploadingAdapter.this.view;
        OptionDialogBuilder builder = new OptionDialogBuilder(VideoUploadingAdapter.this.view.getContext()).addItem(new OptionItem(R.string.dp, R.color.d2));
        builder.itemClickListener = new DialogInterface.OnClickListener()
        {
          @Override
          @Instrumented
          public final void onClick(DialogInterface dialog, int which)
          {
            VdsAgent.onClick(this, dialog, which);
            // which is compared against the string resource the option was added with.
            switch (which)
            {
            case R.string.dp:
              App.getPostWorkManager().cancel(item.id);
              VideoUploadingAdapter.this.view.dismissDialog();
              break;
            default:
              break;
            }
          }
        };
        // The dialog and task id are saved so the list view's updateItem can dismiss the dialog
        // once this task completes or is canceled.
        listView.dialog = builder.create();
        VideoUploadingAdapter.this.view.taskId = item.id;
      }
    });
    retryButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      @Instrumented
      public final void onClick(View clickedView)
      {
        VdsAgent.onClick(this, clickedView);
        VideoUploadingAdapter.retryUpload(item);
      }
    });
    ProgressBar progressBar = (ProgressBar)viewFinder.findViewById(R.id.tq);
    TextView statusView = (TextView)viewFinder.findViewById(R.id.tn);
    // Active tasks (encode or upload, pending or running) show progress, and failed ones show
    // retry. Any other status leaves the progress bar, retry button and status text unchanged.
    if ((item.getStatus() != PostWorkInfo.Status.ENCODE_PENDING) && (item.getStatus() != PostWorkInfo.Status.ENCODING)
        && (item.getStatus() != PostWorkInfo.Status.UPLOAD_PENDING) && (item.getStatus() != PostWorkInfo.Status.UPLOADING))
    {
      if ((item.getStatus() == PostWorkInfo.Status.ENCODE_FAILED) || (item.getStatus() == PostWorkInfo.Status.UPLOAD_FAILED))
      {
        progressBar.setVisibility(8);
        retryButton.setVisibility(0);
        statusView.setText(item.getStatus() == PostWorkInfo.Status.UPLOAD_FAILED ? R.string.uo : R.string.lc);
        statusView.setTextColor(this.view.getResources().getColor(R.color.gv));
      }
    }
    else
    {
      progressBar.setVisibility(0);
      // Progress is taken as a fraction of the bar's max; e.g. max 100 and progress 0.375 give 37
      // after the int cast.
      progressBar.setProgress((int)(progressBar.getMax() * item.getProgress()));
      retryButton.setVisibility(8);
      statusView.setText(item.getStatus() == PostWorkInfo.Status.UPLOADING ? R.string.uq : R.string.ld);
      statusView.setTextColor(this.view.getResources().getColor(R.color.fk));
    }
    KwaiImageView coverView = (KwaiImageView)viewFinder.findViewById(R.id.tm);
    // Uses the encoder's output when encode info exists, else the file being uploaded; the
    // placeholder shows until that image loads.
    String path = item.encodeInfo == null ? item.uploadInfo.getFilePath() : item.encodeInfo.outputPath;
    coverView.setPlaceHolderImage(R.drawable.qz);
    coverView.setImageURI(Uri.fromFile(new File(path)));
  }
  
  @Override
  protected final ViewFinder createViewHolder(int position, ViewGroup parent)
  {
    // Rows are inflated per holder, while bindViewHolder sets fresh listeners on every bind,
    // replacing earlier ones.
    View itemView = ViewUtils.inflate(parent, R.layout.ee);
    return new ViewFinder(itemView);
  }
}
