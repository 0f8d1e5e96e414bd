package com.velbeno.gifshow.mvp.presenter;

import com.velbeno.gifshow.mvp.view.MvpView;

/**
 * Presenter of one MvpView: mView is the view between attachView and detachView, else null.
 */
public abstract class BasePresenter<V extends MvpView> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
