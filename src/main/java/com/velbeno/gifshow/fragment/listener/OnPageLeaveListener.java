package com.velbeno.gifshow.fragment.listener;

/**
 * A page that logs its leaving; its host asks it when the back key leaves the page. Returning
 * true keeps the page open.
 */
public interface OnPageLeaveListener {
    boolean onPageLeave();
}
