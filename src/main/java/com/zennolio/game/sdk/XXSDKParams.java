/*
 * Read-only lookups over a string map; a null map is replaced by an empty one so that no lookup
 * fails on it.
 */
package com.zennolio.game.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK参数（xinxin_plugin_config.xml 中的 key/value）。
 */
public class XXSDKParams {

    private Map<String, String> configs;

    public XXSDKParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * 不存在或不是数字时返回0
     */
    public int getInt(String key) {
        try {
            // A missing key makes trim throw on null, which is caught like a parse error: " 42 "
            // gives 42, while "4.2" or an absent key gives 0.
            return Integer.parseInt(configs.get(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getString(String key) {
        return configs.get(key);
    }
}
