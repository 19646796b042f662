package mel.medipic.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Drives the app as a person does: Home, the screens it opens, their buttons, bars and Back. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<Home> homeController;
    Home home;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startHome() {
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // The colour settings are kept for the life of the process, which starts anew here.
        Colors._r = Colors._v = Colors._b = Colors._l = 0;
        Colors._c = 1.0;
        homeController = Robolectric.buildActivity(Home.class).setup();
        home = homeController.get();
        awaitMatrix(shown());
    }

    /** Writes a PNG file of the given pixels, rows top to bottom, and lists it in the MediaStore. */
    Uri image(long dateTaken, int width, int... pixels) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, pixels.length / width, Bitmap.Config.ARGB_8888);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return FakeMediaStore.add(file.getPath(), dateTaken);
    }

    /** Picks the image in the gallery, as the gallery app answers Home's request, and waits for r, g, b. */
    void pick(Uri image) {
        returnFromGallery(image);
        awaitMatrix(shown());
    }

    /** Taps the gallery button and brings Home back in Android's order: onRestart, onStart, the result, onResume. */
    void returnFromGallery(Uri image) {
        home.findViewById(R.id.galerie).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(1, request.requestCode);
        homeController.pause().stop().restart();
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(image));
        homeController.resume();
    }

    Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) home.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper and lets other threads work until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the work that getMatrix queued to end, then checks that Home.r, g, b hold the bitmap. */
    static void awaitMatrix(Bitmap bitmap) {
        waitUntil(Home.matrixWorker.submit(() -> { })::isDone);
        assertEquals(bitmap.getWidth(), Home.r.length);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                assertEquals(bitmap.getPixel(x, y) | Color.BLACK, Color.rgb(Home.r[x][y], Home.g[x][y], Home.b[x][y]));
            }
        }
    }

    /** Holds getMatrix's copies back for a second, as a big photo's copy does. */
    static void slowMatrix() {
        Home.matrixWorker.execute(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Taps a Home button that opens a screen, and opens that screen as Android would. */
    <T extends Activity> ActivityController<T> open(int button, Class<T> screen) {
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        homeController.pause();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        homeController.stop();
        return controller;
    }

    /** Waits for the screen to close itself, then brings Home back to the front. */
    void returnHome(Activity screen) {
        waitUntil(screen::isFinishing);
        homeController.restart().resume();
    }

    /** Drags the bar with a finger to the given progress and lets go. */
    static void drag(SeekBar bar, int progress) {
        float y = bar.getHeight() / 2f;
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float to = bar.getPaddingLeft() + width * progress / bar.getMax();
        float from = bar.getPaddingLeft() + (2 * progress < bar.getMax() ? width : 0);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, y, 0));
        assertEquals(progress, bar.getProgress());
    }
}
