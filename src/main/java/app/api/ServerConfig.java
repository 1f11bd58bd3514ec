/*
 * Holds the mutable base URL in a singleton. getLogUrl drops every /api/ segment and appends
 * pmuplogs.json, so a base ending in /api/ yields its root plus that file.
 */
package app.api;

/**
 *  服务器配置
 */

public class ServerConfig {
    public static volatile ServerConfig instance = null;
    public String baseUrl = "http://books.example/api/";

    public static ServerConfig getInstance() {
        if (instance == null) {
            synchronized (ServerConfig.class) {
                if (instance == null) {
                    instance = new ServerConfig();
                }
            }
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getLogUrl() {
        return baseUrl.replace("/api/", "/") + "pmuplogs.json";
    }
}
