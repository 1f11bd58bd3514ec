package app.cartoon.contract;

import app.base.ErrorViewListener;

import com.dradenix.mjweather.cartoons.entity.CartoonDetailsData;
import com.dradenix.mjweather.cartoons.entity.ChapterData;

/**
 * Contract for the book details screen; error views can carry an extra error entity string.
 */
public interface BookDetailsView extends ErrorViewListener {

    /**
     * 显示加载中
     */
    void showLoading(String tips);

    /**
     * 显示错误
     */
    void showErrorView(int code, String type, String message);

    /**
     * 显示错误
     */
    void showErrorView(int code, String type, String message, String errorEntity);

    /**
     * 显示详情
     */
    void showBookDetails(CartoonDetailsData data);

    /**
     * Chapter data arrives together with an error message and code in one call.
     */
    void showBookChapter(ChapterData data, String errorMessage, int errorCode);

    void likeSuccess();

    void collectBookSuccess();

}
