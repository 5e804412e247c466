/*
 * Performs HTTP requests through a request factory and turns responses into objects with the
 * registered message converters. Each public method adds an Accept-header callback to the shared
 * callback list, builds a response extractor, and goes through execute and doExecute. doExecute
 * creates the request, runs every callback on it, sends it, and then either extracts the body or
 * hands the response to the error handler. Failures inside the request are rethrown as
 * RestException. No extraction happens unless an error handler has been set; without one, the
 * result is null.
 */
package com.baidu.wallet.core.rest;

import android.content.Context;
import android.util.Log;

import com.baidu.wallet.core.rest.client.ClientHttpRequest;
import com.baidu.wallet.core.rest.client.ClientHttpResponse;
import com.baidu.wallet.core.rest.client.RequestCallback;
import com.baidu.wallet.core.rest.client.ResponseErrorHandler;
import com.baidu.wallet.core.rest.client.ResponseExtractor;
import com.baidu.wallet.core.rest.converter.ByteArrayMessageConverter;
import com.baidu.wallet.core.rest.converter.MessageConverter;
import com.baidu.wallet.core.rest.converter.StringMessageConverter;
import com.baidu.wallet.core.rest.http.HttpMethod;
import com.baidu.wallet.core.rest.http.MediaType;
import com.baidu.wallet.core.rest.http.ResponseEntity;
import com.baidu.wallet.core.rest.support.HttpRequestFactory;
import com.baidu.wallet.core.rest.support.MessageConverterExtractor;
import com.baidu.wallet.core.utils.Assert;
import com.baidu.wallet.core.utils.LogUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 网络请求的操作类，其中定义了操作方法
 * 
 */
public class RestTemplate {

    /**
     * Holds the byte-array and string converters by default. The Accept interceptor and the
     * response extractors reach it through getMessageConverters.
     */
    private List messageConverters = new ArrayList();

    /**
     * Each getForObject, getForEntity or postForEntity call adds one interceptor, and nothing here
     * removes them. A reused instance therefore runs every earlier interceptor on later requests.
     */
    private List requestCallbacks = new ArrayList();

    /**
     * Stays null until setErrorHandler is called, and doExecute extracts a body only when it is
     * set.
     */
    private ResponseErrorHandler errorHandler = null;

    private Context context = null;

    private String userAgent = null;

    public RestTemplate(Context ctx, String agent) {
        this(true, ctx, agent);
    }

    /**
     * Creates a new instance of the {@link RestTemplate}, optionally registering
     * the default message converters.
     *
     * @see #setMessageConverters
     */
    public RestTemplate(boolean registerDefaults, Context ctx, String agent) {
        // With registerDefaults false, the converter list starts empty until setMessageConverters
        // replaces it.
        if (registerDefaults) {
            DefaultConverters.registerDefaults(messageConverters);
        }
        context = ctx;
        userAgent = agent;
    }

    /**
     * 网络请求
     */
    private Object execute(String url, List header, final String encoding,
                           HttpMethod method, ResponseExtractor resToObject)
            throws RestException {
        LogUtils.d("#####. execute");
        // URI.create throws IllegalArgumentException for a malformed url. This happens before
        // doExecute's try, so that exception is not turned into RestException.
        URI expanded = URI.create(url);
        return doExecute(expanded, header, encoding, method, resToObject);
    }

