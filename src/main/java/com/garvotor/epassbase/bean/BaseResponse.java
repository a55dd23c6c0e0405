/*
 * Generic response envelope made of a success flag, a code, a message and a body of type T;
 * toString serialises the whole object to JSON with fastjson.
 */
package com.garvotor.epassbase.bean;

import com.alibaba.fastjson.JSON;

public class BaseResponse<T> {

    private boolean success;
    private String code;
    private String message;
    private T body;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // fastjson reads the getters, so the output has success, code, message and body keys, and
        // null fields are left out by default.
        return JSON.toJSONString(this);
    }
}
