package com.kwai.imsdk.internal.config;

import java.util.List;
import java.util.Map;

/**
 * The rules of a resource config: the default rule, the rules by type, and backup rules per type.
 */
public class RulesData {
    public ResourceRule mDefaultRule;
    public List<ResourceRule> mRules;
    public Map<Integer, List<ResourceRule>> mBackupRules;
}
