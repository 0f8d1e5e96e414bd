/*
 * Background task that stores each given tag as a record for the logged-in user in the
 * ShareActivity's uploadHelper, skipping tags already recorded. It does nothing when the helper is
 * null or the list is empty.
 */
package com.velbeno.gifshow.activity.share;

import com.velbeno.gifshow.App;
import com.velbeno.utility.async.BaseTask;

import java.util.List;

final class ShareTargetSyncTask extends BaseTask {
  final ShareActivity activity;

  private List<String> tags;

  public ShareTargetSyncTask(ShareActivity activity, List tags) {
    this.activity = activity;
    this.tags = tags;
  }

  @Override
  protected final void doRun() {
    if (activity.uploadHelper != null && !tags.isEmpty()) {
      for (String tag : tags) {
        // 当前用户下不存在该记录时才添加
        if (!activity.uploadHelper.hasRecord(Integer.parseInt(App.entityInfo.getId()), tag)) {
          activity.uploadHelper.addRecord(Integer.parseInt(App.entityInfo.getId()), tag);
        }
      }
    }
  }
}
