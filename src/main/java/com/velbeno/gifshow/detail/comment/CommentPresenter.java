/*
 * Drives comment interactions on a photo detail page, sharing its list fragment (page list plus
 * adapter) and Photo with the consumers and listeners in this package. A reply flows from
 * showCommentOptions through a text input and sendComment to submitComment. submitComment shows
 * the comment at the top with status 1 and calls ApiRequests.addComment, leaving success to
 * AddCommentConsumer and failure to an inline handler that sets status 2. Delete, report and block
 * each send their own request, and the reply, delete and report paths log through buildLogPacket.
 * When expTagEnabled is set, those logs carry the photo's exp tag with a "$s" suffix.
 */
package com.velbeno.gifshow.detail.comment;

import android.app.Activity;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventTiming;
import com.kuaishou.client.log.stat.packet.nano.StatPackets;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.retrofit.ApiRequests;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.retrofit.tools.WebUrls;
import com.velbeno.gifshow.retrofit.tools.ErrorParser;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.webview.ReportInfo;
import com.velbeno.gifshow.webview.ReportUrlBuilder;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.StringUtils;

public final class CommentPresenter implements CommentActions {
    private Activity activity;
    /**
     * AddCommentConsumer and DeleteCommentConsumer also edit pageList and adapter; every change
     * here touches both so they stay in step.
     */
    BaseRecyclerFragment<Comment> listFragment;
    Photo detailInfo;
    /**
     * Millisecond start for logged durations. It is set when the reply input opens, or on submit
     * if still 0, and is never reset, so durations run from the first of these.
     */
    long startTime;
    /**
     * Only read in buildLogPacket, where true flags the photo packet as anonymousMode.
     */
    private boolean anonymousMode;
    public boolean expTagEnabled;

    public CommentPresenter(BaseRecyclerFragment<Comment> fragment, Photo photo) {
        listFragment = fragment;
        detailInfo = photo;
        activity = fragment.getActivity();
    }

    /**
     * Branches on status: 1 only shows a toast, 2 offers a dialog whose confirm resubmits through
     * ReplyClickListener, and any other value opens a reply input. Null comments and hosts that
     * aren't a GifshowActivity are ignored.
     */
    public final void showCommentOptions(final Comment comment) {
        if (comment == null || !(activity instanceof GifshowActivity)) {
            return;
        }
        final GifshowActivity gifshowActivity = (GifshowActivity) activity;
        if (comment.status == 1) {
            ToastUtil.info(2131166615, new Object[0]);
        } else if (comment.status == 2) {
            DialogUtil.showResDialog(gifshowActivity, 2131166526, 2131166527, new ReplyClickListener(this,comment));
        } else {
            // Requires comment.user to be non-null; the author's name fills the hint text.
            String hint = activity.getString(2131166503, new Object[]{comment.user.getName() });
            TextInputFragment.Builder arguments = new TextInputFragment.Builder().setEnableAtFriends(true).setCancelWhenKbHidden(true).setHintText(hint);
            if (detailInfo.isImage()) {
                arguments.setTheme(2131362049);
            }
            TextInputFragment inputFragment = new TextInputFragment();
            inputFragment.setArguments(arguments.args);
            inputFragment.inputListener = new TextInputFragment.InputListener() {
                @Override
                public final void onResult(TextInputFragment.InputResult inputResult) {
                    // Cancelling sends nothing but logs event 9 on content 301, with the replied
                    // comment's id as replyId and the time the input was open.
                    if (inputResult.cancelled) {
                        StatPackets.ContentPackage packet = buildLogPacket(comment, false);
                        packet.comment.replyId = comment.commentId;
                        LogManager.ElementRequest commentRequest = new LogManager.ElementRequest(9, 301);
                        ClientEventTiming eventTiming = new ClientEventTiming();
                        eventTiming.duration = System.currentTimeMillis() - startTime;
                        if (expTagEnabled) {
                            commentRequest.value = "exp_tag=" + detailInfo.meta.expTag + "$s";
                        }
                        commentRequest.info = eventTiming;
                        commentRequest.params = packet;
                        GifshowApplication.getLogManager().logElementEvent(commentRequest);
                    } else if (!GifshowApplication.entityInfo.hasToken()) {
                        CurrentUser currentUser = GifshowApplication.entityInfo;
                        CurrentUser.startLoginWithPhoto(7, detailInfo, gifshowActivity, new LoginResultListener(CommentPresenter.this, inputResult, comment));
                    } else {
                        // keepOpen fills sendComment's anonymous parameter.
                        sendComment(inputResult.text, comment.user.getId(), comment.commentId, inputResult.keepOpen);
                    }
                }

                @Override
                public final void onHeightChanged(TextInputFragment.KeyboardHeightEvent event) {
                    
                }
            };
            // Set just before showing, so the cancel branch measures how long the input stayed
            // open.
            startTime = System.currentTimeMillis();
            inputFragment.show(gifshowActivity.getSupportFragmentManager(), getClass().getName());
        }
    }

