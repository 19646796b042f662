/*
 * Checks Home's own buttons and menu after AppTest's start: the default picture, each mask,
 * rotation, going back to the first picture, sharing, saving, and the menu's clear and quit, plus
 * the static deleteDir and calculateInSampleSize. Most tests press a button, run the main looper
 * so the changed picture shows, then call awaitMatrix so r, g, b match it before the next step.
 * saveBy finds a saved file by the one name the picfilter folder gains.
 */
package mel.medipic.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's own jobs: its start, masks, rotation, original, saving, sharing and menu. */
public class HomeTest extends AppTest {

    @Test
    public void homeShowsTheDefaultPictureAndToastsADeniedStoragePermission() {
        ImageView view = home.findViewById(R.id.imageView1);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        // The default picture is 200 by 150, and its middle point (100, 75) is this yellow.
        assertEquals(Color.rgb(240, 200, 60), shown().getPixel(100, 75));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        // Only a denial answering request code 1 toasts; a grant, or a denial under another code,
        // leaves no toast.
        home.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        home.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(ShadowToast.getLatestToast());
        home.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachMaskButtonLaysItsOwnFrame() throws Exception {
        // button, a point inside its frame, and the colour there; zzig and wwwe blend with the picture
        Object[][] masks = {
            {R.id.zigcadre, 5, 5, Color.rgb((250 + 70) / 2, (220 + 130) / 2, (0 + 200) / 2)},
            {R.id.wwcadre, 100, 75, Color.rgb((140 + 240) / 2, (40 + 200) / 2, (180 + 60) / 2)},
            {R.id.mask, 100, 75, Color.rgb(200, 30, 30)},
            {R.id.portcadre, 2, 2, Color.rgb(60, 40, 20)},
            {R.id.maroc, 3, 3, Color.rgb(0, 120, 60)},
            {R.id.wantedcadre, 100, 10, Color.rgb(150, 110, 60)},
            {R.id.energycadre, 178, 75, Color.rgb(255, 140, 0)},
            {R.id.flowercadre, 100, 140, Color.rgb(230, 80, 150)},
            {R.id.bluecadre, 2, 2, Color.rgb(30, 60, 200)},
        };
        // zzig's (250, 220, 0) and wwwe's (140, 40, 180) are averaged with the picture's own (70,
        // 130, 200) near the corner and (240, 200, 60) in the middle; the other masks paint their
        // colour outright. The point (140, 50) must stay as it was, and awaitMatrix syncs r, g, b
        // before the next mask goes over this one.
        for (Object[] mask : masks) {
            Bitmap before = shown();
            home.findViewById((int) mask[0]).performClick();
            idle(300);
            assertEquals(200, shown().getWidth());
            assertEquals((int) mask[3], shown().getPixel((int) mask[1], (int) mask[2]));
            assertEquals(before.getPixel(140, 50), shown().getPixel(140, 50));
            awaitMatrix(shown());
        }
        // a blend right after a pick, while the copy of the picked picture still runs
        slowMatrix();
        returnFromGallery(image(1, 100, MediaTest.filled(100 * 80, Color.rgb(10, 20, 30))));
        home.findViewById(R.id.zigcadre).performClick();
        idle(100);
        // The blend must use the picked picture: (250+10)/2 = 130, (220+20)/2 = 120 and 30/2 = 15
        // by integer division.
        assertEquals(Color.rgb((250 + 10) / 2, (220 + 20) / 2, (0 + 30) / 2), shown().getPixel(5, 5));
    }

    @Test
    public void rotationTurnsThePicture90Degrees() {
        Bitmap before = shown();
        home.findViewById(R.id.rotation).performClick();
        idle(300);
        assertEquals(150, shown().getWidth());
        assertEquals(200, shown().getHeight());
        // 200 by 150 turns to 150 by 200, and the old bottom-left pixel (0, 149) becomes the new
        // top-left, a clockwise quarter turn.
        assertEquals(before.getPixel(0, 149), shown().getPixel(0, 0));
        awaitMatrix(shown());
    }

    @Test
    public void originalBringsBackTheFirstPicture() {
        Bitmap first = shown();
        home.findViewById(R.id.wantedcadre).performClick();
        idle(300);
        awaitMatrix(shown());
        home.findViewById(R.id.origin).performClick();
        // The very bitmap object shown at start must come back, and r, g, b must then be rebuilt
        // from it.
        assertSame(first, shown());
        awaitMatrix(first);
    }

    @Test
    public void shareShowsThePictureInTheShareDialog() {
        home.findViewById(R.id.facebook).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content holds the photo as its first child, showing the same bitmap object
        // as Home.
        ImageView photo = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(shown(), ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    /** Does the action and returns the one file that it saved in the picfilter folder. */
    static File saveBy(Runnable action) {
        File folder = new File(Environment.getExternalStorageDirectory(), "picfilter");
        // An absent folder counts as empty, so the first save in a run is still found.
        List<String> before = folder.exists() ? Arrays.asList(folder.list()) : Collections.emptyList();
        action.run();
        List<String> added = new ArrayList<>(Arrays.asList(folder.list()));
        added.removeAll(before);
        assertEquals(1, added.size());
        return new File(folder, added.get(0));
    }

    @Test
    public void saveWritesTheShownPictureAsAJpegAndAddsItToTheMediaStore() {
        File file = saveBy(() -> home.findViewById(R.id.saveimage).performClick());
        // Only the bounds are decoded, enough to check the JPEG type and the shown picture's 200
        // px width.
        assertTrue(file.getName(), file.getName().matches("Pa\\d+\\.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(200, options.outWidth);
        assertEquals(1, FakeMediaStore.inserted.size());
    }

    @Test
    public void menuSavesClearsTheAppDataButLibAndQuits() throws Exception {
        assertTrue(saveBy(() -> shadowOf(home).clickMenuItem(R.id.save)).exists());

        File appDir = home.getCacheDir().getParentFile();
        // mkdirs gives false when lib already exists, so isDirectory covers that case.
        assertTrue(new File(appDir, "lib").mkdirs() || new File(appDir, "lib").isDirectory());
        assertTrue(new File(home.getFilesDir(), "notes").createNewFile());
        assertTrue(new File(home.getCacheDir(), "tmp").createNewFile());
        // This item empties files and cache but must keep lib beside them.
        shadowOf(home).clickMenuItem(R.id.fbconnect);
        assertTrue(new File(appDir, "lib").isDirectory());
        assertFalse(new File(home.getFilesDir(), "notes").exists());
        assertFalse(new File(appDir, "cache/tmp").exists());
        assertEquals("Suppression avec succé ", ShadowToast.getTextOfLatestToast());

        shadowOf(home).clickMenuItem(R.id.quit);
        assertTrue(home.isFinishing());
        // A second Home checks that Back alone also finishes it.
        Home other = Robolectric.buildActivity(Home.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void deleteDirRemovesATreeAndFailsOnAMissingFile() throws Exception {
        File tree = folder.newFolder("tree");
        assertTrue(new File(tree, "a/b").mkdirs());
        assertTrue(new File(tree, "a/b/c.txt").createNewFile());
        // A tree with a file two levels down goes in one call; a path that does not exist gives
        // false.
        assertTrue(Home.deleteDir(tree));
        assertFalse(tree.exists());
        assertFalse(Home.deleteDir(new File(folder.getRoot(), "missing")));
    }

    @Test
    public void sampleSizeComesFromTheLongerSideInThousandsBumpedToEven() {
        // Each case is width, height, expected size: longer sides of 4, 3, 2, 0 and 3 whole
        // thousands give 4, 4, 2, 1 and 4.
        int[][] cases = {{4000, 3000, 4}, {3500, 100, 4}, {2500, 2400, 2}, {999, 500, 1}, {1000, 3000, 4}};
        for (int[] c : cases) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outWidth = c[0];
            options.outHeight = c[1];
            assertEquals(c[2], Home.calculateInSampleSize(options));
        }
    }
}
