/*
 * Carries the detail record of one title as plain string fields plus lists of comments, chapters
 * and categories. Every getter returns its field as stored and every setter replaces it, with no
 * defaults or checks, so any value a caller never set stays null.
 */
package com.dradenix.mjweather.cartoons.entity;

import java.util.List;

public class CartoonDetailsData {
    public String addtime;
    public String blood;
    public String cover;
    public String end;
    public String fast;
    public String follow;
    /**
     * Like the other scalar fields here, free_num is a String, not a number. Code that compares or
     * adds it must parse it and cope with null or text that does not parse.
     */
    public String free_num;
    public String hot;
    public String hot_const;
    public String id;
    public String intro;
    public String read;
    public String record_id;
    public String slow;
    public String title;
    /**
     * The three lists are null until set, so callers must check before iterating. The list setters
     * store the given list itself, so later changes made through either reference are seen by
     * both.
     */
    public List<LiveChatInfo> comment;
    /**
     * The element type is CartoonChapterInfo, so each chapter's getFree and getIs_read defaults
     * apply once read through those getters.
     */
    public List<CartoonChapterInfo> chapters;
    /**
     * Uses the same CartoonCategoryInfo element type as CartoonInfo.category.
     */
    public List<CartoonCategoryInfo> category;
    public String sort;
    public String type;
    public String up_num;
    public String user_up;
    public String view_num;
    public String author;
    public String novel_status;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getBlood() {
        return blood;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getFast() {
        return fast;
    }

    public void setFast(String fast) {
        this.fast = fast;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getFree_num() {
        return free_num;
    }

    public void setFree_num(String free_num) {
        this.free_num = free_num;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getHot_const() {
        return hot_const;
    }

    public void setHot_const(String hot_const) {
        this.hot_const = hot_const;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getSlow() {
        return slow;
    }

    public void setSlow(String slow) {
        this.slow = slow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself rather than a copy, so an adapter that edits it also edits
     * this object.
     */
    public List<LiveChatInfo> getComment() {
        return comment;
    }

    public void setComment(List<LiveChatInfo> comment) {
        this.comment = comment;
    }

    /**
     * Like getComment, hands out the live list; sorting or filtering it in place reorders the
     * chapters held here.
     */
    public List<CartoonChapterInfo> getChapters() {
        return chapters;
    }

    public void setChapters(List<CartoonChapterInfo> chapters) {
        this.chapters = chapters;
    }

    public List<CartoonCategoryInfo> getCategory() {
        return category;
    }

    public void setCategory(List<CartoonCategoryInfo> category) {
        this.category = category;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * type is a plain String with no mapping to constants here, unlike item_category in the
     * multi-item entities.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getUp_num() {
        return up_num;
    }

    public void setUp_num(String up_num) {
        this.up_num = up_num;
    }

    public String getUser_up() {
        return user_up;
    }

    public void setUser_up(String user_up) {
        this.user_up = user_up;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Returned as stored; an unset status is null, not an empty string.
     */
    public String getNovel_status() {
        return novel_status;
    }

    public void setNovel_status(String novel_status) {
        this.novel_status = novel_status;
    }
}