    /**
     * Null or empty text is dropped silently. Otherwise it builds a local Comment from the current
     * user and the photo; aboutMe is true when the sender isn't the photo owner.
     */
    public final void sendComment(String msg, String replyTo, String replyId, boolean anonymous) {
        if (!TextUtils.isEmpty(msg)) {
            Photo photo = detailInfo;
            User userInfo = GifshowApplication.entityInfo;
            Comment comment2 = new Comment();
            comment2.user = userInfo;
            comment2.photoId = photo.meta.photoId;
            // userId holds the photo owner's id, not the sender's, and the add request sends it.
            comment2.userId = photo.getUserId();
            comment2.replyTo = replyTo;
            comment2.replyToCommentId = replyId;
            comment2.aboutMe = !(userInfo.getId().equals(photo.getUserId()));
            comment2.content = msg;
            comment2.created = System.currentTimeMillis();
            submitComment(comment2, anonymous, replyId);
        }
    }

    /**
     * Optimistic: the comment is shown first in both page list and adapter with status 1 before
     * the request answers.
     */
    public final void submitComment(final Comment comment,final boolean anonymous,final String replyId){
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        comment.status = 1;
        // Removing before inserting keeps a resubmitted failed comment, which is the same object,
        // from showing twice and moves it to the top.
        listFragment.pageList.remove(comment);
        listFragment.pageList.add(0, comment);
        listFragment.adapter.remove(comment);
        listFragment.adapter.add(0, comment);
        listFragment.adapter.notifyDataSetChanged();
        // Builds the page URL, an optional "$s" and "#addcomment", or null when the host isn't a
        // GifshowActivity.
        String url = activity instanceof GifshowActivity
                ?((GifshowActivity)activity).getPageUrl() + (expTagEnabled?"$s":"")+"#addcomment":null;
        AddCommentConsumer consumer = new AddCommentConsumer(this,comment, anonymous, replyId);
        // On failure the handler shows the toast, logs the error and sets status 2 so
        // showCommentOptions offers a resend. It then logs event 8 with error code, message and
        // duration since startTime.
        ErrorToastConsumer onError = new ErrorToastConsumer(activity){
            @Override
            public final void accept(Object throwable) {
                showError((Throwable)throwable);
            }

            @Override
            public final void showError(Throwable throwable) {
                super.showError(throwable);
                ErrorLogger.log("addcomment", throwable);
                comment.status = 2;
                listFragment.adapter.notifyDataSetChanged();
                ClientEventTiming eventTiming = new ClientEventTiming();
                eventTiming.errorCode = ErrorParser.getErrorCode(throwable);
                eventTiming.errorMessage = ErrorParser.getErrorMessage(throwable);
                eventTiming.duration = System.currentTimeMillis() - CommentPresenter.this.startTime;
                logComment(comment,anonymous,replyId, 8, 300, eventTiming);
            }
        };
        // Event 1 is logged before the request; AddCommentConsumer logs 7 on success and the
        // handler above logs 8 on failure.
        logComment(comment,anonymous,replyId, 1, 300, null);
        ApiRequests.addComment(url, comment.photoId, comment.userId, comment.content, comment.replyTo, comment.replyToCommentId, anonymous).subscribe(consumer,onError);
    }

