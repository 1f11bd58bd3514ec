/*
 * Shows the detail screen for one cartoon, chosen by the "id" extra of the launching intent.
 * handleIntent builds a CartoonDetailPresenter, attaches this activity as its view and asks for
 * the details. The CartoonDetailsView callbacks then bind the results. showBookDetails fills the
 * header, tags, chapter strip, comments, ad and recommendations. A chapter tap goes through
 * presenter.loadChapter, and showBookChapter opens CartoonImageActivity. If a chapter fails with
 * code 4000, the flow can pass through ChapterLoadTask and ChapterLoadCallback before loading
 * again. The activity registers with AppManager in onCreate, removes itself in onDestroy, and
 * keeps follow and like state as "1"/"0" strings that it flips locally after each successful
 * request.
 */
package com.dradenix.mjweather.cartoons.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cartoon.contract.CartoonDetailsView;
import app.cartoon.dialog.ChaptersDialog;
import app.cartoon.presenter.CartoonDetailPresenter;
import app.common.AppManager;
import app.common.VipDialogHelper;
import app.oaid.ObservableValue;
import app.oaid.RoundedOutlineProvider;
import app.user.UserSession;
import app.user.callback.UserCallback;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import ad.report.AdPostConfigManager;
import ad.report.TextConfig;
import ad.report.RewardAdManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.aBase.BaseActivity;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.adPlatform.view.ExpressAdView;
import com.dradenix.mjweather.adPlatform.view.LoadingView;
import com.dradenix.mjweather.cartoons.adapter.CartoonChaptersAdapter;
import com.dradenix.mjweather.cartoons.adapter.CartoonChatAdapter;
import com.dradenix.mjweather.cartoons.entity.CartoonCategoryInfo;
import com.dradenix.mjweather.cartoons.entity.CartoonChapterInfo;
import com.dradenix.mjweather.cartoons.entity.CartoonDetailsData;
import com.dradenix.mjweather.cartoons.entity.CartoonLockerStatus;
import com.dradenix.mjweather.cartoons.entity.ChapterData;
import com.dradenix.mjweather.cartoons.entity.LiveChatInfo;
import com.dradenix.mjweather.cartoons.view.RecommendCartoons;
import com.dradenix.mjweather.model.AppLinearLayoutManager;
import com.dradenix.mjweather.views.ShapeTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that AppManager broadcasts can ask it to reload the details (see update).
 */
public class CartoonDetailsActivity extends BaseActivity<CartoonDetailPresenter> implements CartoonDetailsView, Observer {

