/*
 * Runs the report flow for a photo, user profile, private message or comment shown inside a
 * BaseActivity. showReportOptions is the entry point. For comments and messages it asks for
 * confirmation and then sends the report itself. For profiles and photos it opens an option list,
 * and every tap on that list goes through one shared click listener. That listener checks login
 * state and then opens the feedback page, confirms through showReportDialog, or calls
 * reportInBackground, passing a reason from 0 to 3 that depends on the option tapped. host, type
 * and the target field matching type must be set before showReportOptions runs, because every path
 * reads them.
 */
package com.velbeno.gifshow.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.volley.Response;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.FeedbackActivity;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.login.LoginActivity;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.entity.ReportTarget;
import com.velbeno.gifshow.http.MessageReportRequest;
import com.velbeno.gifshow.http.UserReportRequest;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.request.FollowRequest;
import com.velbeno.gifshow.request.FollowRequestListener;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.DialogHelper;
import com.velbeno.gifshow.util.OptionDialogBuilder.OptionItem;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ExecutorHolder;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.error.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the report target and host in package-private fields. The dialogs and listeners read these
 * fields when they fire, not when they are built, so changing a field while a dialog is open
 * changes what gets reported.
 */
public final class ReportHelper {
    Photo photo;
    QUser user;
    ReportTarget messageInfo;
    Comment comment;
    BaseActivity host;
    /**
     * type selects which of photo, user, messageInfo and comment the flows read. A null type makes
     * the switch statements throw NullPointerException.
     */
    Type type;

    /**
     * Created once in the constructor and given to both option lists built in showReportOptions,
     * so every list entry is routed through the same switch.
     */
    private final DialogInterface.OnClickListener clickListener;

