/*
 * Holds the server ad placement config and picks one PostConfig per ad format by weighted random
 * choice. When no config has been set, it falls back to an empty PostConfig. setConfig must run
 * before the getters can return real placements. The reward pick is cached by getSelectedConfig,
 * which loadRewardAd uses to start a reward video on the manager matching the ad source. reset
 * drops that cache and clears reward state in every manager. findNextConfig and
 * getFirstOtherRewardConfig return alternative entries from the reward or full lists.
 */
package ad.report;

import android.text.TextUtils;

import com.dradenix.mjweather.adPlatform.data.AdvPostConfig;
import com.dradenix.mjweather.adPlatform.data.PostConfig;

import java.util.List;

public final class AdPostConfigManager {

    /**
     * Lazily created shared instance; volatile so the double-checked locking in getInstance sees a
     * fully built object.
     */
    public static volatile AdPostConfigManager instance;
    public static AdPostConfigManager getInstance(){
        if (instance==null){
            synchronized (AdPostConfigManager.class){
                if (instance==null){
                    instance = new AdPostConfigManager();
                }
            }
        }
        return instance;
    }
    /**
     * While this is null, every get*Config returns a new empty PostConfig, findNextConfig and
     * getFirstOtherRewardConfig return null, and getInsertAdType returns 0.
     */
    public AdvPostConfig config;

    public void setConfig(AdvPostConfig config) {
        this.config = config;
    }

    /**
     * Each format getter draws afresh on every call, so two calls can return different placements;
     * only the reward pick is cached, through getSelectedConfig.
     */
    public PostConfig getSplashConfig(){
        if (config!=null){
            return pickByProbability(config.getAd_splash());
        }
        return new PostConfig();
    }

    public PostConfig getStreamConfig(){
        if (config!=null){
            return pickByProbability(config.getAd_stream());
        }
        return new PostConfig();
    }
    public PostConfig getRewardConfig(){
        if (config!=null){
            return pickByProbability(config.getAd_reward());
        }
        return new PostConfig();
    }

    public PostConfig getFullConfig(){
        if (config!=null){
            return pickByProbability(config.getAd_full());
        }
        return new PostConfig();
    }

    public PostConfig getInsertConfig(){
        if (config!=null){
            return pickByProbability(config.getAd_insert());
        }
        return new PostConfig();
    }

    public PostConfig getBannerConfig(){
        if (config!=null){
            return pickByProbability(config.getAd_banner());
        }
        return new PostConfig();
    }

