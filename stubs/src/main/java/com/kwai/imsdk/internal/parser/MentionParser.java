// Stand-in for the IM SDK's resource reference parser (com.kwai.imsdk.internal.parser.MentionParser):
// a resource reference "<type>:<resourceId>" or a bare resource id (type 0).
package com.kwai.imsdk.internal.parser;

public class MentionParser {
    public final int type;
    public final String resourceId;
    /** The resource's file name: the last path segment of its id. */
    public final String fileName;

    public MentionParser(String content) {
        int colon = content.indexOf(':');
        int parsed = 0;
        if (colon > 0) {
            try {
                parsed = Integer.parseInt(content.substring(0, colon));
            } catch (NumberFormatException e) {
                colon = -1;
            }
        }
        type = parsed;
        resourceId = colon > 0 ? content.substring(colon + 1) : content;
        fileName = resourceId.substring(resourceId.lastIndexOf('/') + 1);
    }
}
