package com.dradenix.mjweather.html.activity;

/**
 * Opened by StartActivity instead of MainActivity when a black-listed package is installed. It is
 * the same web page as HtmlActivity.
 */
public class FullGameActivity extends HtmlActivity {
}
