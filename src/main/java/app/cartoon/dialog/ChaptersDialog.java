/*
 * Shows a bottom sheet that lists a book's chapters, with a footer holding a cover image and a
 * more-chapters link. The caller fills it through setChapters and loadCover and registers a
 * ChapterSelectListener. A tap on a chapter row, or anywhere in the footer, first dismisses the
 * sheet and then reports the choice. The listener is read at click time, so it can be set or
 * replaced after construction.
 */
package app.cartoon.dialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ad.report.TextConfig;
import app.oaid.RoundedOutlineProvider;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.cartoons.adapter.CartoonChaptersDialogAdapter;
import com.dradenix.mjweather.cartoons.entity.CartoonChapterInfo;
import com.dradenix.mjweather.model.AppLinearLayoutManager;

import java.util.List;

public class ChaptersDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {

    /**
     * Created once in the constructor with no data; its rows arrive later through setChapters.
     */
    public final CartoonChaptersDialogAdapter chaptersAdapter;
    public final View footerView;
    public ChapterSelectListener selectListener;

    public ChaptersDialog(@NonNull Context context) {
        super(context, R.style.ButtomAnimationStyle);
        setContentView(R.layout.dialog_chapters);
        // The division runs first: a 2000 px screen gives 2000 / 4 = 500, then 500 * 3 = 1500 px.
        findViewById(R.id.root_layout).getLayoutParams().height = ScreenUtils.getInstance().getScreenHeight() / 4 * 3;

        RecyclerView chaptersRecycler = findViewById(R.id.dialog_chapters);
        chaptersRecycler.setLayoutManager(new AppLinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        chaptersAdapter = new CartoonChaptersDialogAdapter(null, null);
        chaptersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The sheet closes on any row tap, even when no listener is set or the row carries
                // no chapter.
                dismiss();
                if (selectListener != null) {
                    // A row is reported only when its clicked view is tagged with a
                    // CartoonChapterInfo, and it is passed on with the position the adapter
                    // supplies.
                    if (view.getTag() != null && view.getTag() instanceof CartoonChapterInfo) {
                        CartoonChapterInfo chapterInfo = (CartoonChapterInfo) view.getTag();
                        selectListener.onChapterClick(chapterInfo, position);
                    }
                }
            }
        });
        // Inflated without a parent and added as the adapter's footer, so it sits below the
        // chapter rows; loadCover later finds its cover image here.
        footerView = View.inflate(chaptersRecycler.getContext(), R.layout.view_footer_more_chapter, null);
        chaptersAdapter.addFooterView(footerView);
        chaptersRecycler.setAdapter(chaptersAdapter);

        TextView moreChapter = footerView.findViewById(R.id.btn_more_chapters);
        moreChapter.setText(TextConfig.getInstance().getConfig().getUnlocker_more_chapter());
        //查看更多章节
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (selectListener != null) {
                    selectListener.onMoreClick();
                }
            }
        };
        // The same listener goes on the footer root, its inner container and the button, so a tap
        // anywhere in the footer opens more chapters.
        footerView.findViewById(R.id.root_more).setOnClickListener(clickListener);
        moreChapter.setOnClickListener(clickListener);
        footerView.setOnClickListener(clickListener);
    }

    public void loadCover(String cover) {
        if (footerView != null) {
            ImageView ivCover = footerView.findViewById(R.id.dialog_cover);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The 3 dp rounded outline is applied only on Lollipop and later, where view
                // outline providers exist.
                ivCover.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(3)));
            }
            ImageLoader.getInstance().displayWithDefault(ivCover, cover);
        }
    }

    public void setChapters(List<CartoonChapterInfo> chapters, String current) {
        if (chaptersAdapter != null) {
            // The current chapter id is set before the new rows, so rows bound by setNewData
            // already know which chapter is current.
            chaptersAdapter.setCurrentChapterId(current);
            chaptersAdapter.setNewData(chapters);
        }
    }

    public void setSelectListener(ChapterSelectListener listener) {
        this.selectListener = listener;
    }

    public interface ChapterSelectListener {

        //选择章节
        void onChapterClick(CartoonChapterInfo chapter, int position);

        //查看更多章节
        void onMoreClick();
    }


}
