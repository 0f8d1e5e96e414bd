/*
 * Background task that removes one user as a follower and, on success, drops that user from
 * SimpleUserListFragment's list. removeFollower runs in doInBackground and turns any failure into
 * false. onPostExecute lets ActivityAsyncTask finish first, then updates adapter2 only for true.
 */
package com.velbeno.gifshow.fragment;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.AlertDialogBuilder.ActivityAsyncTask;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ToastUtil;

final class SimpleUserListFragment$3 extends ActivityAsyncTask {
    final SimpleUserListFragment fragment;
    final QUser user;

    SimpleUserListFragment$3(SimpleUserListFragment simpleUserListFragment, BaseActivity baseActivity, QUser qUser) {
        super(baseActivity);
        this.fragment = simpleUserListFragment;
        this.user = qUser;
    }

    @Override
    protected final Object doInBackground(Object[] voids) {
        return removeFollower();
    }

    @Override
    public final void onPostExecute(Object value) {
        // Never null: removeFollower returns a Boolean on every path.
        Boolean result = (Boolean) value;
        try {
            // Errors from super or from the list update are logged under "removeFollow" and go no
            // further.
            super.onPostExecute(result);
            if (result) {
                fragment.adapter2.removeItem(user);
                fragment.adapter2.notifyDataSetChanged();
            }
        } catch (Throwable th) {
            StatLogger.logError("removeFollow", th);
        }
    }

    private Boolean removeFollower() {
        try {
            // The current login token goes with the request; the success toast is shown only if
            // this call does not throw.
            user.removeFollower(App.entityInfo.getToken(), null, null);
            ToastUtil.info(R.string.pv, new Object[0]);
            return Boolean.valueOf(true);
        } catch (Throwable th) {
            StatLogger.logError("removeFollow", th);
            ErrorHandler.handleError(App.getInstance(), th);
            return Boolean.valueOf(false);
        }
    }
}
