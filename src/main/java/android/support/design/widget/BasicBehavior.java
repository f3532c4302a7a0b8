package android.support.design.widget;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

/**
 * Shows and hides a floating button by scaling it, as the older home page does with its
 * back-to-top button.
 */
public class BasicBehavior {

    /** Hides the view once it has shrunk away. */
    public static final ViewPropertyAnimatorListener DEFAULT_OUT_ANIMATOR_LISTENER = new ViewPropertyAnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(View view) {
            view.setVisibility(View.INVISIBLE);
        }
    };

    /** Shrinks the view to nothing, telling the listener how it goes. */
    public static void scaleHide(View view, ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(view).scaleX(0f).scaleY(0f).alpha(0f).setListener(listener).start();
    }
}
