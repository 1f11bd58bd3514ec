/*
 * Receives the result of the unlockChapter call that ChapterLoader starts, and both outcomes close
 * the loading dialog that ChapterLoader opened. On success, if the activity is not finishing and
 * has a presenter, it asks the presenter to load the same chapter. It finds that chapter's
 * position with AppUtils.getChapterIndex, passing a null list when no chapter grid exists. On
 * error it shows the message as a toast.
 */
package com.dradenix.mjweather.books.activity;

import app.book.presenter.BookDetailsPresenter;
import app.user.callback.UserCallback;
import app.util.AppUtils;
import app.util.ToastUtils;

public class ChapterLoadCallback extends UserCallback {
    public final ChapterLoader loader;

    public ChapterLoadCallback(ChapterLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(Object object) {
        this.loader.activity.closeLoadingDialog();
        if (!this.loader.activity.isFinishing() && BookDetailsActivity.getPresenter(this.loader.activity) != null) {
            BookDetailsPresenter presenter = BookDetailsActivity.getPresenter(this.loader.activity);
            presenter.loadChapter(this.loader.bookId, this.loader.chapterId, AppUtils.getInstance().getChapterIndex(this.loader.activity.chaptersAdapter != null ? this.loader.activity.chaptersAdapter.getData() : null, this.loader.chapterId));
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.loader.activity.closeLoadingDialog();
        ToastUtils.showToast(errorMsg);
    }
}
