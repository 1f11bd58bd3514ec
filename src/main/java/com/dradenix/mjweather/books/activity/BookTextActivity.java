/*
 * Shows one chapter of a book passed in through Intent extras and handles moving between chapters.
 * handleIntent reads the chapter text, titles and book fields, fills the title and content views,
 * and labels the next-chapter button; it runs from onCreate and again from onNewIntent. Pressing
 * next either asks BookChapterPresenter for the next chapter, which answers in showBookChapter by
 * starting BookTextActivity with that chapter's extras, or opens BookMoreActivity when no next
 * title exists. Going back may first show a recommendation dialog tied to reward ads and an
 * unlock-progress flow, and that flow sets unlocked. A load error with code 4000 requests an ad
 * and then retries after an unlock call.
 */
package com.dradenix.mjweather.books.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.report.TextConfig;
import ad.report.RewardAdManager;
import app.book.dialog.LoadingDialog;
import app.book.dialog.ReadingProgressDialog;
import app.book.dialog.RecommendBookDialog;
import app.book.presenter.BookChapterPresenter;
import app.book.view.BookChapterView;
import app.common.AppManager;
import app.common.UrlRouter;
import app.common.VipDialogHelper;
import app.user.UserSession;
import app.user.callback.UserCallback;
import app.util.AppUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.aBase.BaseActivity;
import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.dradenix.mjweather.books.entity.BookChapterData;
import com.dradenix.mjweather.books.entity.DeblockingProgress;
import com.dradenix.mjweather.books.entity.RecommendBook;
import com.dradenix.mjweather.html.activity.HtmlActivity;

public class BookTextActivity extends BaseActivity<BookChapterPresenter> implements BookChapterView {

    /**
     * Label used when there is no next chapter title. It is read once when the class loads;
     * resolveNextChapterTitle returns it and setNextChapterTitle detects it with equals, so both
     * rely on this same text.
     */
    public static String UN_ALL_CHAPTER = TextConfig.getInstance().getTextConfig().getBook_all_chapter_unlocker();

