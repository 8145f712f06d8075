/*
 * Receives start, success-with-result and error-with-message notifications for a result of type T.
 */
package com.belnodex.get_money.utils;

public interface ResultCallback<T>  {
    void onStart();

    void onSuccess(T result);

    void onError(String message);
}
