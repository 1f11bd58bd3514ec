/*
 * Shows one book's detail screen. It reads the required "id" extra, registers with AppManager as
 * an observer, and asks a new BookDetailsPresenter for the details. The presenter answers through
 * the BookDetailsView methods, which fill the title, intro, cover, chapter grid, comment list and
 * category tags. Tapping a chapter asks the presenter for that chapter, and a loaded chapter opens
 * BookTextActivity. An error code of 4000 instead requests a reward ad and may schedule a
 * ChapterLoader to unlock and reload the chapter. The methods share followStatus, coverUrl,
 * chaptersAdapter and bgHeight, which drives how the top bar fades in while scrolling.
 */
package com.dradenix.mjweather.books.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import ad.report.AdPostConfigManager;
import ad.report.TextConfig;
import ad.report.RewardAdManager;
import app.book.presenter.BookDetailsPresenter;
import app.book.view.BookDetailsView;
import app.common.AppManager;
import app.common.UrlRouter;
import app.common.VipDialogHelper;
import app.oaid.ObservableValue;
import app.oaid.RoundedOutlineProvider;
import app.user.callback.UserCallback;
import app.user.UserSession;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.util.StatusBarUtil;
import app.util.ToastUtils;
import rx.functions.Action1;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.aBase.BaseActivity;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.adPlatform.view.ExpressAdView;
import com.dradenix.mjweather.books.adapter.BookChaptersAdapter;
import com.dradenix.mjweather.books.entity.BookChapterData;
import com.dradenix.mjweather.cartoons.adapter.CartoonChatAdapter;
import com.dradenix.mjweather.cartoons.entity.CartoonCategoryInfo;
import com.dradenix.mjweather.cartoons.entity.CartoonChapterInfo;
import com.dradenix.mjweather.cartoons.entity.CartoonDetailsData;
import com.dradenix.mjweather.cartoons.entity.CartoonLockerStatus;
import com.dradenix.mjweather.cartoons.entity.LiveChatInfo;
import com.dradenix.mjweather.model.AppGridLayoutManager;
import com.dradenix.mjweather.model.AppLinearLayoutManager;
import com.dradenix.mjweather.views.ShapeTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the presenter's view and as a java.util.Observer of AppManager, which is added in
 * onCreate and removed in onDestroy.
 */
public class BookDetailsActivity extends BaseActivity<BookDetailsPresenter> implements BookDetailsView, Observer {
    /**
     * Taken from the "id" extra; the screen finishes at once when it is empty.
     */
    public String bookId;
    /**
     * Starts as the "cover" extra and is replaced by the details' cover in bindBookInfo; later
     * screens receive whichever value it holds at that moment.
     */
    public String coverUrl;
    public TextView titleView;
    public View topBar;
    /**
     * Height of the header background, measured once after the first layout; until then it stays
     * 0.
     */
    public int bgHeight;
    /**
     * Stays null until showChapters runs, so every reader null-checks it.
     */
    public BookChaptersAdapter chaptersAdapter;
    /**
     * "1" means collected, and any other value is shown as not collected; showBookDetails
     * overwrites it from the server and collectBookSuccess flips it locally.
     */
    public String followStatus = "0";
    public boolean detailsLoaded;

    // Gives the chapter loading callback access to the inherited presenter
    public static BookDetailsPresenter getPresenter(BookDetailsActivity activity) {
        return activity.presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an id there is nothing to load, so the activity finishes before inflating the
        // layout or creating the presenter.
        this.bookId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(this.bookId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_book_details);
        StatusBarUtil.getInstance().setLightMode(true, this);
        // Lets update() reload the details when another screen broadcasts "c".
        AppManager.getInstance().addObserver(this);
        this.presenter = new BookDetailsPresenter();
        // The view is attached before the first request so the presenter's callbacks have
        // somewhere to go.
        this.presenter.attachView(this);
        this.presenter.loadBookDetails(this.bookId);
    }

