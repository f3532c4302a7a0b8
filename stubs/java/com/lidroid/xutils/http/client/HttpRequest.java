// Stand-in for xUtils 2's HttpRequest (see com.lidroid.xutils.HttpUtils): the request methods.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }
}
