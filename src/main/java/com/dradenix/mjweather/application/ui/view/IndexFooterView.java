/*
 * A footer that inflates its layout and passes loading and content text to the single
 * TextViewChanged inside it.
 */
package com.dradenix.mjweather.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.views.TextViewChanged;

public class IndexFooterView extends LinearLayout {
    public TextViewChanged textChanged;

    public IndexFooterView(Context context) {
        this(context, null);
    }

    public IndexFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_index_footer, this);

        // The reference is looked up once here; both methods skip the call when the layout has no
        // view with this id.
        textChanged = findViewById(R.id.view_btn_changed);
    }

    public void showLoading(String text) {
        if (textChanged != null)
            textChanged.showLoading(text);
    }

    public void showContent(String text) {
        if (textChanged != null)
            textChanged.showContent(text);
    }
}
