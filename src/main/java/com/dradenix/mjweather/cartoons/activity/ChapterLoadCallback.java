/*
 * Receives the result of the unlockChapter request started by ChapterLoadTask. On success, if the
 * activity is still open, it asks the presenter to load the chapter at the index found in the
 * adapter's list. On success or error it closes the dialog the task opened, and on error it shows
 * the message.
 */
package com.dradenix.mjweather.cartoons.activity;

import app.user.callback.UserCallback;
import app.util.AppUtils;
import app.util.ToastUtils;

public class ChapterLoadCallback extends UserCallback {

    public final ChapterLoadTask task;

    public ChapterLoadCallback(ChapterLoadTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onSuccess(Object data) {
        task.activity.closeLoadingDialog();
        if (!task.activity.isFinishing()) {
            if (null != task.activity.getDetailPresenter()) {
                task.activity.getDetailPresenter().loadChapter(task.bookId, task.chapterId, AppUtils.getInstance().getChapterIndex((null != task.activity.chapterAdapter) ? task.activity.chapterAdapter.getData() : null, task.chapterId));
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        task.activity.closeLoadingDialog();
        ToastUtils.showToast(msg);
    }
}
