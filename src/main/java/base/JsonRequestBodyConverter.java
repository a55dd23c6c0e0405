/*
 * Serializes any request object to JSON bytes with fastjson and sends them as an application/json
 * UTF-8 body; JsonConverterFactory uses it for every parameter type.
 */
package base;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    public static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(@NonNull T value) {
        return RequestBody.create(mediaType, JSON.toJSONBytes(value));

    }

}
