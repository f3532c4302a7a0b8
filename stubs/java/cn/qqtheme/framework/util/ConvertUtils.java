// Stand-in for AndroidPicker (cn.qqtheme.framework), not served: reads a UTF-8 stream into a string and closes it.
package cn.qqtheme.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class ConvertUtils {
    private ConvertUtils() {
    }

    public static String toString(InputStream is) throws IOException {
        try (InputStream in = is) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
