/*
 * Walks the app from its manifest launcher activity through the screens it opens by itself,
 * printing each screen's class and saving a PNG of it. start resolves the launcher Intent and
 * shows it. It then polls for a newly started Intent once per simulated second and shows any it
 * finds, so screens the app opens on its own are followed. show and save share the shot counter,
 * which numbers the files in the order they were taken.
 */
package com.lordanix.drinkhelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: starts the app as a user does, from the manifest's launcher activity, under Robolectric
 * (the app's host here). Each screen that comes to the front is printed and saved as a PNG under
 * target/screens/. The server setting (-Ddrinkhelper.server=http://127.0.0.1:PORT) points at the server
 * stand-in; without it the stand-in is started in-process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartHarness {

    /**
     * Incremented inside the file name format before use, so the first file is 01-<SimpleName>.png
     * and later ones count up from there.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        if (System.getProperty(DrinkHelperApplication.SERVER_PROPERTY) == null) {
            TestSupport.startServer();
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.lordanix.drinkhelper");
        // resolveActivity fills in the component from the manifest; show needs it because it loads
        // the activity class by the component's name.
        launch.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.getComponentName());
        Activity front = show(launch);
        // Defaults to 15 seconds. Each second is ten 100 ms steps of looper time, each followed by
        // 20 ms of real sleep so work on background threads can move on.
        long seconds = Long.getLong("harness.seconds", 15);
        for (int s = 0; s < seconds; s++) {
            for (int i = 0; i < 10; i++) {
                TestSupport.pass(100);
                Thread.sleep(20);
            }
            Intent next = Shadows.shadowOf(front).getNextStartedActivity();
            // An Intent without a component cannot be loaded by show, so it is passed over and the
            // current screen stays in front.
            if (next != null && next.getComponent() != null) {
                front = show(next);
            }
        }
        // The screen in front at the end is saved again, so its final state is kept as well as its
        // first.
        save(front);
    }

    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Half a second of looper time lets posted work run before the screen is printed and
        // drawn.
        TestSupport.pass(500);
        System.out.println("SCREEN " + type.getName());
        save(controller.get());
        return controller.get();
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size from the 360x640 dp xhdpi qualifiers;
        // NATIVE graphics mode makes draw put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + file);
    }
}
