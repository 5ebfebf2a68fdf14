package com.teltebex.lili.utils;

/**
 * Callback types shared by the network and location code.
 */
public class CommonUtils {

    /**
     * The result of an asynchronous call: onSuccess with the value, or onFail.
     */
    public interface TResultRunnable<T> {

        void onSuccess(T result);

        void onFail();
    }

    /**
     * Hands over one picked or found value.
     */
    public interface TRunnable<T> {

        void onGetData(T data);
    }
}
