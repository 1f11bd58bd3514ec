/*
 * Declares two parameterless, void navigation callbacks: lastChapter and nextChapter.
 */
package app.cartoon.presenter;

public interface ChapterNavigator {

    void lastChapter();

    void nextChapter();
}
