package com.dradatro.sino_library.framework.Utils;

import android.app.Activity;
import android.view.View;

/**
 * Sets one click listener on several views of a screen or of a view.
 */
public class ListenerHelper {

    public static void bindOnCLickListener(Activity activity, View.OnClickListener listener, int... ids) {
        bindOnCLickListener(activity.getWindow().getDecorView(), listener, ids);
    }

    public static void bindOnCLickListener(View root, View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            root.findViewById(id).setOnClickListener(listener);
        }
    }
}
