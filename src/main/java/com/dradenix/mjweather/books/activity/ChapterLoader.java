/*
 * Runnable that BookDetailsActivity posts 1200 ms after a usable reward ad arrives. It shows the
 * loading dialog and calls UserSession.unlockChapter for the stored book and chapter with "2". The
 * result goes to a ChapterLoadCallback, which reads the activity and both ids back from this
 * object.
 */
package com.dradenix.mjweather.books.activity;

import ad.report.TextConfig;
import app.user.UserSession;

public class ChapterLoader implements Runnable {
    public final BookDetailsActivity activity;
    public final String bookId;
    public final String chapterId;

    public ChapterLoader(BookDetailsActivity activity, String bookId, String chapterId) {
        this.activity = activity;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public void run() {
        this.activity.showLoadingDialog(TextConfig.getInstance().getStrings().getText_loading());
        UserSession.getInstance().unlockChapter(this.bookId, this.chapterId, "2", new ChapterLoadCallback(this));
    }
}
