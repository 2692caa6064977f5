/*
 * Builds the main activity, lets its posted work finish, draws the whole window into an ARGB_8888
 * bitmap and saves it as a PNG, then prints every button's text in depth-first order.
 */
package com.taltato.elag_app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taltato.elag_app.activities.A_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine, not a test: runs A_MainActivity in Robolectric (the app's host
 * here), writes the main screen to target/main_screen.png and prints its buttons' words.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1100dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The host's part: the media info that Robolectric's MediaPlayer plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        A_MainActivity activity = Robolectric.buildActivity(A_MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the tall screen qualifier on the class
        // makes room for the whole screen, and NATIVE graphics mode lets draw fill it with real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws; the quality value 100
        // is ignored for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/main_screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printButtons(screen);
        System.out.println("main screen written to target/main_screen.png");
    }

    /**
     * CheckBox and other Button subclasses match too, so their text is printed; a matched Button's
     * own children are not searched.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
