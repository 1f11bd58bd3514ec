package com.dradenix.mjweather.model;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class AppLinerLayoutManager extends LinearLayoutManager {

    public AppLinerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
