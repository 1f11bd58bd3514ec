/*
 * Stores the map by reference, so later edits to it reach every later request.
 */
package net.core.config;

import java.util.Map;

/**
 *  公共参数，每个请求都会带上
 */
public class ParamsConfig {
    public static Map<String, String> commonParams;

    public static void setCommonParams(Map<String, String> params) {
        commonParams = params;
    }
}
