// Stand-in for xUtils 2's RequestParams (see com.lidroid.xutils.HttpUtils): headers and body of a request. The body
// is the entity if one is set, else a multipart form when a file is among the parameters, else a url-encoded
// form; its content type is the one set here, else the request's Content-Type header, else the body's own.
package com.lidroid.xutils.http;

import com.lidroid.xutils.task.Priority;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

public class RequestParams {

    private final Headers.Builder headers = new Headers.Builder();
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private HttpEntity entity;
    private String contentType;

    public void addHeader(String name, String value) {
        headers.add(name, value);
    }

    public void setHeader(String name, String value) {
        headers.set(name, value);
    }

    // Requests go out in the order they are sent.
    public void setPriority(Priority priority) {
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
    }

    public void setBodyEntity(HttpEntity entity) {
        this.entity = entity;
    }

    public Headers headers() {
        return headers.build();
    }

    public RequestBody body() throws IOException {
        String type = contentType != null ? contentType : headers.get("Content-Type");
        if (entity != null) {
            if (type == null && entity.getContentType() != null) {
                type = entity.getContentType().getValue();
            }
            return RequestBody.create(type == null ? null : MediaType.parse(type), EntityUtils.toByteArray(entity));
        }
        if (values.stream().anyMatch(value -> value instanceof File)) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < names.size(); i++) {
                if (values.get(i) instanceof File) {
                    File file = (File) values.get(i);
                    multipart.addFormDataPart(names.get(i), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else {
                    multipart.addFormDataPart(names.get(i), (String) values.get(i));
                }
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < names.size(); i++) {
            form.add(names.get(i), (String) values.get(i));
        }
        if (type == null) {
            return form.build();
        }
        Buffer buffer = new Buffer();
        form.build().writeTo(buffer);
        return RequestBody.create(MediaType.parse(type), buffer.readByteArray());
    }
}
