/*
 * Shows one comic chapter as a vertical list of images and moves the reader on to the next
 * chapter. Chapter JSON arrives in the launching intent, both on creation and through onNewIntent.
 * loadChapters parses it, fills an adapter and footer built once, and closes the screen when
 * nothing can be shown. nextChapter either asks the presenter for the next chapter or opens
 * CartoonMoreActivity when no next title is known. showBookChapter re-launches this activity with
 * the loaded JSON, and error code 4000 leads to a reward-ad request followed by a delayed
 * ReloadTask.
 */
package com.dradenix.mjweather.cartoons.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ad.report.TextConfig;
import ad.report.RewardAdManager;
import app.cartoon.contract.ChapterView;
import app.cartoon.presenter.CartoonChapterPresenter;
import app.cartoon.presenter.ChapterNavigator;
import app.common.AppManager;
import app.common.UrlRouter;
import app.common.VipDialogHelper;
import app.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.aBase.BaseActivity;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.cartoons.adapter.ChapterImageAdapter;
import com.dradenix.mjweather.cartoons.entity.CartoonChapterImage;
import com.dradenix.mjweather.cartoons.entity.ChapterData;
import com.dradenix.mjweather.cartoons.view.ChapterFooterView;
import com.dradenix.mjweather.model.AppLinearLayoutManager;

import java.util.List;

