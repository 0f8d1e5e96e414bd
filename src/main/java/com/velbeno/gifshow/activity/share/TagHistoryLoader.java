/*
 * Queries the activity's tag-history store for records whose value contains a keyword and turns
 * them into TagItems. It then hands the list to the activity's tag history adapter through
 * View.post, so the adapter is only touched on the view's thread. It holds the activity weakly and
 * returns early if the activity is gone, the thread is interrupted before or after the query, or
 * the list view is missing. On the view's thread it refills the adapter and may reveal the history
 * list when the editor text ends with the keyword.
 */
package com.velbeno.gifshow.activity.share;

import android.view.View;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.tag.model.TagItem;
import com.velbeno.gifshow.util.DiskLogStore;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.TagHistoryRecord;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class TagHistoryLoader implements Runnable {
    /**
     * An empty keyword applies no filter and requires the text to end with "#"; a null keyword
     * also applies no filter, but then the list is never revealed.
     */
    String keyword;
    WeakReference<ShareActivity> activityRef;

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        if (thread.isInterrupted()) {
            return;
        }
        final ShareActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // The store is created lazily on the first run and kept on the activity, so later runs
        // reuse it.
        if (activity.uploadHelper == null) {
            activity.uploadHelper = new DiskLogStore(
                App.getInstance().getCacheDir().getAbsolutePath(), "tag", "tag_history");
        }
        // single quotes are doubled so the keyword stays inside the SQL string literal
        final String where = !StringUtils.isEmpty(keyword)
                ? " value " + " like '%" + keyword.replace("'", "''") + "%'" : "";
        final ArrayList<TagItem> list = new ArrayList<>();
        // The user id is parsed with Integer.parseInt, which throws NumberFormatException for a
        // non-numeric id; nothing here catches it.
        for (TagHistoryRecord record : activity.uploadHelper.query(
                Integer.parseInt(App.entityInfo.getId()),
                where)) {
            TagItem item = new TagItem();
            item.mTag = record.tag;
            list.add(item);
        }

        // A second check drops the results if the thread was interrupted while the query ran.
        if (thread.isInterrupted()) {
            return;
        }
        final View tagHistoryList = activity.mTagHistoryList;
        if (tagHistoryList == null) {
            return;
        }
        tagHistoryList.post(new Runnable() {
            @Override
            public final void run() {
                // All three views are checked again because the activity may have been torn down
                // before this runnable got its turn.
                if (activity.mTagHistoryList != null && activity.tagHistoryAdapter != null && activity.mEditor != null) {
                    activity.tagHistoryAdapter.clearItems();
                    activity.tagHistoryAdapter.addAll(list);
                    // An empty result calls showTagHistory on the activity instead of revealing
                    // the list.
                    if (activity.tagHistoryAdapter.getCount() == 0) {
                        activity.showTagHistory();
                    } else if (activity.mEditor.getSelectionStart() == activity.mEditor.length() &&
                            activity.mTagHistoryList.getVisibility() == View.GONE &&
                            keyword != null) {
                        String text = StringUtils.getText(activity.mEditor).toString();
                        // For example, keyword "cat" with text "hello #cat" matches; with an empty
                        // keyword, text "hello #" matches.
                        if ((!StringUtils.isEmpty(keyword) && text.endsWith(keyword)) || (StringUtils.isEmpty(keyword) && text.endsWith("#"))) {
                            ShareActivity shareActivity = activity;
                            if (shareActivity.tagHistoryAdapter.getCount() != 0
                                    && shareActivity.mTagHistoryList.getVisibility() != View.VISIBLE) {
                                shareActivity.mOptionsContainerWrapper.setVisibility(View.GONE);
                                shareActivity.mTagHistoryList.setVisibility(View.VISIBLE);
                                // The options container is hidden before the list is shown, and
                                // ShareActivity$10 is posted to run 100 ms later.
                                shareActivity.mTagHistoryList.postDelayed(new ShareActivity$10(shareActivity), 100L);
                            }
                        }
                    }
                    // Every branch runs this notify, including the one that shows nothing.
                    activity.tagHistoryAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
