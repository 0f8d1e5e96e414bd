/*
 * Dispatches a chosen menu entry for the current review page, comparing the which-argument against
 * string resource ids. One entry shares the file through the system chooser, one asks for delete
 * confirmation, and one runs SplitPhotoTask on the file.
 */
package com.velbeno.gifshow.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.share.local.SystemChooserShareAdapter;
import com.velbeno.gifshow.util.DialogHelper;

import java.io.File;

final class ReviewActivity$3 implements DialogInterface.OnClickListener {
  final ReviewActivity activity;
  
  ReviewActivity$3(ReviewActivity activity) { this.activity = activity; }
  
  @Override
  @Instrumented
  public final void onClick(DialogInterface dialogInterface, int i)
  {
    VdsAgent.onClick(this, dialogInterface, i);
    // Any other value reaches default and is ignored.
    switch (i) {
      case R.string.la: {
        ReviewActivity reviewActivity = this.activity;
        File photo = reviewActivity.adapter.getFile(reviewActivity.viewPager.getCurrentItem());
        if (photo != null) {
          // The app entity's name is passed along with the file, and the event is logged only when
          // a file exists.
          new SystemChooserShareAdapter(reviewActivity).share(reviewActivity, null, null, photo , false, App.entityInfo
                  .getName());
          StatLogger.logEvent(reviewActivity.getUrl(),"email");
        }
        break;
      }
      case R.string.px: {
        ReviewActivity reviewActivity2 = this.activity;
        // Nothing is deleted here. ReviewActivity$2 does the delete once the dialog invokes it.
        DialogHelper.createDialogWithIcon(reviewActivity2, reviewActivity2.getString(R.string.pr), reviewActivity2.getString(R.string.bx),
                R.string.ni, R.string.dm, R.drawable.hq, new ReviewActivity$2(reviewActivity2));
        break;
      }
      case R.string.t2: {
        ReviewActivity reviewActivity3 = this.activity;
        int currentItem =    reviewActivity3.viewPager.getCurrentItem();
        File photo = reviewActivity3.adapter.getFile(currentItem);
        if (photo != null) {
          // The task gets a one-element array holding the current page's file.
          new SplitPhotoTask(reviewActivity3).execute(new File[]{photo});
        }
        break;
      }
      default:
        break;
    }
  }
}
