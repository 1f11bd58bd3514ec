/*
 * A dislike dialog built on the ad SDK's TTDislikeDialogAbstract. The constructor flattens the
 * given filter words into one list. onCreate shows that list in the layout's TTDislikeListView and
 * reports a tapped word to the ItemClickListener before dismissing. show is overridden to pick a
 * reason by itself and dismiss at once, so the list is not left on screen for a choice.
 */
package app.reward.dislike;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.incomplete.postage.backset.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * This is never null, because flattenWords always returns a new list, which is empty for null
     * input.
     */
    private final List<FilterWord> filterWords;

    //选择后的回调，在item的点击中使用
    private ItemClickListener itemClickListener;

    public DislikeDialog(@NonNull Context context, List<FilterWord> filterWords) {
        super(context);

        this.filterWords = flattenWords(filterWords);
    }


    //设置实现了dislike回调的接口
    public void setItemClickListener(ItemClickListener onDislikeItemClick){
        this.itemClickListener = onDislikeItemClick;
    }

    /**
     * 拍平，把二级选项展开
     */
    private List<FilterWord> flattenWords(List<FilterWord> filterWords){
        // Recursion brings nested options of any depth up to one level. A word with second options
        // is replaced by its options and not kept itself, so [A, B{B1, B2}, C] becomes [A, B1, B2,
        // C].
        List<FilterWord> temp = new ArrayList<>();
        if (filterWords != null){
            for(FilterWord filterWord : filterWords){
                if (filterWord.hasSecondOptions()){
                    temp.addAll(flattenWords(filterWord.getOptions()));
                } else {
                    temp.add(filterWord);
                }
            }
        }
        return temp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TTDislikeListView detailView = findViewById(R.id.lv_dislike_custom);
        DislikeAdapter adapter = new DislikeAdapter();
        detailView.setAdapter(adapter);
        detailView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterWord filterWord = null;
                try {
                    // A failed cast leaves filterWord null, and the listener is still called with
                    // null.
                    filterWord = (FilterWord) parent.getAdapter().getItem(position);
                } catch (Throwable t) {

                }
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(filterWord);
                }

                // Every tap dismisses the dialog, whether or not a listener is set.
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The dialog is shown and then closed within this same call.
        super.show();
        //自动选择一个不喜欢的原因后关闭
        if (filterWords != null){
            // Picks the third word when there are at least three and the first otherwise. So 5
            // words pick index 2, 2 words pick index 0, and an empty list picks none but still
            // dismisses.
            if (filterWords.size() > 2){
                itemClickListener.onItemSelected(filterWords.get(2));
            }
            else if (filterWords.size() > 0){
                itemClickListener.onItemSelected(filterWords.get(0));
            }
            dismiss();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_dislike_custom;
    }

    //dislike详情的列表
    @Override
    public int[] getTTDislikeListViewIds() {
        // Returns the same list view id that onCreate looks up.
        return new int[]{R.id.lv_dislike_custom};
    }

    class DislikeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count comes from the flattened list, so options nested under a parent word
            // appear as separate rows.
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            FilterWord filterWord = (FilterWord) getItem(position);

            // A new TextView is built for every row and the recycled view is ignored, with 40 px
            // padding on each side.
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            return textView;
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    //给出回调接口
    public interface ItemClickListener {

        void onItemSelected(FilterWord filterWord);
    }
}
