/*
 * Opens each screen from Home through AppTest's open and returnHome, works its buttons or bars,
 * and checks the screen's preview and the picture Home shows once back. filter, shared by the
 * filter tests, opens Filters, taps one filter, waits for the screen to finish, and checks that
 * Home.img is the shown bitmap and r, g, b match it. Expected colours are worked from the pixels
 * each test writes.
 */
package mel.medipic.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;

/** The screens that Home opens: Colors, Filters, Resize and Cadres, and the rules they rest on. */
public class ScreensTest extends AppTest {

    /** Opens Filters, taps the filter and comes back to Home once the screen has closed itself. */
    Bitmap filter(int button) {
        Filters filters = open(R.id.filtr, Filters.class).get();
        filters.findViewById(button).performClick();
        // the filter works after the click returns, so the progress dialog can draw
        assertTrue(filters.dialog.isShowing());
        returnHome(filters);
        Bitmap result = shown();
        assertSame(Home.img, result);
        awaitMatrix(result);
        return result;
    }

    @Test
    public void eachFilterChangesThePictureThatHomeShows() {
        int[] buttons = {R.id.gras, R.id.flou, R.id.binary, R.id.bruit, R.id.inverse, R.id.bvr, R.id.brv,
            R.id.gray, R.id.edge, R.id.estompage, R.id.dddd};
        for (int button : buttons) {
            Bitmap before = shown();
            Bitmap after = filter(button);
            // Each filter must give a new bitmap object and change at least one pixel.
            assertNotSame(before, after);
            assertFalse(after.sameAs(before));
        }
    }

    @Test
    public void filtersWorkOnThePictureJustPickedAfterABiggerOne() throws Exception {
        Uri big = image(1, 300, MediaTest.filled(300 * 200, Color.rgb(10, 100, 200)));
        int[] gradient = new int[90 * 120];
        for (int i = 0; i < gradient.length; i++) {
            gradient[i] = Color.rgb(i % 90, 255 - i / 90, 255);
        }
        Uri small = image(2, 90, gradient);
        // Each round picks three pictures in a row without waiting, as a quick hand does.
        for (int round = 0; round < 4; round++) {
            for (Uri picture : new Uri[] {big, big, small}) {
                returnFromGallery(picture);
            }
            // r, g, b are awaited only after each round of three picks, and must match the small
            // picture picked last.
            awaitMatrix(shown());
        }
        Bitmap result = filter(R.id.inverse);
        // XOR with 0xffffff turns each channel into 255 minus it and keeps alpha: i = 95 is (5,
        // 1), rgb(5, 254, 255), expected as rgb(250, 1, 0).
        for (int i = 0; i < gradient.length; i++) {
            assertEquals(gradient[i] ^ 0xffffff, result.getPixel(i % 90, i / 90));
        }
    }

    @Test
    public void binaryTurnsAnAverageOf90BlackAnd91White() throws Exception {
        // Filters opens while the copy of the picked picture still runs
        slowMatrix();
        returnFromGallery(image(1, 2, Color.rgb(100, 90, 80), Color.rgb(101, 90, 82)));
        Bitmap result = filter(R.id.binary);
        // Averages (100+90+80)/3 = 90 and (101+90+82)/3 = 91 fall either side of the cut.
        assertEquals(Color.BLACK, result.getPixel(0, 0));
        assertEquals(Color.WHITE, result.getPixel(1, 0));
    }

    @Test
    public void edgeCutsBetweenARiseOf15And16() throws Exception {
        int o = Color.BLACK;
        pick(image(1, 3,
            o, o, o,
            o, o, Color.rgb(15, 0, 0),
            o, o, o,
            o, o, Color.rgb(16, 0, 0),
            o, o, o));
        Bitmap result = filter(R.id.edge);
        // The pixel beside a red rise of 15 stays white; the one beside a rise of 16 turns grey
        // 125.
        assertEquals(Color.WHITE, result.getPixel(1, 1));
        assertEquals(Color.rgb(125, 125, 125), result.getPixel(1, 3));
    }

    @Test
    public void inverseOfAnOddSizeFillsTheLastColumnAndRow() throws Exception {
        int c = Color.rgb(10, 100, 200);
        // Fifteen pixels five wide make 5 by 3; 255 minus 10, 100, 200 gives 245, 155, 55, checked
        // in the last column and row too.
        pick(image(1, 5, c, c, c, c, c, c, c, c, c, c, c, c, c, c, c));
        Bitmap result = filter(R.id.inverse);
        assertEquals(Color.rgb(245, 155, 55), result.getPixel(0, 0));
        assertEquals(Color.rgb(245, 155, 55), result.getPixel(3, 1));
        assertEquals(Color.rgb(245, 155, 55), result.getPixel(4, 0));
        assertEquals(Color.rgb(245, 155, 55), result.getPixel(0, 2));
    }

