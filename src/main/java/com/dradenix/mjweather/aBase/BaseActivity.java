package com.dradenix.mjweather.aBase;

import app.base.BasePresenter;

/**
 * Subclasses build their views in initViews and then load in initData, both run from
 * setContentView(int). The presenter is detached when the activity is destroyed.
 */
public abstract class BaseActivity<P extends BasePresenter> extends BaseTopActivity {
    public P presenter;

    public abstract void initViews();

    public abstract void initData();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
