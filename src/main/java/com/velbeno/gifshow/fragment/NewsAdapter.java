/*
 * Binds the news feed list, choosing one of three row layouts by news type: a follow notice, a
 * single-photo item, or a multi-photo item with up to five thumbnails. Each row's text is built
 * once as a spannable and cached on the NewsItem, so later binds only set the cached text. The
 * text is made of base text, a localized phrase, clickable user names and a styled timestamp.
 * Click listeners on avatars and photos are attached once, at inflation, and all go to
 * NewsFragment. Header and divider layout depend on the row's position.
 */
package com.velbeno.gifshow.fragment;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.adapter.BindingListAdapter;
import com.velbeno.gifshow.entity.NewsItem;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.image.tools.PhotoImageSize;
import com.velbeno.gifshow.util.HashTagSpan;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.Log;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ViewFinder;

final class NewsAdapter extends BindingListAdapter<NewsItem> {
    final NewsFragment fragment;

    NewsAdapter(NewsFragment newsFragment) {
        this.fragment = newsFragment;
    }

    @Override
    public final int getViewTypeCount() {
        return 3;
    }

    // 0: follow news, 1: single photo news, 2: multi photo news, -1: unknown
    @Override
    public final int getItemViewType(int position) {
        NewsItem item = getItem(position);
        if (item == null) {
            // -1 is ListView's ignore type, so such rows are never recycled.
            return -1;
        }
        if (item.type == 11) {
            return 0;
        }
        // Type 9 splits by photo count: 3 photos give type 2, and 1 photo gives type 1.
        if (item.type == 9) {
            return item.photos.length > 1 ? 2 : 1;
        }
        new StringBuilder("Invalid News Type: ").append(item.type);
        Log.printStack();
        return -1;
    }

