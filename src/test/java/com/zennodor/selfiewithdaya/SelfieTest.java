/*
 * Robolectric tests that walk the app's screens end to end: the gallery pick, both crop screens,
 * the edit screen's filters, sliders and lock, saving, the picture pickers and the text tool.
 * Helpers build a four-colour PNG, run it through the real crop screen, drive views with synthetic
 * touch sequences, and pump the main looper until background decoding and thumbnail work has
 * produced a result. Because the screens pass data through static fields, the tests read
 * Selfie_Tech_Utils.bit, Selfie_Tech_Edit.stickBit and Selfie_Tech_Edit.pos directly after each
 * step.
 */
package com.zennodor.selfiewithdaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.zennodor.selfiewithdaya.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelfieTest {
    // The test photo's quadrants: top-left, top-right, bottom-left, bottom-right.
    static final int TL = Color.rgb(160, 60, 40), TR = Color.rgb(40, 160, 60), BL = Color.rgb(40, 60, 160), BR = Color.rgb(120, 120, 120);

    /** A 200x100 PNG of four coloured quadrants. */
    static File photo() throws Exception {
        // Each quadrant is 100x50, so the colours in a crop show which part of the photo it came
        // from.
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++)
            for (int x = 0; x < 200; x++)
                b.setPixel(x, y, y < 50 ? (x < 100 ? TL : TR) : (x < 100 ? BL : BR));
        // PNG is lossless, so decoded pixels equal the colour constants exactly and assertEquals
        // can compare them.
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 20 s and runs queued main-thread work on each round, so
        // AsyncTask results and posted callbacks get delivered. The assert fails the test when
        // time runs out.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What the view shows, drawn into a bitmap. */
    static Bitmap shot(View v) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Sends a touch-down, a move to the midpoint, a move to the end and a lift, so views that
        // act on deltas see two steps. Equal start and end points make a tap whose moves have zero
        // length.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Starts the activity that `from` started last, with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek checks the target class without taking the intent off the queue, and
        // getNextStartedActivity then takes it, so each started activity is launched only once.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** A crop screen on the test photo, once the photo is shown. */
    static <T extends Activity> T crop(Class<T> type) throws Exception {
        Selfie_Tech_Utils.uri = Uri.fromFile(photo());
        // The crop screens read the Uri from the static field, so it is set before the activity is
        // created.
        return whenShown(Robolectric.setupActivity(type));
    }

    /** The crop screen, once its photo is shown. */
    static <T extends Activity> T whenShown(T crop) throws InterruptedException {
        View img = crop.findViewById(R.id.img);
        // A non-zero centre pixel means the photo has been decoded off the main thread and drawn.
        // Until then the view draws nothing there.
        waitFor(() -> img.getWidth() > 0 && shot(img).getPixel(img.getWidth() / 2, img.getHeight() / 2) != 0);
        return crop;
    }

    /** The edit screen as the crop screen opens it, once the photo is fitted and the thumbnails made. */
    static Selfie_Tech_Edit edit() throws Exception {
        Selfie_Tech_Image_Crop crop = crop(Selfie_Tech_Image_Crop.class);
        crop.findViewById(R.id.done).performClick();
        Selfie_Tech_Edit edit = next(crop, Selfie_Tech_Edit.class);
        // Lets delayed main-thread work of up to 600 ms run before waiting for the effect list's
        // adapter, which appears only once the thumbnails exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView list = edit.findViewById(R.id.effect_list);
        waitFor(() -> list.getAdapter() != null);
        return edit;
    }

    static Bitmap shown(Activity a) {
        // Assumes R.id.img holds a BitmapDrawable; any other drawable makes the cast throw
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img)).getDrawable()).getBitmap();
    }

    @Test
    public void startPicksFromGalleryAndOpensCropScreen() {
        Selfie_Tech_Start start = Robolectric.setupActivity(Selfie_Tech_Start.class);
        Intent pick = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("file:///sdcard/photo.png");
        // receiveResult handles the result at once, so the static Uri and the intent that starts
        // the crop screen can be checked immediately.
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(uri, Selfie_Tech_Utils.uri);
        assertEquals(Selfie_Tech_Image_Crop.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void cropScreenHandsTheCropToTheEditScreen() throws Exception {
        Selfie_Tech_Image_Crop crop = crop(Selfie_Tech_Image_Crop.class);
        View img = crop.findViewById(R.id.img);
        // The photo is fitted across the view's width: 1.6 view pixels an image pixel.
        float mid = img.getHeight() / 2f;
        // Moving from 2 to 162 view px is 160 / 1.6 = 100 image px. The left edge, grabbed near x
        // 0, moves to the middle, so the crop is the right half, with TR above and BR below.
        drag(img, 2, mid, 162, mid);
        crop.findViewById(R.id.done).performClick();
        Bitmap bit = Selfie_Tech_Utils.bit;
        assertEquals(100, bit.getWidth());
        assertEquals(100, bit.getHeight());
        assertEquals(TR, bit.getPixel(10, 10));
        assertEquals(BR, bit.getPixel(10, 90));
        assertEquals(Selfie_Tech_Edit.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void cropWindowTakesAnyRatioAndStaysInsideTheImage() throws Exception {
        Selfie_Tech_Image_Crop1 crop = crop(Selfie_Tech_Image_Crop1.class);
        View img = crop.findViewById(R.id.img);
        float top = img.getHeight() / 2f - 80, bottom = top + 160;
        // At 1.6 view px per image px, lifting the bottom edge 80 px leaves a 200x50 window over
        // the top half.
        drag(img, 160, bottom - 2, 160, bottom - 82);
        // The grab point, 40 px below the top, is inside the window and beyond the edge tolerance,
        // so the drag moves the window. The move is clamped to the 50 px of room below, which
        // leaves the bottom half selected.
        drag(img, 160, top + 40, 1000, 1000);
        crop.findViewById(R.id.done).performClick();
        Bitmap bit = Selfie_Tech_Utils.bit;
        assertEquals(200, bit.getWidth());
        assertEquals(50, bit.getHeight());
        assertEquals(BL, bit.getPixel(10, 40));
        assertEquals(BR, bit.getPixel(190, 40));
        // This crop screen returns a result to its caller instead of starting the edit screen.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void editScreenFitsThePhotoAndListsAThumbnailPerFilter() throws Exception {
        Selfie_Tech_Edit edit = edit();
        View mainlay = edit.findViewById(R.id.mainlay), savelay = edit.findViewById(R.id.savelay);
        Bitmap photo = shown(edit);
        // The 2:1 photo is scaled to the layout's width, so its height is half that width.
        assertEquals(mainlay.getWidth(), photo.getWidth());
        assertEquals(mainlay.getWidth() / 2, photo.getHeight());
        edit.findViewById(R.id.addeffect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the effect button, the save layout takes the shown photo's exact size, so a save
        // captures just the photo.
        assertEquals(photo.getWidth(), savelay.getWidth());
        assertEquals(photo.getHeight(), savelay.getHeight());
        RecyclerView list = edit.findViewById(R.id.effect_list);
        assertEquals(19, list.getAdapter().getItemCount());
        // Inkwell, the eighth, turns the photo black and white.
        list.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        // The holder must be bound before it can be found, which is why the list scrolls and idles
        // first. The tap goes through the adapter's listener to setEffect(7).
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        int p = shown(edit).getPixel(10, 10);
        // Channels equal within 1 mean grey, and red above 50 shows the pixel was not simply
        // blacked out.
        assertEquals(Color.red(p), Color.green(p), 1);
        assertEquals(Color.green(p), Color.blue(p), 1);
        assertTrue(Color.red(p) > 50);
    }

    @Test
    public void croppingAnotherPhotoLeavesTheShownThumbnailsUntilTheNewOnesAreMade() throws Exception {
        Selfie_Tech_Edit edit = edit();
        RecyclerView list = edit.findViewById(R.id.effect_list);
        RecyclerView.Adapter<?> old = list.getAdapter();
        // Follows the add-image path: a gallery pick, then the free-ratio crop screen, whose
        // RESULT_OK is delivered back to the edit screen by hand.
        edit.findViewById(R.id.addimage).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        Intent cropping = shadowOf(edit).peekNextStartedActivityForResult().intent;
        whenShown(next(edit, Selfie_Tech_Image_Crop1.class)).findViewById(R.id.done).performClick();
        shadowOf(edit).receiveResult(cropping, Activity.RESULT_OK, null);
        // While the new thumbnails are made, the list that the bar shows must not change.
        for (long end = System.currentTimeMillis() + 20000; list.getAdapter() == old; shadowOf(Looper.getMainLooper()).idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Busy-waits 10 ms between looper runs, so background thumbnail work can proceed while
            // the old adapter's count is checked again and again.
            for (long pause = System.currentTimeMillis() + 10; System.currentTimeMillis() < pause; )
                assertEquals(19, old.getItemCount());
        }
        assertEquals(19, list.getAdapter().getItemCount());
    }

    @Test
    public void slidersChangeTheShownPhoto() throws Exception {
        Selfie_Tech_Edit edit = edit();
        int before = shown(edit).getPixel(10, 10);
        ((SeekBar) edit.findViewById(R.id.bright_seek)).setProgress(300);
        // A brightness progress of 300 adds 100 to green. Setting it back to 200 undoes that, so
        // 200 is the neutral value.
        assertEquals(Color.green(before) + 100, Color.green(shown(edit).getPixel(10, 10)), 2);
        ((SeekBar) edit.findViewById(R.id.bright_seek)).setProgress(200);
        ((SeekBar) edit.findViewById(R.id.contrast_seek)).setProgress(100);
        // With brightness neutral, a contrast progress of 100 scales green by 1.5.
        assertEquals(Color.green(before) * 1.5, Color.green(shown(edit).getPixel(10, 10)), 2);
        ((SeekBar) edit.findViewById(R.id.saturation_seek)).setProgress(0);
        // A saturation of 0 leaves a grey pixel, checked as red equal to blue within 1.
        int grey = shown(edit).getPixel(10, 10);
        assertEquals(Color.red(grey), Color.blue(grey), 1);
    }

    @Test
    public void lockTogglesMovingThePhoto() throws Exception {
        Selfie_Tech_Edit edit = edit();
        View img = edit.findViewById(R.id.img), lock = edit.findViewById(R.id.lock), savelay = edit.findViewById(R.id.savelay);
        // Dragging the save layout 30 px right moves the photo by the same 30 px. While locked,
        // the same drag leaves it in place, and after unlocking the drag adds another 30.
        drag(savelay, 50, 30, 80, 50);
        assertEquals(30, img.getTranslationX(), 0.5);
        lock.performClick();
        drag(savelay, 50, 30, 80, 50);
        assertEquals(30, img.getTranslationX(), 0.5);
        lock.performClick();
        drag(savelay, 50, 30, 80, 50);
        assertEquals(60, img.getTranslationX(), 0.5);
    }

    @Test
    public void saveWritesTheFrameAndShowsIt() throws Exception {
        Selfie_Tech_Edit edit = edit();
        View savelay = edit.findViewById(R.id.savelay);
        edit.findViewById(R.id.done).performClick();
        // This toast text and the folder name checked below must match the app's strings exactly.
        assertEquals("Image Saved in Selfie With Daya", ShadowToast.getTextOfLatestToast());
        Selfie_Tech_Save_Show show = next(edit, Selfie_Tech_Save_Show.class);
        String path = show.getIntent().getStringExtra("path");
        assertTrue(path.endsWith(".jpg") && new File(path).getParentFile().getName().equals("Selfie With Daya"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved frame has the save layout's size, and the save screen shows it at that full
        // width.
        assertEquals(savelay.getWidth(), saved.getWidth());
        assertEquals(savelay.getHeight(), saved.getHeight());
        assertEquals(saved.getWidth(), shown(show).getWidth());
    }

    /** Picks the picture at `index` in the picker that `button` opens, and hands it back. */
    static void addFromPicker(Selfie_Tech_Edit edit, int button, int index) {
        edit.findViewById(button).performClick();
        Intent intent = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Selfie_Tech_Select_Sticker picker = next(edit, Selfie_Tech_Select_Sticker.class);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = picker.findViewById(R.id.grid);
        // performItemClick needs the child view, so the grid must have laid out its cells, which
        // is why the looper is idled before this.
        grid.performItemClick(grid.getChildAt(index), index, index);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        // The picker only sets static fields, so the edit screen reacts only once RESULT_OK is
        // delivered to its original request.
        shadowOf(edit).receiveResult(intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void celebritiesAndStickersArePickedMovedAndDeleted() throws Exception {
        Selfie_Tech_Edit edit = edit();
        FrameLayout frame = edit.findViewById(R.id.frame);
        int cx = frame.getWidth() / 2, cy = frame.getHeight() / 2;
        addFromPicker(edit, R.id.addceleb, 0);
        // pos records which picker was opened: 0 for celebrities and 1 for stickers.
        assertEquals(0, Selfie_Tech_Edit.pos);
        // The celebrity picture's colour shows at the centre. Once the sticker is added, the
        // sticker's colour covers that point.
        assertEquals(Color.rgb(0xe9, 0x1e, 0x63), shot(frame).getPixel(cx, cy));
        addFromPicker(edit, R.id.addsticker, 2);
        assertEquals(1, Selfie_Tech_Edit.pos);
        assertTrue(frame.getChildAt(1) instanceof StickerView);
        assertEquals(Color.rgb(0x00, 0xbc, 0xd4), shot(frame).getPixel(cx, cy));
        // The sticker is drawn at 80x80 around the centre; a drag moves it 40 px right.
        drag(frame, cx, cy, cx + 40, cy);
        // The sticker, 80 px wide, now spans from cx to cx + 80. The point 20 px left of centre
        // shows the celebrity again, and 60 px right of centre shows the sticker.
        assertEquals(Color.rgb(0xe9, 0x1e, 0x63), shot(frame).getPixel(cx - 20, cy));
        assertEquals(Color.rgb(0x00, 0xbc, 0xd4), shot(frame).getPixel(cx + 60, cy));
        // Its delete handle sits on its top-left corner.
        drag(frame, cx, cy - 40, cx, cy - 40);
        // After the move, the sticker's top-left corner sits at (cx, cy - 40), so a tap there hits
        // the delete handle and only the first child remains.
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void addTextRefusesEmptyTextAndPutsTheStyledTextOnThePhoto() throws Exception {
        Selfie_Tech_Edit edit = edit();
        edit.findViewById(R.id.addtext).performClick();
        Intent intent = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Selfie_Tech_AddText addText = next(edit, Selfie_Tech_AddText.class);
        Dialog prompt = ShadowDialog.getLatestDialog();
        EditText entry = prompt.findViewById(R.id.entertext);
        // Submitting empty text sets an error on the field and keeps the dialog open.
        prompt.findViewById(R.id.submit).performClick();
        assertEquals("Enter Text", entry.getError().toString());
        assertTrue(prompt.isShowing());
        entry.setText("Hi");
        prompt.findViewById(R.id.submit).performClick();
        assertFalse(prompt.isShowing());
        TextView text = addText.findViewById(R.id.text);
        assertEquals("Hi", text.getText().toString());

        addText.findViewById(R.id.style).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        GridView list = fonts.findViewById(R.id.stylelist);
        Object before = text.getTypeface();
        // Picking the second font replaces the text's Typeface object.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertNotEquals(before, text.getTypeface());

        addText.findViewById(R.id.color).performClick();
        Dialog colours = ShadowDialog.getLatestDialog();
        ((ColorPicker) colours.findViewById(R.id.picker)).setColor(Color.BLUE);
        // The colour is taken from the picker only when OK is pressed.
        colours.findViewById(R.id.ok).performClick();
        assertEquals(Color.BLUE, text.getCurrentTextColor());

        // Idling first lets pending layout finish, so the text has a size when it is drawn into a
        // bitmap.
        shadowOf(Looper.getMainLooper()).idle();
        addText.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        Bitmap drawn = Selfie_Tech_Edit.stickBit;
        // Scans the middle row for a pure blue pixel to confirm that the chosen colour was drawn
        // into the bitmap.
        boolean blue = false;
        for (int x = 0; x < drawn.getWidth(); x++)
            blue |= drawn.getPixel(x, drawn.getHeight() / 2) == Color.BLUE;
        assertTrue(blue);
        // Delivering the result to the edit screen adds the text bitmap as the frame's top child,
        // a StickerView.
        shadowOf(edit).receiveResult(intent, Activity.RESULT_OK, null);
        FrameLayout frame = edit.findViewById(R.id.frame);
        assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof StickerView);
    }
}
