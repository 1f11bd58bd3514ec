/*
 * Adds nothing to GridLayoutManager; its one constructor passes span count, orientation and
 * reverse flag straight to the parent.
 */
package com.dradenix.mjweather.model;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class AppGridLayoutManager extends GridLayoutManager {

    public AppGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
