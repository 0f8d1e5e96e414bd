/*
 * Shows a bottom-sheet dialog holding a photo's comment list and drives the text input used to
 * post comments on it. showCommentDialog stores the detail args in the fragment arguments and adds
 * the fragment. onViewCreated reads the args back, embeds a PhotoDetailFragment for the list,
 * wires two presenters on the bottom bar and at once opens the input through sendComment.
 * sendComment logs a click event, then checks login and photo visibility before showing a
 * TextInputFragment, whose result is posted through the embedded fragment's detail controller. The
 * at-friends presenter appends picked users to the text and reopens the input.
 */
package com.velbeno.gifshow.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.PhotoPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.UrlPackage;
import com.smile.gifmaker.R;
import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.AtUserContactCache;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.detail.event.PlayEvent;
import com.velbeno.gifshow.detail.fragment.PhotoDetailFragment;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.gifshow.users.SelectFriendsActivity;
import com.velbeno.gifshow.util.RatingPrompt;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.EmojiTextView;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import android.view.Gravity;

public final class CommentDialogFragment extends DialogFragment {
    /**
     * Args parsed from the PHOTO argument in onViewCreated; photo and preInfo are copied out of
     * it.
     */
    private PhotoDetailActivity.DetailArgs detailParam;
    /**
     * True when opened with pullFromOtherPhoto; it changes the exp tag that sendComment logs.
     */
    private boolean fromOtherPhoto;
    private PhotoDetailFragment commentListFragment;
    private Presenter<PhotoDetailActivity.DetailArgs> presenters;
    private QPreInfo preInfo;
    /**
     * Source of the text prefilled into the input when the presenters reopen it.
     */
    TextView commentView;
    Photo photo;
    private View rootView;

