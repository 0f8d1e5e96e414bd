/*
 * Adapts a presenter tree to a different model type. On bind, the Mapper turns the outer model T
 * into E and binds an inner Presenter<E> with it. That inner presenter is created on the same view
 * in registerBus and destroyed in unregisterBus, so children added through addPresenter see only
 * E.
 */
package com.velbeno.gifshow.detail.presenter;

import com.smile.gifmaker.mvps.Presenter;

public final class MappedPresenter<E, T> extends Presenter<T> {
  private MappedPresenter.Mapper<E, T> mapper;
  private Presenter<E> mapperPresenter;
  private E mappedValue;

  public MappedPresenter(MappedPresenter.Mapper<E, T> keyMapper) {
    mapper = keyMapper;
    mapperPresenter = new Presenter<E>() {
      @Override
      public final Presenter getParent() {
        // getParent on the inner presenter leads back to this one, so the mapping layer stays in
        // the parent chain.
        return MappedPresenter.this;
      }
    };
  }

  @Override
  protected final void registerBus() {
    mapperPresenter.create(view);
  }

  public final MappedPresenter<E, T> addPresenter(Presenter<E> presenter) {
    // View id 0: each child is created on the same view as this presenter.
    mapperPresenter.add(0, presenter);
    return this;
  }

  @Override
  protected final void onBind(T model, Object callerContext) {
    mappedValue = mapper.map(model);
    mapperPresenter.bind(mappedValue, callerContext);
  }

  @Override
  protected final void unregisterBus() {
    mapperPresenter.destroy();
  }

  public interface Mapper<E, T> {

    public abstract E map(T model);
  }
}
