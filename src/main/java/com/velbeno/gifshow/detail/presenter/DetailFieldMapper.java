/*
 * A shared, stateless mapper that reduces detail-page arguments to their photo, so Photo-typed
 * presenters can sit under a MappedPresenter; the private constructor keeps INSTANCE as the only
 * instance.
 */
package com.velbeno.gifshow.detail.presenter;

import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.Photo;

final class DetailFieldMapper implements
    MappedPresenter.Mapper<Photo, PhotoDetailActivity.DetailArgs> {
  static final MappedPresenter.Mapper<Photo, PhotoDetailActivity.DetailArgs> INSTANCE =
      new DetailFieldMapper();

  @Override
  public final Photo map(PhotoDetailActivity.DetailArgs model) {
    return model.photo;
  }

  private DetailFieldMapper() {
    // no instance
  }
}
