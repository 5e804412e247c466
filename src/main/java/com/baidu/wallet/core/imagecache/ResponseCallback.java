/*
 * Error handler installed on the RestTemplate for one download. It is bound to that download's
 * listener, url and tag so a failure reaches the right caller. hasError classifies the response,
 * and doExecute then calls handleError, which forwards the failure to onFailure.
 */
package com.baidu.wallet.core.imagecache;

import com.baidu.wallet.core.imagecache.ImageLoader.LoadListener;
import com.baidu.wallet.core.rest.client.ClientHttpResponse;
import com.baidu.wallet.core.rest.client.ResponseErrorHandler;
import com.baidu.wallet.core.rest.http.HttpStatus;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;

/**
 * 用于处理请求返回的结果 ，在请求返回后判断返回的结果，如果有异常或者错误则通知监听者。
 */
class ResponseCallback implements ResponseErrorHandler {

    final ImageLoader loader;
    final LoadListener listener;
    final String url;
    final Object tag;
    
    ResponseCallback(ImageLoader loader, LoadListener listener, String url, Object tag) {
        this.loader = loader;
        this.listener = listener;
        this.url = url;
        this.tag = tag;
        
    }
    
    @Override
    public boolean hasError(ClientHttpResponse response) throws IOException {
        // A null response or any 4xx or 5xx status counts as an error; for example, 404 and 503
        // do, while 200 and 304 do not. If reading the status throws IOException, false is
        // returned.
        boolean ret = false;
        try {
            ret = (null == response) 
                    || response.getStatusCode().series() == HttpStatus.Series.CLIENT_ERROR
                    || response.getStatusCode().series() == HttpStatus.Series.SERVER_ERROR;
        } catch (IOException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return ret;
    }

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        // Reports only the failure to the listener, when there is one; the response body is not
        // read here.
        if (null != listener) {
            listener.onFailure(url, tag);
        }
    }
}
