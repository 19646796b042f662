/*
 * Shows a full-screen splash image, loads an interstitial ad and moves on to Home after a delay on
 * a background thread, or at once when the image is tapped. The ad and its show-once flag are
 * static, so every instance of this screen in the process shares them. The thread always finishes
 * this screen when the wait ends, even if a tap already opened Home; the volatile tapped flag only
 * decides whether it starts Home as well.
 */
package mel.medipic.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MedipicActivity extends Activity {

    /**
     * Static, so once an ad has been shown, no later call to requestNewInterstitial in this
     * process shows another.
     */
    public static boolean inter_showed;
    public static InterstitialAd mInterstitialAd;
    // Set by a tap on the splash, which opens Home itself, so the delay then opens no second one.
    volatile boolean tapped;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad after one is dismissed; the flag is already set by then, so
                // this call only loads.
                MedipicActivity.this.requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        setContentView(R.layout.main);
        ((ImageView) findViewById(R.id.splash)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tapped = true;
                MedipicActivity.this.startActivity(new Intent(MedipicActivity.this, Home.class));
            }
        });
        // Splash delay, then close this screen and open Home
        new Thread() {
            @Override
            public void run() {
                int i = 0;
                do {
                    try {
                        sleep(50L);
                        // Adds 100 for each 50 ms sleep, so the loop ends after 50 passes, about
                        // 2.5 s of sleeping.
                        i += 100;
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait early and falls through to the normal finish
                        // and Home start below.
                        break;
                    } catch (Throwable th) {
                        // Any other error still closes the splash and opens Home, ignoring tapped,
                        // then rethrows.
                        MedipicActivity.this.finish();
                        Log.d("RN ", "Excep before finish : ");
                        try {
                            MedipicActivity.this.startActivity(new Intent(MedipicActivity.this, Home.class));
                        } catch (Exception e) {
                            Log.d("Halvern catch grash ", "Excep after finish : " + e);
                        }
                        Log.d("RN ", "Excep after finish _________________: ");
                        throw th;
                    }
                } while (i < 5000);
                MedipicActivity.this.finish();
                Log.d("RN ", "Excep before finish : ");
                try {
                    if (!tapped) MedipicActivity.this.startActivity(new Intent(MedipicActivity.this, Home.class));
                } catch (Exception e) {
                    Log.d("Halvern catch grash ", "Excep after finish : " + e);
                }
                Log.d("RN ", "Excep after finish _________________: ");
            }
        }.start();
    }

    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        if (mInterstitialAd.isLoaded() && !inter_showed) {
            inter_showed = true;
            mInterstitialAd.show();
        }
    }
}
