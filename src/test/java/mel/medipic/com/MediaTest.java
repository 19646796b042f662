/*
 * Feeds Home pictures the way the gallery and camera apps answer its requests, using images the
 * tests write into FakeMediaStore. Gallery picks go through returnFromGallery's lifecycle order,
 * while the camera answers with no data, so the shown picture must come from the MediaStore rows.
 */
package mel.medipic.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Pictures from the gallery and the camera, as their apps answer Home's requests. */
public class MediaTest extends AppTest {

    /**
     * Gives count pixels all of one colour, as image takes them.
     */
    static int[] filled(int count, int color) {
        int[] pixels = new int[count];
        Arrays.fill(pixels, color);
        return pixels;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void galleryShowsThePickedImageDecodedWithItsSampleSize() throws Exception {
        // A 1200 px side is one thousand, which the sample size raises to 2, so 1200 by 4 decodes
        // to 600 by 2.
        pick(image(1, 1200, filled(1200 * 4, Color.RED)));
        assertEquals(600, shown().getWidth());
        assertEquals(2, shown().getHeight());
        assertEquals(Color.RED, shown().getPixel(300, 1));
        // on a dense screen the view takes each picture's shape, 1.1 times its size
        ViewGroup.LayoutParams view = home.findViewById(R.id.imageView1).getLayoutParams();
        // 660 is 600 times 1.1; 2 times 1.1 is 2.2, kept as 2.
        assertEquals(660, view.width);
        assertEquals(2, view.height);
        pick(image(2, 100, filled(100 * 50, Color.RED)));
        view = home.findViewById(R.id.imageView1).getLayoutParams();
        assertEquals(110, view.width);
        assertEquals(55, view.height);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void galleryKeepsThePictureWhenTheFileIsMissingOrThePickIsCancelled() throws Exception {
        Bitmap before = shown();
        ViewGroup.LayoutParams view = home.findViewById(R.id.imageView1).getLayoutParams();
        // A missing file, and then a null path, must leave both the bitmap and the view's layout
        // params as the same objects.
        pick(FakeMediaStore.add(folder.getRoot() + "/missing.png", 1));
        assertSame(before, shown());
        assertSame(view, home.findViewById(R.id.imageView1).getLayoutParams());
        pick(FakeMediaStore.add(null, 2));
        assertSame(before, shown());

        home.findViewById(R.id.galerie).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // A cancelled pick carries no data intent at all.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertSame(before, shown());
    }

    @Test
    public void cameraShowsTheNewestImage() throws Exception {
        // Dated 1000, 3000 and 2000, the green image is newest though added second; it must be the
        // one shown.
        image(1000, 2, filled(4, Color.RED));
        image(3000, 2, filled(4, Color.GREEN));
        image(2000, 2, filled(4, Color.BLUE));
        home.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        assertEquals(0, request.requestCode);
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(Color.GREEN, shown().getPixel(0, 0));
        awaitMatrix(shown());
    }
}
