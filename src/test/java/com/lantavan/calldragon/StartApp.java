/*
 * Drives the app under Robolectric from its launcher activity to MainActivity, then prints the
 * main screen's visible text and saves a 720x1280 drawing of it. Each screen is built through
 * setup(). The loop then waits for the intent that screen starts and builds the activity that
 * intent names, so the run follows whatever chain of screens the app takes. Only
 * FirstStartActivity gets input along the way. Output goes to System.out and target/start.png.
 */
package com.lantavan.calldragon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.ui.home.MainActivity;
import com.lantavan.calldragon.ui.login.FirstStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the back-end stand-in, then the app from the manifest's launcher, follows the
 * screens it opens to the main screen, prints what that shows and draws it to target/start.png. Not a test: the
 * default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        // Backend.get() is called before any screen is built, and its base URL is printed to show
        // where the app's requests go.
        System.out.println("back end: " + Backend.get().baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's launcher activity; classOf turns its component
        // name into the class to build.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        while (!(screen instanceof MainActivity)) {
            if (screen instanceof FirstStartActivity) {
                // the guide: to its last page, whose picture goes on
                ViewPager pages = screen.findViewById(R.id.view_pager);
                // Passing false jumps straight to the last page with no scroll animation, and
                // idling the main looper lets the pager lay that page out.
                pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                // Every attached page gets a click on its picture, because the code does not work
                // out which child is the current page.
                for (int i = 0; i < pages.getChildCount(); i++) {
                    pages.getChildAt(i).findViewById(R.id.image_view).performClick();
                }
            }
            // A copy that is never reassigned, so the lambda can capture it while screen is
            // replaced below.
            Activity shown = screen;
            // Peeking leaves the intent queued for the next line to take. If no screen is started
            // within ten seconds, await fails the run.
            TestSupport.await(() -> shadowOf(shown).peekNextStartedActivity() != null);
            intent = shadowOf(screen).getNextStartedActivity();
            screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName());
        }
        // Called twice because answers that arrive during the first call can send further
        // requests.
        TestSupport.settle();
        TestSupport.settle();
        View root = screen.getWindow().getDecorView();
        System.out.println("shows: " + TestSupport.shown(root));
        // shown() measured the root at 2560 tall, so it is measured again at 1280 to make the
        // picture phone-sized.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An intent that names a class missing from the classpath stops the run here.
            throw new AssertionError(e);
        }
    }
}