    /**
     * followStatus and likeStatus hold "1" when followed or liked; anything else shows the
     * inactive icon. They stay "0" until showBookDetails copies the server values.
     */
    public String bookId, followStatus = "0", likeStatus = "0";
    public CartoonDetailsData bookDetails;
    public CartoonChaptersAdapter chapterAdapter;
    public CartoonChatAdapter chatAdapter;
    public LoadingView loadingView;
    /**
     * Set once by a global layout listener in initViews and zero until the first layout; the
     * scroll listener uses it as the distance for a full fade-in.
     */
    public int toolLayoutHeight;
    public View toolbarView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_details);
        AppManager.getInstance().addObserver(this);
        handleIntent(getIntent());
    }

    /**
     * Runs from onCreate and again from onNewIntent, so each call replaces the presenter with a
     * new one for the new id. A null or empty id finishes the activity without loading anything.
     */
    public final void handleIntent(Intent intent) {
        bookId = intent.getStringExtra("id");
        if (!TextUtils.isEmpty(bookId)) {
            loadingView = findViewById(R.id.loading_view);
            // Retry reads the bookId field when tapped, so after a new intent it reloads the
            // latest id.
            loadingView.setRefreshListener(new LoadingView.RefreshListener() {
                @Override
                public void onRefresh() {
                    if (null != presenter) {
                        presenter.loadBookDetails(bookId);
                    }
                }
            });
            presenter = new CartoonDetailPresenter();
            presenter.attachView(this);
            presenter.loadBookDetails(bookId);
        } else {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads with the id from the new intent instead of keeping the old
        // screen.
        handleIntent(intent);
    }

    public int titleBarHeight;

    @Override
    public void initViews() {
        int statusBarHeight = ScreenUtils.getInstance().getStatusBarHeight(getContext());

        View statusbarView = findViewById(R.id.statusbar_view);
        ViewGroup.LayoutParams layoutParams = statusbarView.getLayoutParams();
        layoutParams.height = statusBarHeight; //修改高度的值;

        // Worked example: with dp2px(49) = 147 px at density 3 and a 72 px status bar,
        // titleBarHeight = 219. The spacer below gets this height so content starts under the
        // overlaid title bar.
        titleBarHeight = ScreenUtils.getInstance().dp2px(49) + statusBarHeight;

        View viewMargin = findViewById(R.id.view_margin);
        ViewGroup.LayoutParams marginParams = viewMargin.getLayoutParams();
        marginParams.height = titleBarHeight; //修改高度的值;

        // One listener serves all buttons and dispatches on the view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_title:
                        onBackPressed();
                        break;
                    case R.id.btn_follow:
                        // The isLoading guard drops taps while a presenter request is still
                        // running, so repeated taps don't send duplicate follow requests.
                        if ((null != presenter) && !presenter.isLoading()) {
                            presenter.collectBook(bookId);
                        }
                        break;
                    case R.id.btn_like:
                        if ((null != presenter) && !presenter.isLoading()) {
                            presenter.likeCartoon(bookId);
                        }
                        break;
                    case R.id.btn_more_commend:
                        RewardAdManager.getInstance().requestAd("9", null).subscribe(new rx.functions.Action1<PostConfig>() {
                            @Override
                            public void call(PostConfig adConfig) {

                            }
                        });
                        break;
                    case R.id.tv_last_chapter:
                        // The tag holds the reading-record chapter id and is set only when
                        // bindDetails sees a non-empty record id, so without a record this tap
                        // does nothing. The index comes from the adapter's current data, or from
                        // null if the chapter list has not been bound yet.
                        if (null != v.getTag()) {
                            String chapterId = (String) v.getTag();
                            if (null != presenter) {
                                presenter.loadChapter(bookId, chapterId, AppUtils.getInstance().getChapterIndex((null != chapterAdapter) ? chapterAdapter.getData() : null, chapterId));
                            }
                        }
                        break;
                    case R.id.btn_chapter:
                        // The dialog opens only after bindChapters has created the adapter,
                        // because it lists the adapter's data and current chapter.
                        if (null != chapterAdapter) {
                            ChaptersDialog chapterDialog = new ChaptersDialog(getContext());
                            chapterDialog.loadCover(null != bookDetails ? bookDetails.getCover() : null);
                            chapterDialog.setChapters(chapterAdapter.getData(), chapterAdapter.getCurrentChapterId());
                            chapterDialog.setSelectListener(new ChaptersDialog.ChapterSelectListener() {
                                @Override
                                public void onChapterClick(CartoonChapterInfo chapter, int chapterIndex) {
                                    // The strip's highlight is moved to the chosen chapter before
                                    // the load starts, so it matches the dialog choice even if the
                                    // load fails.
                                    chapterAdapter.setCurrentChapterId(chapter.getId());
                                    chapterAdapter.notifyDataSetChanged();
                                    loadChapter(chapter, chapterIndex);
                                }

                                @Override
                                public void onMoreClick() {
                                    MobclickAgent.onEvent(BookApplication.getInstance().getContext(), "more_chapter");

                                    showLoadingDialog("请稍等...");
                                    // Queries the lock status before opening the full chapter
                                    // list. CartoonMoreActivity opens only when the status code is
                                    // not "1" and details are loaded. isFinishing is checked
                                    // because the reply can arrive after the screen has closed.
                                    UserSession.getInstance().queryLockerStatus(bookId, "1", new UserCallback() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            closeLoadingDialog();
                                            if (!isFinishing() && (null != data) && (data instanceof CartoonLockerStatus)) {
                                                CartoonLockerStatus lockStatus = (CartoonLockerStatus) data;
                                                if (!"1".equals(lockStatus.getNumCode())) {
                                                    if (null != bookDetails) {
                                                        Intent intent = new Intent(getContext(), CartoonMoreActivity.class);
                                                        intent.putExtra("cover", bookDetails.getCover());
                                                        intent.putExtra("title", bookDetails.getTitle());
                                                        intent.putExtra("desp", bookDetails.getIntro());
                                                        intent.putExtra("id", bookId);
                                                        startActivity(intent);
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(int code, String msg) {
                                            closeLoadingDialog();
                                            ToastUtils.showToast(msg);
                                        }
                                    });
                                }
                            });
                            chapterDialog.show();
                        }

                        break;
                    default:
                        break;
                }
            }
        };
        findViewById(R.id.ll_title).setOnClickListener(clickListener);
        findViewById(R.id.btn_follow).setOnClickListener(clickListener);
        findViewById(R.id.tv_last_chapter).setOnClickListener(clickListener);
        findViewById(R.id.btn_like).setOnClickListener(clickListener);
        findViewById(R.id.btn_more_commend).setOnClickListener(clickListener);

        TextView tv_follow = findViewById(R.id.tv_follow);
        tv_follow.setText(TextConfig.getInstance().getConfig().getFollow());

        TextView tv_chapter_title = findViewById(R.id.tv_chapter_title);
        tv_chapter_title.setText(TextConfig.getInstance().getConfig().getDetails_chapter());

        TextView tv_more = findViewById(R.id.tv_more);
        tv_more.setText(TextConfig.getInstance().getConfig().getDetails_commend());

        TextView btn_chapter = findViewById(R.id.btn_chapter);
        btn_chapter.setText(TextConfig.getInstance().getConfig().getDetails_chapter_list());
        btn_chapter.setOnClickListener(clickListener);

        // The tool layout height is known only after layout, so it is read in the first global
        // layout pass. The listener then removes itself so the value is taken once.
        findViewById(R.id.tool_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                toolLayoutHeight = findViewById(R.id.tool_layout).getMeasuredHeight();
                findViewById(R.id.tool_layout).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        toolbarView = findViewById(R.id.ll_title);
        toolbarView.setBackgroundResource(R.drawable.index_tool_bar);
        // mutate() gives this view its own drawable state, so the alpha changes don't reach other
        // users of the same drawable resource. The bar starts fully transparent.
        toolbarView.getBackground().mutate().setAlpha(0);
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        // setOnScrollChangeListener on View needs API 23, so on older devices the title bar stays
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if ((null != toolbarView) && (null != toolbarView.getBackground())) {
                        // Worked example: toolLayoutHeight 200 and scrollY 50 give scale 0.25 and
                        // alpha 63 (63.75 truncated). Any scrollY past 200 is clamped, giving 255.
                        // Before measurement the height is 0, so 0/0 is NaN and the cast gives 0,
                        // which keeps the bar transparent.
                        float toolBarHeight = (scrollY > toolLayoutHeight) ? toolLayoutHeight : scrollY;
                        //当前滑动距离的百分比
                        float scale = toolBarHeight / toolLayoutHeight;
                        //根据滑动百分比转化成对应的透明度
                        float alpha = 255 * scale;
                        //把算得透明度有用setAlpha设置到Toobar
                        toolbarView.getBackground().mutate().setAlpha((int) alpha);
                    }
                }
            });

        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the reader screen.
        VipDialogHelper.getInstance().scheduleVipDialog();
    }

    /**
     * Package-private accessor that lets ChapterLoadCallback reach the presenter.
     */
    CartoonDetailPresenter getDetailPresenter() {
        return presenter;
    }

    /**
     * Reads followStatus and likeStatus from the fields, not from the argument, so those fields
     * must be set first, as showBookDetails does.
     */
    public final void bindDetails(CartoonDetailsData bookDetails) {
        ImageView followIcon = findViewById(R.id.ic_follow_status);
        followIcon.setImageResource("1".equals(this.followStatus) ? R.drawable.ic_follow : R.drawable.ic_follow_false);

        ImageView likeIcon = findViewById(R.id.iv_like);
        likeIcon.setImageResource("1".equals(this.likeStatus) ? R.drawable.ic_like : R.drawable.ic_like_false);

        TextView tvTitle = findViewById(R.id.tv_desc);
        tvTitle.setText(bookDetails.getIntro());

        TextView tvName = findViewById(R.id.tv_name);
        tvName.setText(bookDetails.getTitle());

        TextView tvLike = findViewById(R.id.tv_like);
        // The format string comes from TextConfig, and the count is shortened by
        // formatNumberString before it is inserted.
        tvLike.setText(String.format(TextConfig.getInstance().getConfig().getDetails_like(), AppUtils.getInstance().formatNumberString(bookDetails.getUp_num(), true)));

        TextView tvView = findViewById(R.id.tv_view);
        tvView.setText(String.format(TextConfig.getInstance().getConfig().getDetails_look(), AppUtils.getInstance().formatNumberString(bookDetails.getView_num(), true)));

        TextView tvLastChapter = findViewById(R.id.tv_last_chapter);
        // This tag is what the tv_last_chapter click handler reads to resume reading.
        if (!TextUtils.isEmpty(bookDetails.getRecord_id())) {
            tvLastChapter.setTag(bookDetails.getRecord_id());
        }
        // Takes the title from the chapters in the details when there are any, and otherwise from
        // chapters the adapter already holds.
        if ((null != bookDetails.getChapters()) && bookDetails.getChapters().size() > 0) {
            tvLastChapter.setText(AppUtils.getInstance().fromHtml(AppUtils.getInstance().getChapterTitle(bookDetails.getChapters(), bookDetails.getRecord_id())));
        } else if (null != chapterAdapter) {
            tvLastChapter.setText(AppUtils.getInstance().fromHtml(AppUtils.getInstance().getChapterTitle(chapterAdapter.getData(), bookDetails.getRecord_id())));
        }

        ImageView imageView = findViewById(R.id.ic_cover);
        //设置图片宽高比为85:116的view
        int widthDp = ScreenUtils.getInstance().dp2px(85);
        // Keeps the 85:116 ratio with integer maths: at density 3 the width is 255 px and the
        // height is 255 * 116 / 85 = 348 px.
        int heightDp = widthDp * 116 / 85;
        imageView.getLayoutParams().height = heightDp;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Outline providers exist only from Lollipop, so older devices get square corners.
            imageView.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(5)));
        }
        ImageLoader.getInstance().displayWithDefault(imageView, bookDetails.getCover());

        ImageView backImageView = findViewById(R.id.top_bg);
        // Blurs the cover into the header background with radius 45, showing ic_back_bg while
        // loading or on failure. Any exception from building the request is printed and binding
        // carries on.
        try {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).dontAnimate().centerCrop().placeholder(R.drawable.ic_back_bg).error(R.drawable.ic_back_bg);
            options.transform(new jp.wasabeef.glide.transformations.BlurTransformation(45));
            Glide.with(backImageView.getContext()).load(bookDetails.getCover()).apply(options).into(backImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the tag row from scratch, so repeated calls don't stack views. A null or empty list
     * leaves the row empty.
     */
    public final void bindCategories(List<CartoonCategoryInfo> categories) {
        FlexboxLayout flexboxLayout = findViewById(R.id.categorys);
        flexboxLayout.removeAllViews();
        if (null != categories && categories.size() > 0) {
            int number = categories.size();
            for (int index = 0; index < number; index++) {
                CartoonCategoryInfo tagInfo = categories.get(index);
                LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ShapeTextView shapeView = new ShapeTextView(getContext());
                // Both fill colours are transparent, so each tag shows only its rounded outline
                // and text.
                shapeView.setBackGroundColor(Color.parseColor("#00000000"));
                shapeView.setBackGroundSelectedColor(Color.parseColor("#00000000"));
                shapeView.setRadius(ScreenUtils.getInstance().dp2px(20));
                shapeView.setStroke(ScreenUtils.getInstance().dp2px(1));
                // The tag's own colour is used when present and "#4A90E2" otherwise; a malformed
                // colour string makes Color.parseColor throw.
                shapeView.setStrokeColor(Color.parseColor(TextUtils.isEmpty(tagInfo.getColor()) ? "#4A90E2" : tagInfo.getColor()));
                shapeView.setTextColor(Color.parseColor(TextUtils.isEmpty(tagInfo.getColor()) ? "#4A90E2" : tagInfo.getColor()));
                shapeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
                shapeView.setIncludeFontPadding(false);

                tagLayoutParams.setMargins(0, 0, 0, ScreenUtils.getInstance().dp2px(6));
                shapeView.setPadding(ScreenUtils.getInstance().dp2px(8), ScreenUtils.getInstance().dp2px(1), ScreenUtils.getInstance().dp2px(8), ScreenUtils.getInstance().dp2px(1));
                shapeView.setText(tagInfo.getTitle());

                tagLayoutParams.gravity = Gravity.CLIP_VERTICAL;
                flexboxLayout.addView(shapeView, tagLayoutParams);
            }
        }
    }

    /**
     * The adapter is built on the first call only; later calls just swap the data.
     */
    public final void bindComments(List<LiveChatInfo> comments) {
        if (null == chatAdapter) {
            RecyclerView commentsView = findViewById(R.id.chat_recycler);
            AppLinearLayoutManager layoutManager = new AppLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            commentsView.setLayoutManager(layoutManager);
            chatAdapter = new CartoonChatAdapter(null);
            // Nested scrolling is turned off so the list moves with the outer NestedScrollView
            // instead of scrolling on its own.
            commentsView.setNestedScrollingEnabled(false);
            commentsView.setAdapter(chatAdapter);
        }

        chatAdapter.setNewData(comments);
    }

    /**
     * id is the chapter to highlight, which showBookDetails passes as the reading-record id.
     */
    public final void bindChapters(String id, List<CartoonChapterInfo> chapters) {
        if (null == chapterAdapter) {
            RecyclerView chapterView = findViewById(R.id.chapter_recycler);
            AppLinearLayoutManager layoutManager = new AppLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            chapterView.setLayoutManager(layoutManager);
            chapterAdapter = new CartoonChaptersAdapter(null, id);
            chapterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The item view's tag must carry the CartoonChapterInfo; the adapter position
                    // is passed on as the chapter index.
                    if(null != view.getTag() && view.getTag() instanceof CartoonChapterInfo) {
                        CartoonChapterInfo chapterInfo = (CartoonChapterInfo) view.getTag();
                        loadChapter(chapterInfo, position);
                    }
                }
            });
            chapterView.setNestedScrollingEnabled(false);
            chapterView.setAdapter(chapterAdapter);
        }
        // Set before the new data so the highlight is in place when the rows rebind.
        chapterAdapter.setCurrentChapterId(id);
        chapterAdapter.setNewData(chapters);
    }

    /**
     * Nothing happens when the chapter or the presenter is null.
     */
    public final void loadChapter(CartoonChapterInfo chapterInfo, int index) {
        if ((null != chapterInfo) && (null != presenter)) {
            if("1".equals(chapterInfo.getFree())) {
                presenter.loadChapter(bookId, chapterInfo.getId(), index);
            } else {
                presenter.loadChapter(bookId, chapterInfo.getId(), index);
            }
        }
    }

    public RecommendCartoons recommendView;

    public ExpressAdView adView;

    /**
     * Runs its setup and load only once per activity, since adView is kept after the first call.
     * The width is the screen width in dp minus 10.
     */
    public final void initAdView() {
        if (null == adView) {
            adView = findViewById(R.id.ad_view);
            adView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp() - 10);
            String adConfig = "";
            if (!TextUtils.isEmpty(adConfig)) {
                adView.setAdSource("1");
                adView.setAdPost("");
                adView.setAdType("2");
            } else {
                // With no stream config the view keeps its default source, code and type, but
                // loadAd is still called.
                PostConfig streamConfig = AdPostConfigManager.getInstance().getStreamConfig();
                if (null != streamConfig) {
                    adView.setAdSource(streamConfig.getAd_source());
                    adView.setAdPost(streamConfig.getAd_code());
                    adView.setAdType(streamConfig.getAd_type());
                }
            }
            adView.loadAd();
        }
    }

    /**
     * Request "1" uses the full-screen loading view; "2", "3" and "4" show a modal dialog with the
     * configured loading text. Any other value shows nothing.
     */
    @Override
    public void showLoading(String requestFor) {
        if ("1".equals(requestFor)) {
            if (null != loadingView) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showLoading();
            }
        } else if ("2".equals(requestFor)) {
            showLoadingDialog(TextConfig.getInstance().getConfig().getText_loading());
        } else if ("3".equals(requestFor)) {
            showLoadingDialog(TextConfig.getInstance().getConfig().getText_loading());
        } else if ("4".equals(requestFor)) {
            showLoadingDialog(TextConfig.getInstance().getConfig().getText_loading());
        }
    }

    @Override
    public void showErrorView(int errCode, String errMsg, String requestFor) {
        if (isFinishing()) {
            return;

        }
        closeLoadingDialog();
        ToastUtils.showToast(errMsg);
    }

    @Override
    public void showErrorView(final int errCode, final String errMsg, final String bookId, final String chapterId) {
        if (isFinishing()) {
            return;
        }
        closeLoadingDialog();
        if (!isFinishing()) {
            if (4000 == errCode) {
                RewardAdManager.getInstance().requestAd("4", null).subscribe(new rx.functions.Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig adConfig) {
                        if (null != adConfig && !TextUtils.isEmpty(adConfig.getAd_code())) {
                            scheduleChapterLoad(bookId, chapterId);
                        }
                    }
                });
            } else {
                if (0 == errCode) {
                    showVipOpenDialog();
                } else {
                    ToastUtils.showToast(errMsg);
                }
            }
        }
    }

    @Override
    public void showBookDetails(CartoonDetailsData bookDetails) {
        if (isFinishing()) {
            return;
        }
        this.bookDetails = bookDetails;
        this.followStatus = bookDetails.getFollow();
        this.likeStatus = this.bookDetails.getUser_up();

        if (null != loadingView) {
            loadingView.hideAll();
            loadingView.setVisibility(View.GONE);
        }

        this.bindDetails(bookDetails);
        this.bindCategories(this.bookDetails.getCategory());
        this.bindChapters(this.bookDetails.getRecord_id(), this.bookDetails.getChapters());
        this.bindComments(this.bookDetails.getComment());

        initAdView();

        if (null == recommendView) {
            recommendView = findViewById(R.id.recommend);
        }
        if (!recommendView.hasData()) {
            recommendView.loadCartoons("2");
        }
    }

    public void showBookDetailsRefresh(CartoonDetailsData bookDetails) {

    }

    @Override
    public void showBookChapter(ChapterData chapterInfo, String chapterId, int chapterIndex) {
        if (isFinishing()) {
            return;

        }
        closeLoadingDialog();
        String nextChapterId = AppUtils.getInstance().getNextChapterId(null != chapterAdapter ? chapterAdapter.getData() : null, chapterIndex);
        String jsonString = new Gson().toJson(chapterInfo);
        Intent intent = new Intent(getContext(), CartoonImageActivity.class);
        intent.putExtra("chapters", jsonString);
        intent.putExtra("id", this.bookId);
        intent.putExtra("next_title", chapterInfo.getNext_chapter_title());
        intent.putExtra("next_id", nextChapterId);

        if (null != this.bookDetails) {
            intent.putExtra("cover", this.bookDetails.getCover());
            intent.putExtra("title", this.bookDetails.getTitle());
            intent.putExtra("desp", this.bookDetails.getIntro());
        }
        // FLAG_ACTIVITY_NEW_TASK is added to the launch intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows a toast, then posts a ChapterLoadTask on this activity's handler to run 1200 ms later.
     * The task keeps a reference to this activity until it runs.
     */
    public final void scheduleChapterLoad(String bookId, String chapterId) {
        ToastUtils.showToast("请稍等...");
        ChapterLoadTask loadTask = new ChapterLoadTask(CartoonDetailsActivity.this, bookId, chapterId);
        getHandler().postDelayed(loadTask, 1200L);
    }

    @Override
    public void collectBookSuccess() {
        if (isFinishing()) {
            return;

        }
        closeLoadingDialog();
        // Flips the local flag instead of reloading, so the icon assumes every success toggles the
        // server state. The "b" broadcast reaches AppManager observers, and this activity's own
        // update ignores "b".
        this.followStatus = "1".equals(this.followStatus) ? "0" : "1";
        ImageView followIcon = findViewById(R.id.ic_follow_status);
        followIcon.setImageResource("1".equals(this.followStatus) ? R.drawable.ic_follow : R.drawable.ic_follow_false);
        AppManager.getInstance().notifyObservers("b");
    }

    @Override
    public void likeSuccess() {
        if (isFinishing()) {
            return;

        }
        closeLoadingDialog();
        // Same local flip as follow, but no broadcast is sent.
        this.likeStatus = "1".equals(this.likeStatus) ? "0" : "1";
        ImageView likeIcon = findViewById(R.id.iv_like);
        likeIcon.setImageResource("1".equals(this.likeStatus) ? R.drawable.ic_like : R.drawable.ic_like_false);
    }

    @Override
    public void showErrorView(int errCode, String errMsg) {
        if (isFinishing()) {
            return;
        }
        closeLoadingDialog();
        if (null != loadingView) {
            loadingView.showError(errMsg);
        }
        ToastUtils.showToast(errMsg);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only String arguments from an ObservableValue are handled; the instanceof test also
        // rules out null. Only "c" reloads the details, and only when an id is known.
        if ((o instanceof ObservableValue) && (null != arg) && (arg instanceof String)) {
            String cmd = (String) arg;
            if ("c".equals(cmd) && !TextUtils.isEmpty(bookId)) {
                if (null != presenter) {
                    presenter.loadBookDetails(bookId);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != chapterAdapter) {
            // Clears the adapter data and resets the shared chapter list in AppUtils with null,
            // then unregisters, which pairs with addObserver in onCreate.
            chapterAdapter.setNewData(null);
        }
        AppUtils.getInstance().onChaptersChanged(null);
        AppManager.getInstance().removeObserver(this);
    }
}
