/*
 * Pairs a skip range view, which exposes an add and a rollback button, with an abstract presenter
 * base bound to that view type.
 */
package com.velbeno.gifshow.mvp.contract;

import android.view.View;

import com.velbeno.gifshow.mvp.presenter.BasePresenter;
import com.velbeno.gifshow.mvp.view.MvpView;

public interface SkipRangeContract {

    interface SkipRangeView extends MvpView {
        View getAddButton();

        View getRollbackButton();
    }

    abstract class SkipRangeBasePresenter extends BasePresenter<SkipRangeView> {
    }
}
