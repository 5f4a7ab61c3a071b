/*
 * Opens the app the way the launcher would, creating what the launcher activity needs first.
 * AppTest starts every case through launch. The start test renders the resulting window into a
 * PNG.
 */
package com.jalsabex;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, as its host Robolectric runs it (`mvn -q test -Dtest=Start`): launches the
 * manifest's MAIN/LAUNCHER activity on the database of -Dfirebase.database.json (by default the
 * sample data in stubs/) and writes a picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Does what Android does to open the launcher activity, with what Robolectric leaves out. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app; if its manifest declares no launcher activity,
        // resolveActivity gives null and the next access throws.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ActivityInfo launcher = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
        // Android creates the manifest's providers before any activity; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The intent keeps its action and category and gains an explicit component, so getIntent
        // in the activity sees all three.
        intent.setClassName(context, launcher.name);
        // setup runs create, start, postCreate and resume and makes the activity visible, so its
        // views have sizes.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), intent).setup();
        // One second on the main looper lets startup work posted there, such as ad and database
        // callbacks, run before the caller asserts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    @Test
    public void start() throws Exception {
        View screen = launch().get().getWindow().getDecorView();
        // The NATIVE graphics mode on the class is what makes draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so target must exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
