/*
 * Adds nothing to LinearLayoutManager; its one constructor forwards context, orientation and
 * reverse flag unchanged.
 */
package com.dradenix.mjweather.model;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class AppLinearLayoutManager extends LinearLayoutManager {

    public AppLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
