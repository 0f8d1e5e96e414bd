/*
 * Hosts the comment view of a photo: the fragment area holds a PhotoDetailFragment built from the
 * launching intent's extras, and a bottom bar offers a mention button and a text field. start
 * packs the DetailArgs under "PHOTO", and onCreate reads it back to get the photo. Both bar
 * controls lead to showCommentInput, which checks login and comment permission before opening a
 * CommentInputFragment. A submitted text is sent through the hosted fragment's detailController.
 */
package com.velbeno.gifshow.detail;

import com.kwai.mercury.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.SingleFragmentActivity;
import com.velbeno.gifshow.account.MentionHelper;
import com.velbeno.gifshow.detail.event.PlayEvent;
import com.velbeno.gifshow.detail.fragment.PhotoDetailFragment;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.fragment.CommentInputFragment;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.gifshow.users.SelectFriendsActivity;
import com.velbeno.gifshow.util.KeyboardUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CommentsActivity extends SingleFragmentActivity {
    private PhotoDetailActivity.DetailArgs photoDetail;
    Photo photo;
    private QPreInfo preInfo;
    TextView commentInput;
    private Presenter<PhotoDetailActivity.DetailArgs> presenters;
    private KwaiActionBar actionBar;
    private PhotoDetailFragment commentFragment;

    /**
     * hostActivity must be set, since the intent is built from it and started by it; the header is
     * turned off through the extras.
     */
    public static void start(PhotoDetailActivity.DetailArgs photoParams) {
        Intent intent = new Intent(photoParams.hostActivity, CommentsActivity.class);
        // PhotoDetailFragment receives these same extras in createFragment, including "PHOTO".
        intent.putExtra("PHOTO", photoParams);
        intent.putExtra("extra_show_header", false);
        photoParams.hostActivity.startActivity(intent);
    }

    @Override
    protected final Fragment createFragment() {
        // Kept in a field so that submitted comments can be sent through this fragment's
        // detailController.
        this.commentFragment = new PhotoDetailFragment();
        this.commentFragment.setArguments(getIntent().getExtras());
        return this.commentFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are the DetailArgs put in by start; the photo and preInfo come from them.
        this.photoDetail = (PhotoDetailActivity.DetailArgs) getIntent().getParcelableExtra("PHOTO");
        this.photo = this.photoDetail.photo;
        this.preInfo = this.photoDetail.preInfo;
        this.commentInput = (TextView) findViewById(R.id.comment_content);
        // Presenter tree over the extra input view, holding the mention button child and the input
        // presenter. They are bound together to the DetailArgs and destroyed in onDestroy.
        this.presenters = new Presenter<>();
        this.presenters.create(findViewById(R.id.coment_extra_input));
        this.presenters.addPresenter(R.id.coment_mentions, new MentionPresenter());
        this.presenters.addPresenter(0, new CommentInputPresenter());
        this.presenters.bind(this.photoDetail, null);
        this.actionBar = (KwaiActionBar) findViewById(R.id.fragment_action_bar);
        this.actionBar.setTitleRes(R.string.comments);
        this.actionBar.setLeftIcon(R.drawable.universal_icon_back_black);
        findViewById(R.id.action_bar_fill).setVisibility(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenters created in onCreate.
        this.presenters.destroy();
    }

    @Override
    public final String getUrl() {
        return "ks://comment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.comments_activity;
    }

    final class MentionPresenter extends Presenter<PhotoDetailActivity.DetailArgs> {
        GifshowActivity activity;

        private MentionPresenter() {
        }

        @Override
        protected final void onBind(final PhotoDetailActivity.DetailArgs photos, Object extra) {
            super.onBind(photos, extra);
            this.activity = CommentsActivity.this;
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Without a token the click does nothing.
                    if (GifshowApplication.entityInfo.hasToken()) {
                        if (!CommentsActivity.this.photo.canComment()) {
                            ToastUtil.info(R.string.disable_commnet_tip, new Object[0]);
                            return;
                        }
                        // Pauses playback before leaving for the friend picker.
                        EventBus.getDefault().post(new PlayEvent(photos.photo, PlayEvent.Status.PAUSE));
                        Intent intent = new Intent(MentionPresenter.this.activity, SelectFriendsActivity.class);
                        intent.putExtra("CHECKABLE", true);
                        intent.putExtra("LATESTUSED", true);
                        // The result comes back through this listener rather than
                        // onActivityResult, under request code 153.
                        MentionPresenter.this.activity.startActivityForCallback(intent, 153, new GifshowActivity.ActivityResultListener() {
                            @Override
                            public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                                // -1 is the platform's RESULT_OK, so a cancelled pick changes
                                // nothing.
                                if (-1 == resultCode) {
                                    String str = data.getStringExtra("RESULTDATA");
                                    // RESULTDATA holds the chosen users as a JSON list, parsed
                                    // with Gson.
                                    List<User> list = (List) GsonHolder.GSON.fromJson(str, new TypeToken<List<User>>() {
                                    }.getType());
                                    new MentionHelper(MentionPresenter.this.activity).addUsers((User[]) list.toArray(new User[list.size()]));
                                    int list_size = list.size();
                                    String[] mentions = new String[list_size];
                                    // Example: current text "nice" and users named x and y give
                                    // "nice @x @y ", with a trailing space.
                                    for (int i = 0; i < list_size; i++) {
                                        mentions[i] = "@" + list.get(i).getName();
                                    }
                                    CommentsActivity.this.showCommentInput(StringUtils.trim(CommentsActivity.this.commentInput).toString() + " " + TextUtils.join(" ", mentions) + " ", false);
                                }
                            }
                        });
                        MentionPresenter.this.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                }
            });
        }
    }

    /**
     * Gate for every comment input: without a token it starts login with this photo, and a photo
     * that cannot be commented on shows a toast. Otherwise the input dialog opens, prefilled with
     * content when that is non-empty.
     */
    private void showCommentInput(String content, boolean autoSend) {
        if (!GifshowApplication.entityInfo.hasToken()) {
            CurrentUser.startLoginWithPhoto(8, this.photo, this, null);
        } else if (!this.photo.canComment()) {
            ToastUtil.info(R.string.disable_commnet_tip, new Object[0]);
        } else {
            CommentInputFragment.Builder builder = new CommentInputFragment.Builder().setAutoFocus(true).setShowSend(true).setShowEmoji(false).setHint(getString(R.string.post_comment_tip));
            if (!TextUtils.isEmpty(content)) {
                builder.setText(content);
            }
            // Locked photos get an extra label in the input.
            if (this.photo.isLocked()) {
                builder.setLabel(R.string.auth_label);
            }
            CommentInputFragment fragment = new CommentInputFragment();
            fragment.setArguments(builder.args);
            fragment.listener = new CommentInputFragment.Listener() {
                @Override
                public final void onDismiss(CommentInputFragment.DismissEvent event) {
                }

                @Override
                public final void onSubmit(CommentInputFragment.SubmitEvent event) {
                    // Cancelled submits are ignored, and any failure while sending is logged under
                    // "commentinput" instead of being thrown.
                    if (!event.cancelled) {
                        try {
                            String text = event.text;
                            boolean showInFeed = event.showInFeed;
                            CommentsActivity.this.commentFragment.detailController.sendComment(text, null, null, showInFeed);
                            KeyboardUtils.hide(CommentsActivity.this);
                        } catch (Exception e) {
                            ActionLogger.logError("commentinput", e);
                        }
                    }
                }
            };
            fragment.show(getSupportFragmentManager(), getClass().getName());
        }
    }

    /**
     * Tapping the input area opens the comment dialog prefilled with the trimmed text already in
     * commentInput.
     */
    final class CommentInputPresenter extends Presenter<PhotoDetailActivity.DetailArgs> {
        private CommentInputPresenter() {
        }

        @Override
        protected final void onBind(PhotoDetailActivity.DetailArgs photos, Object extra) {
            super.onBind(photos, extra);
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    CommentsActivity.this.showCommentInput(StringUtils.trim(CommentsActivity.this.commentInput).toString(), false);
                }
            });
        }
    }
}
