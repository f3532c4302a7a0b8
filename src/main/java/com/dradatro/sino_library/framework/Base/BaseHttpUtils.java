/*
 * Builds HTTP requests, sends them with xUtils HttpUtils, and reports their progress and outcome
 * to a caller-supplied Android Handler as messages. Each public request method resolves the URL,
 * fills a RequestParams with headers, the shared BaseUrlManager.baseToken when it is non-empty,
 * the instance httpPriority when set, and a body, then passes everything to startHttpUtilsRequest.
 * That method turns the library callbacks into message codes: 2 on start, 4 while loading, 3 when
 * finished, then 0 for success or 1 for failure, with the ResultObject attached. Any exception
 * while building or sending is printed and not rethrown to the caller.
 */
package com.dradatro.sino_library.framework.Base;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.task.Priority;
import com.lidroid.xutils.util.LogUtils;
import com.orhanobut.logger.Logger;
import com.dradatro.sino_library.framework.Base.callback.DefaultDataParser;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.BaseUrlManager;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class BaseHttpUtils {

    /**
     * Null leaves the library's default priority in place. Once set, it applies to every later
     * request from this instance except deletes, because doDeleteRequest never reads it.
     */
    public Priority httpPriority;

    /**
     * 格式化Get请求URL
     */
    private String getUrlFormat(String url, Map<String, Object> getMethodParams) {
        // Example: "a/b" with {x=1, y=2} becomes "a/b?x=1&y=2". Parameter order follows the map's
        // iteration order. A URL that already has a query is extended with "&" instead of "?".
        if (getMethodParams != null && getMethodParams.size() > 0) {
            url = url + (url.contains("?") ? "&" : "?");
            Set<String> keys = getMethodParams.keySet();
            for (Iterator<String> i = keys.iterator(); i.hasNext(); ) {
                String key = i.next();
                // String.valueOf turns a null value into the text "null", so the request then
                // carries "key=null" rather than leaving the key out.
                url = url + key + "=" + Uri.encode(String.valueOf(getMethodParams.get(key))) + "&";
            }
        }
        // This strips the separator left by the loop, for example "a/b?x=1&" becomes "a/b?x=1". It
        // also runs when no parameters were added, so a caller URL ending in "&" loses that
        // character.
        if (url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }

        // Values are encoded above; other spaces are escaped here, and keys are not encoded.
        url = url.replace(" ", "%20");
        return url;
    }

    /**
     * With Domain written as D, "user/list" and {id=5} give "D" + "user/list?id=5". A null map
     * skips getUrlFormat, but an empty map still passes through it and gets the trailing-"&" trim
     * and space escaping.
     */
    private String setRequestUrl(String url, Map<String, Object> getMethodParams) {
        // Absolute URLs, including "https", get no Domain prefix; getMethodParams applies to both.
        if (!url.startsWith("http")) {
            url = BaseUrlManager.Domain + url;
        }
        if (getMethodParams != null)
            url = getUrlFormat(url, getMethodParams);
        return url;
    }

    /**
     * A new HttpUtils is created for every call, so no client state is shared between requests.
     * url is final so the failure callback can record it on the result. requestId is carried
     * unchanged as arg1 of the result message, which lets one handler tell concurrent requests
     * apart.
     */
    private void startHttpUtilsRequest(final int requestId, HttpRequest.HttpMethod method,
                                       final String url, RequestParams reqParams, final Handler baseHandler) {
        try {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(method, url, reqParams, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    baseHandler.sendEmptyMessage(2);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // The total and current byte counts are not forwarded; the handler only learns
                    // that loading is in progress.
                    baseHandler.sendEmptyMessage(4);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e("BaseHttpFrament    请求结果：" + responseInfo.result);
                    Logger.json(""+responseInfo.result);
                    // The finish signal 3 is queued before the result message, so the handler ends
                    // its loading state before it receives the data.
                    baseHandler.sendEmptyMessage(3);
                    ResultObject obj = DefaultDataParser.getInstance().parseData(responseInfo.result);
                    obj.setResponseInfo(responseInfo);
                    //响应头
                    Header[] tokenHeaders = responseInfo.getHeaders("token");
                    if (tokenHeaders != null && tokenHeaders.length >= 1) {
                        obj.setSessionToken(tokenHeaders[0].getValue());
                    }
                    // The message is built with what 0, arg1 requestId, arg2 0 and obj the parsed
                    // result.
                    baseHandler.obtainMessage(0, requestId, 0, obj).sendToTarget();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LogUtils.e("BaseHttpFrament    错误：" + e.getMessage());
                    baseHandler.sendEmptyMessage(3);
                    // The failure text is parsed with the same parser as a success body. Unlike
                    // the success path, no ResponseInfo or token is attached, only the URL that
                    // failed.
                    ResultObject obj = DefaultDataParser.getInstance().parseData(s);
                    obj.setUrl(url);
                    baseHandler.obtainMessage(1, requestId, 0, obj).sendToTarget();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a form-style POST. Only String and File values reach the body; values of any other
     * type, such as Integer, are dropped without error. File values make xUtils send the body as
     * multipart. A null map still sends the request with no body parameters.
     */
    public void doPostRequest(int requestId, String url, Map<String, Object> postMethodParams, Handler baseHandler) {
        try {
            url = setRequestUrl(url, null);

            RequestParams reqParams = new RequestParams();
            reqParams.addHeader("User-Agent", "imgfornote");
            if(!TextUtils.isEmpty(BaseUrlManager.baseToken))
                reqParams.addHeader("token", BaseUrlManager.baseToken);

            if(httpPriority != null) {
                reqParams.setPriority(httpPriority);
            }

            if (postMethodParams != null) {

                LogUtils.e("post请求url：" + url);
                for (String key : postMethodParams.keySet()) {
                    Object value = postMethodParams.get(key);
                    if (value instanceof String) {
                        reqParams.addBodyParameter(key, value.toString());
                        LogUtils.e("post请求参数    key:" + key);
                    }
                    // Separate ifs rather than else-if are harmless here because a value cannot be
                    // both a String and a File.
                    if (value instanceof File) {
                        reqParams.addBodyParameter(key, (File) value);
                        LogUtils.e("post请求参数    key:" + key + " value:" + ((File) value).getPath());
                    }
                }
            }

            startHttpUtilsRequest(requestId, HttpRequest.HttpMethod.POST, url, reqParams, baseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rootUrl and url are joined directly, with no Domain prefix and no "http" check, so the
     * caller owns the full address, including the slash between the two parts.
     */
    public void doPostRequest(int requestId, String rootUrl, String url, Map<String, Object> postMethodParams, Handler baseHandler) {
        try {
            url = rootUrl + url;

            RequestParams reqParams = new RequestParams();
            reqParams.addHeader("User-Agent", "imgfornote");
            if(!TextUtils.isEmpty(BaseUrlManager.baseToken))
                reqParams.addHeader("token", BaseUrlManager.baseToken);

            if(httpPriority != null) {
                reqParams.setPriority(httpPriority);
            }

            if (postMethodParams != null) {

                LogUtils.e("post请求url：" + url);
                for (String key : postMethodParams.keySet()) {
                    Object value = postMethodParams.get(key);
                    if (value instanceof String) {
                        reqParams.addBodyParameter(key, value.toString());
                        LogUtils.e("post请求参数    key:" + key);
                    }
                    if (value instanceof File) {
                        reqParams.addBodyParameter(key, (File) value);
                        LogUtils.e("post请求参数    key:" + key + " value:" + ((File) value).getPath());
                    }
                }
            }

            startHttpUtilsRequest(requestId, HttpRequest.HttpMethod.POST, url, reqParams, baseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other POSTs, this sends no User-Agent header. The content type comes from the
     * caller through type, and the body is built from String and File values in the same way as
     * doPostRequest.
     */
    public void doPostRequestWithType(int requestId, String url, Map<String, Object> postMethodParams, String type, Handler baseHandler) {
        try {
            url = setRequestUrl(url, null);

            RequestParams reqParams = new RequestParams();
            if(!TextUtils.isEmpty(BaseUrlManager.baseToken))
                reqParams.addHeader("token", BaseUrlManager.baseToken);

            if(httpPriority != null) {
                reqParams.setPriority(httpPriority);
            }

            // The content type is set before any body parameters are added and is the only place
            // the caller's type is applied.
            reqParams.setContentType(type);
            if (postMethodParams != null) {

                LogUtils.e("post请求url：" + url);
                for (String key : postMethodParams.keySet()) {
                    Object value = postMethodParams.get(key);
                    if (value instanceof String) {
                        reqParams.addBodyParameter(key, value.toString());
                        LogUtils.e("post请求参数    key:" + key);
                    }
                    if (value instanceof File) {
                        reqParams.addBodyParameter(key, (File) value);
                        LogUtils.e("post请求参数    key:" + key + " value:" + ((File) value).getPath());
                    }
                }
            }

            startHttpUtilsRequest(requestId, HttpRequest.HttpMethod.POST, url, reqParams, baseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All parameters travel in the query string, built by setRequestUrl; this request has no body
     * despite the JSON content-type header.
     */
    public void doGetRequest(int requestId, String url, Map<String, Object> getMethodParams, Handler baseHandler) {
        try {
            url = setRequestUrl(url, getMethodParams);

            RequestParams reqParams = new RequestParams();
            reqParams.setHeader("content-type", "application/json;charset=UTF-8");
            reqParams.addHeader("User-Agent", "imgfornote");
            if(!TextUtils.isEmpty(BaseUrlManager.baseToken))
                reqParams.addHeader("token", BaseUrlManager.baseToken);

            if(httpPriority != null) {
                reqParams.setPriority(httpPriority);
            }

            LogUtils.e("Get请求地址：" + url);
            startHttpUtilsRequest(requestId, HttpRequest.HttpMethod.GET, url, reqParams, baseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL is used exactly as given: no Domain prefix, no query building and no space escaping,
     * so it must already be absolute and encoded.
     */
    public void doGetRequest(int requestId, String url, Handler baseHandler) {
        try {
            RequestParams reqParams = new RequestParams();
            reqParams.setHeader("content-type", "application/json;charset=UTF-8");
            reqParams.addHeader("User-Agent", "imgfornote");
            if(!TextUtils.isEmpty(BaseUrlManager.baseToken))
                reqParams.addHeader("token", BaseUrlManager.baseToken);

            if(httpPriority != null) {
                reqParams.setPriority(httpPriority);
            }

            LogUtils.e("Get请求地址：" + url);
            startHttpUtilsRequest(requestId, HttpRequest.HttpMethod.GET, url, reqParams, baseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void doDeleteRequest(int requestId, String url, Map<String, Object> getMethodParams, Handler baseHandler) {
        try {
            // Parameters are appended to the query string in the same way as for GET.
            url = setRequestUrl(url, getMethodParams);

            LogUtils.e("Delete请求地址：" + url);
            // The request carries the token when one is set, but no User-Agent and no priority.
            RequestParams reqParams = new RequestParams();
            if(!TextUtils.isEmpty(BaseUrlManager.baseToken))
                reqParams.addHeader("token", BaseUrlManager.baseToken);
            startHttpUtilsRequest(requestId, HttpRequest.HttpMethod.DELETE, url, reqParams, baseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSONObject is serialized with toString and sent as a raw UTF-8 entity. A null object
     * sends a POST with no body.
     */
    public void doPostJsonRequest(int requestId, String url, JSONObject postMethodParams, Handler baseHandler) {
        try {
            url = setRequestUrl(url, null);

            RequestParams reqParams = new RequestParams();
            reqParams.setHeader("content-type", "application/json;charset=UTF-8");
            reqParams.addHeader("User-Agent", "imgfornote");
            if(!TextUtils.isEmpty(BaseUrlManager.baseToken))
                reqParams.addHeader("token", BaseUrlManager.baseToken);

            if(httpPriority != null) {
                reqParams.setPriority(httpPriority);
            }

            if (postMethodParams != null) {
                StringEntity stringEntity = new StringEntity(postMethodParams.toString(), "utf-8");
                reqParams.setBodyEntity(stringEntity);
            }

            LogUtils.e("post请求url：" + url);
            startHttpUtilsRequest(requestId, HttpRequest.HttpMethod.POST, url, reqParams, baseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each map entry becomes a body parameter, not part of a serialized JSON document. A null or
     * empty map adds no parameters, but the request is still sent.
     */
    public void doPostJsonRequest(int requestId, String url, Map<String, String> postMethodParams, Handler baseHandler) {
        try {
            url = setRequestUrl(url, null);

            RequestParams reqParams = new RequestParams();
            reqParams.setHeader("content-type", "application/json;charset=UTF-8");
            reqParams.addHeader("User-Agent", "imgfornote");
            if(!TextUtils.isEmpty(BaseUrlManager.baseToken))
                reqParams.addHeader("token", BaseUrlManager.baseToken);

            if(httpPriority != null) {
                reqParams.setPriority(httpPriority);
            }

            if (postMethodParams != null && postMethodParams.size() != 0) {
                Set<Map.Entry<String, String>> entrys = postMethodParams.entrySet();
                for (Map.Entry<String, String> entry : entrys) {
                    reqParams.addBodyParameter(entry.getKey(), entry.getValue());
                }
            }

            LogUtils.e("post请求url：" + url);
            startHttpUtilsRequest(requestId, HttpRequest.HttpMethod.POST, url, reqParams, baseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the JSONObject POST above, with the same headers, priority and UTF-8 body
     * handling, but uses the PUT method; a null object sends an empty PUT.
     */
    public void doPutJsonRequest(int requestId, String url, JSONObject putMethodParams, Handler baseHandler) {
        try {
            url = setRequestUrl(url, null);

            RequestParams reqParams = new RequestParams();
            reqParams.setHeader("content-type", "application/json;charset=UTF-8");
            reqParams.addHeader("User-Agent", "imgfornote");
            if(!TextUtils.isEmpty(BaseUrlManager.baseToken))
                reqParams.addHeader("token", BaseUrlManager.baseToken);

            if(httpPriority != null) {
                reqParams.setPriority(httpPriority);
            }

            if (putMethodParams != null) {
                StringEntity stringEntity = new StringEntity(putMethodParams.toString(), "utf-8");
                reqParams.setBodyEntity(stringEntity);
            }

            LogUtils.e("put请求url：" + url);
            startHttpUtilsRequest(requestId, HttpRequest.HttpMethod.PUT, url, reqParams, baseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
