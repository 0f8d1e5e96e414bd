/*
 * Background task that blacklists one user and, on success, removes that user from
 * SimpleUserListFragment's list. doInBackground runs addToBlacklist, which catches every failure
 * and returns true or false. onPostExecute takes that Boolean, lets ActivityAsyncTask run its own
 * post step, then removes the user from adapter2 and refreshes the list.
 */
package com.velbeno.gifshow.fragment;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.AlertDialogBuilder.ActivityAsyncTask;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.MemoryStorageUtil;
import com.velbeno.gifshow.util.ToastUtil;

final class SimpleUserListFragment$2 extends ActivityAsyncTask {
    final SimpleUserListFragment fragment;

    final QUser user;

    SimpleUserListFragment$2(SimpleUserListFragment simpleUserListFragment, BaseActivity baseActivity, QUser qUser) {
        super(baseActivity);
        this.fragment = simpleUserListFragment;
        this.user = qUser;
    }

    @Override
    protected final Object doInBackground(Object[] voids) {
        return addToBlacklist();
    }

    @Override
    public final void onPostExecute(Object result) {
        // Never null, because addToBlacklist returns true or false on every path.
        Boolean res = (Boolean) result;
        try {
            // super runs before the list update; anything thrown by either is logged under
            // "profilefollow" and not rethrown.
            super.onPostExecute(res);
            if (res) {
                fragment.adapter2.removeItem(user);
                fragment.adapter2.notifyDataSetChanged();
            }
        } catch (Throwable th) {
            StatLogger.logError("profilefollow", th);
        }
    }

    private Boolean addToBlacklist() {
        try {
            String url;
            // The host page URL is sent only when the activity is a BaseActivity; otherwise an
            // empty string goes in its place.
            if (fragment.getActivity() instanceof BaseActivity) {
                url = ((BaseActivity) fragment.getActivity()).getUrl();
            } else {
                url = "";
            }
            user.addToBlacklist(App.entityInfo.getToken(), true, url, null);
            // Records in MemoryStorageUtil that follow data has changed, and only after the
            // blacklist call returned without throwing.
            MemoryStorageUtil.put(MemoryStorageUtil.Key.EFollowChanged, 1);
            ToastUtil.info(R.string.bh, new Object[0]);
            return Boolean.valueOf(true);
        } catch (Throwable th) {
            StatLogger.logError("userblacklist", th);
            ErrorHandler.handleError(App.getInstance(), th);
            return Boolean.valueOf(false);
        }
    }
}
