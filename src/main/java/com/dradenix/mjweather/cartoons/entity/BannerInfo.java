package com.dradenix.mjweather.cartoons.entity;

/**
 * Declares no fields; nothing reads a banner entry.
 */
public class BannerInfo {

}
