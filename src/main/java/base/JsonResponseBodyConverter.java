/*
 * Turns a response body into an object of the Type the factory captured: convert reads the whole
 * stream as UTF-8 text, then hands it to fastjson.
 */
package base;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Converter;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public final Type type;

    public JsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(@NonNull ResponseBody value) throws IOException {
        BufferedSource bs = Okio.buffer(value.source());
        String content;
        try {
            content = bs.readUtf8();
        } finally {
            bs.close();
        }
        return JSON.parseObject(content, type);
    }

}
