/*
 * Empty marker interface that the MVP view types here extend as a common base.
 */
package com.velbeno.gifshow.mvp.view;

public interface MvpView {
}
