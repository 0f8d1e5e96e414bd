/*
 * Carries a page to the main thread and passes it to deliverPage, flagged as coming from cache.
 */
package com.velbeno.networking.page;

final class PageDeliveryRunnable implements Runnable {
    final PageLoader loader;
    final Object page;

    PageDeliveryRunnable(PageLoader loader, Object page) {
        this.loader = loader;
        this.page = page;
    }

    @Override
    public final void run() {
        this.loader.deliverPage(this.page, true);
    }
}
