package com.velbeno.gifshow.widget;

/**
 * 通过{@link com.velbeno.gifshow.widget.ScrollToTopHelper#scrollToTop(View)}
 * 向下遍历树时, 如果某个 View 实现了 ScrollToTopTarget 接口的话,
 * 则不再继续向下遍历, 完全信任此 View 的滚动回顶部实现.
 */
public interface ScrollToTopTarget {
    /**
     * 滚动到顶部.
     */
    void scrollToTop();
}