    /**
     * Usable only when both ad source and ad code are non-empty; the empty fallback from the
     * getters fails this check.
     */
    public boolean  isValid(PostConfig config){
        return config!=null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code());
    }



    /**
     * One random number in [0, 1) is compared with the running sum of each entry's prob, which
     * TextConfig parses with 1 as its second argument. The first entry whose sum reaches the draw
     * is copied. For probs 0.3 and 0.7 and a draw of 0.5, the sums are 0.3 then 1.0, so the second
     * entry wins. A null or empty list, or probs summing below the draw, yield the empty config,
     * never null.
     */
    public PostConfig pickByProbability(List<PostConfig> list){
        PostConfig config=new PostConfig();
        double random = Math.random();
        double probTotal = 0;
        if (list!=null && list.size()>0){
            for (PostConfig item:list){
                double prob = TextConfig.getInstance().parseDouble(item.getProb(), 1);
                probTotal= probTotal + prob;
                if (random<=probTotal){
                    // Only source, type, code, show index and prob are copied; delayed_second
                    // keeps its default.
                    config.setAd_source(item.getAd_source());
                    config.setAd_type(item.getAd_type());
                    config.setAd_code(item.getAd_code());
                    config.setShow_index(item.getShow_index());
                    config.setProb(item.getProb());
                    break;
                }

            }
        }
        return config;
    }

    /**
     * Loads a reward video for the cached pick, passing null as the second argument. Sources "5",
     * "1", "3" and "8" choose the manager; any other source, or an empty source or code, does
     * nothing.
     */
    public void loadRewardAd(){
        PostConfig config =  getSelectedConfig();
        if (config!=null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())){
            if ("5".equals(config.getAd_source())){
                KwadAdManager.getInstance().loadRewardVideo(config.getAd_code(),null);
            }else if ("1".equals(config.getAd_source())){
                PangleAdManager.getInstance().loadRewardVideo(config.getAd_code(),null);
            }else if ("3".equals(config.getAd_source())){
                GdtAdManager.getInstance().loadRewardVideo(config.getAd_code(), null);
            } else if ("8".equals(config.getAd_source())){
                AnyThinkAdManager.getInstance().loadRewardVideo(config.getAd_code(),null);
            }

        }

    }
    /**
     * Cached reward pick; stays until reset() sets it back to null.
     */
    public PostConfig selectedConfig;
    public PostConfig getSelectedConfig(){
        // Only the first call draws. If config was still null then, the cached copy is empty and
        // stays so until reset.
        if (selectedConfig==null){
            PostConfig config = getRewardConfig();
            if (config!=null){
                selectedConfig=new PostConfig();
                selectedConfig.setAd_source(config.getAd_source());
                selectedConfig.setAd_type(config.getAd_type());
                selectedConfig.setAd_code(config.getAd_code());
                selectedConfig.setProb(config.getProb());
                selectedConfig.setDelayed_second(config.getDelayed_second());
                selectedConfig.setShow_index(config.getShow_index());
            }
        }
        return selectedConfig;
    }

    /**
     * Clearing the cache makes the next getSelectedConfig draw again; reward state is also cleared
     * in all four managers that loadRewardAd can use.
     */
    public void reset(){
        selectedConfig = null;

        KwadAdManager.getInstance().clearReward();
        PangleAdManager.getInstance().clearRewardVideoAd();
        GdtAdManager.getInstance().clearRewardVideo();
        AnyThinkAdManager.getInstance().resetRewardVideo();
    }
    public void release(){
        KwadAdManager.getInstance().clearFullScreen();
        PangleAdManager.getInstance().clearFullScreenVideoAd();
    }

    /**
     * Returns a copy of the first entry in the reward list (adType "4") or full list ("5") whose
     * code differs from selectedAdCode. With codes A, B, C, a selected A gives B and a selected B
     * gives A, because the scan always starts at the top. Null comes back for an empty code, no
     * config, another adType, or when no entry differs.
     */
    public PostConfig findNextConfig(String adType,String selectedAdCode){
        if (TextUtils.isEmpty(selectedAdCode)){
            return null;
        }
        if (config==null){
            return null;
        }
        List<PostConfig> configs = null;
        if ("4".equals(adType)){
            configs = config.getAd_reward();
        }else if ("5".equals(adType)){
            configs = config.getAd_full();
        }
        if (configs!=null && configs.size()>0){
            for (PostConfig item:configs){
                if (!selectedAdCode.equals(item.getAd_code())){
                    PostConfig newConfig = new PostConfig();
                    newConfig.setAd_source(item.getAd_source());
                    newConfig.setAd_type(item.getAd_type());
                    newConfig.setProb(item.getProb());
                    newConfig.setShow_index(item.getShow_index());
                    newConfig.setDelayed_second(item.getDelayed_second());
                    newConfig.setAd_code(item.getAd_code());

                    return newConfig;
                }
            }
        }
        return null;
    }

    /**
     * Returns the list's own object, not a copy, so changes to it change the config; null when
     * every reward entry has source "8".
     */
    public PostConfig getFirstOtherRewardConfig(){
        if (config!=null && config.getAd_reward()!=null && config.getAd_reward().size()>0){
            List<PostConfig> configList = config.getAd_reward();
            for (int i = 0; i <configList.size() ; i++) {
                PostConfig postConfig = configList.get(i);
                if (!"8".equals(postConfig.getAd_source())){
                    return postConfig;
                }
            }
        }
        return null;
    }
    //0快手，1穿山甲
    public int getInsertAdType(){
        // Any insert entry with source "5" gives 0, even beside "1" or "8", because hasKwad is
        // checked first. Otherwise "1" or "8" gives 1. For example, sources ["1", "5"] give 0 and
        // ["8"] gives 1, while no config, an empty list or only other sources give 0.
        if (config!=null){
            List<PostConfig> configList = config.getAd_insert();
            if (configList!=null && configList.size()>0){
                boolean hasPangleOrAnyThink= false,hasKwad=false;
                for (int i = 0; i <configList.size() ; i++) {
                    PostConfig postConfig = configList.get(i);
                    if ("8".equals(postConfig.getAd_source())){
                        hasPangleOrAnyThink=true;
                    }else if ("1".equals(postConfig.getAd_source())){
                        hasPangleOrAnyThink=true;
                    }else if ("5".equals(postConfig.getAd_source())){
                        hasKwad=true;
                    }
                }
                if (hasKwad)return 0;
                if (hasPangleOrAnyThink)return 1;
            }

        }
        return 0;
    }
}
