package com.example.egamobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as a device would see it (README): the service on 127.0.0.1, then MainActivity on a new
 * device; a user points it at the server and gets the login screen. Writes a PNG of each screen shown.
 * Not a test: run it with mvn test -Dtest=Start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ScreenTest {

    @Test
    public void device() throws IOException {
        start(MainActivity.class);
        Connect_Info settings = next(Connect_Info.class);
        picture(settings, "connect_info");
        type(settings, R.id.Sunucu_IP, address());
        click(settings, R.id.Button_Setings);
        yes();
        picture(next(MainActivity.class), "login");
    }

    /**
     * Draws the screen as it is now into a PNG named after the step.
     */
    private static void picture(Activity screen, String name) throws IOException {
        View root = screen.getWindow().getDecorView();
        // The decor view must already be laid out, because a width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder comes from -Dscreens, else target/screens under the working directory.
        File file = new File(System.getProperty("screens", "target/screens"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen shown: " + file.getAbsolutePath());
    }
}
