/*
 * Lets the user pick one of ten border colours and paints a solid frame of that colour into the
 * shared image Home.img, then closes the screen. Each button shows a cancelable progress dialog,
 * then posts a runnable to a Handler with a 300 ms delay. The runnable passes Home.img through
 * cadre, stores the framed bitmap back into Home.img and calls finish(). cadre itself dismisses
 * the dialog, so it relies on m_ProgressDialog having been set by the click that scheduled it.
 * Home.backfrom is set to "Cadres" as soon as the screen is created, whether or not a colour is
 * chosen.
 */
package mel.medipic.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class Cadres extends Activity  {
	
/**
 * Holds the dialog of the most recent click; each click overwrites it, and cadre dismisses
 * whichever dialog it holds when the frame is done.
 */
public ProgressDialog m_ProgressDialog = null; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	
	 // The no-title feature must be requested before setContentView, which is why these window
	 // calls come first.
	 requestWindowFeature(Window.FEATURE_NO_TITLE);
	 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
			 WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	setContentView(R.layout.cadres);
	// Set at creation, so Home.backfrom reads "Cadres" even when the user leaves with Back without
	// framing anything.
	Home.backfrom="Cadres";

	final Button cadre1 = (Button) findViewById(R.id.cadre1);
	cadre1.setOnClickListener(new View.OnClickListener() {
	public void onClick(View view) {
		// The dialog is indeterminate and can be cancelled with Back; cancelling it does not
		// remove the posted runnable, so the frame is still applied.
		m_ProgressDialog = ProgressDialog.show(Cadres.this, 
                "PicFilter", "Traitement ...", true, true); 
	            m_ProgressDialog.setCancelable(true); 
		 
		  // The Handler is created on the UI thread and binds to its looper, so the runnable later
		  // runs on that same thread; the 300 ms delay lets the dialog appear before the pixel
		  // loops occupy the thread.
		  final Handler mHandler = new Handler(); 

	      // Create runnable for posting 
	      final Runnable mUpdateResults = new Runnable() { 
	          public void run() { 
	        	  // The three numbers are red, green and blue in 0..255, which cadre turns into an
	        	  // opaque colour with Color.rgb. The framed copy replaces Home.img.
	        	  Home.img= ((BitmapDrawable) cadre(new BitmapDrawable(Home.img),229,102,0)).getBitmap();
	        	  finish();
	      			} 
	      			};
	      			int mS=300;
	    			mHandler.postDelayed(mUpdateResults, mS);
	}});
	final Button cadre2 = (Button) findViewById(R.id.cadre2);
	cadre2.setOnClickListener(new View.OnClickListener() {
	public void onClick(View view) {

		m_ProgressDialog = ProgressDialog.show(Cadres.this, 
                "PicFilter", "Traitement ...", true, true); 
	            m_ProgressDialog.setCancelable(true); 
		 
		  final Handler mHandler = new Handler(); 

	      // Create runnable for posting 
	      final Runnable mUpdateResults = new Runnable() { 
	          public void run() { 
	        	  Home.img= ((BitmapDrawable) cadre(new BitmapDrawable(Home.img),157,30,0)).getBitmap();
	        	  finish();
	      			} 
	      			};
	      			int mS=300;
	    			mHandler.postDelayed(mUpdateResults, mS);
	}});
	final Button cadre3 = (Button) findViewById(R.id.cadre3);
	cadre3.setOnClickListener(new View.OnClickListener() {
	public void onClick(View view) {
		m_ProgressDialog = ProgressDialog.show(Cadres.this, 
                "PicFilter", "Traitement ...", true, true); 
	            m_ProgressDialog.setCancelable(true); 
		 
		  final Handler mHandler = new Handler(); 

	      // Create runnable for posting 
	      final Runnable mUpdateResults = new Runnable() { 
	          public void run() { 
	        	  Home.img= ((BitmapDrawable) cadre(new BitmapDrawable(Home.img),4,44,80)).getBitmap();
	        	  finish();
	      			} 
	      			};
	      			int mS=300;
	    			mHandler.postDelayed(mUpdateResults, mS);
	}});
	final Button cadre4 = (Button) findViewById(R.id.cadre4);
	cadre4.setOnClickListener(new View.OnClickListener() {
	public void onClick(View view) {
		m_ProgressDialog = ProgressDialog.show(Cadres.this, 
                "PicFilter", "Traitement ...", true, true); 
	            m_ProgressDialog.setCancelable(true); 
		 
		  final Handler mHandler = new Handler(); 

	      // Create runnable for posting 
	      final Runnable mUpdateResults = new Runnable() { 
	          public void run() { 
	        	  Home.img= ((BitmapDrawable) cadre(new BitmapDrawable(Home.img),59,48,32)).getBitmap();
	        	  finish();
	      			} 
	      			};
	      			int mS=300;
	    			mHandler.postDelayed(mUpdateResults, mS);
	}});
	
	final Button cadre5 = (Button) findViewById(R.id.cadre5);
	cadre5.setOnClickListener(new View.OnClickListener(){
	public void onClick(View view) {
		m_ProgressDialog = ProgressDialog.show(Cadres.this, 
                "PicFilter", "Traitement ...", true, true); 
	            m_ProgressDialog.setCancelable(true); 
		 
		  final Handler mHandler = new Handler(); 

	      // Create runnable for posting 
	      final Runnable mUpdateResults = new Runnable() { 
	          public void run() { 
	        	  Home.img= ((BitmapDrawable) cadre(new BitmapDrawable(Home.img),222,7,179)).getBitmap();
	        	  finish();
	      			} 
	      			};
	      			int mS=300;
	    			mHandler.postDelayed(mUpdateResults, mS);

	}});

	final Button cadre6 = (Button) findViewById(R.id.cadre6);
	cadre6.setOnClickListener(new View.OnClickListener() {

	public void onClick(View view) {
		m_ProgressDialog = ProgressDialog.show(Cadres.this, 
                "PicFilter", "Traitement ...", true, true); 
	            m_ProgressDialog.setCancelable(true); 
		 
		  final Handler mHandler = new Handler(); 

	      // Create runnable for posting 
	      final Runnable mUpdateResults = new Runnable() { 
	          public void run() { 
	        	  // Zero in every channel gives a black frame.
	        	  Home.img= ((BitmapDrawable) cadre(new BitmapDrawable(Home.img),0,0,0)).getBitmap();
	        	  finish();
	      			} 
	      			};
	      			int mS=300;
	    			mHandler.postDelayed(mUpdateResults, mS);

	}});
	final Button cadre7 = (Button) findViewById(R.id.cadre7);
	cadre7.setOnClickListener(new View.OnClickListener() {

	public void onClick(View view) {
		m_ProgressDialog = ProgressDialog.show(Cadres.this, 
                "PicFilter", "Traitement ...", true, true); 
	            m_ProgressDialog.setCancelable(true); 
		 
		  final Handler mHandler = new Handler(); 

	      // Create runnable for posting 
	      final Runnable mUpdateResults = new Runnable() { 
	          public void run() { 
	        	  // Full intensity in every channel gives a white frame.
	        	  Home.img= ((BitmapDrawable) cadre(new BitmapDrawable(Home.img),255,255,255)).getBitmap();
	        	  finish();
	      			} 
	      			};
	      			int mS=300;
	    			mHandler.postDelayed(mUpdateResults, mS);

	}});
	final Button cadre8 = (Button) findViewById(R.id.cadre8);
	cadre8.setOnClickListener(new View.OnClickListener() {

	public void onClick(View view) {
		m_ProgressDialog = ProgressDialog.show(Cadres.this, 
                "PicFilter", "Traitement ...", true, true); 
	            m_ProgressDialog.setCancelable(true); 
		 
		  final Handler mHandler = new Handler(); 

	      // Create runnable for posting 
	      final Runnable mUpdateResults = new Runnable() { 
	          public void run() { 
	        	  Home.img= ((BitmapDrawable) cadre(new BitmapDrawable(Home.img),0,80,0)).getBitmap();
	        	  finish();
	      			} 
	      			};
	      			int mS=300;
	    			mHandler.postDelayed(mUpdateResults, mS);

	}});
	final Button cadre9 = (Button) findViewById(R.id.cadre9);
	cadre9.setOnClickListener(new View.OnClickListener() {

	public void onClick(View view) {
		m_ProgressDialog = ProgressDialog.show(Cadres.this, 
                "PicFilter", "Traitement ...", true, true); 
	            m_ProgressDialog.setCancelable(true); 
		 
		  final Handler mHandler = new Handler(); 

	      // Create runnable for posting 
	      final Runnable mUpdateResults = new Runnable() { 
	          public void run() { 
	        	  // Equal channels of 100 give a dark grey frame.
	        	  Home.img= ((BitmapDrawable) cadre(new BitmapDrawable(Home.img),100,100,100)).getBitmap();
	        	  finish();
	      			} 
	      			};
	      			int mS=300;
	    			mHandler.postDelayed(mUpdateResults, mS);

	}});
	final Button cadre10 = (Button) findViewById(R.id.cadre10);
	cadre10.setOnClickListener(new View.OnClickListener() {

	public void onClick(View view) {
		m_ProgressDialog = ProgressDialog.show(Cadres.this, 
                "PicFilter", "Traitement ...", true, true); 
	            m_ProgressDialog.setCancelable(true); 
		 
		  final Handler mHandler = new Handler(); 

	      // Create runnable for posting 
	      final Runnable mUpdateResults = new Runnable() { 
	          public void run() { 
	        	  Home.img= ((BitmapDrawable) cadre(new BitmapDrawable(Home.img),57,190,200)).getBitmap();
	        	  finish();
	      			} 
	      			};
	      			int mS=300;
	    			mHandler.postDelayed(mUpdateResults, mS);

	}});
	}
	// Draws a border of colour (r,v,b) around the image
	private Drawable cadre(Drawable image,int r,int v,int b) {
		// to Bitmap
		Bitmap source = ((BitmapDrawable) image).getBitmap();
		// The cast above requires a BitmapDrawable; each click runnable wraps Home.img in one
		// before calling cadre.
		Log.i("pixel", "pixel"+source.getWidth()+" ___ " + source.getHeight());
	   int w=source.getWidth(); int h=source.getHeight();
	    
	    // A writable copy: the picture as first shown is immutable.
	    Bitmap bitmap =source.copy(Bitmap.Config.ARGB_8888, true);
       
        // border thickness: 2% of the width
        int ec = w*2/100;
        // Integer arithmetic truncates the thickness: a 500-pixel-wide image gives 500*2/100 = 10
        // pixels per side, and any width under 50 gives 0, so neither loop paints anything. The
        // same width-based thickness is used for the top and bottom bands.
        for (int x = 0; x < ec; ++x) {
        	for (int y = 0; y < h; ++y) {
        	
            // Column x on the left and its mirror w-1-x on the right are painted on every row; the
            // catch logs a failing setPixel and lets the loops go on.
            try{
              bitmap.setPixel(x, y, Color.rgb(r,v,b));
               bitmap.setPixel(w-1-x, y, Color.rgb(r,v,b));
            }catch( Exception e){
            	Log.i("pixel", "_  pixel Exception:  w: "+w+" w-x= "+(w-x));
            	}
       }
      }
      // Second pass for the horizontal bands: here y walks the columns across the full width and x
      // counts rows down from the top and, mirrored as h-1-x, up from the bottom. Corners already
      // painted by the first pass get the same colour again. If ec exceeds the height, e.g. a
      // 1000x15 image where ec is 20, rows 15..19 are out of range, setPixel throws, and the catch
      // logs each miss.
      for (int y = 0; y < w; ++y) {
    	for (int x = 0; x < ec; ++x) {
    	
        try{
           bitmap.setPixel(y, x, Color.rgb(r,v,b));
           bitmap.setPixel(y, h-1-x, Color.rgb(r,v,b));
        }catch( Exception e){
        	Log.i("pixel", "_  pixel Exception:  w: "+h+" w-x= "+(h-x));
        	}
   }
  }	
	    // The dialog is dismissed here rather than in the runnable, so a dialog must already be
	    // stored in m_ProgressDialog when cadre runs; a null field would throw at this point.
	    m_ProgressDialog.dismiss();
	    // Wraps the mutable copy; the source bitmap is not written to.
	    return new BitmapDrawable(bitmap);
	}
	
	
	
	
	}
