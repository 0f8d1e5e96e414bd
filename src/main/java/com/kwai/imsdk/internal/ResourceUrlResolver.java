/*
 * Builds candidate download URLs for a resource parsed by MentionParser, using configurable rules
 * and a hard-coded fallback rule. getUrls gathers a primary URL, any per-type URLs and a fallback
 * URL, each made by buildUrl filling a rule's template. rules, rulesByType and customRule start
 * null, and each lookup falls back when they are missing, ending at defaultRule.
 */
package com.kwai.imsdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import com.kwai.imsdk.internal.config.HardCodeResourceRule;
import com.kwai.imsdk.internal.config.ResourceRule;
import com.kwai.imsdk.internal.parser.MentionParser;
import com.kwai.imsdk.internal.util.ExtensionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * A Url Resolver for resources.
 *
 */

public final class ResourceUrlResolver {

    public int mode;

    int version;

    List<ResourceRule> rules;

    Map<Integer, List<ResourceRule>> rulesByType;

    ResourceRule customRule;

    ResourceRule defaultRule;

    Context context;

    SharedPreferences preferences;

    com.google.gson.Gson gson = new com.google.gson.Gson();

    private boolean webpEnabled = true;

    List<String> hosts = new ArrayList<>();

    public ResourceUrlResolver(Context context) {
        this.mode = 0;
        this.context = context;
        this.defaultRule = new HardCodeResourceRule(); // load default rules first
        this.preferences = context.getSharedPreferences("im_resource_config", Context.MODE_PRIVATE);
    }

    /**
     * Get urls for resource.
     *
     * @param type mention instance
     * @return candidate download urls for resource
     */
    public List<String> getUrls(MentionParser type) {
        // Entries are in priority order and duplicates are kept: with rules and rulesByType both
        // null, the list holds the same fallback URL twice.
        List<String> urls = new ArrayList<>();
        // 1. primary url
        urls.add(getPrimaryUrl(type));
        // 2. type based urls
        urls.addAll(getTypeUrls(type));
        // 3. default url for un-categorized mention
        urls.add(getUrl(type, null));
        return urls;
    }

    private String getPrimaryUrl(MentionParser type) {
        String primaryUrl;
        if (rules != null) {
            primaryUrl = null;
            for (ResourceRule rule : rules) {
                // Only the first rule with a matching type is used; with none, customRule or
                // defaultRule supplies the URL.
                if (rule.mType == type.type) {
                    primaryUrl = buildUrl(rule, type, null);
                    break;
                }
            }
            // an un-categorized resource
            if (primaryUrl == null) {
                primaryUrl = getUrl(type, null);
            }
        } else {
            primaryUrl = getUrl(type, null);
        }
        return primaryUrl;
    }

    /**
     * Adds the host of each of the rule's three URL templates; a null rule adds nothing, and URLs
     * without a host are skipped.
     */
    static void collectHosts(ResourceRule rule, HashSet<String> hosts) {
        if (rule != null) {
            addHost(rule.mUrl, hosts);
            addHost(rule.mWebpUrl, hosts);
            addHost(rule.mWebpScaleUrl, hosts);
        }
    }

    private static void addHost(String urlF, HashSet<String> hosts) {
        Uri uri = Uri.parse(urlF);
        String host = uri.getHost();
        if (host != null) {
            hosts.add(host);
        }
    }

    private List<String> getTypeUrls(MentionParser mentionParser) {
        final List<String> urls;
        // Types are checked again inside the list, so a rule filed under the wrong key is skipped;
        // an absent or empty list gives an immutable empty list, which getUrls only reads.
        if (rulesByType != null && rulesByType.containsKey(mentionParser.type)) {
            final List<ResourceRule> rules = rulesByType.get(mentionParser.type);
            if (rules != null && !rules.isEmpty()) {
                urls = new ArrayList<>();
                for (ResourceRule rule : rules) {
                    if (rule.mType == mentionParser.type) {
                        urls.add(buildUrl(rule, mentionParser, null));
                    }
                }
            } else {
                urls = Collections.emptyList();
            }
        } else {
            urls = Collections.emptyList();
        }
        return urls;
    }

    private String getUrl(MentionParser imageResId, Point imageSize) {
        ResourceRule rule = customRule;
        if (rule == null) {
            rule = defaultRule;
        }
        return buildUrl(rule, imageResId, null);
    }

    private String buildUrl(ResourceRule rule, MentionParser imageResId, Point imageSize) {
        final boolean isThumb = imageSize != null;
        // WebP templates are used only when ExtensionUtils matches one of the listed image
        // extensions and webpEnabled is set; a thumbnail template is used only when a size is
        // given.
        String imageId = imageResId.resourceId;
        // webp only for image resources
        final boolean webp = ExtensionUtils.matchesAny(imageId, "jpg", "jpeg", "bmp", "png", "gif", "webp", "heic", "heif")
                && this.webpEnabled;
        // A template ending in /{RESOURCE_ID} with resource id a.png yields a URL ending in
        // /a.png.
        String url = rule.getUrl(webp, isThumb)
                .replace("{RESOURCE_ID}", imageId);
        if (isThumb) {
            url = url.replace("{w}", String.valueOf(imageSize.x))
                    .replace("{h}", String.valueOf(imageSize.y));
        }
        return url;
    }

    public static boolean isLocalPath(String path) {
        return !TextUtils.isEmpty(path)
                && (path.startsWith("/") || path.startsWith(File.separator) || "file".equalsIgnoreCase(Uri.parse(path).getScheme()));
    }

}
