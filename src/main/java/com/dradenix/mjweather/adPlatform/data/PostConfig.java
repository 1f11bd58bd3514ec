package com.dradenix.mjweather.adPlatform.data;

/**
 * One ad placement. All values are text: ad_source picks the SDK ("1", "3", "5", "8"), show_index
 * is a comma separated list of list positions and prob a decimal weight.
 */
public class PostConfig {

    public String ad_source;
    public String ad_type;
    public String ad_code;
    public String show_index;
    public String prob;
    public String delayed_second;
    /**
     * Set to "1" or "0" on the config a reward run hands back.
     */
    public String is_click;

    public String getAd_source() {
        return ad_source;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public String getShow_index() {
        return show_index;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }

    public String getProb() {
        return prob;
    }

    public void setProb(String prob) {
        this.prob = prob;
    }

    public String getDelayed_second() {
        return delayed_second;
    }

    public void setDelayed_second(String delayed_second) {
        this.delayed_second = delayed_second;
    }

    public void setIs_click(String is_click) {
        this.is_click = is_click;
    }
}
