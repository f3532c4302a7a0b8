// Stand-in for xUtils 2's ResponseInfo (see com.lidroid.xutils.HttpUtils): the body of a response and its headers.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.List;

import okhttp3.Headers;

public class ResponseInfo<T> {

    public final T result;
    private final Headers headers;

    public ResponseInfo(Headers headers, T result) {
        this.headers = headers;
        this.result = result;
    }

    public Header[] getHeaders(String name) {
        List<String> values = headers.values(name);
        Header[] result = new Header[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new BasicHeader(name, values.get(i));
        }
        return result;
    }
}
