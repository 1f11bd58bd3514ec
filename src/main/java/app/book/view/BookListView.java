/*
 * Callbacks for a book list screen: a loading state, and books delivered either as BookData or a
 * plain list.
 */
package app.book.view;

import app.base.ErrorViewListener;
import com.dradenix.mjweather.books.entity.BookData;
import com.dradenix.mjweather.books.entity.BookInfo;

import java.util.List;

public interface BookListView extends ErrorViewListener {

    void showLoading();

    void showBooks(BookData data);

    void showBooks(List<BookInfo> books);

}
