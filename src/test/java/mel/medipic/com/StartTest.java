/*
 * Runs two splash screens: the first shows the interstitial ad and is tapped, the second is left
 * alone so its delay must open Home, and Home is then built from that splash's intent. The delay
 * is waited out in real time, polling for up to ten seconds, not by running the looper.
 */
package mel.medipic.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The splash shows the interstitial ad and opens Home on a tap, or else after its delay;
 * Home shows the default picture.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensHomeOnTapAndAfterItsDelay() throws Exception {
        // inter_showed is static, so it is reset before the first splash must set it.
        MedipicActivity.inter_showed = false;
        MedipicActivity tapped = Robolectric.buildActivity(MedipicActivity.class).setup().get();
        assertTrue(MedipicActivity.inter_showed);
        assertTrue(MedipicActivity.mInterstitialAd.isLoaded());
        MedipicActivity splash = Robolectric.buildActivity(MedipicActivity.class).setup().get();
        tapped.findViewById(R.id.splash).performClick();
        assertEquals(Home.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());

        // The untouched splash must not start Home at once.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        // the tapped splash closes after its delay too, and opens no second Home
        Thread.sleep(200);
        assertTrue(tapped.isFinishing());
        assertNull(shadowOf(tapped).peekNextStartedActivity());

        Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        // Home opened from the splash's intent shows the same 200 px default picture.
        assertEquals(200, shown.getWidth());
        assertEquals(Color.rgb(240, 200, 60), shown.getPixel(100, 75));
    }
}
