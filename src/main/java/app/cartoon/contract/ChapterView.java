package app.cartoon.contract;

import app.base.ErrorViewListener;

import com.dradenix.mjweather.cartoons.entity.ChapterData;

/**
 * Only the four-argument error form is declared here; every error carries the book and chapter
 * ids.
 */
public interface ChapterView extends ErrorViewListener {

    /**
     * 显示加载中
     */
    void showLoading(String tips);

    /**
     * 显示错误
     */
    void showErrorView(int code, String message, String bookId, String chapterId);

    /**
     * 显示章节
     */
    void showBookChapter(ChapterData data);

}
