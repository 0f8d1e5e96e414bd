/*
 * Click handler that opens the profile of the second author in the list and logs a singer click
 * with rank 2. The list must hold at least two authors, and the header's context must be an
 * Activity for the cast to succeed.
 */
package com.velbeno.gifshow.tag.view;

import android.app.Activity;
import android.view.View;

import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.tag.model.TagAuthorInfo;

import java.util.List;

public final class TagMusicHeaderView$8 implements View.OnClickListener {
	final TagMusicHeaderView headerView;
	final List authors;

	public TagMusicHeaderView$8(TagMusicHeaderView this$0, List authors) {
		this.headerView = this$0;
		this.authors = authors;
	}

	@Override
	public final void onClick(View v) {
		ProfileActivity.start((Activity) this.headerView.getContext(),
				((TagAuthorInfo.AuthorInfo) this.authors.get(1)).mUser);
		TagMusicHeaderView
				.reportSingerClick(
						(TagAuthorInfo.AuthorInfo) this.authors.get(1), 2);
	}
}
