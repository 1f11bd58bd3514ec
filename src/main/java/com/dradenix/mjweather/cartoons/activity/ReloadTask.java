/*
 * Runs after the delay set by postReloadTask: it shows the loading text and asks the user session
 * to unlock the given chapter. It passes itself to ReloadCallback, so the callback can reach the
 * activity and ids.
 */
package com.dradenix.mjweather.cartoons.activity;

import ad.report.TextConfig;
import app.user.UserSession;

class ReloadTask implements Runnable {
    final CartoonImageActivity activity;
    final String bookId;
    final String nextChapterId;

    ReloadTask(CartoonImageActivity activity, String bookId, String nextChapterId) {
        this.activity = activity;
        this.bookId = bookId;
        this.nextChapterId = nextChapterId;
    }

    @Override
    public void run() {
        activity.showLoadingDialog(TextConfig.getInstance().getConfig().getText_loading());
        UserSession.getInstance().unlockChapter(bookId, nextChapterId, "1", new ReloadCallback(this));
    }

}
