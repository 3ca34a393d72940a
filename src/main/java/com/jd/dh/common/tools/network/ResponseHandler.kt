package com.jd.dh.common.tools.network

import rx.Observable
import rx.schedulers.Schedulers

/**
 * Runs the call on the io scheduler and turns an answer whose code is not 0 into a
 * [ColorResponseException] carrying its code and msg (handled by [ColorAction]).
 */
fun <T> handleResponse(o: Observable<ColorResponse<T>>): Observable<ColorResponse<T>> {
    return o.subscribeOn(Schedulers.io())
        .flatMap<ColorResponse<T>> { response ->
            if (response.code == 0) {
                Observable.just(response)
            } else {
                Observable.error<ColorResponse<T>>(ColorResponseException(response.code, response.msg))
            }
        }
}