public class CartoonImageActivity extends BaseActivity<CartoonChapterPresenter> implements ChapterNavigator, ChapterView {
    /**
     * Read once when the class is initialised, so later changes to the text config are not picked
     * up here; it serves as the footer label and the fallback when no next chapter title exists.
     */
    public static String UN_ALL_CHAPTER = TextConfig.getInstance().getConfig().getBook_all_chapter_unlocker();
    public AppLinearLayoutManager layoutManager;
    public ChapterImageAdapter chapterImageAdapter;
    public ChapterFooterView chapterFooterView;
    public String bookId;
    /**
     * Both next-chapter fields are overwritten on every load, even with null, while the book
     * fields below keep their previous values unless the new intent carries a non-empty one.
     */
    public String nextChapterId;
    public String nextChapterTitle;
    public String coverUrl;
    public String title;
    public String desp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached before the layout and first load, so navigation that reaches nextChapter finds
        // a presenter in place.
        presenter = new CartoonChapterPresenter();
        presenter.attachView(this);
        setContentView(R.layout.activity_cartoon_chapter_images);
        loadChapters(getIntent());
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the current chapter in place: the existing adapter is reused and
        // the list scrolls back to the top.
        loadChapters(intent);
    }

    // Lets the delayed reload callback reach the presenter.
    CartoonChapterPresenter getChapterPresenter() {
        return presenter;
    }

    public final void loadChapters(Intent intent) {
        String json = intent.getStringExtra("chapters");
        // Without chapter JSON there is nothing to show, so the screen closes before any field is
        // changed.
        if (TextUtils.isEmpty(json)) {
            finish();
            return;
        }
        VipDialogHelper.getInstance().scheduleVipDialog();
        nextChapterId = intent.getStringExtra("next_id");
        nextChapterTitle = intent.getStringExtra("next_title");
        // showBookChapter passes only id, next_title and next_id, so these non-empty checks keep
        // cover, title and desp from the earlier launch.
        if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            bookId = intent.getStringExtra("id");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("cover"))) {
            coverUrl = intent.getStringExtra("cover");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("desp"))) {
            desp = intent.getStringExtra("desp");
        }
        List<CartoonChapterImage> imageList = null;
        try {
            ChapterData data = new Gson().fromJson(json, new TypeToken<ChapterData>() {
            }.getType());
            if (data != null) {
                imageList = data.getList();
            }
            // Views are wired only on the first load, so the footer is added only once; later
            // loads only swap the data.
            if (chapterImageAdapter == null) {
                RecyclerView images = findViewById(R.id.image_recycler_view);
                layoutManager = new AppLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                images.setLayoutManager(layoutManager);
                chapterImageAdapter = new ChapterImageAdapter(null);
                chapterImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Only items whose view tag holds a CartoonChapterImage with a non-empty
                        // jump URL react to a click; other taps are ignored.
                        if (view.getTag() != null && view.getTag() instanceof CartoonChapterImage) {
                            CartoonChapterImage image = (CartoonChapterImage) view.getTag();
                            if (!TextUtils.isEmpty(image.getJump_url())) {
                                UrlRouter.open(image.getJump_url());
                            }
                        }
                    }
                });
                chapterFooterView = new ChapterFooterView(this);
                // Hands this activity to the footer so it can use the navigation methods below.
                chapterFooterView.setHelper(this);
                chapterImageAdapter.addFooterView(chapterFooterView);
                images.setAdapter(chapterImageAdapter);
            }
            // A null list from missing data is passed through here too, and the finally block then
            // closes the screen.
            chapterImageAdapter.setNewData(imageList);
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
            AppManager.getInstance().notifyObservers("c");
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs after a failure as well, so the footer label is refreshed with the next title
            // or, when there is none, UN_ALL_CHAPTER.
            if (chapterFooterView != null) {
                chapterFooterView.setNextChapterTitle(getNextChapterTitleOrDefault());
            }
            // An unparsed chapter or an empty one closes the screen. For example, a chapter whose
            // image list is empty gives size 0, so finish() is called.
            if (imageList == null || imageList.size() <= 0) {
                finish();
            }
        }
    }

    public final String getNextChapterTitleOrDefault() {
        // A null or empty next title yields UN_ALL_CHAPTER. The same empty check in nextChapter
        // then opens CartoonMoreActivity instead of loading.
        return TextUtils.isEmpty(nextChapterTitle) ? UN_ALL_CHAPTER : nextChapterTitle;
    }

    @Override
    public void initData() {
    }

    @Override
    public void lastChapter() {
        // The previous chapter is reached only by leaving this screen and returning to whatever
        // launched it.
        onBackPressed();
    }

    @Override
    public void nextChapter() {
        // With no next title, the stored book fields go to CartoonMoreActivity instead of a
        // chapter load.
        if (TextUtils.isEmpty(nextChapterTitle)) {
            UrlRouter.startActivity(CartoonMoreActivity.class.getCanonicalName(),
                    "id", bookId, "cover", coverUrl, "title", title, "desp", desp);
        } else {
            // The isLoading check stops repeated taps from starting a second request while one is
            // running.
            if (presenter != null && !presenter.isLoading()) {
                presenter.loadChapter(bookId, nextChapterId);
            }
        }
    }

    @Override
    public void showLoading(String actionType) {
        showLoadingDialog(TextConfig.getInstance().getConfig().getText_loading());
    }

    @Override
    public void showErrorView(int errorId, String error, String bookId, String nextChapterId) {
        closeLoadingDialog();
        // Nothing is shown once the screen is finishing, since dialogs and the ad request would
        // target a closing activity.
        if (!isFinishing()) {
            if (4000 == errorId) {
                // For code 4000 a reward ad is requested, and only a result with a non-empty ad
                // code schedules a reload of the chapter ids passed in.
                RewardAdManager.getInstance().requestAd("4", null).subscribe(new rx.functions.Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig postConfig) {
                        if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                            postReloadTask(bookId, nextChapterId);
                        }
                    }
                });
            } else if (errorId == 0) {
                showVipOpenDialog();
            } else {
                ToastUtils.showToast(error);
            }
        }
    }

    @Override
    public void showBookChapter(ChapterData data) {
        closeLoadingDialog();
        // The loaded chapter is serialized back to JSON and sent to a new launch of this activity,
        // which loadChapters reads, whether through onCreate or onNewIntent. Cover, title and desp
        // are not sent.
        String json = new Gson().toJson(data);
        Intent intent = new Intent(this, CartoonImageActivity.class);
        intent.putExtra("chapters", json);
        intent.putExtra("id", bookId);
        intent.putExtra("next_title", data.getNext_chapter_title());
        intent.putExtra("next_id", data.getNext_chapter_id());
        startActivity(intent);
    }

    @Override
    public void showErrorView(int errorId, String error) {
        closeLoadingDialog();
        ToastUtils.showToast(error);
    }

    public final void postReloadTask(String bookId, String nextChapterId) {
        ReloadTask task = new ReloadTask(this, bookId, nextChapterId);
        // ReloadTask runs on the activity's handler 1200 ms later. For example, an ad result at
        // time t starts the unlock at t plus 1.2 s.
        getHandler().postDelayed(task, 1200);
    }
}