    /**
     * <p>Actually performs the request using the given request factory, and converts the response into the
     * desired type using the given response extractor.
     * <p/>
     * <p>This method throws a
     * {@link com.baidu.wallet.core.rest.RestException} if the request could not be executed:
     * typically caused by a {@code java.io} exception.
     *
     * @param url        the URL to perform the request against
     * @param method     the HTTP method to execute (GET, POST, etc.)
     * @param responseExtractor the object responsible for extracting the return value
     * @return an arbitrary object, as returned by the {@link ResponseExtractor}
     */
    private Object doExecute(URI url, List headers, final String encoding,
                             HttpMethod method, ResponseExtractor responseExtractor)
            throws RestException {

        Object ret = null;
        ClientHttpRequest requestFactory = null;
        ClientHttpResponse response = null;

        // These checks sit outside the try, so anything they throw is not converted to
        // RestException.
        Assert.notNull(url, "'url' must not be null");
        Assert.notNull(method, "'method' must not be null");
        try {
            // A new factory is built for each call from the url, context and user agent, and it
            // creates the request with the given headers and encoding.
            requestFactory = new HttpRequestFactory(url, context, userAgent).createRequest(
                    url, method, headers, encoding);
            // Callbacks run in list order before the request is sent; this is where the Accept
            // interceptor sets its header.
            for (Iterator iterator = getRequestCallbacks().iterator(); iterator
                    .hasNext(); ) {
                RequestCallback aRequestCallback = (RequestCallback) iterator.next();
                aRequestCallback.doWithRequest(context, requestFactory);
            }
            // Extraction happens only inside the error-handler check below. Without a handler, the
            // method falls through and returns ret, still null, even for a successful response.
            response = requestFactory.execute();
            // 判断是否发生异常
            if (getErrorHandler() != null) {
                if (!getErrorHandler().hasError(response)) {
                    logResponse(method, url, response);
                    // A null extractor or a null response is also routed to handleError, so the
                    // handler hears of it even though hasError returned false.
                    if (responseExtractor != null && response != null) {
                        return responseExtractor.extractData(response);
                    } else {
                        handleError(method, url, response);
                        return null;
                    }
                } else {
                    // 发生异常调用异常的处理方法
                    handleError(method, url, response);
                    return null;
                }
            }
        } catch (ConnectTimeoutException ex) {
            // ConnectTimeoutException is itself an IOException, so this clause has to come before
            // the IOException one to keep its own message.
            ThrowableExtension.printStackTrace(ex);
            throw new RestException("Connection Timeout: " + ex.getMessage(),
                    ex);
        } catch (IOException ex) {
            ThrowableExtension.printStackTrace(ex);
            throw new RestException("I/O error: " + ex.getMessage(), ex);
        } catch (Exception ex) {
            // Also catches runtime exceptions thrown by the error handler or the extractor,
            // including a RestException, and wraps them again.
            ThrowableExtension.printStackTrace(ex);
            throw new RestException("RestRuntimeException: " + ex.getMessage(),
                    ex);
        } finally {
            // 已有请求时只释放请求，否则关闭响应
            if (requestFactory != null) {
                // A return inside the try is computed before this block runs, so the body is fully
                // extracted before the request is released.
                requestFactory.release();
                response = null;
            }
            if (response != null) {
                response.close();
            }
        }
        return ret;
    }

    private void logResponse(HttpMethod method, URI url,
                             ClientHttpResponse response) {
        // Logs only when the RestTemplate tag is enabled at DEBUG. An IOException from reading the
        // status is logged instead of thrown.
        if (Log.isLoggable("RestTemplate", Log.DEBUG))
            try {
                Log.d("RestTemplate", (new StringBuilder())
                        .append(method.name()).append(" request for \"")
                        .append(url).append("\" resulted in ")
                        .append(response.getStatusCode()).append(" (").append(response.getStatusText())
                        .append(")").toString());
            } catch (IOException ex) {
                Log.d("RestTemplate", "IOException : " + ex.getMessage());
            }
    }

    /**
     * Logs a warning with the status when enabled, then always delegates to the error handler.
     * doExecute calls it only after checking that the handler is non-null.
     */
    private void handleError(HttpMethod method, URI url,
                             ClientHttpResponse response) throws IOException {
        if (Log.isLoggable("RestTemplate", Log.WARN)) {
            try {
                if (response != null) {
                    Log.w("RestTemplate", (new StringBuilder())
                            .append(method.name()).append(" request for \"")
                            .append(url).append("\" resulted in ")
                            .append(response.getStatusCode()).append(" (")
                            .append(response.getStatusText()).append("); invoking error handler")
                            .toString());
                }
            } catch (IOException ex) {
                Log.d("RestTemplate", "IOException : " + ex.getMessage());
            }
        }
        getErrorHandler().handleError(response);
    }

    /**
     * 使用GET请求获得数据并转换为指定的类型
     *
     * @param url          请求的地址
     * @param headers      请求的头信息 :HTTP报文的头部表示客户端 浏览器所发送请求的类型和内容
     * @param encoding     请求返回的数据流的解码方式
     * @param responseType 请求的返回数据类型
     */
    public Object getForObject(String url, List headers, String encoding,
                               Class responseType) throws RestException {
        // 根据返回类型设置请求的Accept头
        AcceptHeaderInterceptor callback = this.new AcceptHeaderInterceptor(
                responseType);
        getRequestCallbacks().add(callback);
        ResponseExtractor responseExtractor = new MessageConverterExtractor(
                responseType, getMessageConverters());
        // Returns whatever MessageConverterExtractor produces, or null when no error handler is
        // set or the handler was invoked.
        return execute(url, headers, encoding, HttpMethod.GET,
                responseExtractor);
    }

    public List getRequestCallbacks() {
        return requestCallbacks;
    }

