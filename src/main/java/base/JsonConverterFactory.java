package base;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * JsonConverter
 */

public class JsonConverterFactory extends Converter.Factory {

    /**
     * Claims every request and response type regardless of annotations. Retrofit uses the first
     * factory that returns a converter, so factories added after this one are never reached.
     */
    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    /**
     * 请求体Object-->json
     *
     * @param type               Klass类
     * @param parameterAnnotations retrofit里的注解请求参数
     * @param methodAnnotations  方法的注解
     * @param retrofit           retrofit
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                        Annotation[] methodAnnotations, Retrofit retrofit) {
        // The declared type is not used; fastjson serialises by the value's runtime class.
        return new JsonRequestBodyConverter<>();
    }

    /**
     * 响应体 json-->Object
     *
     * @param type              Klass类
     * @param annotations       方法的注解
     * @param retrofit             retrofit
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseBodyConverter<>(type);
    }

}
