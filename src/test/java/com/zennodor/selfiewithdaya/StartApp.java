/*
 * Drives the app under Robolectric from its own launcher activity to the edit screen, using the
 * photo path from the image system property. It answers the start screen's pending
 * activity-for-result with that file. It then waits on the crop and edit screens through
 * SelfieTest helpers before saving each one as a PNG.
 */
package com.zennodor.selfiewithdaya;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start command (see README): runs the app from its launcher on the image given by -Dimage,
 * presses the crop screen's done and writes each screen reached to target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Renders the screen's whole decor view, not just its content, and writes it losslessly to
     * target/name; the target directory must already exist or the stream constructor throws.
     */
    static void save(Activity screen, String name) throws Exception {
        View v = screen.getWindow().getDecorView();
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            SelfieTest.shot(v).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written: target/" + name);
    }

    @Test
    public void start() throws Exception {
        String image = System.getProperty("image");
        assertNotNull("give the photo with -Dimage=/path/to/photo", image);
        // Restricting the launcher query to the app's own package makes get(0) return its launcher
        // entry; with none, get(0) throws.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity start = Robolectric.buildActivity(type, main).setup().get();

        // The gallery answers with the given file.
        Intent pick = shadowOf(start).getNextStartedActivityForResult().intent;
        // setup() has already run the start activity through resume, so its pick request is
        // pending and can be answered here as if from the gallery.
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(image))));
        Selfie_Tech_Image_Crop crop = SelfieTest.next(start, Selfie_Tech_Image_Crop.class);
        View img = crop.findViewById(R.id.img);
        // A non-zero centre pixel shows the image has been drawn, not just laid out, before the
        // crop screen is saved.
        SelfieTest.waitFor(() -> img.getWidth() > 0 && SelfieTest.shot(img).getPixel(img.getWidth() / 2, img.getHeight() / 2) != 0);
        save(crop, "crop.png");

        crop.findViewById(R.id.done).performClick();
        Selfie_Tech_Edit edit = SelfieTest.next(crop, Selfie_Tech_Edit.class);
        // Advances the main looper's clock by 600 ms, so work the edit screen posted with a delay
        // up to that long runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView list = edit.findViewById(R.id.effect_list);
        SelfieTest.waitFor(() -> list.getAdapter() != null);
        edit.findViewById(R.id.addeffect).performClick();
        // Runs whatever the click posted to the main looper, so the saved screen includes its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
        save(edit, "edit.png");
    }
}