    /**
     * Null commentId or photoId become empty strings, and detailInfo.getUserId() must parse as a
     * long or Long.valueOf throws. An unset exp tag becomes empty; a non-empty one gets "$s" only
     * when expTagEnabled is set, so "abc" becomes "abc$s".
     */
    public final StatPackets.ContentPackage buildLogPacket(Comment comment, boolean anonymous) {
        StatPackets.CommentPackage commentPacket = new StatPackets.CommentPackage();
        commentPacket.commentId = StringUtils.nullToEmpty(comment.commentId);
        commentPacket.anonymous = anonymous;
        StatPackets.PhotoPackage photoPacket = new StatPackets.PhotoPackage();
        photoPacket.photoId = StringUtils.nullToEmpty(comment.photoId);
        photoPacket.userId = Long.valueOf(detailInfo.getUserId());
        photoPacket.type = 1;
        photoPacket.expTag = TextUtils.isEmpty(detailInfo.meta.expTag) ? "" : detailInfo.meta.expTag;
        if (anonymousMode) {
            photoPacket.anonymousMode = true;
        }
        if (expTagEnabled && !TextUtils.isEmpty(photoPacket.expTag)) {
            photoPacket.expTag = photoPacket.expTag + "$s";
        }
        StatPackets.ContentPackage packet = new StatPackets.ContentPackage();
        packet.photo = photoPacket;
        packet.comment = commentPacket;
        return packet;
    }

