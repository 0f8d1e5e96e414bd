/*
 * Holds a FansTopPayTask together with its parsed pay params; it has no behavior of its own beyond
 * keeping both references.
 */
package com.velbeno.gifshow.webview;

import com.velbeno.gifshow.webview.jsmodel.component.JsFansTopPayParams;

final class FansTopPayHolder {
    final FansTopPayTask task;
    final JsFansTopPayParams params;

    FansTopPayHolder(FansTopPayTask fansTopPayTask, JsFansTopPayParams jsFansTopPayParams) {
        this.task = fansTopPayTask;
        this.params = jsFansTopPayParams;
    }
}
