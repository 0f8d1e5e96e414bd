package com.kwai.chat.kwailink.client;

import com.kwai.chat.kwailink.LinkService;

/**
 * Client side of the long link. The link service is not bound in this build, so the holder has none.
 */
public class LinkClient {
    public final ServiceHolder serviceHolder = new ServiceHolder();

    /** Status 1 is connecting. */
    public static boolean isConnecting(int status) {
        return status == 1;
    }

    public static class ServiceHolder {
        private LinkService service;

        public LinkService getService() {
            return service;
        }
    }
}
