package com.velbeno.gifshow.setting.item;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;

/**
 * A settings row: the model it shows, the presenter that binds it, and the layout resource to
 * inflate.
 */
public interface SettingItem<T> {
    T getModel();

    /**
     * create presenter for this model
     *
     * @param fragment the hosting recycler fragment
     */
    Presenter<T> createPresenter(BaseRecyclerFragment fragment);

    /**
     * @return The layout resource ID.
     */
    int getLayoutId();
}
