/*
 * Receives the result of the chapter unlock started by ReloadTask. On success it closes the
 * loading dialog and asks the presenter to load that chapter again; on error it closes the dialog
 * and shows the message.
 */
package com.dradenix.mjweather.cartoons.activity;

import app.user.callback.UserCallback;
import app.util.ToastUtils;

class ReloadCallback extends UserCallback {
    private final ReloadTask task;

    ReloadCallback(ReloadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object o) {
        task.activity.closeLoadingDialog();
        if (!task.activity.isFinishing() && task.activity.getChapterPresenter() != null) {
            task.activity.getChapterPresenter().loadChapter(task.bookId, task.nextChapterId);
        }
    }

    @Override
    public void onError(int code, String message) {
        task.activity.closeLoadingDialog();
        ToastUtils.showToast(message);
    }
}
