/*
 * Runnable that scheduleChapterLoad posts with a delay; it shows a loading dialog, then calls
 * unlockChapter with "1" and routes the result to a ChapterLoadCallback that reads this task's
 * fields.
 */
package com.dradenix.mjweather.cartoons.activity;

import app.user.UserSession;

public class ChapterLoadTask implements Runnable {

    public final CartoonDetailsActivity activity;
    public final String bookId;
    public final String chapterId;

    public ChapterLoadTask(CartoonDetailsActivity activity, String bookId, String chapterId) {
        this.activity = activity;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public void run() {
        activity.showLoadingDialog("查询中,请稍后...");
        UserSession.getInstance().unlockChapter(bookId, chapterId, "1", new ChapterLoadCallback(this));
    }
}
