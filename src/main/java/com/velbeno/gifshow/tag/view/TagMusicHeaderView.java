/*
 * Header view for a music tag page: it looks up its child views, owns a looping MediaPlayer that a
 * tap area starts and pauses, and turns long text into a one-line ellipsized form whose tappable
 * label animates the view open and shut. Text expansion runs as a chain of one-shot layout
 * listeners: setExpandableText checks the line count, showExpandLabel measures the full height,
 * ellipsizeText shortens the text, setupExpandAnimators measures the short height and builds
 * height animators, and bindExpandTouch routes taps. Heights and animators are kept for two fixed
 * view ids only. Static helpers send download, play-toggle and singer show or click events to the
 * app's log manager.
 */
package com.velbeno.gifshow.tag.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.client.log.content.packages.nano.ClientContent.AuthorPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ClientPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.MusicPackage;
import com.kuaishou.client.log.event.nano.ClientEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.DownloadStatPayload;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatEventPacket;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.tag.model.TagAuthorInfo;
import com.velbeno.gifshow.util.DownloadPathUtil;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.video.proxy.ProxyTask;
import com.velbeno.video.proxy.tools.DownloadListener2;

public class TagMusicHeaderView extends RelativeLayout {
    /**
     * Height of the first expandable view, matched by id, when laid out with its full text plus
     * label; it is the end of that view's expand animation and the start of its collapse
     * animation.
     */
    int collapsedHeight1;
    /**
     * The same full height for the second expandable view id.
     */
    int collapsedHeight2;
    public TextView titleText;
    public TextView subtitleText;
    public KwaiImageView coverView;
    public TextView descText;
    public TextView typeLabelView;
    /**
     * Its selected state stands for "playing"; the tap handler tests it to choose between pausing
     * and starting.
     */
    public View playButton;
    /**
     * Shown in place of the play button while the music is not ready to play.
     */
    View loadingView;

    /**
     * Animators built once per view by setupExpandAnimators. The expand ones grow the view from
     * the ellipsized height to the full height, and the collapse ones shrink it back and
     * re-ellipsize when they end. They stay null for views with other ids, and taps then change
     * the text without animation.
     */
    ValueAnimator expandAnimator1;
    ValueAnimator expandAnimator2;
    ValueAnimator collapseAnimator1;
    ValueAnimator collapseAnimator2;

    /**
     * Created in onFinishInflate, set to loop and to play on the music audio stream.
     */
    public MediaPlayer mediaPlayer;
    public Music music;
    public DownloadListener2 cacheListener;
    /**
     * Set by markPrepared once the player is ready; until then a tap on the play area only shows
     * loading and requests autoPlay.
     */
    public boolean musicPrepared;
    /**
     * Set by enableAutoPlay when a tap arrives before the player is ready, so that onPrepared
     * starts playback on its own.
     */
    public boolean autoPlay;
    /**
     * Sent as the path field of every download stat event.
     */
    public String musicId;

    public TagMusicHeaderView(Context context) {
        super(context);
    }

    public TagMusicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagMusicHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(2131494469);
        subtitleText = (TextView) findViewById(2131494897);
        coverView = (KwaiImageView) findViewById(2131494908);
        descText = (TextView) findViewById(2131495437);
        typeLabelView = (TextView) findViewById(com.kwai.mercury.R.id.tag_music_type_label);

