/*
 * Plain holder for unlock-prompt texts and display settings. Every field is public and also has a
 * getter and setter that read or write it directly, with no checks or conversions, so callers may
 * use either. Fields start as null and stay so until set.
 */
package com.dradenix.mjweather.application.entity;

import java.util.List;

public class SuperDeblocking {

    /**
     * day_desc : 天数描述
     * day_format : 天数显示格式
     * day_submit : 解锁投稿文案(天)
     * deblocking_number_people : 解锁人数
     * deblocking_submit : 解锁投稿文案
     * deblocking_success : 解锁成功文案
     * deblocking_tips : 解锁弹窗标题
     * deblocking_tips2 : 解锁弹窗标题
     * moon_format : 月数显示格式
     * moon_submit : 解锁投稿文案(月)
     * quarter_format : 季度显示格式
     * quarter_submit : 解锁投稿文案(季度)
     * show_close : 显示关闭按钮
     */

    public String day_desc;
    public String day_format;
    public String day_submit;
    public String deblocking_number_people;
    public String deblocking_submit;
    public String deblocking_success;
    public String deblocking_tips;
    public String deblocking_tips2;
    public String moon_format;
    public String moon_submit;
    public String quarter_format;
    public String quarter_submit;
    /**
     * Held as a String rather than a boolean, so callers must compare its text. It has no default,
     * so it is null when never set.
     */
    public String show_close;

    /**
     * These seven fields are not listed in the description above. They are stored the same way,
     * with no link to the unlock fields.
     */
    public String name;
    public String bg_image;
    public String title;
    public String super_tips;
    public String super_line1;
    public String super_line2;
    /**
     * The only non-String field; null when unset, not an empty list.
     */
    public List<String> title_attribute;

    /**
     * Returns the stored value as is. Like every getter here it does no formatting, even for
     * fields described as display formats.
     */
    public String getDay_desc() {
        return day_desc;
    }

    public void setDay_desc(String day_desc) {
        this.day_desc = day_desc;
    }

    public String getDay_format() {
        return day_format;
    }

    public void setDay_format(String day_format) {
        this.day_format = day_format;
    }

    public String getDay_submit() {
        return day_submit;
    }

    public void setDay_submit(String day_submit) {
        this.day_submit = day_submit;
    }

    public String getDeblocking_number_people() {
        return deblocking_number_people;
    }

    public void setDeblocking_number_people(String deblocking_number_people) {
        this.deblocking_number_people = deblocking_number_people;
    }

    public String getDeblocking_submit() {
        return deblocking_submit;
    }

    public void setDeblocking_submit(String deblocking_submit) {
        this.deblocking_submit = deblocking_submit;
    }

    public String getDeblocking_success() {
        return deblocking_success;
    }

    public void setDeblocking_success(String deblocking_success) {
        this.deblocking_success = deblocking_success;
    }

    public String getDeblocking_tips() {
        return deblocking_tips;
    }

    public void setDeblocking_tips(String deblocking_tips) {
        this.deblocking_tips = deblocking_tips;
    }

    public String getDeblocking_tips2() {
        return deblocking_tips2;
    }

    public void setDeblocking_tips2(String deblocking_tips2) {
        this.deblocking_tips2 = deblocking_tips2;
    }

    public String getMoon_format() {
        return moon_format;
    }

    public void setMoon_format(String moon_format) {
        this.moon_format = moon_format;
    }

    public String getMoon_submit() {
        return moon_submit;
    }

    public void setMoon_submit(String moon_submit) {
        this.moon_submit = moon_submit;
    }

    public String getQuarter_format() {
        return quarter_format;
    }

    public void setQuarter_format(String quarter_format) {
        this.quarter_format = quarter_format;
    }

    public String getQuarter_submit() {
        return quarter_submit;
    }

    public void setQuarter_submit(String quarter_submit) {
        this.quarter_submit = quarter_submit;
    }

    /**
     * Returns the raw text; turning it into a yes/no decision is left to the caller.
     */
    public String getShow_close() {
        return show_close;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    /**
     * Returns the stored text unchanged; nothing here checks its form.
     */
    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<String> getTitle_attribute() {
        return title_attribute;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are visible through
     * getTitle_attribute.
     */
    public void setTitle_attribute(List<String> title_attribute) {
        this.title_attribute = title_attribute;
    }

    public String getSuper_tips() {
        return super_tips;
    }

    public void setSuper_tips(String super_tips) {
        this.super_tips = super_tips;
    }

    public String getSuper_line1() {
        return super_line1;
    }

    public void setSuper_line1(String super_line1) {
        this.super_line1 = super_line1;
    }

    public String getSuper_line2() {
        return super_line2;
    }

    public void setSuper_line2(String super_line2) {
        this.super_line2 = super_line2;
    }

    public String getName() {
        return name;
    }

    /**
     * Overwrites name without validation; passing null clears it.
     */
    public void setName(String name) {
        this.name = name;
    }

}
