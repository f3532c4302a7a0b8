// Stand-in for AdvancedLuban (me.shaohui.advancedluban), not served: told on the main thread how a compression went.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
