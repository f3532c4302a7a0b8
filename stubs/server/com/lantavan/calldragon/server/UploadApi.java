// Part of the back-end stand-in (see BackendServer): photo and video uploads, kept in memory and served back under
// "image" + url (Urls.DOMAIN_PIC + url; the answers that show them give that address, see ShopApi.imageUrl), with each
// video's length (from its MP4 movie header). A file is named by its content's MD5, so the same bytes keep one address.
package com.lantavan.calldragon.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class UploadApi {

    private final BackendServer server;

    private UploadApi(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer server) {
        UploadApi api = new UploadApi(server);
        server.on("520/content/upload", call -> api.store(call, "image"))
                .on("400/content/upload", call -> api.store(call, "image"))
                .on("520/user/video/upload", call -> api.store(call, "video"));
    }

    /** Keeps the file of the given form field and answers its id and url. */
    private Reply store(Call call, String field) throws Exception {
        Map.Entry<String, byte[]> file = call.files.get(field);
        if (file == null || file.getValue().length == 0) {
            return Reply.fail("上传文件为空");
        }
        byte[] bytes = file.getValue();
        String id = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        String name = file.getKey();
        String url = "/upload/" + id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        String type = URLConnection.guessContentTypeFromName(name);
        String contentType = type == null ? "application/octet-stream" : type;
        server.on("image" + url, get -> Reply.bytes(contentType, bytes));
        server.store.uploads.put(id, url);
        if (field.equals("video")) server.store.lengths.put(id, length(bytes));
        return Reply.succ(result(id, url));
    }

    /** An MP4 video's length in whole seconds: its movie header's ("mvhd") duration over its time scale; 0 without. */
    private static long length(byte[] video) {
        int at = new String(video, StandardCharsets.ISO_8859_1).indexOf("mvhd");
        boolean wide = at >= 0 && at + 4 < video.length && video[at + 4] == 1;
        if (at < 0 || at + (wide ? 36 : 24) > video.length) return 0;
        ByteBuffer header = ByteBuffer.wrap(video, at + (wide ? 24 : 16), wide ? 12 : 8);
        long scale = header.getInt() & 0xffffffffL;
        long duration = wide ? header.getLong() : header.getInt() & 0xffffffffL;
        return scale == 0 ? 0 : duration / scale;
    }

    private static JSONObject result(String id, String url) {
        JSONObject data = new JSONObject(true);
        data.put("id", id);
        data.put("url", url);
        return data;
    }
}
