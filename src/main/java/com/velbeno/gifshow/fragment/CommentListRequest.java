/*
 * Loads pages of comments for one photo in descending order through the API service. Each page
 * continues from the previous response's cursor, and no cache source is used.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.model.response.CommentResponse;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.networking.request.callback.ModelDataMapper;

public final class CommentListRequest extends BasePagedRequest<CommentResponse, Comment> {
  private Photo photo;

  public CommentListRequest(Photo photo) {
    this.photo = photo;
  }

  @Override
  public final io.reactivex.Observable<CommentResponse> requestPage() {
    // The cursor is null on the first page or when there is no previous page; otherwise it is the
    // last CommentResponse's mCursor. The token is read from entityInfo and may be null.
    return GifshowApplication.getApiService().commentList(GifshowApplication.entityInfo.getString("gifshow_token", null),
      photo.getTitle(), photo.getUserId(), "desc",
      !isFirstPage() && getPage() != null ? ((CommentResponse) getPage()).mCursor : null).map(new ModelDataMapper());
  }

  @Override
  public final boolean createCacheSource() {
    return false;
  }

  @Override
  public final String[] getKeys() {
    return new String[]{"o/photo/comment/list"};
  }
}
