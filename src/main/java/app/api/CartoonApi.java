/*
 * Builds the full endpoint URLs of the cartoon API from one shared singleton. Each getter joins
 * the current base URL from ServerConfig, the common prefix and its own path field. All three are
 * read at call time, so reassigning baseUrl or any public path field changes every later URL.
 */
package app.api;

/**
 *  Api集合
 */
public class CartoonApi {
    public static volatile CartoonApi instance = null;

    /**
     * Double-checked locking; the volatile field makes the constructed object visible to other
     * threads before the second null check can skip the lock.
     */
    public static CartoonApi getInstance() {
        if (instance == null) {
            synchronized (CartoonApi.class) {
                if (instance == null) {
                    instance = new CartoonApi();
                }
            }
        }
        return instance;
    }

    /**
     * Ends with a slash so the path joins directly after it; the base URL must likewise end with
     * one, as ServerConfig's default does.
     */
    public String pathPrefix = "cartoon/";
    public String configPath = "get_config";
    public String guestLoginPath = "guest_login";
    public String userInfoPath = "get_user_info";
    public String itemAdvPath = "item_adv";
    public String recommendPath = "recommend";

    /**
     * Path values keep the server's mixed naming, camelCase and underscores, and are joined
     * verbatim.
     */
    public String recommendListPath = "recommendList";

    public String softListPath = "softList";
    public String novelViewPath = "novelView";
    public String novelTypeListPath = "novelTypeList";
    public String detailPath = "detail";
    public String collectPath = "collect";
    public String nextChapterPath = "next_chapter";
    public String addRecordPath = "addRecord";
    public String cartoonIndexPath = "cartoon_index";
    public String cartoonListPath = "cartoon_list";
    public String cartoonDetailPath = "cartoon_detail";
    public String cartoonChapterPath = "cartoon_chapter";
    public String turnPagePath = "turn_page";
    public String cartoonFollowPath = "cartoon_follow";
    public String cartoonUpPath = "cartoon_up";
    public String cartoonLikePath = "cartoon_like";
    public String chapterMorePath = "chapter_more";
    public String addVideoNumPath = "add_video_num";
    public String chapterAdvPath = "chapter_adv";



    /**
     * With the default base, the result is the base, then cartoon/, then get_config; no separator
     * is added between the parts.
     */
    public String getConfigUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + configPath;
    }

    public String getGuestLoginUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + guestLoginPath;
    }

    public String getUserInfoUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + userInfoPath;
    }

    public String getItemAdvUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + itemAdvPath;
    }

    public String getRecommendUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + recommendPath;
    }

    public String getRecommendListUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + recommendListPath;
    }

    public String getSoftListUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + softListPath;
    }

    public String getNovelViewUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + novelViewPath;
    }

    public String getNovelTypeListUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + novelTypeListPath;
    }

    /**
     * detail and cartoon_detail are distinct paths, so this getter and getCartoonDetailUrl give
     * different endpoints.
     */
    public String getDetailUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + detailPath;
    }

    public String getCollectUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + collectPath;
    }

    public String getNextChapterUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + nextChapterPath;
    }

    public String getAddRecordUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + addRecordPath;
    }

    public String getCartoonIndexUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + cartoonIndexPath;
    }

    public String getCartoonListUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + cartoonListPath;
    }

    public String getCartoonDetailUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + cartoonDetailPath;
    }

    public String getCartoonChapterUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + cartoonChapterPath;
    }
    /**
     * Nothing is encoded or checked, so a path with spaces or a leading slash passes straight into
     * the URL.
     */
    public String getTurnPageUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + turnPagePath;
    }

    public String getCartoonFollowUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + cartoonFollowPath;
    }
    public String getCartoonUpUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + cartoonUpPath;
    }
    public String getCartoonLikeUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + cartoonLikePath;
    }
    public String getChapterMoreUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + chapterMorePath;
    }
    public String getAddVideoNumUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + addVideoNumPath;
    }
    /**
     * Adding an endpoint takes a new path field plus a getter of this same form.
     */
    public String getChapterAdvUrl() {
        return ServerConfig.getInstance().getBaseUrl() + pathPrefix + chapterAdvPath;
    }
}
