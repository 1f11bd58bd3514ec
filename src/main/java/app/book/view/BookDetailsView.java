package app.book.view;

import app.base.ErrorViewListener;
import com.dradenix.mjweather.books.entity.BookChapterData;
import com.dradenix.mjweather.cartoons.entity.CartoonDetailsData;

/**
 * Details screen callbacks. Loading is keyed by request type.
 */
public interface BookDetailsView extends ErrorViewListener {

    void showLoading(String loadingType);

    void showBookDetails(CartoonDetailsData details);

    void collectBookSuccess();

    /**
     * The chapter data comes with its chapter id and index.
     */
    void showBookChapter(BookChapterData data, String chapterId, int index);

    void showErrorView(int code, String msg, String bookId, String chapterId);
}
