// Stand-in for the Facebook SDK's FacebookCallback, which can't be had here: how a login or a
// dialog answers.
package com.facebook;

public interface e0<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(g0 error);
}