    @Override
    protected final View createView(int position, boolean reuse, View convertView, ViewGroup parent) {
        // When reuse is false and a view exists, that view is returned unchanged, with no
        // rebinding.
        if (!reuse && convertView != null) {
            return convertView;
        }
        NewsItem newsItem = getItem(position);
        int itemViewType = getItemViewType(position);
        View view = convertView;
        // Listeners are set only at inflation. They all point to the fragment, so recycled views
        // keep correct listeners.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (itemViewType) {
                case 0:
                    view = inflater.inflate(R.layout.dr, parent, false);
                    ViewFinder.of(view).find(R.id.mm).setOnClickListener(this.fragment);
                    break;
                case 1: {
                    view = inflater.inflate(R.layout.dt, parent, false);
                    ViewFinder viewFinder = ViewFinder.of(view);
                    viewFinder.find(R.id.mm).setOnClickListener(this.fragment);
                    viewFinder.find(R.id.qs).setOnClickListener(this.fragment);
                    break;
                }
                case 2: {
                    view = inflater.inflate(R.layout.ds, parent, false);
                    ViewFinder viewFinder = ViewFinder.of(view);
                    viewFinder.find(R.id.mm).setOnClickListener(this.fragment);
                    viewFinder.find(R.id.s5).setOnClickListener(this.fragment);
                    viewFinder.find(R.id.s6).setOnClickListener(this.fragment);
                    viewFinder.find(R.id.s7).setOnClickListener(this.fragment);
                    viewFinder.find(R.id.s8).setOnClickListener(this.fragment);
                    viewFinder.find(R.id.s9).setOnClickListener(this.fragment);
                    break;
                }
                default:
                    // Unknown types get a separate layout and skip all the binding below.
                    view = inflater.inflate(R.layout.ed, parent, false);
                    return view;
            }
        }
        // The element is visible only on the first row.
        view.findViewById(R.id.ne).setVisibility(position == 0 ? 0 : 8);
        View divider = view.findViewById(R.id.nh);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
        // The last row's divider runs from the left edge. Every other row's divider is inset by
        // 70dp.
        marginLayoutParams.leftMargin = position == getCount() - 1 ? 0 : DisplayUtils.dpToPx(70.0f);
        divider.setLayoutParams(marginLayoutParams);
        switch (itemViewType) {
            case 0: {
                ViewFinder viewFinder = ViewFinder.of(view);
                TextView textView = (TextView) viewFinder.find(R.id.qx);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                CharSequence text = newsItem.getText();
                // The text is built only when nothing is cached. cacheText stores the result, so
                // the next bind of this item takes the else branch.
                if (text == null) {
                    textView.setText(newsItem.buildText(textView));
                    textView.append(this.fragment.getString(R.string.is));
                    // Link tags join the news users' ids with each related user's id. For example,
                    // users 12 and 34 with related user 56 give "12_34_follow_56".
                    StringBuilder sb = new StringBuilder();
                    for (QUser qUser : newsItem.users) {
                        sb.append(qUser.getId()).append("_");
                    }
                    String linkPrefix = sb.append("follow_").toString();
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    int length = newsItem.relatedUsers.length;
                    for (int i = 0; i < length; i++) {
                        QUser relatedUser = newsItem.relatedUsers[i];
                        // Related names are separated by commas, with no separator before the
                        // first name.
                        if (i != 0) {
                            spannableStringBuilder.append(", ");
                        }
                        spannableStringBuilder.append(relatedUser.getClickableName(linkPrefix + relatedUser.getId(), textView, HashTagSpan.DEFAULT_COLOR, false));
                    }
                    textView.append(spannableStringBuilder);
                    textView.append(" ");
                    String formatTime = StringUtils.formatTime(newsItem.time);
                    SpannableString spannableString = new SpannableString(formatTime);
                    // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE. The style covers the whole timestamp.
                    spannableString.setSpan(new TextAppearanceSpan(App.getInstance(), R.style.gx), 0, spannableString.length(), 17);
                    textView.append(spannableString);
                    newsItem.cacheText(textView.getText());
                } else {
                    textView.setText(text);
                }
                ((KwaiImageView) viewFinder.find(R.id.mm)).setUserAvatar(newsItem.users[0], HeadImageSize.MIDDLE);
                break;
            }
            case 1:
                bindItem(view, newsItem);
                break;
            case 2: {
                ViewFinder viewFinder = ViewFinder.of(view);
                TextView textView = (TextView) viewFinder.find(R.id.qx);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                CharSequence text = newsItem.getText();
                if (text == null) {
                    textView.setText(newsItem.buildText(textView));
                    // The phrase is formatted with the number of photos in the item.
                    textView.append(this.fragment.getString(R.string.j0, Integer.valueOf(newsItem.photos.length)));
                    textView.append(" ");
                    String formatTime = StringUtils.formatTime(newsItem.time);
                    SpannableString spannableString = new SpannableString(formatTime);
                    spannableString.setSpan(new TextAppearanceSpan(App.getInstance(), R.style.gx), 0, spannableString.length(), 17);
                    textView.append(spannableString);
                    newsItem.cacheText(textView.getText());
                } else {
                    textView.setText(text);
                }
                KwaiImageView kwaiImageView = (KwaiImageView) viewFinder.find(R.id.s5);
                KwaiImageView kwaiImageView2 = (KwaiImageView) viewFinder.find(R.id.s6);
                KwaiImageView kwaiImageView3 = (KwaiImageView) viewFinder.find(R.id.s7);
                KwaiImageView kwaiImageView4 = (KwaiImageView) viewFinder.find(R.id.s8);
                KwaiImageView kwaiImageView5 = (KwaiImageView) viewFinder.find(R.id.s9);
                // Fill the five thumbnails, hiding those without a photo
                Photo[] photos = newsItem.photos;
                if (photos != null) {
                    int photoIndex = 0;
                    // Slots are filled in order. With 3 photos, the first three slots show them
                    // and the last two are hidden.
                    for (KwaiImageView thumbnail : new KwaiImageView[]{kwaiImageView, kwaiImageView2, kwaiImageView3, kwaiImageView4, kwaiImageView5}) {
                        if (thumbnail != null) {
                            if (photos.length > photoIndex) {
                                Photo qPhoto = photos[photoIndex];
                                thumbnail.setVisibility(0);
                                thumbnail.setBackgroundResource(R.color.ec);
                                thumbnail.setPhoto(qPhoto, PhotoImageSize.SMALL);
                            } else {
                                thumbnail.setVisibility(8);
                                // Clearing the controller drops any image left over from a row
                                // previously bound to this view.
                                thumbnail.setController(null);
                            }
                        }
                        // The index advances even for a missing slot, so photo i always maps to
                        // slot i.
                        photoIndex++;
                    }
                }
                ((KwaiImageView) viewFinder.find(R.id.mm)).setUserAvatar(newsItem.users[0], HeadImageSize.MIDDLE);
                break;
            }
        }
        return view;
    }

    /**
     * Binds the single-photo row with the same cached-text scheme. The linked name is the first
     * photo's owner, and the thumbnail and avatar come from the first photo and the first user.
     */
    private void bindItem(View convertView, NewsItem newsItem) {
        ViewFinder viewFinder = ViewFinder.of(convertView);
        TextView textView = (TextView) viewFinder.find(R.id.qx);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = newsItem.getText();
        if (text == null) {
            textView.setText(newsItem.buildText(textView));
            textView.append(this.fragment.getString(R.string.i3));
            StringBuilder sb = new StringBuilder();
            for (QUser qUser : newsItem.users) {
                sb.append(qUser.getId()).append("_");
            }
            // The tag ends with the photo owner's id. For example, users 12 and 34 with owner 78
            // give "12_34_follow_78".
            sb.append("follow_").append(newsItem.photos[0].getUserId());
            textView.append(newsItem.photos[0].getClickableUserName(sb.toString(), textView, HashTagSpan.DEFAULT_COLOR, false));
            textView.append(this.fragment.getString(R.string.qn));
            textView.append(" ");
            String formatTime = StringUtils.formatTime(newsItem.time);
            SpannableString spannableString = new SpannableString(formatTime);
            spannableString.setSpan(new TextAppearanceSpan(App.getInstance(), R.style.gx), 0, spannableString.length(), 17);
            textView.append(spannableString);
            newsItem.cacheText(textView.getText());
        } else {
            textView.setText(text);
        }
        ((KwaiImageView) viewFinder.find(R.id.qs)).setPhoto(newsItem.photos[0], PhotoImageSize.SMALL);
        ((KwaiImageView) viewFinder.find(R.id.mm)).setUserAvatar(newsItem.users[0], HeadImageSize.MIDDLE);
    }
}
