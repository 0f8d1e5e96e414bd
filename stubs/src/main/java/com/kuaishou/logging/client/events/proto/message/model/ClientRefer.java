// Stand-in for the client-log protocol's refer record (com.kuaishou.logging, on no registry): the
// page an action came from (url path and params, page id) and its reason, as the follow buttons fill it.
package com.kuaishou.logging.client.events.proto.message.model;

public class ClientRefer {
    public String urlPath;
    public String urlParams;
    public int pageId;
    public String reason;

    @Override
    public String toString() {
        return "ClientRefer urlPath=" + urlPath + " urlParams=" + urlParams + " pageId=" + pageId + " reason=" + reason;
    }
}