    public void setErrorHandler(ResponseErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void setRequestCallbacks(List requestCallbacks) {
        this.requestCallbacks = requestCallbacks;
    }

    /**
     * Retrieve a representation by doing a GET on the {@code url}.
     * The response (if any) is converted and returned with some other info.
     */
    public ResponseEntity getForEntity(String url, List headers, String encoding,
                                             Class responseType) throws RestException {
        // 过滤返回类型是否可以被解析
        AcceptHeaderInterceptor callback = this.new AcceptHeaderInterceptor(
                responseType);
        getRequestCallbacks().add(callback);
        // Unlike getForObject, the result wraps the body together with the response headers and
        // status.
        ResponseExtractor responseExtractor = new ResponseEntityExtractor(
                responseType);
        Object object = execute(url, headers, encoding,
                HttpMethod.GET, responseExtractor);
        // Casting null succeeds, so a missing handler or an error gives a null entity rather than
        // an exception.
        ResponseEntity entity = (ResponseEntity) object;
        return entity;
    }

    /**
     * Returns the message body converters.
     */
    public List getMessageConverters() {
        return messageConverters;
    }

    public void setMessageConverters(List messageConverters) {
        this.messageConverters = messageConverters;
    }

    public ResponseErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public ResponseEntity postForEntity(String url, List headers, String encoding, Class responseType) throws RestException {

        LogUtils.d("#####. postForEntity. url = " + url);

        AcceptHeaderInterceptor callback = this.new AcceptHeaderInterceptor(responseType);
        getRequestCallbacks().add(callback);
        ResponseExtractor responseExtractor =
                new ResponseEntityExtractor(
                        responseType);
        // Follows the same path as getForEntity except that the method is POST; headers and
        // encoding go to the request factory.
        Object object = execute(url, headers, encoding, HttpMethod.POST, responseExtractor);
        ResponseEntity entity = (ResponseEntity) object;
        return entity;
    }

    /**
     * 注册默认的消息转换器
     */
    private static class DefaultConverters {
        public static void registerDefaults(List messageConverters) {
            // The Accept interceptor visits converters in this order before sorting their media
            // types.
            messageConverters.add(new ByteArrayMessageConverter());
            messageConverters.add(new StringMessageConverter());
        }
    }

    private final class AcceptHeaderInterceptor implements RequestCallback {

        private final Class responseType;

        private AcceptHeaderInterceptor(Class responseType) {
            this.responseType = responseType;
        }

        @Override
        public void doWithRequest(Context ctx, ClientHttpRequest request) {
            // A null response type adds no Accept header.
            if (responseType != null) {
                List allSupportedMediaTypes = new ArrayList();
                for (Iterator iterator = getMessageConverters().iterator(); iterator
                        .hasNext(); ) {
                    MessageConverter messageConverter =
                            (MessageConverter) iterator
                                    .next();
                    if (messageConverter.canRead(responseType, null)) {
                        List supportedMediaTypes = messageConverter
                                .getSupportedMediaTypes();
                        for (Iterator iterator1 = supportedMediaTypes
                                .iterator(); iterator1.hasNext(); ) {
                            MediaType supportedMediaType = (MediaType) iterator1
                                    .next();
                            // A media type carrying a charset is replaced by a copy with only the
                            // type and subtype, so the Accept header lists no charset parameters.
                            if (supportedMediaType.getCharSet() != null) {
                                supportedMediaType = new MediaType(
                                        supportedMediaType.getType(),
                                        supportedMediaType.getSubtype());
                            }
                            allSupportedMediaTypes.add(supportedMediaType);
                        }
                    }
                }

                // If no converter can read the type, the Accept header is left as the request
                // factory set it.
                if (!allSupportedMediaTypes.isEmpty()) {
                    MediaType
                            .sortBySpecificity(allSupportedMediaTypes);
                    if (Log.isLoggable("RestTemplate", Log.DEBUG))
                        Log.d("RestTemplate", (new StringBuilder())
                                .append("Setting request Accept header to ")
                                .append(allSupportedMediaTypes).toString());
                    request.getHeaders().setAccept(allSupportedMediaTypes);
                }
            }
        }
    }

    private class ResponseEntityExtractor
            implements
            ResponseExtractor {

        private final MessageConverterExtractor converter;

        public ResponseEntityExtractor(Class type) {
            // Both null and Void.class leave converter null, so toResponseEntity builds an entity
            // from the headers and status only.
            if (type != null && !Void.class.equals(type)) {
                converter = new MessageConverterExtractor(
                        type, getMessageConverters());
            } else {
                converter = null;
            }
        }

        public ResponseEntity toResponseEntity(ClientHttpResponse response)
                throws IOException {
            ResponseEntity entity = null;
            if (converter != null) {
                // The body, headers and status are all read from the same response before
                // doExecute's finally releases the request.
                Object t = converter.extractData(response);
                entity = new ResponseEntity(t,
                        response.getHeaders(), response.getStatusCode());
            } else {
                entity = new ResponseEntity(
                        response.getHeaders(), response.getStatusCode());
            }
            return entity;
        }

        @Override
        public Object extractData(ClientHttpResponse response) throws IOException {
            return toResponseEntity(response);
        }
    }

}