    @Override
    public void initViews() {
        // One listener serves all four buttons and dispatches on the view id.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.book_btn_collect:
                        // Taps during a request are ignored, so a second collect call cannot go
                        // out before the first reply has toggled followStatus.
                        if (BookDetailsActivity.this.presenter == null || BookDetailsActivity.this.presenter.isLoading()) {
                            return;
                        }
                        BookDetailsActivity.this.presenter.collectBook(BookDetailsActivity.this.bookId);
                        return;
                    case R.id.book_btn_input:
                        BookDetailsActivity.this.loadPostConfig();
                        return;
                    case R.id.book_btn_more:
                        MobclickAgent.onEvent(BookApplication.getInstance().getApplicationContext(), "locker_more_chapter");
                        BookDetailsActivity.this.showLoadingDialog(TextConfig.getInstance().getStrings().getText_loading());
                        // The locker status is checked with "2" before the more-chapters screen
                        // opens; the loading dialog is closed on both outcomes.
                        UserSession.getInstance().queryLockerStatus(BookDetailsActivity.this.bookId, "2", new UserCallback() {
                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                BookDetailsActivity.this.closeLoadingDialog();
                                ToastUtils.showToast(errorMsg);
                            }

                            @Override
                            public void onSuccess(Object object) {
                                BookDetailsActivity.this.closeLoadingDialog();
                                // The reply can arrive after the screen has finished, and a result
                                // of any other type is dropped.
                                if (BookDetailsActivity.this.isFinishing() || object == null || !(object instanceof CartoonLockerStatus)) {
                                    return;
                                }
                                CartoonLockerStatus status = (CartoonLockerStatus) object;
                                // A num code of "1" ends here, and BookMoreActivity is not opened.
                                if ("1".equals(status.getNumCode())) {
                                    return;
                                }
                                // Title and description are read back from the views that
                                // bindBookInfo filled, so before the details arrive they carry
                                // whatever the layout holds.
                                UrlRouter.startActivity(BookMoreActivity.class.getCanonicalName(), "id", BookDetailsActivity.this.bookId, "cover", BookDetailsActivity.this.coverUrl, "title", ((TextView) BookDetailsActivity.this.findViewById(R.id.details_tv_title)).getText().toString(), "desp", ((TextView) BookDetailsActivity.this.findViewById(R.id.book_desp)).getText().toString());
                            }
                        });
                        return;
                    case R.id.details_btn_back:
                        BookDetailsActivity.this.onBackPressed();
                        return;
                    default:
                        return;
                }
            }
        };
        findViewById(R.id.details_btn_back).setOnClickListener(click);
        findViewById(R.id.book_btn_collect).setOnClickListener(click);
        findViewById(R.id.book_btn_more).setOnClickListener(click);
        findViewById(R.id.book_btn_input).setOnClickListener(click);
        // Both spacer views take the status bar height so the content starts below the status bar.
        findViewById(R.id.details_statusbar_view).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(this);
        findViewById(R.id.details_statusbar_view2).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(this);
        ((TextView) findViewById(R.id.tv_more_chapter)).setText(TextConfig.getInstance().getStrings().getBook_chapter_more());
        this.coverUrl = getIntent().getStringExtra("cover");
        // The cover keeps a 108:143 ratio; at density 3, coverW is 324 px and coverH is
        // 324*143/108 = 429 px, with the integer division truncating.
        int coverW = ScreenUtils.getInstance().dp2px(108.0f);
        int coverH = (coverW * 143) / 108;
        final ImageView imageView = findViewById(R.id.details_book_cover);
        // Clipping through an outline provider needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(4.0f)));
        }
        imageView.getLayoutParams().height = coverH;
        // The cover is loaded early only when the intent supplied it; otherwise bindBookInfo loads
        // it from the details.
        if (!TextUtils.isEmpty(this.coverUrl)) {
            ImageLoader.getInstance().loadBitmap(this, this.coverUrl, new ImageLoader.BitmapCallback() {
                @Override
                public void onResourceReady(Bitmap bitmap) {
                    // The bitmap can arrive after the activity has finished.
                    if (BookDetailsActivity.this.isFinishing() || bitmap == null) {
                        return;
                    }
                    imageView.setImageBitmap(bitmap);
                    // The header background becomes a gradient derived from the cover bitmap.
                    GradientDrawable shapeDrawable = AppUtils.getInstance().getGradientFromBitmap(bitmap);
                    BookDetailsActivity.this.findViewById(R.id.book_details_bg).setBackground(shapeDrawable);
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    // On failure, ImageLoader displays the same URL with its default handling.
                    ImageLoader.getInstance().displayWithDefault(imageView, BookDetailsActivity.this.coverUrl);
                }
            });
        }
        // The height is known only after layout; the listener removes itself so it is measured
        // once.
        findViewById(R.id.book_details_bg).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                BookDetailsActivity.this.bgHeight = BookDetailsActivity.this.findViewById(R.id.book_details_bg).getMeasuredHeight();
                BookDetailsActivity.this.findViewById(R.id.book_details_bg).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        this.topBar = findViewById(R.id.tool_top_bar);
        this.titleView = findViewById(R.id.book_tv_title);
        // mutate() keeps the alpha change on this drawable instance rather than on shared drawable
        // state; the bar starts fully transparent.
        this.topBar.getBackground().mutate().setAlpha(0);
        // The title is made visible but transparent, because the float Color.argb used while
        // scrolling needs API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setTextColor(Color.argb(0, 0, 0, 0));
        }
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        // View.setOnScrollChangeListener needs API 23, so below that the bar never fades in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (BookDetailsActivity.this.topBar != null) {
                        // Scrolling is clamped to bgHeight so the alpha tops out at 255; with
                        // bgHeight 600, scrollY 300 gives progress 0.5 and alpha (int) 127.5 =
                        // 127, and scrollY 900 clamps to 600 for alpha 255.
                        int y = scrollY > BookDetailsActivity.this.bgHeight ? BookDetailsActivity.this.bgHeight : scrollY;
                        float progress = (float) y / BookDetailsActivity.this.bgHeight;
                        float alpha = progress * 255.0f;
                        BookDetailsActivity.this.topBar.getBackground().mutate().setAlpha((int) alpha);
                        if (BookDetailsActivity.this.titleView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            BookDetailsActivity.this.titleView.setTextColor(Color.argb(progress, 0.0f, 0.0f, 0.0f));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The VIP dialog is scheduled again on every resume.
        VipDialogHelper.getInstance().scheduleVipDialog();
    }

    public final void loadPostConfig() {
        RewardAdManager.getInstance().requestAd("9", null).subscribe(new Action1<PostConfig>() {
            @Override
            public void call(PostConfig postConfig) {
            }
        });
    }

    @Override
    public void initData() {
        bindAdView();
    }

    public final void bindAdView() {
        ExpressAdView adSpaceView = findViewById(R.id.details_ad_view);
        if (TextUtils.isEmpty("")) {
            // When the stream config is null, the ad view keeps whatever source, code and type it
            // already had.
            PostConfig config = AdPostConfigManager.getInstance().getStreamConfig();
            if (config != null) {
                adSpaceView.setAdSource(config.getAd_source());
                adSpaceView.setAdPost(config.getAd_code());
                adSpaceView.setAdType(config.getAd_type());
            }
        } else {
            adSpaceView.setAdSource("1");
            adSpaceView.setAdPost("");
            adSpaceView.setAdType("2");
        }
        // The ad width is in dp: the screen width minus 10 dp.
        adSpaceView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp() - 10.0f);
        adSpaceView.loadAd();
    }

    public final void bindBookInfo(final CartoonDetailsData data) {
        if (isFinishing()) {
            return;
        }
        // titleView is the top bar title that fades in while scrolling.
        if (this.titleView != null) {
            this.titleView.setText(data.getTitle());
        }
        ((TextView) findViewById(R.id.details_tv_title)).setText(data.getTitle());
        ((TextView) findViewById(R.id.book_desp)).setText(data.getIntro());
        ((TextView) findViewById(R.id.details_tv_desp)).setText(data.getAuthor() + "\n" + data.getNovel_status());
        ((TextView) findViewById(R.id.details_tv_num)).setText(TextConfig.getInstance().getStrings().getBook_num() + AppUtils.getInstance().formatNumberString(data.getRead(), true));
        // The cover is fetched here only when the intent gave none, so it is not loaded twice.
        if (TextUtils.isEmpty(this.coverUrl)) {
            ImageLoader.getInstance().loadBitmap(this, data.getCover(), new ImageLoader.BitmapCallback() {
                @Override
                public void onResourceReady(Bitmap bitmap) {
                    if (BookDetailsActivity.this.isFinishing() || bitmap == null) {
                        return;
                    }
                    ImageView imageView = BookDetailsActivity.this.findViewById(R.id.details_book_cover);
                    imageView.setImageBitmap(bitmap);
                    GradientDrawable shapeDrawable = AppUtils.getInstance().getGradientFromBitmap(bitmap);
                    BookDetailsActivity.this.findViewById(R.id.book_details_bg).setBackground(shapeDrawable);
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    // The failure path also checks isFinishing before touching views.
                    if (!BookDetailsActivity.this.isFinishing()) {
                        ImageLoader.getInstance().displayWithDefault((ImageView) BookDetailsActivity.this.findViewById(R.id.details_book_cover), BookDetailsActivity.this.coverUrl);
                    }
                }
            });
        }
        // From here on, BookMoreActivity and BookTextActivity receive the cover from the details.
        this.coverUrl = data.getCover();
    }

    public final void updateCollectIcon() {
        if (!isFinishing()) {
            // Only "1" selects the collected icon.
            if ("1".equals(this.followStatus)) {
                ((ImageView) findViewById(R.id.book_ic_collect)).setImageResource(R.drawable.ic_book_collect_pre);
            } else {
                ((ImageView) findViewById(R.id.book_ic_collect)).setImageResource(R.drawable.ic_book_collect_noi);
            }
        }
    }

    /**
     * Each call builds a new two-column grid and adapter; recordId is handed to the adapter as its
     * current chapter id, which showBookDetailsRefresh sets the same way.
     */
    public final void showChapters(String recordId, List<CartoonChapterInfo> chapters) {
        if (isFinishing()) {
            return;
        }
        RecyclerView chapterContent = findViewById(R.id.details_chapters_content);
        chapterContent.setLayoutManager(new AppGridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        this.chaptersAdapter = new BookChaptersAdapter(chapters, recordId);
        // Nested scrolling is off so the outer NestedScrollView scrolls the whole page.
        chapterContent.setNestedScrollingEnabled(false);
        this.chaptersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                CartoonChapterInfo info;
                // A click counts only when the clicked view is tagged with a CartoonChapterInfo;
                // the position is passed on so showBookChapter can find the next chapter.
                if (v.getTag() != null && (v.getTag() instanceof CartoonChapterInfo) && (info = (CartoonChapterInfo) v.getTag()) != null && BookDetailsActivity.this.presenter != null) {
                    BookDetailsActivity.this.presenter.loadChapter(BookDetailsActivity.this.bookId, info.getId(), position);
                }
            }
        });
        chapterContent.setAdapter(this.chaptersAdapter);
    }

    public final void showChatList(List<LiveChatInfo> comment) {
        if (!isFinishing()) {
            RecyclerView chatContent = findViewById(R.id.details_chat_content);
            chatContent.setLayoutManager(new AppLinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // A new adapter is created on each call, replacing any earlier list.
            CartoonChatAdapter adapter = new CartoonChatAdapter(comment);
            chatContent.setNestedScrollingEnabled(false);
            chatContent.setAdapter(adapter);
        }
    }

    public final void showCategories(List<CartoonCategoryInfo> categorys) {
        if (!isFinishing()) {
            FlexboxLayout categoryLayout = findViewById(R.id.book_category);
            // Old tags are cleared first so a reload does not duplicate them; a null or empty list
            // leaves the area empty.
            categoryLayout.removeAllViews();
            if (categorys != null && categorys.size() > 0) {
                for (int i = 0; i < categorys.size(); i++) {
                    CartoonCategoryInfo info = categorys.get(i);
                    LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ShapeTextView textView = new ShapeTextView(getContext());
                    textView.setBackGroundColor(Color.parseColor("#ECF8FE"));
                    textView.setBackGroundSelectedColor(Color.parseColor("#ECF8FE"));
                    textView.setRadius(ScreenUtils.getInstance().dp2px(4.0f));
                    textView.setTextColor(Color.parseColor("#419DF8"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                    textView.setIncludeFontPadding(false);
                    // Each tag gets a 6 dp bottom margin and 10 dp by 4 dp padding.
                    tagLayoutParams.setMargins(0, 0, 0, ScreenUtils.getInstance().dp2px(6.0f));
                    textView.setPadding(ScreenUtils.getInstance().dp2px(10.0f), ScreenUtils.getInstance().dp2px(4.0f), ScreenUtils.getInstance().dp2px(10.0f), ScreenUtils.getInstance().dp2px(4.0f));
                    textView.setText(info.getTitle());
                    tagLayoutParams.gravity = Gravity.CLIP_VERTICAL;
                    categoryLayout.addView(textView, tagLayoutParams);
                }
            }
        }
    }

    @Override
    public void showLoading(String loadingType) {
        // "1" shows the dialog only while no chapters are listed, so a reload over an existing
        // list does not block the screen; "2" always shows it; "3" shows a collect message.
        if ("1".equals(loadingType)) {
            if (this.chaptersAdapter == null || this.chaptersAdapter.getData().size() <= 0) {
                showLoadingDialog(TextConfig.getInstance().getStrings().getText_loading());
            }
        } else if ("2".equals(loadingType)) {
            showLoadingDialog(TextConfig.getInstance().getStrings().getText_loading());
        } else if ("3".equals(loadingType)) {
            // followStatus has not been toggled yet here, so a collected book ("1") shows the
            // book_like_false text and an uncollected one shows book_like_true; any other type
            // shows nothing.
            showLoadingDialog("1".equals(this.followStatus) ? TextConfig.getInstance().getStrings().getBook_like_false() : TextConfig.getInstance().getStrings().getBook_like_true());
        }
    }

    @Override
    public void showErrorView(int errorCode, final String errorMsg, final String bookId, final String chapterId) {
        // The dialog is closed first, even when the activity is finishing.
        closeLoadingDialog();
        if (!isFinishing()) {
            if (4000 == errorCode) {
                // Retry the chapter unlock only when an ad is configured
                RewardAdManager.getInstance().requestAd("2", null).subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig postConfig) {
                        // A null config or an empty ad code leaves the chapter locked and shows
                        // nothing.
                        if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                            BookDetailsActivity.this.scheduleChapterLoad(bookId, chapterId);
                        }
                    }
                });
            } else if (errorCode == 0) {
                // An error code of 0 opens the VIP dialog instead of a toast.
                showVipOpenDialog();
            } else {
                ToastUtils.showToast(errorMsg);
            }
        }
    }

    @Override
    public void showErrorView(int errorCode, String errorMsg) {
        closeLoadingDialog();
        if (!isFinishing()) {
            ToastUtils.showToast(errorMsg);
        }
    }

    public final void scheduleChapterLoad(String bookId, String chapterId) {
        // The ChapterLoader runs on the activity's handler 1200 ms later and keeps a reference to
        // this activity until it runs.
        getHandler().postDelayed(new ChapterLoader(this, bookId, chapterId), 1200);
    }

    @Override
    public void showBookDetails(CartoonDetailsData data) {
        // followStatus is set before updateCollectIcon so the icon matches the server state.
        this.followStatus = data.getFollow();
        if (!this.detailsLoaded) {
            this.detailsLoaded = true;
        }
        closeLoadingDialog();
        updateCollectIcon();
        bindBookInfo(data);
        showChapters(data.getRecord_id(), data.getChapters());
        showChatList(data.getComment());
        showCategories(data.getCategory());
    }

    public void showBookDetailsRefresh(CartoonDetailsData data) {
        if (!isFinishing()) {
            // A refresh only updates a grid that already exists; before showChapters has run, it
            // does nothing.
            if (this.chaptersAdapter != null) {
                this.chaptersAdapter.setCurrentChapterId(data.getRecord_id());
                this.chaptersAdapter.setNewData(data.getChapters());
            }
        }
    }

    @Override
    public void showBookChapter(BookChapterData data, String chapterId, int position) {
        closeLoadingDialog();
        if (!isFinishing()) {
            // The next chapter id comes from the adapter's list and the clicked position, with a
            // null list when no grid exists yet.
            String nextChapterId = AppUtils.getInstance().getNextChapterId(this.chaptersAdapter != null ? this.chaptersAdapter.getData() : null, position);
            // Title and description are read back from the views, and coverUrl is the details'
            // cover when bindBookInfo has run.
            UrlRouter.startActivity(BookTextActivity.class.getCanonicalName(), "content", data.getContent(), "book_id", this.bookId, "next_chapter_title", data.getNext_chapter_title(), "next_chapter_id", nextChapterId, "current_chapter_title", data.getCurrent_chapter_title(), "cover", this.coverUrl, "title", ((TextView) findViewById(R.id.details_tv_title)).getText().toString(), "desp", ((TextView) findViewById(R.id.book_desp)).getText().toString());
        }
    }

    @Override
    public void collectBookSuccess() {
        closeLoadingDialog();
        // The state is flipped locally without reloading: "1" becomes "0", and any other value
        // becomes "1" and shows the follow toast.
        this.followStatus = "1".equals(this.followStatus) ? "0" : "1";
        if ("1".equals(this.followStatus)) {
            ToastUtils.showToast(TextConfig.getInstance().getStrings().getBook_follow());
        }
        updateCollectIcon();
        // Broadcasts "b" to the other observers; update() here reacts only to "c", so it does not
        // reload this screen.
        AppManager.getInstance().notifyObservers("b");
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only String arguments from an ObservableValue are considered, and only "c" reloads the
        // details; "b" and any other value are ignored.
        if ((o instanceof ObservableValue) && arg != null && (arg instanceof String)) {
            if ("c".equals(arg) && !TextUtils.isEmpty(this.bookId) && this.presenter != null) {
                this.presenter.loadBookDetails(this.bookId);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The observer is removed before super.onDestroy so AppManager no longer holds this
        // activity.
        AppManager.getInstance().removeObserver(this);
        super.onDestroy();
    }
}
