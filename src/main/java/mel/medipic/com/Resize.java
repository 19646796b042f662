/*
 * Lets the user pick a scale percentage for the shared Home.p_img bitmap and writes the scaled
 * copy to Home.img. Dragging the bar only updates the size label. The bitmap is rebuilt when the
 * drag ends, always from Home.p_img, so repeated drags do not compound. Going back hands the shown
 * bitmap to Home through Home.p_img and marks the return with Home.backfrom.
 */
package mel.medipic.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class Resize extends Activity implements SeekBar.OnSeekBarChangeListener {
    SeekBar bar = null;
    TextView textsize = null;
    ImageView iv = null;
    /**
     * Last bar value, starting at 100, so a first touch with no movement produces a same-size
     * copy.
     */
    int _progress = 100;
    public ProgressDialog m_ProgressDialog = null;

    @Override
    public void onBackPressed() {
        Home.backfrom = "Resize";
        this.iv = (ImageView) findViewById(R.id.imagesize);
        // Reads the bitmap shown in the image view: Home.img after any resize, and the original
        // otherwise.
        Home.p_img = ((BitmapDrawable) this.iv.getDrawable()).getBitmap();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.resize);
        this.bar = (SeekBar) findViewById(R.id.seekBarsize);
        this.bar.setOnSeekBarChangeListener(this);
        this.textsize = (TextView) findViewById(R.id.textsize);
        this.iv = (ImageView) findViewById(R.id.imagesize);
        this.iv.setImageDrawable(new BitmapDrawable(Home.p_img));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A 4% floor; each side is then kept at 1 px at least. For example, 50 x 50 gives 2 x 2,
        // and 20 x 10 gives 1 x 1.
        if (progress < 4) {
            progress = 4;
        }
        this._progress = progress;
        this.iv = (ImageView) findViewById(R.id.imagesize);
        Bitmap bitmap = Home.p_img;
        // Integer division rounds down: 1023 px at 33% gives 337.
        int width = Math.max(1, (bitmap.getWidth() * progress) / 100);
        int height = Math.max(1, (bitmap.getHeight() * progress) / 100);
        this.textsize.setText("Size : " + width + " x " + height + "px");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.iv = (ImageView) findViewById(R.id.imagesize);
        Bitmap bitmap = Home.p_img;
        int width = Math.max(1, (bitmap.getWidth() * this._progress) / 100);
        int height = Math.max(1, (bitmap.getHeight() * this._progress) / 100);
        // Passing false scales without bilinear filtering; for example, 800 x 600 at 50 gives 400
        // x 300.
        Home.img = Bitmap.createScaledBitmap(bitmap, width, height, false);
        this.iv.setImageDrawable(new BitmapDrawable(Home.img));
        this.textsize.setText("Size : " + width + " x " + height + "px");
    }
}
