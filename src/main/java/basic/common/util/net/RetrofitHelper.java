package basic.common.util.net;

import basic.common.util.CommonParams;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.zendanix.playgame.config.AppConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds Retrofit services. Replies declared as String come back as the raw text, others are read
 * with Gson. Each request also carries the common params (CommonParams) that it does not carry
 * already: in its form body when it has one, else in the query.
 */
public class RetrofitHelper {

    private static final OkHttpClient baseClient = new OkHttpClient();

    /**
     * A service on the app's API root.
     */
    public static <T> T create(Class<T> service) {
        return build(AppConfig.API_BASE_URL).create(service);
    }

    /**
     * A service on the given root (it must end in "/").
     */
    public static <T> T createString(Class<T> service, String baseUrl) {
        return build(baseUrl).create(service);
    }

    /**
     * The ad-list service, on the app's API root.
     */
    public static <T> T createAdRequest(Class<T> service) {
        return build(AppConfig.apiRootUrl).create(service);
    }

    private static Retrofit build(String baseUrl) {
        // The common params are read here, on the caller's thread, when the service is made.
        Map<String, String> common = CommonParams.snapshot();
        OkHttpClient client = baseClient.newBuilder()
                .addInterceptor(commonParamsInterceptor(common))
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(errorReplyFactory())
                .build();
    }

    /**
     * Gson, except that an error reply whose msg is a text where data is expected (e.g.
     * {"code":8289,"msg":"..."}) is read without its msg, so the caller still gets the code.
     */
    private static Converter.Factory errorReplyFactory() {
        return new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                final Converter<ResponseBody, ?> gson = GsonConverterFactory.create().responseBodyConverter(type, annotations, retrofit);
                return body -> {
                    String text = body.string();
                    try {
                        return gson.convert(ResponseBody.create(body.contentType(), text));
                    } catch (JsonSyntaxException e) {
                        JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
                        reply.remove("msg");
                        return gson.convert(ResponseBody.create(body.contentType(), reply.toString()));
                    }
                };
            }
        };
    }

    private static Interceptor commonParamsInterceptor(final Map<String, String> common) {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                Set<String> present = new HashSet<>(url.queryParameterNames());
                if (request.body() instanceof FormBody) {
                    FormBody form = (FormBody) request.body();
                    FormBody.Builder body = new FormBody.Builder();
                    for (int i = 0; i < form.size(); i++) {
                        body.addEncoded(form.encodedName(i), form.encodedValue(i));
                        present.add(form.name(i));
                    }
                    for (Map.Entry<String, String> entry : common.entrySet()) {
                        if (!present.contains(entry.getKey()) && entry.getValue() != null) {
                            body.add(entry.getKey(), entry.getValue());
                        }
                    }
                    request = request.newBuilder().method(request.method(), body.build()).build();
                } else {
                    HttpUrl.Builder query = url.newBuilder();
                    for (Map.Entry<String, String> entry : common.entrySet()) {
                        if (!present.contains(entry.getKey()) && entry.getValue() != null) {
                            query.addQueryParameter(entry.getKey(), entry.getValue());
                        }
                    }
                    request = request.newBuilder().url(query.build()).build();
                }
                return chain.proceed(request);
            }
        };
    }
}