    @Test
    public void aFilterAfterAMaskKeepsTheFrame() {
        home.findViewById(R.id.mask).performClick();
        idle(100);
        assertEquals(Color.rgb(200, 30, 30), shown().getPixel(100, 75));
        awaitMatrix(shown());
        // The mask's (200, 30, 30) inverts to (55, 225, 225), so the filter works on the framed
        // picture.
        assertEquals(Color.rgb(55, 225, 225), filter(R.id.inverse).getPixel(100, 75));
    }

    static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void coloursChangeThePreviewAndBackAppliesThemToThePicture() {
        Colors colors = open(R.id.coleurs, Colors.class).get();
        drag((SeekBar) colors.findViewById(R.id.seekBarR), 100);
        Bitmap preview = bitmapOf((ImageView) colors.findViewById(R.id.imagecolor));
        assertEquals(320, preview.getWidth());
        // The preview is 320 wide, not the picture's 200; R at 100 lifts the red of (70, 130, 200)
        // to 255 and keeps green and blue.
        assertEquals(Color.rgb(255, 130, 200), preview.getPixel(5, 5));
        colors.onBackPressed();
        returnHome(colors);
        assertEquals(200, shown().getWidth());
        assertEquals(Color.rgb(255, 130, 200), shown().getPixel(5, 5));
        // The middle red 240 clamps at 255 too.
        assertEquals(Color.rgb(255, 200, 60), shown().getPixel(100, 75));
    }

    @Test
    public void colourLevelsMapFromTheBarAndAreClamped() {
        Colors colors = open(R.id.coleurs, Colors.class).get();
        TextView label = colors.findViewById(R.id.textcolors);
        ImageView preview = colors.findViewById(R.id.imagecolor);
        drag((SeekBar) colors.findViewById(R.id.seekBarR), 25);
        assertEquals("Pgr : -128 Contrast 1.0", label.getText().toString());
        // With R at -128, red 70 clamps at 0 and 240 drops to 112.
        assertEquals(Color.rgb(0, 130, 200), bitmapOf(preview).getPixel(5, 5));
        assertEquals(Color.rgb(112, 200, 60), bitmapOf(preview).getPixel(160, 120));
        drag((SeekBar) colors.findViewById(R.id.seekBarL), 100);
        // 197 is 70 - 128 + 255, so L at 100 adds 255 to every channel, and 130 and 200 clamp at
        // 255.
        assertEquals(Color.rgb(197, 255, 255), bitmapOf(preview).getPixel(5, 5));
        drag((SeekBar) colors.findViewById(R.id.seekBarC), 0);
        assertEquals("Pgr : 0 Contrast 0.0", label.getText().toString());
        // Contrast 0 flattens the middle pixel to 127 in every channel.
        assertEquals(Color.rgb(127, 127, 127), bitmapOf(preview).getPixel(160, 120));
    }

    @Test
    public void resizeHasA4PercentFloorAndHomeShowsTheResizedPicture() {
        Resize resize = open(R.id.resize, Resize.class).get();
        drag((SeekBar) resize.findViewById(R.id.seekBarsize), 2);
        // Bar 2 is under the 4% floor, so 4% of 200 by 150 gives 8 by 6.
        assertEquals("Size : 8 x 6px", ((TextView) resize.findViewById(R.id.textsize)).getText().toString());
        assertEquals(8, bitmapOf((ImageView) resize.findViewById(R.id.imagesize)).getWidth());
        resize.onBackPressed();
        returnHome(resize);
        assertEquals(8, shown().getWidth());
        assertEquals(6, shown().getHeight());
        // 4% of 8 x 6 rounds to nothing; each side keeps 1 px
        resize = open(R.id.resize, Resize.class).get();
        drag((SeekBar) resize.findViewById(R.id.seekBarsize), 4);
        assertEquals("Size : 1 x 1px", ((TextView) resize.findViewById(R.id.textsize)).getText().toString());
        assertEquals(1, bitmapOf((ImageView) resize.findViewById(R.id.imagesize)).getHeight());
    }

    @Test
    public void aBorderButtonPaintsABorderOfItsColour() {
        Cadres cadres = open(R.id.cadres, Cadres.class).get();
        cadres.findViewById(R.id.cadre1).performClick();
        idle(300);
        returnHome(cadres);
        int orange = Color.rgb(229, 102, 0);
        // The border covers x 0 to 3 and each edge checked; x = 4 keeps the picture's own colour.
        assertEquals(orange, shown().getPixel(0, 75));
        assertEquals(orange, shown().getPixel(3, 75));
        assertEquals(orange, shown().getPixel(199, 75));
        assertEquals(orange, shown().getPixel(100, 149));
        assertEquals(Color.rgb(70, 130, 200), shown().getPixel(4, 75));
    }
}
