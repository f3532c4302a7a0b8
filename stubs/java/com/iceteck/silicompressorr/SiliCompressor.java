// Stand-in for SiliCompressor (com.iceteck.silicompressorr), not served: no video encoder here, so "compressing"
// copies the video into the asked directory and returns the copy's path.
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class SiliCompressor {
    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    public String compressVideo(String videoFilePath, String destinationDir, int outWidth, int outHeight, int bitrate)
            throws IOException {
        File out = new File(destinationDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        Files.copy(new File(videoFilePath).toPath(), out.toPath());
        return out.getAbsolutePath();
    }
}
