package app.book.view;

import app.base.ErrorViewListener;
import com.dradenix.mjweather.books.entity.BookChapterData;
import com.dradenix.mjweather.cartoons.entity.CartoonDetailsData;

/**
 * Details screen callbacks. Loading is keyed by book id.
 */
public interface BookDetailsView extends ErrorViewListener {

    void showLoading(String bookId);

    void showBookDetails(CartoonDetailsData details);

    void collectBookSuccess();

    /**
     * The chapter data comes with its book id and index.
     */
    void showBookChapter(BookChapterData data, String bookId, int index);

    void showErrorView(int code, String msg, String buttonText, String reportText);
}
