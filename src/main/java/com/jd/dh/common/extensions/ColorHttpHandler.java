package com.jd.dh.common.extensions;

import com.jd.dh.common.tools.network.ColorEmptyException;
import com.jd.dh.common.tools.network.ColorResponse;
import com.jd.dh.common.tools.network.ColorResponseException;

import java.util.Collection;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unwraps a gateway answer: code 0 emits the data (null when the answer carries none, which callers
 * such as the prescription look-up read as "not found"), code 0 with an empty list fails with
 * ColorEmptyException, any other code fails with ColorResponseException.
 */
public class ColorHttpHandler<T> implements Func1<ColorResponse<T>, Observable<T>> {

    @Override
    public Observable<T> call(ColorResponse<T> response) {
        if (response.code != 0) {
            return Observable.error(new ColorResponseException(response.code, response.msg));
        }
        if (response.data instanceof Collection && ((Collection<?>) response.data).isEmpty()) {
            return Observable.error(new ColorEmptyException(response.msg));
        }
        return Observable.just(response.data);
    }
}
