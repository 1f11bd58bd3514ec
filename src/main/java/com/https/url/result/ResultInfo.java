/*
 * A generic reply wrapper: code, message and data of type T come from JSON. setResponse attaches
 * the okhttp response, which is transient and so is left out of serialization.
 */
package com.https.url.result;

/**
 *  接口返回结果：code、message、data
 */
public class ResultInfo<T> {
    public int code;
    public String message;
    /**
     * T is fixed by the caller's type, and data stays null unless something sets it.
     */
    public T data;
    // 原始响应，不参与 JSON
    public transient okhttp3.Response response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setResponse(okhttp3.Response response) {
        this.response = response;
    }
}
