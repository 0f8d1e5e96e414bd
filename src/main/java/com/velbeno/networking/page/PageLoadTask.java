package com.velbeno.networking.page;

/**
 * Reads the loader's cached page (defaultPage()) off the main thread and posts it back to be
 * delivered as a cache result.
 */
final class PageLoadTask implements Runnable {
    final PageLoader loader;

    PageLoadTask(PageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        this.loader.postCachedPage(this.loader.defaultPage());
    }
}