    /**
     * Copies the text and shows a toast; if anything throws, only the stack trace is printed and
     * the toast is skipped.
     */
    public final void copyComment(Comment comment) {
        if (comment == null) {
            return;
        }
        try {
            ((ClipboardManager) this.activity.getSystemService("clipboard")).setText(comment.content);
            ToastUtil.notify(2131165456, new Object[0]);
        } catch ( Throwable throwable) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(throwable);
        }
    }

    /**
     * Status 2 marks a failed add, so that comment is only removed locally. Otherwise a
     * non-cancelable progress dialog stays up until the delete request ends. DeleteCommentConsumer
     * handles success; the failure handler logs event 8 on content 302 and dismisses the dialog.
     */
    public final void deleteComment(final Comment comment) {
        if (comment == null || !(this.activity instanceof GifshowActivity)) {
            return;
        }
        GifshowActivity gifshowActivity = (GifshowActivity) this.activity;
        if (comment.status == 2) {
            this.listFragment.pageList.remove(comment);
            this.listFragment.adapter.remove(comment);
            this.listFragment.adapter.notifyDataSetChanged();
        } else {
            gifshowActivity.getPageUrl();
            // Built before the request so both outcome handlers log the same packet.
            final StatPackets.ContentPackage packet = buildLogPacket(comment, false);
            final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
            progressDialog.setTitle(2131166046);
            progressDialog.setCancelable(false);
            progressDialog.show(this.listFragment.getFragmentManager(), "runner");
            ApiRequests.deleteComment(comment.commentId, comment.photoId, comment.userId).subscribe(
                    new DeleteCommentConsumer(this,comment,progressDialog,packet),
                    new ErrorToastConsumer(gifshowActivity) {
                @Override
                public final void accept(Object throwable) {
                    showError((Throwable)throwable);
                }

                @Override
                public final void showError(Throwable err) {
                    ErrorLogger.log("deletecomment", err);
                    super.showError(err);
                    LogManager.ElementRequest commentRequest = new LogManager.ElementRequest(8, 302);
                    ClientEventTiming eventTiming = new ClientEventTiming();
                    eventTiming.errorCode = ErrorParser.getErrorCode(err);
                    eventTiming.errorMessage = ErrorParser.getErrorMessage(err);
                    if (expTagEnabled) {
                        commentRequest.value = "exp_tag=" + CommentPresenter.this.detailInfo.meta.expTag + "$s";
                    }
                    commentRequest.params = packet;
                    commentRequest.info = eventTiming;
                    GifshowApplication.getLogManager().logElementEvent(commentRequest);
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Logged-out users get a toast and a login flow with no listener, so the report isn't resumed
     * afterwards. Logged-in users get the report web page, built from the page URLs and the
     * comment and photo ids, and event 7 on content 303 is logged.
     */
    public final void reportComment(Comment comment) {
        if (comment != null && this.activity instanceof GifshowActivity) {
            GifshowActivity gifshowActivity = (GifshowActivity) this.activity;
            if (!GifshowApplication.entityInfo.hasToken()) {
                ToastUtil.infoInPendingActivity(null, 2131166000, new Object[0]);
                CurrentUser currentUser = GifshowApplication.entityInfo;
                CurrentUser.startLoginWithPhoto(9, this.detailInfo, gifshowActivity, null);
            } else {
                ReportInfo reportInfo = new ReportInfo();
                reportInfo.mRefer = gifshowActivity.getPageUrl();
                reportInfo.mPreRefer = gifshowActivity.getPreUrl();
                reportInfo.mSourceType = "comment";
                reportInfo.mCommentId = comment.commentId;
                reportInfo.mPhotoId = comment.photoId;
                WebViewActivity.IntentBuilder webViewActivityBuilder = new WebViewActivity.IntentBuilder(gifshowActivity, ReportUrlBuilder.build(WebUrls.REPORT, reportInfo));
                webViewActivityBuilder.pageUri = "ks://report";
                gifshowActivity.startActivity(webViewActivityBuilder.buildIntent());
                StatPackets.ContentPackage packet = buildLogPacket(comment, false);
                LogManager.ElementRequest commentRequest = new LogManager.ElementRequest(7, 303);
                if (this.expTagEnabled) {
                    commentRequest.value = "exp_tag=" + this.detailInfo.meta.expTag + "$s";
                }
                commentRequest.params = packet;
                GifshowApplication.getLogManager().logElementEvent(commentRequest);
            }
        }
    }

    /**
     * Logged-out users get a toast and a login flow with no follow-up. With a token and a non-null
     * author, blockUserAdd is sent with the current user's and author's ids. The page is the page
     * URL plus a tag such as c_<commentId>_<authorId>_at_{user_id}; success shows ToastConsumer's
     * toast.
     */
    public final void blockUser(Comment comment) {
        if (comment != null) {
            if (this.activity != null) {
                if (!GifshowApplication.entityInfo.hasToken()) {
                    ToastUtil.infoInPendingActivity(null, 2131165986, new Object[0]);
                    CurrentUser currentUser = GifshowApplication.entityInfo;
                    CurrentUser.startLoginWithPhoto(17, this.detailInfo, this.activity, null);
                } else if (comment.user != null) {
                    String elementTag = String.format("c_%s_%s_at_%s", new Object[]{comment.commentId, comment.user.getId(), "{user_id}"});
                    String page2 = this.activity instanceof GifshowActivity ? ((GifshowActivity) this.activity).getPageUrl() + "#" + elementTag : null;
                    GifshowApplication.getApiService().blockUserAdd(GifshowApplication.entityInfo.getId(), comment.user.getId(), page2, null).map(new ModelDataMapper()).subscribe(ToastConsumer.INSTANCE, new ErrorToastConsumer(this.activity));
                }
            }
        }
    }

    /**
     * Always logs one event on content 300 carrying the given timing. When replyTo and replyId are
     * both non-empty it logs a second event on content 301, with replyId set and a duration
     * measured from startTime.
     */
    final void logComment(Comment comment, boolean anonymous, String replyId, int eventAction, int contentId, ClientEventTiming timing) {
        StatPackets.ContentPackage packet = buildLogPacket(comment, anonymous);
        LogManager.ElementRequest commentRequest = new LogManager.ElementRequest(eventAction, 300);
        if (timing != null) {
            commentRequest.info = timing;
        }
        if (expTagEnabled) {
            commentRequest.value = "exp_tag=" + detailInfo.meta.expTag + "$s";
        }
        commentRequest.params = packet;
        GifshowApplication.getLogManager().logElementEvent(commentRequest);
        if (!TextUtils.isEmpty(comment.replyTo) && !TextUtils.isEmpty(replyId)) {
            // A fresh packet keeps replyId off the packet already handed to the first event.
            packet = buildLogPacket(comment, anonymous);
            packet.comment.replyId = replyId;
            LogManager.ElementRequest replyCommentRequest = new LogManager.ElementRequest(eventAction, 301);
            ClientEventTiming eventTiming = new ClientEventTiming();
            eventTiming.duration = System.currentTimeMillis() - this.startTime;
            replyCommentRequest.info = eventTiming;
            if (expTagEnabled) {
                replyCommentRequest.value = "exp_tag=" + detailInfo.meta.expTag + "$s";
            }
            replyCommentRequest.params = packet;
            GifshowApplication.getLogManager().logElementEvent(replyCommentRequest);
        }
    }
}