        // The player is built once per inflation; because it loops, playback repeats until it is
        // paused.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        loadingView = findViewById(2131494770);
        playButton = findViewById(2131494951);
        // The tap area either queues playback or toggles it. Before music is set and prepared, it
        // hides the play button, shows loading and requests autoPlay. After that, the play
        // button's selected state decides between pausing and starting, and each toggle is logged.
        findViewById(2131495068).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (music == null || !musicPrepared) {
                    playButton.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.VISIBLE);
                    enableAutoPlay(TagMusicHeaderView.this);
                } else {
                    if (playButton.isSelected()) {
                        stopMusic();
                        reportMusicToggle(TagMusicHeaderView.this, false);
                    } else {
                        playButton.setSelected(true);
                        // start throws IllegalStateException on a player that is not in a playable
                        // state; the exception is printed and swallowed, so the button still ends
                        // up selected.
                        try {
                            if (!mediaPlayer.isPlaying()) {
                                mediaPlayer.start();
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        reportMusicToggle(TagMusicHeaderView.this, true);
                    }
                }
            }
        });
    }

    /**
     * Sets one flag on the given header and always returns true; the tap handler calls it to
     * request playback once the player is prepared.
     */
    static boolean enableAutoPlay(TagMusicHeaderView tagMusicHeaderView) {
        tagMusicHeaderView.autoPlay = true;
        return true;
    }

    /**
     * Sets the prepared flag and always returns true; the prepared listener calls it.
     */
    static boolean markPrepared(TagMusicHeaderView tagMusicHeaderView) {
        tagMusicHeaderView.musicPrepared = true;
        return true;
    }

    /**
     * Deselects the button first, so the UI shows stopped even if pausing throws. pause is called
     * only while playing, and an IllegalStateException from the player is printed and swallowed.
     */
    public final void stopMusic() {
        playButton.setSelected(false);
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the text, then waits one layout pass to learn the line count. Only text that wraps past
     * one line gets the expand label; shorter text stays as set.
     */
    public final void setExpandableText(final TextView textView, final String text) {
        textView.setText(text);
        final ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // The listener removes itself first, so it runs once and not on every later
                // layout; the other layout listeners in this class do the same.
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (textView.getLineCount() > 1) {
                    showExpandLabel(TagMusicHeaderView.this, textView, text);
                }
            }
        });
    }

    /**
     * Copies the task's downloaded and total sizes, cache key, and URL host and IP into a download
     * stat payload and logs it. The listeners pass result 1 on completion, result 3 on error and
     * the header's musicId as path. costTime and totalCostTime both get the same elapsed value.
     */
    static void reportDownloadStat(ProxyTask info, int result, long spent, String path, String errMsg) {
        DownloadStatPayload e = new DownloadStatPayload();
        e.resourceType = 5;
        e.downloadMode = 1;
        e.networkType = UserPrefs.getNetworkType();
        e.downloadedSize = info.downloaded;
        e.totalSize = info.total;
        // A null path or cache key is stored as an empty string.
        e.path = StringUtils.emptyIfNull(path);
        String cacheKey = info.key;
        e.cacheKey = StringUtils.emptyIfNull(cacheKey);
        e.host = DownloadPathUtil.getHost(info.url);
        e.ip = DownloadPathUtil.getIp(info.url);
        e.result = result;
        e.costTime = spent;
        e.totalCostTime = spent;
        e.errorMessage = errMsg;
        StatEventPacket packet = new StatEventPacket();
        packet.downloadStatPayload = e;
        GifshowApplication.getLogManager().logStatEvent(packet);
    }

    /**
     * Builds a view's two animators only once: the check skips views whose expand animator already
     * exists and views with any other id. After the next layout it reads the view's height, which
     * by then is the ellipsized text's height, and uses it as the short end of both animations.
     */
    static void setupExpandAnimators(final TagMusicHeaderView tagMusicHeaderView, final TextView textView, final String text) {
        if (textView.getId() == 2131495815 && tagMusicHeaderView.expandAnimator1 == null
                || textView.getId() == 2131495822 && tagMusicHeaderView.expandAnimator2 == null) {
            final ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Example: a full height of 120 px recorded by showExpandLabel and 40 px here
                    // give an expand animation from 40 to 120 and a collapse animation from 120 to
                    // 40.
                    int expandedHeight = textView.getHeight();
                    if (textView.getId() == 2131495815) {
                        tagMusicHeaderView.expandAnimator1 = createAnimator(tagMusicHeaderView, textView, expandedHeight, tagMusicHeaderView.collapsedHeight1);
                        tagMusicHeaderView.collapseAnimator1 = createAnimator(tagMusicHeaderView, textView, tagMusicHeaderView.collapsedHeight1, expandedHeight);
                        // When the collapse ends, the text returns to its ellipsized form with the
                        // clickable label.
                        tagMusicHeaderView.collapseAnimator1.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public final void onAnimationEnd(Animator animation) {
                                ellipsizeText(tagMusicHeaderView, textView, text);
                            }
                        });
                    } else if (textView.getId() == 2131495822) {
                        tagMusicHeaderView.expandAnimator2 = createAnimator(tagMusicHeaderView, textView, expandedHeight, tagMusicHeaderView.collapsedHeight2);
                        tagMusicHeaderView.collapseAnimator2 = createAnimator(tagMusicHeaderView, textView, tagMusicHeaderView.collapsedHeight2, expandedHeight);
                        tagMusicHeaderView.collapseAnimator2.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public final void onAnimationEnd(Animator animation) {
                                ellipsizeText(tagMusicHeaderView, textView, text);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Animates the view's layout height from startHeight to endHeight over 300 ms, writing each
     * frame's value into the layout params and requesting a layout. The height then stays fixed at
     * endHeight rather than wrapping its content.
     */
    static ValueAnimator createAnimator(TagMusicHeaderView tagMusicHeaderView, final View view, int startHeight, int endHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        return animator;
    }

    /**
     * Lays the text out in full with the label appended so its full height can be measured. It
     * then hands the view to ellipsizeText, setupExpandAnimators and bindExpandTouch in that
     * order: the animators measure after the ellipsized text is in place, and the touch handler
     * later reads the span that ellipsizeText sets.
     */
    static void showExpandLabel(final TagMusicHeaderView tagMusicHeaderView, final TextView textView, final String text) {
        textView.setText(text + " " + tagMusicHeaderView.getResources().getString(2131165710));
        final ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // remember the full height so the expand animation knows its target
                if (textView.getId() == 2131495815) {
                    tagMusicHeaderView.collapsedHeight1 = textView.getHeight();
                } else if (textView.getId() == 2131495822) {
                    tagMusicHeaderView.collapsedHeight2 = textView.getHeight();
                }
                ellipsizeText(tagMusicHeaderView, textView, text);
                setupExpandAnimators(tagMusicHeaderView, textView, text);
                bindExpandTouch(tagMusicHeaderView, textView);
            }
        });
    }

    /**
     * Shows the full text followed by a space and the label. The clickable span runs from
     * text.length(), so it covers that space and the label. A tap runs the collapse animator,
     * whose end listener re-ellipsizes; a view without an animator is ellipsized at once.
     */
    static void appendCollapseLabel(final TagMusicHeaderView tagMusicHeaderView, final TextView textView, final String text) {
        final String tmpText = text + " " + tagMusicHeaderView.getResources().getString(2131165710);
        SpannableString spanText = new SpannableString(tmpText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public final void updateDrawState(TextPaint ds) {
                ds.setColor(tagMusicHeaderView.getResources().getColor(2131100040));
            }

            @Override
            public final void onClick(View widget) {
                if (textView.getId() == 2131495815 && tagMusicHeaderView.collapseAnimator1 != null) {
                    tagMusicHeaderView.collapseAnimator1.start();
                } else if (textView.getId() == 2131495822 && tagMusicHeaderView.collapseAnimator2 != null) {
                    tagMusicHeaderView.collapseAnimator2.start();
                } else {
                    ellipsizeText(tagMusicHeaderView, textView, text);
                }
            }
        };
        spanText.setSpan(clickableSpan, text.length(), tmpText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanText);
        // LinkMovementMethod lets the span respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Keeps the longest prefix that still fits in the view width together with "… " and the more
     * label. The text needs at least 13 characters, or substring goes out of range.
     */
    static void ellipsizeText(final TagMusicHeaderView tagMusicHeaderView, final TextView textView, final String text) {
        String moreString = "\u2026 " + tagMusicHeaderView.getResources().getString(2131166051);
        int i = 12;
        int maxWidth = textView.getWidth();
        Paint paint = textView.getPaint();
        // grow the prefix until it no longer fits together with the "more" label
        do {
            // i starts at 12, so the first prefix tried has 13 characters.
            i++;
        } while (i <= text.length() && !(paint.measureText(text.substring(0, i) + moreString) > maxWidth));
        // Steps back to the last length that fit. Example: with a 20-character text where prefixes
        // up to 15 fit, i runs 13, 14, 15, stops at 16 and ends at 15. If every prefix fits, i
        // stops at 21 and the whole text is kept; if even 13 characters are too wide, 12 are kept.
        i--;
        String str = text.substring(0, i) + moreString;
        SpannableString spanText = new SpannableString(str);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public final void updateDrawState(TextPaint ds) {
                ds.setColor(tagMusicHeaderView.getResources().getColor(2131100040));
            }

            @Override
            public final void onClick(View widget) {
                // The full text with the collapse label goes in first, then the expand animator
                // grows the view to the full height; without an animator the text changes without
                // animation.
                appendCollapseLabel(tagMusicHeaderView, textView, text);
                if (textView.getId() == 2131495815 && tagMusicHeaderView.expandAnimator1 != null) {
                    tagMusicHeaderView.expandAnimator1.start();
                } else if (textView.getId() == 2131495822 && tagMusicHeaderView.expandAnimator2 != null) {
                    tagMusicHeaderView.expandAnimator2.start();
                }
            }
        };
        // Position i holds the ellipsis, so the span covers only the space and the label.
        spanText.setSpan(clickableSpan, i + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanText);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    static void bindExpandTouch(final TagMusicHeaderView tagMusicHeaderView, final TextView textView) {
        // Half-width of the square around the span point, on both axes.
        final int i = ViewUtils.dipToPx(tagMusicHeaderView.getContext(), 30.0f);
        final View root = (View) textView.getParent();
        // a touch close to the span clicks it, any other touch clicks the parent
        OnTouchListener listener = new OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        SpannableString spanText = (SpannableString) textView.getText();
                        // The text must be a SpannableString with at least one ClickableSpan, as
                        // ellipsizeText and appendCollapseLabel set it; spans[0] is that label
                        // span.
                        ClickableSpan[] spans = spanText.getSpans(0, spanText.length() - 1, ClickableSpan.class);
                        int[] positions = getSpanPosition(tagMusicHeaderView, textView);
                        if (Math.abs(event.getRawX() - positions[0]) < i && Math.abs(event.getRawY() - positions[1]) < i) {
                            spans[0].onClick(textView);
                        } else {
                            root.performClick();
                        }
                        break;
                }
                // Returning true for every event keeps the views' own touch handling, including
                // LinkMovementMethod, from running, so clicks happen only through this listener.
                return true;
            }
        };
        root.setOnTouchListener(listener);
        textView.setOnTouchListener(listener);
    }

    /**
     * Computes a screen point near the first clickable span. The x value comes from the span's
     * horizontal offsets and the y value from the bottom of its first line, both shifted by the
     * view's screen location, compound padding and scroll.
     */
    static int[] getSpanPosition(TagMusicHeaderView tagMusicHeaderView, TextView textView) {
        Rect bounds = new Rect();
        SpannableString spanText = (SpannableString) textView.getText();
        Layout layout = textView.getLayout();
        ClickableSpan[] spans = spanText.getSpans(0, spanText.length() - 1, ClickableSpan.class);
        int spanStart = spanText.getSpanStart(spans[0]);
        int spanEnd = spanText.getSpanEnd(spans[0]);
        double startX = layout.getPrimaryHorizontal(spanStart);
        double endX = layout.getPrimaryHorizontal(spanEnd);
        int startLine = layout.getLineForOffset(spanStart);
        // True when the span starts and ends on different lines; endX then lies on another line,
        // so x falls back to the span's left edge.
        boolean singleLine = startLine != layout.getLineForOffset(spanEnd);
        layout.getLineBounds(startLine, bounds);
        int topLeftPos[] = new int[2];
        textView.getLocationOnScreen(topLeftPos);
        bounds.top += topLeftPos[1] - textView.getScrollY() + textView.getCompoundPaddingTop();
        bounds.bottom += topLeftPos[1] - textView.getScrollY() + textView.getCompoundPaddingTop();
        // Example: with line bounds left 0, the view at screen x 100, startX 200, endX 300, left
        // padding 10 and no scroll give left 310 and right 410, so the midpoint is 360 before the
        // 14 dp shift.
        bounds.left = (int) (bounds.left + (topLeftPos[0] + startX + textView.getCompoundPaddingLeft() - textView.getScrollX()));
        bounds.right = (int) (bounds.left + endX - startX);
        int clickPos[] = {(bounds.left + bounds.right) / 2, bounds.bottom};
        clickPos[0] += ViewUtils.dipToPx(tagMusicHeaderView.getContext(), 14.0f);
        // y moves up by the status bar height and down by 9 dp before it is compared with the raw
        // touch y.
        clickPos[1] += -ViewUtils.getStatusBarHeight(tagMusicHeaderView.getContext()) + ViewUtils.dipToPx(tagMusicHeaderView.getContext(), 9.0f);
        if (singleLine) {
            clickPos[0] = bounds.left;
        }
        return clickPos;
    }

    public KwaiImageView getCoverView() {
        return coverView;
    }

    /**
     * Logs a click on the play toggle with the current music's id and name: action 904 and name
     * "open" when starting, 906 and "close" when pausing. music must be non-null; the tap handler
     * checks it before calling.
     */
    static void reportMusicToggle(TagMusicHeaderView tagMusicHeaderView, boolean open) {
        MusicPackage musicPackage = new MusicPackage();
        musicPackage.identity = tagMusicHeaderView.music.id;
        musicPackage.name = tagMusicHeaderView.music.name;
        musicPackage.type = 1;
        ClientPackage clientPackage = new ClientPackage();
        clientPackage.musicPackage = musicPackage;
        ClientEvent clientEvent = new ClientEvent();
        clientEvent.action = open ? 904 : 906;
        clientEvent.type = 1;
        clientEvent.name = open ? "open" : "close";
        GifshowApplication.getLogManager().logClickEvent(1, clientEvent, clientPackage);
    }

    /**
     * Logs a show event for an author, with the author id as a string, the name, and the display
     * rank as index, under action 901.
     */
    public static void reportSingerShow(TagAuthorInfo.AuthorInfo authorInfo, int showRank) {
        AuthorPackage resPackage = new AuthorPackage();
        resPackage.id = String.valueOf(authorInfo.mId);
        resPackage.name = authorInfo.mName;
        resPackage.index = showRank;
        ClientPackage clientPackage = new ClientPackage();
        clientPackage.authorPackage = resPackage;
        ClientEvent clientEvent = new ClientEvent();
        clientEvent.action = 901;
        clientEvent.type = 1;
        clientEvent.name = "singer_show";
        GifshowApplication.getLogManager().logShowEvent(clientEvent, clientPackage);
    }

    /**
     * Builds the same author package as reportSingerShow but logs it as a click with action 902;
     * the author click handlers pass ranks 1 and 2.
     */
    static void reportSingerClick(TagAuthorInfo.AuthorInfo authorInfo, int showRank) {
        AuthorPackage resPackage = new AuthorPackage();
        resPackage.id = String.valueOf(authorInfo.mId);
        resPackage.name = authorInfo.mName;
        resPackage.index = showRank;
        ClientPackage clientPackage = new ClientPackage();
        clientPackage.authorPackage = resPackage;
        ClientEvent clientEvent = new ClientEvent();
        clientEvent.action = 902;
        clientEvent.type = 1;
        clientEvent.name = "singer_click";
        GifshowApplication.getLogManager().logClickEvent(1, clientEvent, clientPackage);
    }
}
