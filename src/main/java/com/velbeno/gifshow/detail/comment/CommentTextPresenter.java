/*
 * Renders a comment row's author name, @ icon and body text, and folds long bodies behind a
 * toggle. A body longer than AppPreferences.getFoldupCommentThreshold is shown either cut to the
 * threshold with an expand label, or in full with a collapse label. The shared flag
 * comment.localFlag records which form is showing, so the choice survives rebinding.
 * bindCollapsedText and bindExpandedText call each other from their toggle spans and from the
 * touch listener. Only a toggle caused by a user tap is logged as a client event, with the photo
 * and comment identifiers.
 */
package com.velbeno.gifshow.detail.comment;

import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.client.log.content.packages.nano.ClientContent.CommentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.PhotoPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.HashTagSpan;
import com.velbeno.gifshow.widget.EmojiTextView;
import com.velbeno.gifshow.widget.TextDisplayHandler;

public final class CommentTextPresenter extends RecyclerPresenter {
    /**
     * Supplies the list position used as the logged photo index. It may be null, in which case no
     * index is set.
     */
    private PhotoDetailActivity.DetailArgs detailParam;
    /**
     * When null, logCommentAction sends nothing.
     */
    private Photo photo;

    @Override
    protected final void onBind(Object model, Object callerContext) {
        MovementMethod movementMethod = null;
        final Comment comment = (Comment) model;
        // INVISIBLE rather than GONE keeps the icon's space, so the text layout stays aligned
        // whether or not the comment is the user's own.
        if (comment.isOwnComment()) {
            findView(R.id.at_icon).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.at_icon).setVisibility(View.INVISIBLE);
        }
        ((TextView) findView(R.id.comment_time)).setText(comment.user.getName());
        ((TextView) findView(R.id.comment_time)).setEllipsize(TextUtils.TruncateAt.END);
        // A body folds only when it is non-empty, the threshold is positive and the body is
        // strictly longer than the threshold. With threshold 100, a 100-character body is not
        // folded and a 101-character body is. A threshold of 0 or less turns folding off.
        final boolean foldable = !TextUtils.isEmpty(comment.content) && AppPreferences.getFoldupCommentThreshold() > 0 && comment.content.length() > AppPreferences.getFoldupCommentThreshold();
        final EmojiTextView textView = (EmojiTextView) findView(R.id.comment_text);
        // The collapse line count is set on every bind because the view is reused across comments.
        textView.getKSTextDisplayHandler().setCollapseLines(3);
        TypedArray attributes = textView.getContext().getTheme().obtainStyledAttributes(R.styleable.PhotoTheme);
        // Both theme colors fall back to 0, a fully transparent color, when the attribute is
        // missing from the theme.
        final int linkColor = attributes.getColor(R.styleable.PhotoTheme_PhotoLabelUserLinkColor, 0);
        final int toggleColor = attributes.getColor(R.styleable.PhotoTheme_PhotoCommentOpenCloseTextColor, 0);
        TextDisplayHandler displayHandler = textView.getKSTextDisplayHandler();
        // The key joins the comment id, the author id and the literal token "{user_id}". It is
        // created lazily each time the handler asks for it.
        displayHandler.keyProvider = new TextDisplayHandler.KeyProvider() {
            @Override
            public final String getKey() {
                return String.format("c_%s_%s_at_%s", comment.commentId, comment.user.getId(), "{user_id}");
            }
        };
        displayHandler.textColor = linkColor;
        textView.setText(comment.content);
        // Links count only when the text buffer is Editable and holds at least one HashTagSpan.
        // getEditableText returns null for non-editable text, which leaves hasLinks false.
        boolean hasLinks = !(textView.getEditableText() == null || textView.getEditableText().getSpans(0, textView.getEditableText().length(), HashTagSpan.class).length <= 0);
        textView.setClickable(hasLinks);
        textView.setLinksClickable(hasLinks);
        if (hasLinks) {
            movementMethod = LinkMovementMethod.getInstance();
        }
        // A null movement method clears any LinkMovementMethod left by an earlier bind. This
        // matters because a fold toggle always installs one.
        textView.setMovementMethod(movementMethod);
        if (foldable) {
            // localFlag true means the comment was last shown expanded. New comments start
            // collapsed unless the flag is already set. Passing false here keeps the rebind from
            // being logged as a user action.
            if (comment.localFlag) {
                bindExpandedText(textView, comment, toggleColor, false);
            } else {
                bindCollapsedText(textView, comment, toggleColor, false);
            }
        } else {
            // Setting the text again undoes any folded spannable a recycled view may still show.
            // The movement method is restored to match hasLinks.
            textView.setText(comment.content);
            movementMethod = hasLinks ? LinkMovementMethod.getInstance() : null;
            textView.setMovementMethod(movementMethod);
        }
        final View cancelView = findView(R.id.comment_cancel);
        // A tap on the last two lines of folded text toggles it; other taps go to the item.
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false for unfoldable text lets the TextView and the row handle the
                // touch as usual.
                if (!foldable) {
                    return false;
                }
                CharSequence text = ((TextView) view).getText();
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
                TextView touchedView = (TextView) view;
                int action = motionEvent.getAction();
                // For foldable text, every event is consumed, including moves and cancels. Only
                // down and up are resolved against the layout, and only up causes an action.
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                // Touch coordinates are shifted by the total padding and the scroll offset, so
                // they index into the Layout's own coordinate space.
                int x = (((int) motionEvent.getX()) - touchedView.getTotalPaddingLeft()) + touchedView.getScrollX();
                int y = (((int) motionEvent.getY()) - touchedView.getTotalPaddingTop()) + touchedView.getScrollY();
                Layout layout = touchedView.getLayout();
                // Before the first layout pass there is no Layout. The event is consumed without
                // any action.
                if (layout == null) {
                    return true;
                }
                int lineForVertical = layout.getLineForVertical(y);
                int offsetForHorizontal = layout.getOffsetForHorizontal(lineForVertical, x);
                // Both range ends equal the touch offset, so this finds spans covering that single
                // character, such as the expand or collapse label.
                ClickableSpan[] clickableSpanArr = spannable.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
                if (action == MotionEvent.ACTION_UP) {
                    if (clickableSpanArr.length != 0) {
                        clickableSpanArr[0].onClick(touchedView);
                    } else if (touchedView.getLineCount() <= 1 || lineForVertical < touchedView.getLineCount() - 2) {
                        cancelView.performClick();
                    } else if (comment.localFlag) {
                        CommentTextPresenter.this.bindCollapsedText(textView, comment, toggleColor, true);
                    } else {
                        CommentTextPresenter.this.bindExpandedText(textView, comment, toggleColor, true);
                    }
                }
                return true;
            }
        });
    }

    /**
     * The photo and the detail arguments feed only the event logged by logCommentAction.
     */
    public CommentTextPresenter(Photo photo, PhotoDetailActivity.DetailArgs detailParam) {
        this.photo = photo;
        this.detailParam = detailParam;
    }

    /**
     * Builds the folded form. It takes the first threshold characters, then an ellipsis, a
     * full-width space and the expand label. The clickable span starts at threshold + 1, so with
     * threshold 10 the ellipsis sits at index 10 and the span covers the space at 11 through the
     * end of the label. Callers must ensure the body is longer than the threshold, or substring
     * throws. The method sets localFlag to false and logs event 833 only when userTap is true.
     */
    final void bindCollapsedText(final EmojiTextView emojiTextView, final Comment comment, final int toggleColor, boolean userTap) {
        String stringBuilder = new StringBuilder(comment.content.substring(0, AppPreferences.getFoldupCommentThreshold())).append("\u2026\u3000").append(getContext().getString(R.string.expand)).toString();
        SpannableString spannableString = new SpannableString(stringBuilder);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public final void onClick(View view) {
                CommentTextPresenter.this.bindExpandedText(emojiTextView, comment, toggleColor, true);
            }

            @Override
            public final void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(toggleColor);
            }
        }, AppPreferences.getFoldupCommentThreshold() + 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emojiTextView.setText(spannableString);
        emojiTextView.setMovementMethod(LinkMovementMethod.getInstance());
        comment.localFlag = false;
        if (userTap) {
            logCommentAction(comment, 833, "stop_comment");
        }
    }

    /**
     * Builds the full form: the whole body, a full-width space and the collapse label. The
     * clickable span begins at the body's length, so it covers the space and the label but none of
     * the body. For example, a 25-character body puts the span at index 25 to the end. The method
     * sets localFlag to true and logs event 832 only for a user tap.
     */
    final void bindExpandedText(final EmojiTextView emojiTextView, final Comment comment, final int toggleColor, boolean userTap) {
        String stringBuilder = new StringBuilder(comment.content).append("\u3000").append(getContext().getString(R.string.collapse)).toString();
        SpannableString spannableString = new SpannableString(stringBuilder);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public final void onClick(View view) {
                CommentTextPresenter.this.bindCollapsedText(emojiTextView, comment, toggleColor, true);
            }

            @Override
            public final void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(toggleColor);
            }
        }, comment.content.length(), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emojiTextView.setText(spannableString);
        emojiTextView.setMovementMethod(LinkMovementMethod.getInstance());
        comment.localFlag = true;
        if (userTap) {
            logCommentAction(comment, 832, "spread_comment");
        }
    }

    /**
     * Logs a comment fold or unfold as a client event, and only when a photo is present. The photo
     * package carries the title, user id, photo id and source. The index is set to
     * detailParam.position - 1 only for a positive position, so position 3 logs index 2 and
     * position 0 leaves the index unset. The reply id is copied only when it is non-empty.
     */
    private void logCommentAction(Comment comment, int eventId, String action) {
        if (this.photo != null) {
            PhotoPackage photoPackage = new PhotoPackage();
            photoPackage.type = 1;
            photoPackage.title = this.photo.getTitle();
            photoPackage.userId = Long.valueOf(this.photo.getUserId());
            photoPackage.photoId = this.photo.meta.photoId;
            if (!(this.detailParam == null || this.detailParam.position <= 0)) {
                photoPackage.index = this.detailParam.position - 1;
            }
            photoPackage.source = this.photo.meta.source;
            CommentPackage commentPackage = new CommentPackage();
            commentPackage.commentId = comment.commentId;
            if (!TextUtils.isEmpty(comment.replyToCommentId)) {
                commentPackage.replyToCommentId = comment.replyToCommentId;
            }
            ContentPackage contentPackage = new ContentPackage();
            contentPackage.photoPackage = photoPackage;
            contentPackage.commentPackage = commentPackage;
            ClientEventStat clientEventStat = new ClientEventStat();
            clientEventStat.type = 1;
            clientEventStat.action = action;
            clientEventStat.eventId = eventId;
            GifshowApplication.getLogManager().logEvent(1, clientEventStat, contentPackage);
        }
    }
}
