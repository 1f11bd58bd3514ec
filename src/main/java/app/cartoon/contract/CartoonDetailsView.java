package app.cartoon.contract;

import app.base.ErrorViewListener;

import com.dradenix.mjweather.cartoons.entity.CartoonDetailsData;
import com.dradenix.mjweather.cartoons.entity.ChapterData;

/**
 * Contract for the book details screen; error views can carry a request tag or the chapter ids.
 */
public interface CartoonDetailsView extends ErrorViewListener {

    /**
     * 显示加载中
     */
    void showLoading(String tips);

    /**
     * 显示错误
     */
    void showErrorView(int code, String message, String requestFor);

    /**
     * 显示错误
     */
    void showErrorView(int code, String message, String bookId, String chapterId);

    /**
     * 显示详情
     */
    void showBookDetails(CartoonDetailsData data);

    /**
     * Chapter data arrives together with the chapter id and index in one call.
     */
    void showBookChapter(ChapterData data, String chapterId, int chapterIndex);

    void likeSuccess();

    void collectBookSuccess();

}
