/*
 * Applies the same dispatch as BaseEncryptObserver to responses that arrive already parsed as
 * BaseResponse<T>. Success goes to onSuccess; any other code goes first to SessionErrorHandler and
 * then to onCodeError. onRequestStart runs on subscribe and onRequestEnd on each result or error.
 * onError flags connection, timeout, network and unknown-host errors as network failures for
 * onFailure.
 */
package com.garvotor.epassbase.bean;

import android.accounts.NetworkErrorException;
import android.content.Context;

import base.SessionErrorHandler;

import com.garvotor.epassbase.log.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    public Context mContext;

    public BaseObserver(Context context){
        super();
        mContext = context;
    }
    public BaseObserver(){

    }


    @Override
    public void onSubscribe(Disposable d) {
        onRequestStart();
    }

    @Override
    public void onNext(BaseResponse<T> t) {
        onRequestEnd();
        // The whole response is logged through its toString before dispatch, on both the success
        // and the error path.
        LogUtil.getInstance().e("获取数据："+t.toString());
        // isSuccess alone chooses the branch. onSuccess receives the body as Object, so subclasses
        // cast it back to T.
        if (t.isSuccess()) {
            try {
                onSuccess(t.getBody());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                SessionErrorHandler.getInstance().handleResponseCode(mContext,t.getCode(),t);
                onCodeError(t.getCode(), t.getMessage(), t.getBody());
            } catch (Exception e1) {
                e1.printStackTrace();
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
        // By default every failure is printed and logged the same way; subclasses override this to
        // act on the isNetWorkError flag.
        e.printStackTrace();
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
