package app.book.view;

import app.base.ErrorViewListener;
import com.dradenix.mjweather.books.entity.BookChapterData;

public interface BookChapterView extends ErrorViewListener {

    void showLoading(String loadingType);

    /**
     * The two strings are the book and chapter ids of the chapter that failed.
     */
    void showErrorView(int code, String msg, String bookId, String chapterId);

    void showBookChapter(BookChapterData data);
}
