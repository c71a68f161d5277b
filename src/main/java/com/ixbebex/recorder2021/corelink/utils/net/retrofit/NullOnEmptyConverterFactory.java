/*
 * Wraps the next body converter Retrofit finds for the type, so a body declaring zero length gives
 * null instead of reaching it.
 */
package com.ixbebex.recorder2021.corelink.utils.net.retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Lets an empty reply body convert to null instead of failing in the converters after this one.
 */
public class NullOnEmptyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                // Only a declared length of exactly 0 counts; -1, an unknown length, still goes to
                // the delegate. Closing here releases the body since no converter reads it.
                if (body.contentLength() == 0) {
                    body.close();
                    return null;
                }
                return delegate.convert(body);
            }
        };
    }
}
