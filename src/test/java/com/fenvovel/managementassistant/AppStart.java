/*
 * Launches the login screen under Robolectric against the local ShopServer. It then prints every
 * visible text in view order and renders the decor view into a 1080×1920 PNG. pointAppAtServer
 * runs before the activity is built, so the screen's first setup already reads the test server
 * settings. The native graphics mode on the class lets draw() rasterise the views into the bitmap.
 */
package com.fenvovel.managementassistant;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenvovel.managementassistant.auth.ui.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the server stand-in, launches the launcher activity under Robolectric, prints
 * the texts on the screen and saves a PNG of it (target/start-screen.png). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        String url = TestSupport.pointAppAtServer();
        System.out.println("server stand-in: " + url);
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        // waitFor idles the main looper once before checking, and this condition is true at once,
        // so the call only drains work already posted, such as first-frame callbacks.
        TestSupport.waitFor("the first frame", () -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getSimpleName());
        for (String text : TestSupport.visibleTexts(root)) {
            System.out.println("  " + text);
        }
        int width = 1080;
        int height = 1920;
        // Measures and lays out the whole tree at exactly the bitmap's size, so draw() paints
        // every view at final bounds that match the 1080×1920 canvas.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the JVM's working directory, and the target directory
        // must already exist or the FileOutputStream constructor throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
