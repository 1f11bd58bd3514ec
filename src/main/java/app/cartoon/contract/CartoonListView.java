/*
 * Declares the callbacks that receive the home cartoon feed: a loading state, errors as a code and
 * a message, the banner-plus-list data, and a plain list of cartoons.
 */
package app.cartoon.contract;

import app.base.ErrorViewListener;

import com.dradenix.mjweather.cartoons.entity.CartoonInfo;
import com.dradenix.mjweather.cartoons.entity.IndexCartoonData;

import java.util.List;

public interface CartoonListView extends ErrorViewListener {

    /**
     * 显示loading
     */
    void showLoading();

    /**
     * 显示错误
     */
    @Override
    void showErrorView(int code, String message);

    /**
     * 显示推荐广告和合集
     */
    void showCartoon(IndexCartoonData data);

    /**
     * 显示漫画列表
     */
    void showCartoons(List<CartoonInfo> list);

}
