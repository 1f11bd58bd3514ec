package com.dradenix.mjweather.user.entity;

/**
 * Data of a reply that is read only for its code and message.
 */
public class ApiResult {

}
