/*
 * Handles a tap on the follow button of a notice row. It runs the follow request in a
 * dialog-backed background task and marks the entry as followed. On success it refreshes the
 * presenter's fragment adapter so the row rebinds. It also logs a click event straight away,
 * whatever the outcome. The follow request and the click log both need a non-null notice.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import com.kuaishou.client.log.event.nano.ClientEvent;
import com.kuaishou.client.log.stat.packet.nano.StatPackets;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.UserEntry;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.retrofit.ApiRequests;
import com.velbeno.gifshow.util.DialogUtil;

final class FollowClickListener implements View.OnClickListener {
    private final NoticeDetailFragment.NoticeActionPresenter presenter;
    private final UserEntry notice;

    FollowClickListener(NoticeDetailFragment.NoticeActionPresenter presenter, UserEntry notice) {
        this.presenter = presenter;
        this.notice = notice;
    }

    public final void onClick(View v) {
        // A null notice makes the click do nothing: no request, no dialog and no log event.
        if (this.notice != null) {
            new DialogUtil.DialogTask(this.presenter.getActivity()) {
                protected final Object doInBackground(Object[] params) {
                    // execute passes a one-element array, so only element 0 is ever read.
                    return followUser((UserEntry[]) params);
                }

                private Boolean followUser(UserEntry... notices) {
                    Boolean bool;
                    try {
                        GifshowActivity activity = FollowClickListener.this.presenter.getActivity();
                        UserEntry item = notices[0];
                        // The request observable is subscribed with no handlers, so its response
                        // is not read here. The true returned below only means nothing threw while
                        // the request was issued.
                        ApiRequests.followUser(true, item.user.getId(), item.user.expTag, "", activity.getPageName(), String.valueOf(activity.getPageSource()), null, null, null).subscribe();
                        // Type 3 is the value NoticeActionPresenter renders as the followed label
                        // with the button hidden.
                        item.type = 3;
                        bool = Boolean.valueOf(true);
                    } catch (Throwable th) {
                        ErrorLogger.log("NoticeNewFollow", th);
                        showError(th);
                        bool = Boolean.valueOf(false);
                    }
                    return bool;
                }

                public final void onPostExecute(Object result) {
                    Boolean success = (Boolean) result;
                    super.onPostExecute(success);
                    // The adapter is refreshed only on success, so the row rebinds with type 3.
                    // After a failure the row keeps its old look.
                    if (success.booleanValue()) {
                        ((BaseRecyclerFragment) FollowClickListener.this.presenter.getFragment()).adapter.notifyDataSetChanged();
                    }
                }
            }.setMessage(2131166560).execute(new UserEntry[]{this.notice});
            // This click event is built and sent on the clicking thread right after the task
            // starts, whatever the follow result.
            StatPackets.ClickPacket clickPacket = new StatPackets.ClickPacket();
            StatPackets.ActionInfo actionInfo = new StatPackets.ActionInfo();
            actionInfo.value = this.notice.user.getId();
            clickPacket.action = actionInfo;
            ClientEvent clientEvent = new ClientEvent();
            // Event type 31 and an empty page name go with the user id as the action value.
            clientEvent.type = 31;
            GifshowApplication.getLogManager().logEvent("", clientEvent, clickPacket);
        }
    }
}
