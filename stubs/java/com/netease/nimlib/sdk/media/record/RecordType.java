// Stand-in for the NetEase IM SDK's RecordType (see AudioRecorder): audio formats.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC
}
