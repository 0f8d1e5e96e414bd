// Stand-in for the client-log protocol's page messages (com.kuaishou.proto.log, on no registry): how a
// feed page's first load went (page, from cache, finished, duration), as the home tabs fill it. The
// content package reads as the query-string params the log manager adds to a page.
package com.kuaishou.proto.log.page.client.nano.content;

public final class PageMessages {
    public static class PageLoadPackage {
        public String pageName;
        public boolean fromCache;
        public boolean hasActivityContext;
        public boolean finished;
        public long duration;
    }

    public static class PageContentPackage {
        public PageLoadPackage pageLoadPackage;

        @Override
        public String toString() {
            if (pageLoadPackage == null) {
                return "";
            }
            return "page_name=" + pageLoadPackage.pageName + "&from_cache=" + pageLoadPackage.fromCache
                    + "&has_activity_context=" + pageLoadPackage.hasActivityContext + "&finished=" + pageLoadPackage.finished
                    + "&duration=" + pageLoadPackage.duration;
        }
    }
}
