/*
 * Receives encrypted RxJava results. onNext decrypts the envelope's payload with the encryption
 * key cached in preferences and parses it into a BaseResponse with fastjson. It then sends the
 * body to onSuccess or, after SessionErrorHandler has seen the code, to onCodeError. onSubscribe
 * calls onRequestStart, and both onNext and onError call onRequestEnd, giving subclasses a start
 * and end hook for progress display. onError passes the throwable to onFailure with a flag that
 * tells transport failures apart from other errors.
 */
package com.garvotor.epassbase.bean;

import android.accounts.NetworkErrorException;
import android.content.Context;

import base.SessionErrorHandler;
import base.SignUtil;

import com.alibaba.fastjson.JSON;
import com.garvotor.epassbase.config.InitConfigValue;
import com.garvotor.epassbase.log.LogUtil;
import com.garvotor.epassbase.sp.SPUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseEncryptObserver implements Observer<EncrypteData> {

    public Context mContext;

    public BaseEncryptObserver(Context context){
        super();
        mContext = context;
    }
    public BaseEncryptObserver(){

    }


    @Override
    public void onSubscribe(Disposable d) {
        onRequestStart();
    }

    @Override
    public void onNext(EncrypteData encrypteData) {
        onRequestEnd();
        BaseResponse baseResponse;
        // The key is read through mContext on every response; with the no-arg constructor,
        // mContext stays null unless a caller sets the public field.
        String key = (String) SPUtils.get(mContext,
                InitConfigValue.KEY_ENCRYPT,InitConfigValue.DEFAULT);
        // A null parse result calls neither onSuccess nor onCodeError, so the subclass hears
        // nothing for that response beyond onRequestEnd.
        if ((baseResponse = JSON.parseObject(SignUtil.decrypt(encrypteData.getU(), key),BaseResponse.class)) != null) {
            if (baseResponse.isSuccess()) {
                try {
                    onSuccess(baseResponse.getBody());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // The session handler sees the code before onCodeError. A failure in either is
                    // caught here and printed, so it never reaches the stream.
                    SessionErrorHandler.getInstance().handleResponseCode(mContext,baseResponse.getCode(),baseResponse);
                    onCodeError(baseResponse.getCode(), baseResponse.getMessage(), baseResponse.getBody());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 成功后回调方法
     *
     * @param t
     */
    public abstract void onSuccess(Object t);

    /**
     * 请求失败时回调方法
     */
    public void onFailure(Throwable e, boolean isNetWorkError) {
        LogUtil.getInstance().e("请求错误："+e.getMessage());
    }

    /**
     * code错误时回调方法
     * @param code  code
     * @param message 信息
     */
    public abstract void onCodeError(String code, String message, Object body);

    public void onRequestStart() {

    }

    @Override
    public void onError(Throwable e) {
        onRequestEnd();
        try {
            // Only these four types count as network errors; for example, a SocketTimeoutException
            // extends none of them and reaches onFailure with false.
            if (e instanceof ConnectException
                    || e instanceof TimeoutException
                    || e instanceof NetworkErrorException
                    || e instanceof UnknownHostException) {
                onFailure(e, true);
            } else {
                onFailure(e, false);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * 请求结束，可以用来处理一些请求显示的相关界面，如progress,
     */
    public void onRequestEnd() {

    }
}
