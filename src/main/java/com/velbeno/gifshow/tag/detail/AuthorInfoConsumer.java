/*
 * Fills the music tag page header with up to two authors when the author-info response arrives.
 * TagMusicFragment subscribes it to the author request in onViewCreated, after the header view
 * exists. The response is filtered to entries that have a user. The first and, if present, second
 * remaining entries are bound to the header's icon, name and expandable description views. Each
 * shown author gets a click listener and a show report.
 */
package com.velbeno.gifshow.tag.detail;

import android.view.View;
import android.widget.TextView;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.tag.model.TagAuthorInfo;
import com.velbeno.gifshow.tag.view.TagMusicHeaderView;
import com.velbeno.gifshow.tag.view.TagMusicHeaderView$7;
import com.velbeno.gifshow.tag.view.TagMusicHeaderView$8;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * Keeps the fragment only to read its headerView when accept runs, so that field must already be
 * set before the subscribed request emits.
 */
final class AuthorInfoConsumer implements Consumer<TagAuthorInfo> {
    private final TagMusicFragment fragment;

    @Override
    public final void accept(TagAuthorInfo tagAuthorInfo) {
        final TagAuthorInfo info = tagAuthorInfo;
        TagMusicHeaderView tagMusicHeaderView = this.fragment.headerView;
        // A null or empty author array leaves the header unchanged, and the author views keep the
        // visibility the layout gave them.
        if (info.mAuthorInfos != null && info.mAuthorInfos.length != 0) {
            ArrayList arrayList = new ArrayList();
            TagAuthorInfo.AuthorInfo[] authorInfoArr = info.mAuthorInfos;
            int length = authorInfoArr.length;
            for (int i = 0; i < length; i++) {
                TagAuthorInfo.AuthorInfo authorInfo = authorInfoArr[i];
                // Entries without a user are dropped before binding, so positions count only
                // authors with a user; for example, [noUser, A, B] binds A as first and B as
                // second.
                if (authorInfo.mUser != null) {
                    arrayList.add(authorInfo);
                }
            }
            if (!arrayList.isEmpty()) {
                ((KwaiImageView) tagMusicHeaderView.findViewById(R.id.author_icon)).setImageUrl(((TagAuthorInfo.AuthorInfo) arrayList.get(0)).mImage);
                ((TextView) tagMusicHeaderView.findViewById(R.id.author_name)).setText(((TagAuthorInfo.AuthorInfo) arrayList.get(0)).mName);
                tagMusicHeaderView.setExpandableText((TextView) tagMusicHeaderView.findViewById(R.id.author_describe), ((TagAuthorInfo.AuthorInfo) arrayList.get(0)).mDescription);
                tagMusicHeaderView.findViewById(R.id.layout_second_author).setVisibility(View.VISIBLE);
                View firstAuthorView = tagMusicHeaderView.findViewById(R.id.author_v);
                firstAuthorView.setVisibility(View.VISIBLE);
                // The listener gets the whole filtered list rather than only the first entry.
                firstAuthorView.setOnClickListener(new TagMusicHeaderView$7(tagMusicHeaderView, arrayList));
                // The show report uses 1-based positions: 1 here, 2 for the second author.
                TagMusicHeaderView.reportSingerShow((TagAuthorInfo.AuthorInfo) arrayList.get(0), 1);
                // Only the first two filtered authors are shown, and any further entries are
                // ignored.
                if (arrayList.size() > 1) {
                    ((KwaiImageView) tagMusicHeaderView.findViewById(R.id.second_author_icon)).setImageUrl(((TagAuthorInfo.AuthorInfo) arrayList.get(1)).mImage);
                    ((TextView) tagMusicHeaderView.findViewById(R.id.second_author_name)).setText(((TagAuthorInfo.AuthorInfo) arrayList.get(1)).mName);
                    tagMusicHeaderView.setExpandableText((TextView) tagMusicHeaderView.findViewById(R.id.second_author_describe), ((TagAuthorInfo.AuthorInfo) arrayList.get(1)).mDescription);
                    tagMusicHeaderView.findViewById(R.id.layout_first_author).setVisibility(View.VISIBLE);
                    View secondAuthorView = tagMusicHeaderView.findViewById(R.id.second_author_v);
                    secondAuthorView.setVisibility(View.VISIBLE);
                    secondAuthorView.setOnClickListener(new TagMusicHeaderView$8(tagMusicHeaderView, arrayList));
                    TagMusicHeaderView.reportSingerShow((TagAuthorInfo.AuthorInfo) arrayList.get(1), 2);
                }
            }
        }
    }

    AuthorInfoConsumer(TagMusicFragment tagMusicFragment) {
        this.fragment = tagMusicFragment;
    }
}
