/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.dradenix.mjweather.cartoons.entity;

public class CartoonResult {
}
