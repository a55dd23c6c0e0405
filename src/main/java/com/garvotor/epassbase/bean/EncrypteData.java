/*
 * Bean for a response whose single field u carries the encrypted text.
 */
package com.garvotor.epassbase.bean;

/**
 * 加密响应，u 为加密后的 BaseResponse
 */
public class EncrypteData {

    private String u;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }
}
