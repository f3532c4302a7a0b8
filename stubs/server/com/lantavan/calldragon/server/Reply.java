// Part of the back-end stand-in (see BackendServer): an answer, mostly {"rsp","res","data"}.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Reply {

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply succ(Object data) {
        return json("succ", "", data);
    }

    /** Succeeds with the call's page (its "page" param, from 1) of the items, 20 a page. */
    public static Reply page(Call call, List<?> items) {
        int from = Math.min(items.size(), (call.intParam("page", 1) - 1) * 20);
        return succ(items.subList(from, Math.min(items.size(), from + 20)));
    }

    public static Reply fail(String res) {
        return json("fail", res, null);
    }

    public static Reply fail(String res, Object data) {
        return json("fail", res, data);
    }

    public static Reply json(String rsp, String res, Object data) {
        JSONObject body = new JSONObject(true);
        body.put("rsp", rsp);
        body.put("res", res);
        body.put("data", data);
        // plain JSON: a list or object that stands twice is written twice, not as a {"$ref"}
        return text(JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect));
    }

    public static Reply text(String text) {
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** A plain HTML page: the title, as a heading too, over the body. */
    public static Reply html(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>";
        return bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Reply notFound() {
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** Adds a response header, e.g. Set-Cookie. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