    public ReportHelper() {
        clickListener = new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public final void onClick(DialogInterface dialogInterface, int which) {
                VdsAgent.onClick(this, dialogInterface, which);
                // which is matched against the string resource ids used as OptionItem labels in
                // showReportOptions, so each case handles one list entry. An id with no case falls
                // to default and does nothing.
                switch (which) {
                    // Reason 3. Only the profile list has a c0 entry, so this case is reached only
                    // for profiles, and the report goes through the confirmation dialog.
                    case R.string.c0:
                        showReportDialog(3);
                        return;
                    // Opens the feedback page instead of sending a report. A user who is not
                    // logged in is sent to login first, with a pending toast shown on
                    // LoginActivity.
                    case R.string.ek:
                        if (!App.entityInfo.isLogined()) {
                            ToastUtil.infoInPendingActivity(LoginActivity.class, R.string.kh, new Object[0]);
                            // For photos, login starts with the photo and no result listener, so
                            // this code launches nothing after login. Other types pass a listener
                            // that opens feedback once login returns RESULT_OK.
                            if (type == Type.PHOTO) {
                                CurrentUser.startLoginWithPhoto(11, photo, host, null);
                            } else {
                                CurrentUser.startLogin(11, host, new GifshowActivity.ActivityResultListener() {

                                    @Override
                                    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                                        // A cancelled or failed login ends the flow without any
                                        // message.
                                        if (resultCode != Activity.RESULT_OK) return;
                                        switch (type) {
                                            case PHOTO:
                                                FeedbackActivity.launch(host, 3, "reportPhotoId=" + photo.getTitle());
                                                return;
                                            case PROFILE:
                                                if (user != null) {
                                                    FeedbackActivity.launch(host, 4, "reportUserId=" + user.getId());
                                                }
                                                return;
                                            default:
                                        }
                                    }
                                });
                                return;
                            }
                        } else {
                            // Logged in: open the feedback page for the reported photo or user
                            switch (type) {
                                case PHOTO:
                                    FeedbackActivity.launch(host, 3, "reportPhotoId=" + photo.getTitle());
                                    return;
                                case PROFILE:
                                    // A null user skips the feedback page without any message.
                                    // MESSAGE and COMMENT types also do nothing in this switch.
                                    if (user != null) {
                                        FeedbackActivity.launch(host, 4, "reportUserId=" + user.getId());
                                    }
                                    return;
                                default:
                                    return;
                            }
                        }
                        return;
                    case R.string.oc:
                        showReportDialog(2);
                        return;
                    // Reason 0. A logged-in photo report skips confirmation and goes straight to
                    // reportInBackground, while other types confirm through showReportDialog(0).
                    case R.string.q7:
                        if (!App.entityInfo.isLogined()) {
                            ToastUtil.infoInPendingActivity(LoginActivity.class, R.string.ki, new Object[0]);
                            // When the user is not logged in, the branch with a result listener
                            // resumes the report with reason 0 once login returns RESULT_OK. The
                            // other branch only starts login.
                            if (type != Type.PHOTO) {
                                CurrentUser.startLoginWithPhoto(11, photo, host, null);
                                return;
                            } else {
                                CurrentUser.startLogin(11, host, new GifshowActivity.ActivityResultListener() {

                                    @Override
                                    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                                        if (resultCode != Activity.RESULT_OK) return;
                                        ReportHelper.this.reportInBackground(0);
                                    }
                                });
                                return;
                            }
                        } else if (type != Type.PHOTO) {
                            showReportDialog(0);
                            return;
                        } else {
                            reportInBackground(0);
                            return;
                        }
                    // Same routing as the q7 case but with reason 1. For example, a logged-in user
                    // who taps this entry on a profile reaches showReportDialog(1), and the
                    // request then carries reason=1.
                    case R.string.q8:
                        if (!App.entityInfo.isLogined()) {
                            ToastUtil.infoInPendingActivity(LoginActivity.class, R.string.ki, new Object[0]);
                            if (type != Type.PHOTO) {
                                CurrentUser.startLoginWithPhoto(11, photo, host, null);
                                return;
                            } else {
                                CurrentUser.startLogin(11, host, new GifshowActivity.ActivityResultListener() {

                                    @Override
                                    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                                        if (resultCode != Activity.RESULT_OK) return;
                                        ReportHelper.this.reportInBackground(1);
                                    }
                                });
                                return;
                            }
                        } else if (type != Type.PHOTO) {
                            showReportDialog(1);
                            return;
                        } else {
                            reportInBackground(1);
                            return;
                        }
                    default:
                }
            }
        };
    }

    /**
     * Shows a confirmation dialog and performs the report only from its listener. reason is final,
     * so the listener sends the code chosen when the dialog opened. Photos report through
     * reportInBackground and profiles through a user report request. MESSAGE and COMMENT show no
     * dialog here.
     */
    final void showReportDialog(final int reason) {
        switch (this.type) {
            case PHOTO:
                DialogHelper.createTwoButtonDialog(this.host, R.string.i_, R.string.ia, R.string.nk, new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        VdsAgent.onClick(this, dialogInterface, which);
                        ReportHelper.this.reportInBackground(reason);
                    }
                });
                return;
            case PROFILE:
                DialogHelper.createTwoButtonDialog(this.host, R.string.i_, R.string.ic, R.string.nk, new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        VdsAgent.onClick(this, dialogInterface, which);
                        // The FollowRequest bundles the user, the reason and the host's current
                        // and previous URLs. Its fields are read back to fill the request map, and
                        // the same object backs the response listener.
                        FollowRequest followRequest = new FollowRequest(ReportHelper.this.user, reason, ReportHelper.this.host.getUrl(), ReportHelper.this.host.getPreUrl());
                        String userId = followRequest.user.getId();
                        int reportReason = followRequest.reason;
                        String currentUrl = followRequest.url;
                        String previousUrl = followRequest.preUrl;
                        FollowRequestListener listener = new FollowRequestListener(followRequest);
                        ErrorReporter errorReporter = new ErrorReporter(App.getInstance(), "userinform");
                        HashMap hashMap = new HashMap();
                        hashMap.put("user_id", userId);
                        hashMap.put("rcontent", "@android");
                        // A negative reason leaves out the reason key. Every call to this method
                        // passes 0 to 3, so from these paths the key is always sent.
                        if (reportReason >= 0) {
                            hashMap.put("reason", String.valueOf(reportReason));
                        }
                        hashMap.put("referer", currentUrl);
                        hashMap.put("pre_referer", previousUrl);
                        // Posted to ApiEndpoints.userReport, with failures going to an
                        // ErrorReporter tagged userinform.
                        new UserReportRequest(ApiEndpoints.userReport, hashMap, listener, errorReporter).send();
                    }
                });
                return;
            default:
        }
    }

    /**
     * Runs photo.inform on the shared executor so the network call leaves the calling thread. The
     * method returns right after queuing the task, and the result shows up later as a toast or
     * through ErrorHandler.
     */
    final void reportInBackground(final int reason) {
        ExecutorHolder.EXECUTOR.submit(new Runnable() {

            @Override
            public final void run() {
                try {
                    // The referer is the host URL with #report appended, so a URL u is sent as
                    // u#report. The token comes from the current login.
                    ReportHelper.this.photo.inform(App.entityInfo.getToken(), reason, ReportHelper.this.host.getUrl() + "#report", ReportHelper.this.host.getPreUrl());
                    ToastUtil.info(R.string.ib, new Object[0]);
                } catch (Throwable exception) {
                    StatLogger.logError("informphoto", exception);
                    ErrorHandler.handleError(ReportHelper.this.host, exception);
                }
            }
        });
        // Logged on the caller's thread right after the task is queued, so the inform event is
        // recorded whether or not the report later succeeds.
        StatLogger.logEvent(this.host.getUrl(), "inform", new Object[0]);
    }

    /**
     * COMMENT and MESSAGE go straight to a confirmation dialog. PROFILE and every other type open
     * an option list wired to clickListener.
     */
    public final void showReportOptions() {
        List<OptionItem> items = new ArrayList<>();
        switch (this.type) {
            case COMMENT:
                DialogHelper.createTwoButtonDialog(this.host, R.string.i_, R.string.ic, R.string.nk, new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        VdsAgent.onClick(this, dialogInterface, which);
                        // The event is logged when the user confirms, before the background call
                        // starts, so it is recorded even if comment.inform fails.
                        StatLogger.logEvent(ReportHelper.this.host.getUrl(), "comment_inform", "comment_id", ReportHelper.this.comment.commentId);
                        ExecutorHolder.EXECUTOR.submit(new Runnable() {

                            @Override
                            public final void run() {
                                try {
                                    ReportHelper.this.comment.inform(App.entityInfo.getToken(), ReportHelper.this.host.getPreUrl());
                                    ToastUtil.info(R.string.ib, new Object[0]);
                                } catch (Throwable exception) {
                                    StatLogger.logError("informcomment", exception);
                                    // Errors here are handled against the application instance,
                                    // while the photo path uses host.
                                    ErrorHandler.handleError(App.getInstance(), exception);
                                }
                            }
                        });
                    }
                });
                return;
            case MESSAGE:
                DialogHelper.createTwoButtonDialog(this.host, R.string.i_, R.string.ic, R.string.nk, new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        VdsAgent.onClick(this, dialogInterface, which);
                        String userId = ReportHelper.this.messageInfo.userId;
                        String messageId = ReportHelper.this.messageInfo.messageId;
                        // Only a successful response shows a toast. Failures go to the
                        // ErrorReporter tagged reportMessage.
                        Response.Listener<Object> listener = new Response.Listener<Object>() {

                            @Override
                            public final void onResponse(Object response) {
                                ToastUtil.info(R.string.ib, new Object[0]);
                            }
                        };
                        ErrorReporter errorReporter = new ErrorReporter(App.getInstance(), "reportMessage");
                        HashMap hashMap = new HashMap();
                        hashMap.put("user_id", userId);
                        hashMap.put("message_id", messageId);
                        new MessageReportRequest(ApiEndpoints.messageReport, hashMap, listener, errorReporter).send();
                    }
                });
                return;
            // Profiles get five entries: four report options that map to reasons 0, 1, 2 and 3
            // through clickListener, plus the feedback entry, which has no d2 color.
            case PROFILE: {
                OptionDialogBuilder builder = new OptionDialogBuilder(this.host);
                items.add(new OptionItem(R.string.q7, R.color.d2));
                items.add(new OptionItem(R.string.q8, R.color.d2));
                items.add(new OptionItem(R.string.oc, R.color.d2));
                items.add(new OptionItem(R.string.c0, R.color.d2));
                items.add(new OptionItem(R.string.ek));
                builder.addItems(items);
                builder.itemClickListener = this.clickListener;
                builder.create();
                return;
            }
            // PHOTO is the only type left for this branch. It gets just the reason 0 and 1 entries
            // plus feedback, so reasons 2 and 3 are never offered for a photo.
            default: {
                OptionDialogBuilder builder = new OptionDialogBuilder(this.host);
                items.add(new OptionItem(R.string.q7, R.color.d2));
                items.add(new OptionItem(R.string.q8, R.color.d2));
                items.add(new OptionItem(R.string.ek));
                builder.addItems(items);
                builder.itemClickListener = this.clickListener;
                builder.create();
                return;
            }
        }
    }

    /**
     * Chooses which target field the flows read and which dialog, list or request each path uses.
     */
    public enum Type {
        PHOTO,
        PROFILE,
        MESSAGE,
        COMMENT
    }
}
