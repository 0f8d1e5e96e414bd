/*
 * Applies a resource-config JSON string to the ResourceUrlResolver held by IMClient, then rebuilds
 * the resolver's host list. Gson parses in two steps: the outer ResourceConfig, then its mData
 * string into RulesData. The rules, the version and the copy saved in preferences change only when
 * both steps succeed and the version is newer. Malformed JSON is printed and skipped. The host
 * list is rebuilt for any non-empty input, even when the rules did not change.
 */
package com.kwai.imsdk.internal;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonSyntaxException;
import com.kwai.imsdk.internal.config.ResourceConfig;
import com.kwai.imsdk.internal.config.ResourceRule;
import com.kwai.imsdk.internal.config.RulesData;
import com.kwai.imsdk.internal.util.ConfigLoader;

import java.util.HashSet;
import java.util.List;

public final class ResourceConfigListener implements ConfigLoader.Listener {
    final IMClient imClient;

    public ResourceConfigListener(IMClient client) {
        this.imClient = client;
    }

    @Override
    public final void onResourceConfigLoaded(String configJson) {
        ResourceUrlResolver resolver = imClient.config;
        // Null or empty input leaves both the rules and the hosts untouched.
        if (!TextUtils.isEmpty(configJson)) {
            try {
                ResourceConfig resourceConfig = resolver.gson.fromJson(configJson, ResourceConfig.class);
                // only a newer config version replaces the current rules
                if (resourceConfig != null && resourceConfig.version > resolver.version) {
                    RulesData data = resolver.gson.fromJson(resourceConfig.mData, RulesData.class);
                    if (data != null) {
                        // The version is written only after the inner data parses, so a bad mData
                        // keeps the old version, and a later config with the same version is still
                        // accepted.
                        resolver.version = resourceConfig.version;
                        resolver.defaultRule = data.mDefaultRule;
                        resolver.rules = data.mRules;
                        resolver.rulesByType = data.mBackupRules;
                        resolver.preferences.edit().putString("key_im_resource_config", configJson).apply();
                    }
                }
            } catch (JsonSyntaxException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (ClassCastException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // The list is cleared and refilled under the resolver's lock. The HashSet lists a host
            // shared by several rules only once, and customRule's hosts are included too.
            synchronized (resolver) {
                resolver.hosts.clear();
                List urls = resolver.hosts;
                HashSet<String> set = new HashSet<>();
                ResourceUrlResolver.collectHosts(resolver.customRule, set);
                ResourceUrlResolver.collectHosts(resolver.defaultRule, set);
                if (resolver.rules != null) {
                    for (ResourceRule rule : resolver.rules) {
                        ResourceUrlResolver.collectHosts(rule, set);
                    }
                }
                if (resolver.rulesByType != null) {
                    for (List<ResourceRule> list : resolver.rulesByType.values()) {
                        if (list != null) {
                            for (ResourceRule rule : list) {
                                ResourceUrlResolver.collectHosts(rule, set);
                            }
                        }
                    }
                }
                urls.addAll(set);
            }
        }
    }
}
