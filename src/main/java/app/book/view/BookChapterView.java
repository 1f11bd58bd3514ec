package app.book.view;

import app.base.ErrorViewListener;
import com.dradenix.mjweather.books.entity.BookChapterData;

public interface BookChapterView extends ErrorViewListener {

    void showLoading(String bookId);

    /**
     * The two strings are the texts for the error view's two actions.
     */
    void showErrorView(int code, String msg, String loginText, String retryText);

    void showBookChapter(BookChapterData data);
}
