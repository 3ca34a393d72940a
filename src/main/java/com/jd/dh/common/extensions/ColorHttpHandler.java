package com.jd.dh.common.extensions;

import com.jd.dh.common.tools.network.ColorEmptyException;
import com.jd.dh.common.tools.network.ColorResponse;
import com.jd.dh.common.tools.network.ColorResponseException;

import java.util.Collection;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unwraps a gateway answer: code 0 with data emits the data, code 0 without data (null or an empty
 * list) fails with ColorEmptyException, any other code fails with ColorResponseException.
 */
public class ColorHttpHandler<T> implements Func1<ColorResponse<T>, Observable<T>> {

    @Override
    public Observable<T> call(ColorResponse<T> response) {
        if (response.code != 0) {
            return Observable.error(new ColorResponseException(response.code, response.msg));
        }
        if (response.data == null
                || (response.data instanceof Collection && ((Collection<?>) response.data).isEmpty())) {
            return Observable.error(new ColorEmptyException(response.msg));
        }
        return Observable.just(response.data);
    }
}