    /**
     * Must run before the fragment is shown: the bundle keys written here are the ones
     * onViewCreated and the embedded PhotoDetailFragment read. commitAllowingStateLoss lets the
     * add go through even after the activity saved its state, at the cost of that add being lost
     * on restore.
     */
    public final void showCommentDialog(final GifshowActivity activity, final PhotoDetailActivity.DetailArgs args, final boolean pullFromOtherPhoto) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("PHOTO", args);
        bundle.putBoolean("extra_show_header", true);
        bundle.putBoolean("is_pull_from_other_photo", pullFromOtherPhoto);
        this.setArguments(bundle);
        final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(this, this.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return this.rootView = layoutInflater.inflate(R.layout.fragment_comment, viewGroup, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The child list fragment gets the same arguments bundle, so it also sees PHOTO,
        // extra_show_header and is_pull_from_other_photo.
        this.commentListFragment = new PhotoDetailFragment();
        this.commentListFragment.setArguments(this.getArguments());
        this.fromOtherPhoto = this.getArguments().getBoolean("is_pull_from_other_photo", false);
        this.detailParam = this.getArguments().getParcelable("PHOTO");
        this.photo = this.detailParam.photo;
        this.preInfo = this.detailParam.preInfo;
        this.commentView = (TextView)this.rootView.findViewById(R.id.comment);
        (this.presenters = new Presenter<PhotoDetailActivity.DetailArgs>()).create(this.rootView.findViewById(R.id.bottom_container));
        this.presenters.add(R.id.at_friend, new AtFriendsPresenter());
        this.presenters.add(0, new CloseButtonPresenter());
        this.presenters.bind(this.detailParam, null);
        final EmojiTextView emojiTextView = (EmojiTextView)this.rootView.findViewById(R.id.place_holder_input_tv);
        final ImageButton imageButton = (ImageButton)this.rootView.findViewById(R.id.place_holder_at_btn);
        imageButton.setImageResource(R.drawable.selector_input_at_keyboard);
        // The at button in the placeholder row closes the dialog rather than picking friends.
        imageButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                dismiss();
            }
        });
        // The label shows the photo's comment count as it was when the view was created.
        emojiTextView.setText(String.format(this.getString(R.string.comments_xx), this.photo.meta.commentCount));
        this.rootView.findViewById(R.id.place_holder_input_tv).setVisibility(View.VISIBLE);
        this.getChildFragmentManager().beginTransaction().replace(R.id.list_container_fragment, this.commentListFragment).commitAllowingStateLoss();
        // Opens the input right away with empty text, so showing the dialog also leads to the
        // input, the login screen or the removed-photo toast.
        this.sendComment("", false);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        this.setCancelable(true);
        // The style is set before super.onCreateDialog so the dialog is built with the
        // bottom-sheet theme.
        this.setStyle(1, R.style.BottomSheetDialog);
        final Dialog onCreateDialog = super.onCreateDialog(bundle);
        onCreateDialog.setCanceledOnTouchOutside(true);
        return onCreateDialog;
    }

    @Override
    public final void onActivityCreated(final Bundle bundle) {
        // The dialog is fetched before super; when there is no dialog, the window steps are
        // skipped.
        final Dialog dialog = this.getDialog();
        super.onActivityCreated(bundle);
        Window window;
        if (dialog == null) {
            window = null;
        }
        else {
            window = dialog.getWindow();
        }
        if (window != null) {
            window.setWindowAnimations(R.style.BottomSheetAnimation);
            // The window height is set to the full screen height.
            window.setLayout(-1, UiUtils.getScreenHeight(this.getActivity()));
            // The sheet is anchored to the bottom center.
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.presenters.destroy();
    }

    /**
     * Every call logs a photo_comment click first, even when the input never opens. text is
     * prefilled only when it is non-empty.
     */
    private void sendComment(final String text, final boolean b) {
        final LogManager.ClickParams clickParams = LogManager.ClickParams.create(1);
        final ElementPackage elementPackage = new ElementPackage();
        elementPackage.type = 1;
        elementPackage.action = 318;
        elementPackage.name = "photo_comment";
        final ContentPackage contentPackage = new ContentPackage();
        contentPackage.photoPackage = new PhotoPackage();
        // Live streams are flagged in the logged photo package.
        if (this.photo.isLiveStream()) {
            contentPackage.photoPackage.liveStream = true;
        }
        contentPackage.photoPackage.identity = this.photo.getTitle();
        contentPackage.photoPackage.authorId = Long.valueOf(this.photo.getUserId());
        // "$s" is appended to expTag whenever the dialog was opened with pullFromOtherPhoto. The
        // same tagged value goes into the click name below, so both fields stay in step.
        if (this.fromOtherPhoto) {
            contentPackage.photoPackage.expTag = this.photo.meta.expTag + "$s";
        }
        else {
            contentPackage.photoPackage.expTag = this.photo.meta.expTag;
        }
        final UrlPackage urlPackage = new UrlPackage();
        urlPackage.clear();
        urlPackage.page = 7;
        if (this.fromOtherPhoto) {
            clickParams.elementPackage = elementPackage;
            clickParams.params = contentPackage;
            clickParams.name = "exp_tag=" + this.photo.meta.expTag + "$s";
            clickParams.urlPackage = urlPackage;
        }
        else {
            clickParams.elementPackage = elementPackage;
            clickParams.params = contentPackage;
            clickParams.name = "exp_tag=" + this.photo.meta.expTag;
            clickParams.urlPackage = urlPackage;
        }
        GifshowApplication.getLogManager().logContainerEvent(clickParams);
        // Nothing is shown once the fragment is detached, though the log event above is still
        // sent.
        if (this.isAdded()) {
            // Without a login token, the user is sent to login with this photo instead of the
            // input.
            if (!GifshowApplication.entityInfo.hasToken()) {
                final CurrentUser entityInfo = GifshowApplication.entityInfo;
                CurrentUser.startLoginWithPhoto(8, this.photo, this.getActivity(), null);
            }
            else if (!this.photo.isPhotoVisible()) {
                ToastUtil.info(R.string.photo_be_removed, new Object[0]);
            }
            else {
                final TextInputFragment.Builder builder = new TextInputFragment.Builder().setEnableAtFriends(true);
                // Touch events in the input are not forwarded to the activity.
                builder.args.putBoolean("KEY_SEND_TOUCH_EVENT_TO_ACTIVITY", false);
                final TextInputFragment.Builder hintText = builder.setCancelWhenKbHidden(true).setShowEmojiFirst(false).setHintText(this.getString(R.string.input_hint));
                if (!TextUtils.isEmpty((CharSequence)text)) {
                    hintText.setText(text);
                }
                final TextInputFragment inputFragment = new TextInputFragment();
                inputFragment.setArguments(hintText.args);
                inputFragment.inputListener = new TextInputFragment.InputListener() {
                    @Override
                    public final void onHeightChanged(final TextInputFragment.KeyboardHeightEvent keyboardHeightEvent) {
                    }

                    @Override
                    public final void onResult(final TextInputFragment.InputResult inputResult) {
                        // A cancelled input posts nothing. Otherwise the text is sent through the
                        // embedded list fragment's controller and the rating prompt is requested,
                        // and any exception there is logged under commentinput instead of
                        // propagating.
                        if (!inputResult.cancelled) {
                            try {
                                CommentDialogFragment.this.commentListFragment.detailController.sendComment(inputResult.text, null, null, inputResult.keepOpen);
                                RatingPrompt.showRatingPrompt((GifshowActivity)CommentDialogFragment.this.getActivity());
                            }
                            catch (Exception ex) {
                                ErrorLogger.logException("commentinput", ex);
                            }
                        }
                    }
                };
                // Shown on the activity's fragment manager rather than this fragment's child
                // manager.
                inputFragment.show(this.getActivity().getSupportFragmentManager(), this.getClass().getName());
            }
        }
    }

    /**
     * Binds a click on the at_friend view that lets a logged-in user pick friends and mention
     * them. Without a token the click does nothing; for a removed photo it shows a toast.
     */
    final class AtFriendsPresenter extends Presenter
    {
        @Override
        protected final void onBind(final Object o, final Object o2) {
            final PhotoDetailActivity.DetailArgs val$args = (PhotoDetailActivity.DetailArgs)o;
            super.onBind(val$args, o2);
            this.view.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    if (GifshowApplication.entityInfo.hasToken()) {
                        if (!CommentDialogFragment.this.photo.isPhotoVisible()) {
                            ToastUtil.info(R.string.photo_be_removed, new Object[0]);
                            return;
                        }
                        // Playback of the photo is paused through the global EventBus before the
                        // friend picker opens.
                        EventBus.getDefault().post(new PlayEvent(val$args.photo, PlayEvent.Status.PAUSE));
                        // The picker is started with request code 153 and the CHECKABLE and
                        // LATESTUSED extras set; its result arrives in the listener below.
                        final Intent intent = new Intent(CommentDialogFragment.this.getActivity(), (Class)SelectFriendsActivity.class);
                        intent.putExtra("CHECKABLE", true);
                        intent.putExtra("LATESTUSED", true);
                        ((GifshowActivity)CommentDialogFragment.this.getActivity()).startActivityForCallback(intent, 153, new GifshowActivity.ActivityResultListener() {
                            @Override
                            public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
                                // Any result other than RESULT_OK leaves the comment
                                // text untouched.
                                if (-1 == resultCode) {
                                    // The picked users arrive as a JSON list under RESULTDATA and
                                    // are saved to the at-contact cache before use.
                                    final List list = (List)GsonHolder.GSON.fromJson(data.getStringExtra("RESULTDATA"), new TypeToken<List<User>>() {}.getType());
                                    new AtUserContactCache(CommentDialogFragment.this.getActivity()).saveContacts((User[])list.toArray(new User[list.size()]));
                                    final String[] array = new String[list.size()];
                                    // Example: current text hi with users labelled Ann and Bo
                                    // gives "hi @Ann @Bo " with a trailing space, and the input
                                    // reopens prefilled with it.
                                    for (int i = 0; i < list.size(); ++i) {
                                        array[i] = "@" + ((User)list.get(i)).getDisplayLabel();
                                    }
                                    CommentDialogFragment.this.sendComment(StringUtils.getText(CommentDialogFragment.this.commentView).toString() + " " + TextUtils.join((CharSequence)" ", (Object[])array) + " ", false);
                                }
                            }
                        });
                        // Applies the slide-in animation to the picker activity just launched.
                        CommentDialogFragment.this.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
                    }
                }
            });
        }
    }
    
    /**
     * Binds a click that reopens the text input prefilled with commentView's current text.
     */
    final class CloseButtonPresenter extends Presenter
    {
        @Override
        protected final void onBind(final Object o, final Object o2) {
            super.onBind((PhotoDetailActivity.DetailArgs)o, o2);
            this.view.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    CommentDialogFragment.this.sendComment(StringUtils.getText(CommentDialogFragment.this.commentView).toString(), false);
                }
            });
        }
    }
}
