/*
 * Adjusts the red, green, blue, brightness and contrast of the shared image Home.img with five
 * seek bars, previewing the result on a scaled copy and applying it to the full image when Back is
 * pressed. Every bar change stores its value in a static field and rebuilds the preview from the
 * unaltered scaled bitmap img through BluerRedGreen, which reads all five statics, so the preview
 * shows the combined settings. onBackPressed shows a progress dialog, then after 300 ms runs the
 * same transform on Home.img, stores the result back, and finishes. Nothing in this class resets
 * the statics, so values from an earlier visit carry over.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class Colors extends Activity implements SeekBar.OnSeekBarChangeListener {
	public ProgressDialog m_ProgressDialog = null; 

	SeekBar barR = null;
	SeekBar barV = null;
	SeekBar barB = null;
	SeekBar barL = null;
	SeekBar barC = null;
	TextView textsize = null;
	ImageView iv = null;
	Bitmap img = null;
	/**
	 * Channel offsets in -255..255, written by onProgressChanged and added to every pixel by
	 * BluerRedGreen; being static, they outlive the activity instance.
	 */
	public static int _r=0;
	public static int _v=0;
	public static int _b=0;
	/**
	 * _l is added to all three channels, so it acts as a brightness offset.
	 */
	public static int _l=0;
	/**
	 * Contrast factor in 0.0..5.0; 1.0 leaves a channel unchanged, since (c/255-0.5)*1+0.5 gives
	 * back c/255.
	 */
	public static double _c=1.0;
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the activity closes only through finish() in the
		// posted runnable.
		Home.backfrom="Colors";
		 m_ProgressDialog = ProgressDialog.show(Colors.this, 
                 "PicFilter", "Traitement ...", true, true); 
	             m_ProgressDialog.setCancelable(true); 
		  
		   final Handler mHandler = new Handler(); 

		      // Create runnable for posting 
		      final Runnable mUpdateResults = new Runnable() { 
		          public void run() { 
		              // BluerRedGreen takes its adjustments from the static fields rather than
		              // from these arguments, so this applies all five bar settings to the
		              // full-size image.
		              Home.img= ((BitmapDrawable) BluerRedGreen(new BitmapDrawable(Home.img),"red",0)).getBitmap();
		              m_ProgressDialog.dismiss();
		    	        finish();
		        	  
		      } 
		      }; 
		      
		      int mS=300;
			mHandler.postDelayed(mUpdateResults, mS);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				 WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		 
		setContentView(R.layout.colors);
		
		//SeekBar
		barR = (SeekBar) findViewById(R.id.seekBarR);
		barV = (SeekBar) findViewById(R.id.seekBarV);
		barB = (SeekBar) findViewById(R.id.seekBarB);
		barL = (SeekBar) findViewById(R.id.seekBarL);
		barC = (SeekBar) findViewById(R.id.seekBarC);
		barR.setOnSeekBarChangeListener(this);
		barV.setOnSeekBarChangeListener(this);
		barB.setOnSeekBarChangeListener(this);
		barL.setOnSeekBarChangeListener(this);
		barC.setOnSeekBarChangeListener(this);
		textsize = (TextView) findViewById(R.id.textcolors);
		// imageview
		iv = (ImageView) findViewById(R.id.imagecolor);
		
		Bitmap source = Home.img;
		// preview scaled to about 320 pixels wide
		int percent = (32000 /source.getWidth());   
		// Integer division sets the scale: a 1600-pixel-wide source gives percent 20 and a
		// 320-wide preview, a 700-wide one gives 45 and a 315-wide preview. The height uses the
		// same percent, keeping the aspect ratio roughly intact.
		img = Bitmap.createScaledBitmap(source, source.getWidth()*percent/100, source.getHeight()*percent/100, false);
		BitmapDrawable preview = new BitmapDrawable(img);
	     iv.setImageDrawable(preview);
		
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		iv = (ImageView) findViewById(R.id.imagecolor);
		Drawable preview =iv.getDrawable();
		 // maps 0..100 to -255..255
		 int level = (2*255*progress/100)-255;

		// For progress 0, 50 and 100 the level is -255, 0 and 255. progress is overwritten with
		// the level only for the text shown below.
		if(seekBar==barR)
		{_r = level;
		
		// The preview is always rebuilt from img, the unmodified scaled copy, so successive moves
		// do not compound.
		preview =BluerRedGreen(new BitmapDrawable(img),"red",level);
		progress = level;
		}
		
		else if(seekBar==barV)
		{_v = level;
		preview =BluerRedGreen(new BitmapDrawable(img),"green",level);
		progress = level;
		}
		else if(seekBar==barB)
		{_b = level;preview =BluerRedGreen(new BitmapDrawable(img),"blue",level);
		progress = level;
		}
		else if(seekBar==barL)
		{_l = level;preview =BluerRedGreen(new BitmapDrawable(img),"blue",level);
		progress = level;
		}
		else if(seekBar==barC)
		{
			// Progress 20 gives 5*0.2 = 1.0, the neutral contrast; 0 gives 0.0 and 100 gives 5.0.
			// The raw progress, not the level, is shown in the text for this bar.
			_c = 5*(progress/100.0);
			preview = BluerRedGreen(new BitmapDrawable(img),"blue",progress);
		}
		else
		{
			progress = level;
		}
		
	    iv.setImageDrawable(preview);
	    
	    textsize.setText("Pgr : "+ progress+" Contrast "+_c);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	
	

	////////////////////// RVB ///////////////////////
	private Drawable BluerRedGreen(Drawable image,String spectre,int progress) {
		// to Bitmap
		Bitmap source = ((BitmapDrawable) image).getBitmap();
		// A fresh bitmap of the same size is filled pixel by pixel; Color.rgb makes each written
		// pixel opaque, so the source alpha is dropped.
		Bitmap bitmap =Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Log.i("pixel", "pixel"+source.getWidth()+" ___ " + source.getHeight());
	   
	    for (int x = 0; x < source.getWidth(); ++x) {
	        for (int y = 0; y < source.getHeight(); ++y) {
	        	int color = Color.WHITE;
	            try{
	              color = source.getPixel(x, y);
	              int green = Color.green(color);
	              int red = Color.red(color);
	              int blue = Color.blue(color);
	              // The offsets are added before contrast and clamping, so intermediate values can
	              // lie outside 0..255.
	              green=_v+_l+green;
	              red=_r+_l+red;
	              blue=_b+_l+blue;
	              
	              // contrast
	              double t = _c;
	              // Contrast stretches each channel about the midpoint: red 200 with _c 2.0 gives
	              // (200/255-0.5)*2+0.5 ≈ 1.069, i.e. 272, which the clamp below cuts to 255.
	              double x2 =((red/255.0-0.50)*t)+0.50;
	              red=(int) (x2*255);
	              x2 =((green/255.0-0.50)*t)+0.50;
	              green=(int) (x2*255);
	              x2 =((blue/255.0-0.50)*t)+0.50;
	              blue=(int) (x2*255);
	            
	              // Clamping comes last so that the combined offset and contrast result stays
	              // within the 0..255 range Color.rgb expects.
	              if(green>255){green=255;}
	              if(blue>255){blue=255;}
	              if(red>255){red=255;}
	              if(green<0){green=0;}
	              if(blue<0){blue=0;}
	              if(red<0){red=0;}
	                 bitmap.setPixel(x, y, Color.rgb(red, green, blue));
	            }catch( Exception e){
	            	Log.i("pixel", "_  pixel Exception: "+e.getMessage());
	            	}
	       }
	    	   
	      }
	    return new BitmapDrawable(bitmap);
	}

	private Drawable NewContrast(Drawable image,int contrast) {
		// to Bitmap
		Bitmap source = ((BitmapDrawable) image).getBitmap();
		int w=source.getWidth();
		int h=source.getHeight();
		Bitmap bitmap =Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Log.i("pixel", "pixel"+source.getWidth()+" ___ " + source.getHeight());
	   
	    for (int x = 0; x < w; ++x) {
	        for (int y = 0; y < h; ++y) {
	        	int color = Color.WHITE;
	            try{
	            	// The factor is read from the static _c that the contrast bar sets.
	            	double t = _c;
	            	  
	              color = source.getPixel(x, y);
	            	  // The channels are taken by masking and shifting the packed ARGB int; the
	            	  // alpha byte is discarded.
	            	  int green = (color & 0x0000FF00) >> 8; 
	            	  int blue  = (color & 0x000000FF);
	            	  int red   = (color & 0x00FF0000) >> 16;
	            	  double x2 =((red/255.0-0.50)*t)+0.50;
		            	  red=(int) (x2*255);
		            // Each channel is clamped right after its own contrast step, and no channel
		            // offsets are added here.
		            if(red<0){red=0;}if(red>255){red=255;}
				            	  x2 =((green/255.0-0.50)*t)+0.50;
				            	  green=(int) (x2*255);
					            if(green<0){green=0;}if(green>255){green=255;}
				            	  x2 =((blue/255.0-0.50)*t)+0.50;
					            	  blue=(int) (x2*255);
					            	  if(blue<0){blue=0;}if(blue>255){blue=255;}

	            	  bitmap.setPixel(x, y, Color.rgb(red, green, blue));
	
	            }catch( Exception e){
	            	}
	       }
	    	   
	      }
	    return new BitmapDrawable(bitmap);
	}
	
	
}