    /**
     * An empty value decides nextChapter's branch: the book is treated as finished and
     * BookMoreActivity opens instead of a chapter load.
     */
    public String nextChapterTitle;
    public String bookId;
    public String nextChapterId;
    /**
     * Becomes true only when the reading-progress dialog finishes; from then on lastChapter goes
     * straight back without the recommendation dialog.
     */
    public boolean unlocked = false;
    /**
     * cover, title and description are only passed on, to BookMoreActivity or to the next
     * chapter's Intent, so they survive from chapter to chapter.
     */
    public String cover;
    public String title;
    public String description;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before handleIntent so that nextChapter and the reload
        // callbacks can use it.
        presenter = new BookChapterPresenter();
        presenter.attachView(this);
        setContentView(R.layout.activity_book_chapter_text);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-running handleIntent lets an Intent delivered to this instance replace the chapter
        // being shown.
        handleIntent(intent);
    }

    @Override
    public void initViews() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button and the previous-chapter button both route to lastChapter, so
                // back also passes through the recommendation and unlock flow.
                switch (v.getId()){
                    case R.id.btn_back:
                    case R.id.btn_chapter_last:
                        lastChapter();
                        break;
                    case R.id.btn_chapter_next:
                        nextChapter();
                        break;
                }
            }
        };
        TextView lastTextView = findViewById(R.id.btn_chapter_last);
        lastTextView.setText(TextConfig.getInstance().getTextConfig().getBook_back_chapter());
        lastTextView.setOnClickListener(clickListener);
        findViewById(R.id.btn_back).setOnClickListener(clickListener);
        findViewById(R.id.btn_chapter_next).setOnClickListener(clickListener);

        View statusView = findViewById(R.id.statusbar_view);
        // Sizes the placeholder view to the status bar height so the page content starts below it.
        statusView.getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(this);

        TextView textView = findViewById(R.id.book_text_content);
        // Lets the content TextView scroll long chapter text by itself.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public final void handleIntent(Intent intent) {
        String content = intent.getStringExtra("content");
        // An Intent without content closes the screen before anything else is read or shown.
        if (TextUtils.isEmpty(content)){
            finish();
            return;
        }
        VipDialogHelper.getInstance().scheduleVipDialog();
        nextChapterId = intent.getStringExtra("next_chapter_id");
        nextChapterTitle = intent.getStringExtra("next_chapter_title");
        String currentChapterTitle = intent.getStringExtra("current_chapter_title");
        // Book fields are overwritten only by non-empty extras, so an Intent that lacks them keeps
        // the values from an earlier Intent.
        if (!TextUtils.isEmpty(intent.getStringExtra("book_id"))){
            bookId = intent.getStringExtra("book_id");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("cover"))){
            cover = intent.getStringExtra("cover");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))){
            title = intent.getStringExtra("title");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("desp"))){
            description = intent.getStringExtra("desp");
        }
        // Any Throwable from the observer notification is only printed; the finally block still
        // labels the next button and shows the chapter.
        try{
            AppManager.getInstance().notifyObservers("c");
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            setNextChapterTitle(resolveNextChapterTitle());
            showChapterContent(currentChapterTitle, content);
        }
    }

    public final void showChapterContent(String title, String content) {
        TextView tvTitle = findViewById(R.id.book_text_title);
        tvTitle.setText(title);
        TextView tvContent = findViewById(R.id.book_text_content);
        tvContent.setText(content);
    }

    /**
     * Substitutes UN_ALL_CHAPTER for a null or empty title; for example "Chapter 5 Storm" is
     * returned as it is, while "" becomes UN_ALL_CHAPTER.
     */
    public final String resolveNextChapterTitle(){
        if (TextUtils.isEmpty(nextChapterTitle)) {
            return UN_ALL_CHAPTER;
        }
        return nextChapterTitle;
    }

    public void setNextChapterTitle(String title){
        TextView nextChapterTextView = findViewById(R.id.btn_chapter_next);
        if (!TextUtils.isEmpty(title)){
            if (UN_ALL_CHAPTER.equals(title)){
                nextChapterTextView.setText(title);
            } else {
                // Splits on runs of whitespace and fills the next-chapter format with the second
                // part when there is one, else the first. For example "Chapter 12 The Storm" gives
                // Chapter, 12, The, Storm and the format is filled with "12"; "Prologue" fills it
                // with "Prologue".
                String[] titles = title.split("\\s+");
                if (titles.length > 1){
                    nextChapterTextView.setText(String.format(TextConfig.getInstance().getTextConfig().getBook_next_chapter(), titles[1]));
                } else {
                    nextChapterTextView.setText(String.format(TextConfig.getInstance().getTextConfig().getBook_next_chapter(), titles[0]));
                }
            }
        } else {
            // This branch is reached only for a null or empty title, so chapterTitle is "" here.
            CharSequence chapterTitle = TextUtils.isEmpty(title) ? "" : title;
            nextChapterTextView.setText(String.format(TextConfig.getInstance().getTextConfig().getBook_next_chapter(), chapterTitle));
        }
    }

    @Override
    public void initData() { }

    public final void lastChapter(){
        if (unlocked){
            this.onBackPressed();
        } else {
            RecommendBook windowOpen = AppUtils.getInstance().getAppConfig().getWindow_open();
            // With no window_open config there is no dialog, and back leaves at once through the
            // else branch.
            if (windowOpen != null) {
                RecommendBookDialog dialog = new RecommendBookDialog(getContext());
                dialog.setResultListener(result -> {
                    // A result of 1 requests a reward ad for scene "7" with the book window style;
                    // any other result requests ad "8" and then opens the navigation route.
                    if (1 == result) {
                        RewardAdManager.getInstance()
                                .requestAdForScene("7", RewardActivity.WINDOW_STYLE_BOOK, null)
                                .subscribe(postConfig -> {
                                    // Unlock progress is queried only when the ad response carries
                                    // a non-empty ad code; otherwise nothing further happens.
                                    if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                                        showLoadingDialog(TextConfig.getInstance().getTextConfig().getText_loading());
                                        UserSession.getInstance().queryDeblockProgress(new UserCallback() {
                                            @Override
                                            public void onSuccess(Object entity) {
                                                closeLoadingDialog();
                                                // The isFinishing check keeps the dialog off a
                                                // closing activity, and the entity must be a
                                                // DeblockingProgress before it is cast.
                                                if (!isFinishing() && entity != null && entity instanceof DeblockingProgress) {
                                                    DeblockingProgress progress = (DeblockingProgress) entity;
                                                    ReadingProgressDialog dialog = ReadingProgressDialog.create(getContext());
                                                    dialog.setOnFinishListener(new ReadingProgressDialog.OnFinishListener() {
                                                        @Override
                                                        public void onFinish() {
                                                            // Setting unlocked here makes the next back press
                                                            // leave directly.
                                                            unlocked = true;
                                                            //show dialog
                                                            LoadingDialog redirectDialog = new LoadingDialog(getContext());
                                                            // window_open is read again when the dialog closes:
                                                            // a url opens HtmlActivity, otherwise a jump_url
                                                            // goes to UrlRouter.open, and with neither nothing
                                                            // opens.
                                                            redirectDialog.setOnDismissListener(dialogInterface -> {
                                                                RecommendBook windowOpen = AppUtils.getInstance().getAppConfig().getWindow_open();
                                                                if (windowOpen != null) {
                                                                    if (!TextUtils.isEmpty(windowOpen.getUrl())) {
                                                                        UrlRouter.startActivity(HtmlActivity.class.getCanonicalName(), "url", windowOpen.getUrl());
                                                                    } else if (!TextUtils.isEmpty(windowOpen.getJump_url())) {
                                                                        UrlRouter.open(windowOpen.getJump_url());
                                                                    }
                                                                }
                                                            });
                                                            RecommendBook windowOpen = AppUtils.getInstance().getAppConfig().getWindow_open();
                                                            if (windowOpen != null) {
                                                                redirectDialog.setBookName("[" + windowOpen.getTitle() + "]");
                                                                redirectDialog.setMessage(TextConfig.getInstance().getTextConfig().getText_loading());
                                                            }
                                                            // The dialog closes itself after 2000 ms, and that
                                                            // dismissal runs the redirect set above.
                                                            redirectDialog.showAutoDismiss(2000L);
                                                        }
                                                    });
                                                    // Shows the queried progress and coin values; the
                                                    // onFinish above runs when this dialog finishes.
                                                    dialog.showProgress(progress.getProgress(), progress.getCoin());
                                                }
                                            }

                                            @Override
                                            public void onError(int code, String error) {
                                                closeLoadingDialog();
                                                ToastUtils.showToast(error);
                                            }
                                        });
                                    }
                                });
                    } else {
                        RewardAdManager.getInstance()
                                .requestAd("8", null)
                                .subscribe(postConfig -> {
                                    UrlRouter.open("lsbooks://navigation?type=1&content={\"intent\":\"navigation\",\"target_id\":\"2\"}");
                                });
                    }
                });
                dialog.show();
            } else
                this.onBackPressed();
        }
    }

    public final void nextChapter(){
        // With no next title, BookMoreActivity receives the book id and its cover, title and desp
        // under the keys it is given here.
        if (TextUtils.isEmpty(nextChapterTitle)){
            UrlRouter.startActivity(BookMoreActivity.class.getCanonicalName(), "id", bookId, "cover", cover, "title", title, "desp", description);
        } else {
            // load the next chapter
            if (presenter != null && !presenter.isLoading()){
                // Loads only when the presenter exists and isLoading() is false. The result
                // arrives in showBookChapter or showErrorView.
                presenter.loadChapter(bookId, nextChapterId);
            }
        }
    }

    @Override
    public void showLoading(String actionType) {
        showLoadingDialog(TextConfig.getInstance().getTextConfig().getText_loading());
    }

    @Override
    public void showErrorView(int code, String error, final String bookId, final String nextChapterId) {
        closeLoadingDialog();
        if (!isFinishing()) {
            // Code 4000 requests ad "2" and, when the response has a non-empty ad code, retries
            // through reloadChapterDelayed using the ids passed with the error; code 0 opens the
            // VIP dialog; any other code shows the error text.
            if ( 4000 == code ) {
                RewardAdManager.getInstance()
                        .requestAd("2", null)
                        .subscribe(postConfig -> {
                            if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code()))
                                reloadChapterDelayed(bookId, nextChapterId);
                        });
            } else if ( 0 == code ) {
                showVipOpenDialog();
            } else {
                ToastUtils.showToast(error);
            }
        }
    }

    @Override
    public void showBookChapter(BookChapterData data) {
        closeLoadingDialog();
        // The book's id, cover, title and desp go on to the new reader, for BookMoreActivity at
        // the last chapter.
        Intent intent = new Intent(this, BookTextActivity.class);
        // Each loaded chapter is sent as a new Intent for BookTextActivity through startActivity,
        // and handleIntent in the receiving instance shows it.
        intent.putExtra("content", data.getContent());
        intent.putExtra("book_id", bookId);
        intent.putExtra("cover", cover);
        intent.putExtra("title", title);
        intent.putExtra("desp", description);
        intent.putExtra("next_chapter_title", data.getNext_chapter_title());
        intent.putExtra("next_chapter_id", data.getNext_chapter_id());
        intent.putExtra("current_chapter_title", data.getCurrent_chapter_title());
        startActivity(intent);
    }

    @Override
    public void showErrorView(int code, String error) {
        closeLoadingDialog();
        ToastUtils.showToast(error);
    }

    /**
     * Waits 1200 ms on the activity's handler before the unlock and reload run.
     */
    public final void reloadChapterDelayed(final String bookId, final String nextChapterId){
        getHandler().postDelayed(new ChapterLoadTask(this, bookId, nextChapterId), 1200L);
    }
    /**
     * Holds the ids captured when the error arrived. run shows the loading dialog and asks
     * UserSession to unlock the chapter with "2", and its callback reloads the chapter.
     */
    public class ChapterLoadTask implements Runnable {
        private final BookTextActivity activity;
        private final String bookId;
        private final String nextChapterId;
        public ChapterLoadTask(BookTextActivity activity, String bookId, String nextChapterId){
            this.activity = activity;
            this.bookId = bookId;
            this.nextChapterId = nextChapterId;
        }
        @Override
        public void run() {
            activity.showLoadingDialog(TextConfig.getInstance().getTextConfig().getText_loading());
            UserSession.getInstance().unlockChapter(bookId, nextChapterId, "2", new ChapterLoadCallback(this));
        }

        /**
         * On success it reloads through the presenter, so the chapter arrives in showBookChapter;
         * on error it only shows the message. The loading dialog is closed in both cases.
         */
        public class ChapterLoadCallback extends UserCallback {
            private final ChapterLoadTask task;
            public ChapterLoadCallback(ChapterLoadTask task){
                this.task = task;
            }
            @Override
            public void onSuccess(Object entity) {
                task.activity.closeLoadingDialog();
                // The reload is skipped if the activity is finishing or has no presenter.
                if (!task.activity.isFinishing() && task.activity.presenter != null) {
                    task.activity.presenter.loadChapter(task.bookId, task.nextChapterId);
                }
            }

            @Override
            public void onError(int code, String error) {
                task.activity.closeLoadingDialog();
                ToastUtils.showToast(error);
            }
        }
    }

}
