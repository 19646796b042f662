/*
 * Shows one picture in an ImageView and edits it in place: stamping a frame resource over it pixel
 * by pixel, rotating it 90 degrees, restoring the last loaded picture, saving it as JPEG, or
 * sharing it through the Facebook share dialog. Pictures come from the camera or the gallery in
 * onActivityResult, decoded at reduced size through calculateInSampleSize. Other screens get the
 * picture through the static fields img, p_img and src, and onStart reads img back using backfrom.
 * Each new picture has its red, green and blue values copied into the static arrays r, g, b on the
 * single matrixWorker thread, and Mask waits for that copy before blending with them.
 */
package mel.medipic.com;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Home extends Activity {

	Display display ;
	/**
	 * Bitmap that onStart puts into the image view each time this screen comes to the front, so
	 * whatever img holds then becomes the shown picture.
	 */
	public static Bitmap img  ;
	Bitmap src  ;
	Drawable  currentDrawable = null  ;
	/**
	 * Channel arrays indexed [x][y]; each getMatrix run replaces them with new arrays, so a reader
	 * keeping an old reference keeps the old picture's values.
	 */
	public static int [][] g  ;
	public static int [][] b  ;
	public static int [][] r  ;
	/**
	 * One thread means queued copies run strictly in submission order, and awaitMatrix can wait
	 * for them all by queuing an empty task.
	 */
	static final ExecutorService matrixWorker = Executors.newSingleThreadExecutor();
	public  static Bitmap p_img  ;
	/**
	 * onStart compares this case-insensitively against screen names; the starting value "home"
	 * matches none of them, so only the image view and r, g, b are refreshed.
	 */
	public static  String backfrom = "home" ;
	ImageView imageView = null  ;
	Bitmap origin ;
	Dialog dialog ;
	/**
	 * Size of the last decoded picture, used to size the image view; it stays 0 until a camera or
	 * gallery picture is decoded.
	 */
	public int fwidth =0 ;
	public int fheight = 0 ;
	/**
	 * Only when this is true does a return from Resize also adopt img as src and p_img; it is
	 * cleared straight after so a later return does not repeat it.
	 */
	public static Boolean big = false ;
	public static Boolean disconect = false ;
	/**
	 * Display density read in onCreate; onActivityResult copies and caps it before sizing the
	 * view.
	 */
	public float scale ;
	public ProgressDialog m_ProgressDialog = null ;
	@Override
	protected void onStart() {
		// img is non-null here on the first start because onCreate, which runs first, sets it from
		// the layout's drawable.
		if (backfrom.equalsIgnoreCase("Colors")){
			p_img =img   ;
		}
		if (backfrom.equalsIgnoreCase("Filters")){
			p_img =img   ;
		}
		if (backfrom.equalsIgnoreCase("Cadres")){
			p_img =img   ;
		}
		if (backfrom.equalsIgnoreCase("Resize") && big){
			src = img   ;
			p_img= img   ;
			big = false ;
		}
		imageView = (ImageView) findViewById(R.id.imageView1);
		imageView.setImageDrawable(new BitmapDrawable(img));
		// Rebuilds r, g, b on every start so later blends use the picture now on screen.
		getMatrix(img);
		super.onStart();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 1 is the storage request made in onCreate; a denial only shows a toast and the
		// screen keeps working.
		if (requestCode != 1) {
			return;
		}
		// An empty result array, as when the request is cancelled, is treated as a denial.
		if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 
		 super.onCreate(savedInstanceState);
	        // Window features must be requested before setContentView, which is why this comes
	        // before the layout is set.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);// Full Screen
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        
	    	// The request does not block; onCreate carries on and the answer arrives in
	    	// onRequestPermissionsResult.
	    	if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
	        }

		scale = getResources().getDisplayMetrics().density ;
	    
		 // Progress dialog shown before slow work; getMatrix or Mask dismisses it, and it can be
		 // cancelled by the user.
		 dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.progressdialog);
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);
		setContentView(R.layout.home);
		
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
		
        // Any exception from the interstitial, such as a null ad, is swallowed so the screen still
        // opens.
        try {
     	   // Show the interstitial ad once if it's ready.
     			if (MedipicActivity.mInterstitialAd.isLoaded() && !MedipicActivity.inter_showed) {
     			   // The flag is set before show(), so even if showing fails the ad is not tried
     			   // again.
     			   MedipicActivity.inter_showed = true;

     		       MedipicActivity.mInterstitialAd.show();
     		     } 
             } catch (Exception e) { }
        
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		// get Orginal bitmap from the image view
		
		display = getWindowManager().getDefaultDisplay();
		imageView = (ImageView) findViewById(R.id.imageView1);
		
		
		// The layout's initial image must be a BitmapDrawable for these casts; all three fields
		// start as the same bitmap.
		currentDrawable = imageView.getDrawable();
		p_img = ((BitmapDrawable) currentDrawable).getBitmap()   ;
		origin 	 = ((BitmapDrawable) currentDrawable).getBitmap()  ;
		img = ((BitmapDrawable) currentDrawable).getBitmap()  ;
		
			// SAVE BUTTON
				findViewById(R.id.saveimage).setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) { 
					savepict() ;
				}
			});
			//  Change Orignal
				findViewById(R.id.origin).setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						imageView = (ImageView) findViewById(R.id.imageView1);
						// The dialog is dismissed by getMatrix once the copy of origin ends.
						dialog.show();
						getMatrix(origin) ;
					     imageView.setImageDrawable(origin());	
					}
				});
		//	Colors 
				// on click Colors button (activity)
			findViewById(R.id.coleurs).setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						// Captures the bitmap now shown, edits included, so the next screen starts
						// from the current picture.
						img = ((BitmapDrawable)((ImageView) findViewById(R.id.imageView1)).getDrawable()).getBitmap();
						src = img  ;
					   	startActivity(new Intent(Home.this,Colors.class));
					}
				});
			//	Filters
			//	on click Filters button (activity)
				findViewById(R.id.filtr).setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						 
						imageView = (ImageView) findViewById(R.id.imageView1);
						currentDrawable = imageView.getDrawable();
						// Filters also gets p_img set to the current picture, unlike Colors and
						// Cadres.
						p_img = ((BitmapDrawable) currentDrawable).getBitmap()   ;	
					    img = ((BitmapDrawable)((ImageView) findViewById(R.id.imageView1)).getDrawable()).getBitmap();
						src = img  ;
					    startActivity(new Intent(Home.this,Filters.class));
					}
				});
				// Resize 
				// On cliqu on Resize Button
				findViewById(R.id.resize).setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						imageView = (ImageView) findViewById(R.id.imageView1);
						currentDrawable = imageView.getDrawable();
						p_img = ((BitmapDrawable) currentDrawable).getBitmap()   ;	
						img = p_img  ;
					    src = img  ;
						startActivity(new Intent(Home.this,Resize.class));
						 
					}
				});
				// cadres
				findViewById(R.id.cadres).setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						img = ((BitmapDrawable)((ImageView) findViewById(R.id.imageView1)).getDrawable()).getBitmap();
						src = img  ;
					 
					    startActivity(new Intent(Home.this,Cadres.class));
					     
					}
				});
				findViewById(R.id.mask).setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						dialog.show();
						// The short delay lets the dialog draw before Mask occupies the UI thread
						// for the whole pixel loop.
						new Handler().postDelayed((new Runnable() {
							public void run() {
								// get DrawFrom imageView
								imageView = (ImageView) findViewById(R.id.imageView1);
								currentDrawable= imageView.getDrawable();
								
								// Set Mask
								 imageView.setImageDrawable (Mask( currentDrawable,R.drawable.topsecret,false));
								
							}
						}),100);
					}
				});
				// ZIG
				findViewById(R.id.zigcadre).setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						dialog.show();
						new Handler().postDelayed((new Runnable() {
							public void run() {
								// get DrawFrom imageView
								imageView = (ImageView) findViewById(R.id.imageView1);
								currentDrawable= imageView.getDrawable();
								
								// Set Mask
								 imageView.setImageDrawable (Mask( currentDrawable,R.drawable.zzig, true));
								
							}
						}),100);
					}
				});
				// Portreats
				findViewById(R.id.portcadre).setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						dialog.show();
						new Handler().postDelayed((new Runnable() {
							public void run() {
								// get DrawFrom imageView
								imageView = (ImageView) findViewById(R.id.imageView1);
								currentDrawable= imageView.getDrawable();
								
								// Set Mask
								 imageView.setImageDrawable (Mask( currentDrawable,R.drawable.port, false));
								
							}
						}),300);
						
						
					}
				});
				// Maroc 
				findViewById(R.id.maroc).setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						dialog.show();
						new Handler().postDelayed((new Runnable() {
							public void run() {
								// get DrawFrom imageView
								imageView = (ImageView) findViewById(R.id.imageView1);
								currentDrawable= imageView.getDrawable();
								
								// Set Mask
								 imageView.setImageDrawable (Mask( currentDrawable,R.drawable.maroc,false));
								
							}
						}),300);
					}
				});
				// Wanted
				findViewById(R.id.wantedcadre).setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						dialog.show();
						new Handler().postDelayed((new Runnable() {
							public void run() {
								// get DrawFrom imageView
								imageView = (ImageView) findViewById(R.id.imageView1);
								currentDrawable= imageView.getDrawable();
								
								// Set Mask
								 imageView.setImageDrawable (Mask( currentDrawable,R.drawable.wanted,false));
								
							}
						}),300);
					}
				});
				// FENERGY CADRE
				findViewById(R.id.energycadre).setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						dialog.show();
						new Handler().postDelayed((new Runnable() {
							public void run() {
								// get DrawFrom imageView
								imageView = (ImageView) findViewById(R.id.imageView1);
								currentDrawable= imageView.getDrawable();
								
								// Set Mask
								 imageView.setImageDrawable (Mask( currentDrawable,R.drawable.fenergy,false));
								
							}
						}),300);
					}
				});	
				//FFCADRE
				findViewById(R.id.flowercadre).setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						dialog.show();
						new Handler().postDelayed((new Runnable() {
							public void run() { 
								// get DrawFrom imageView
								imageView = (ImageView) findViewById(R.id.imageView1);
								currentDrawable= imageView.getDrawable();
								
								// Set Mask
								 imageView.setImageDrawable (Mask( currentDrawable,R.drawable.fredfl,false));
								
							}
						}),300);
					} 
				});
				// FBLUE CADRE
				findViewById(R.id.bluecadre).setOnClickListener(new OnClickListener() {
					 
					public void onClick(View v) {
						dialog.show();
						new Handler().postDelayed((new Runnable() {
							public void run() {
								// get DrawFrom imageView
								imageView = (ImageView) findViewById(R.id.imageView1);
								currentDrawable= imageView.getDrawable();
								
								// Set Mask
								 imageView.setImageDrawable (Mask( currentDrawable,R.drawable.fblue4,false));
								
							}
						}),300);
					} 
				});
				// WWCADRE
				findViewById(R.id.wwcadre).setOnClickListener(new OnClickListener() {
					 
					public void onClick(View v) {
						dialog.show();
						new Handler().postDelayed((new Runnable() {
							public void run() {
								// get DrawFrom imageView
								imageView = (ImageView) findViewById(R.id.imageView1);
								currentDrawable= imageView.getDrawable();
								
								// Set Mask
								 imageView.setImageDrawable (Mask( currentDrawable,R.drawable.wwwe,true));
								
							}
						}),300);
					} 
				});
				// Rotation
				findViewById(R.id.rotation).setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						dialog.show();
						// rotation does not dismiss the dialog itself; the getMatrix call inside
						// it does once the channel copy ends.
						new Handler().postDelayed((new Runnable() {
							public void run() {
								// get DrawFrom imageView
								imageView = (ImageView) findViewById(R.id.imageView1);
								currentDrawable= imageView.getDrawable();
								
								// Rotate
								 imageView.setImageDrawable (rotation( currentDrawable));
								 
								 
							}
						}),300);
					} 
				});
			// Made IMage by capture
			findViewById(R.id.camera).setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					// Request code 0; onActivityResult ignores the returned intent for this code
					// and loads the newest image in the media store instead.
					Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(in, 0);

				}
			});
			findViewById(R.id.galerie).setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					 
					Intent in = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// Request code 1; onActivityResult reads the picked item's file path from the
					// returned URI.
					startActivityForResult(in, 1);

				}
			});
			
			// Facebook
			findViewById(R.id.facebook).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Share the current image
					img = ((BitmapDrawable)((ImageView) findViewById(R.id.imageView1)).getDrawable()).getBitmap();
				   
				            final SharePhoto photo = new SharePhoto.Builder().setBitmap(img).build();
				                        
				            final SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
				    ShareDialog shareDialog = new ShareDialog(Home.this);
					// AUTOMATIC lets the share dialog pick how it is presented.
					shareDialog.show(content,ShareDialog.Mode.AUTOMATIC);
						
				}
			});
			
		}
		
		/**
		 * Recycles the three bitmaps, after which they can no longer be drawn; src may still be
		 * null before any edit, so its recycle is wrapped, while origin and img are expected to be
		 * set.
		 */
		public void clearmemory() {
			origin.recycle();
			img.recycle();
			try {
				src.recycle();
			} catch (Exception e) { }
			origin = null;
			img = null;
			src = null;
		}
		
		// action bar menu
		public boolean onCreateOptionsMenu(Menu menu) {
		    MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.menu, menu);
		    return true;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		    // Handle item selection
		    switch (item.getItemId()) {
		        case R.id.save:
		        	  
					savepict() ;
					 
		            return true;
		        // Deletes every entry in the app's data directory except lib, then the cache
		        // directory; the toast reports only the result of the cache deletion.
		        case R.id.fbconnect:
		        	
		        	File dir = getCacheDir();
		        	File appDir = new File(dir.getParent());
		        	if(appDir.exists()){
		                String[] children = appDir.list();
		                //make Sure you don't delete any library here :)
		                for(String s : children){
		                    if(!s.equals("lib")){
		                        deleteDir(new File(appDir, s));
		                        Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + s 
		                                + " DELETED *******************");
		                    }
		                }
		            }
		        	
		        	
		    		File files = getCacheDir();
		    		if(files != null && files.isDirectory() ){
		    		boolean etatsuppression = deleteDir(files);
		    		if (etatsuppression){
		    			Toast.makeText(this, "Suppression avec succé ", Toast.LENGTH_SHORT).show();
		    		}else{
		    			Toast.makeText(this, "Veuillez ressayer plus tard  ", Toast.LENGTH_SHORT).show(); 
		    		}
		    		}
		            return true;
		            
		        case R.id.quit:
		     
				finish();
		            return true;
		        default:
		            // Unknown items are also reported as handled.
		            return true;
		    }
		}
		
	// وظيفة مسح الكاشي

		public static boolean deleteDir(File dir) {
			if(dir != null && dir.isDirectory() ){
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
			boolean success = deleteDir(new File(dir, children[i]));
			if (!success) {
			return false;
			}
			}
			}
			// The directory is now empty so delete it
			return dir.delete();
			}
		@Override
		public void onBackPressed() {
		 
			// Closes the screen without calling super, which for an Activity has the same result.
			finish() ;
		}
		 /**
		  * Picks the decode step from the longer side divided by 1000, rounded up to even, with 0
		  * raised to 1. Examples: a 4000x3000 photo gives 4; 1500 gives 1, bumped to 2, so it
		  * decodes at 750; 999 gives 0, so 1 and full size. BitmapFactory rounds a step down to a
		  * power of two, so 6000 gives 6 but decodes at step 4.
		  */
		 public static int  calculateInSampleSize(Options options){

			    int inSampleSize = options.outHeight > options.outWidth ? options.outHeight / 1000 : options.outWidth / 1000;
			    if(inSampleSize%2 != 0) inSampleSize++;
			    if (inSampleSize==0) inSampleSize = 1;
			    Log.i("TAG", "ligne opiotn inSampleSize : " + inSampleSize + " ok  options.outHeight : " + options.outHeight);
			     
			    return inSampleSize;
			    
		}
	/**
	 * Wraps origin in a new drawable on each call, so the view never holds a drawable shared with
	 * an earlier display.
	 */
	private Drawable origin() {
		
		return new BitmapDrawable(origin);
	}
	/**
	 * Copies each pixel's red, green and blue into r, g, b, sized [width][height]. A 1000x1000
	 * bitmap needs three arrays of a million ints. Callers don't wait: the copies run one at a
	 * time on matrixWorker, in the order asked for, so until the last one ends r, g, b still hold
	 * an earlier bitmap; Mask and Filters call awaitMatrix before reading r, g, b. The dialog is
	 * dismissed on success and on failure.
	 */
	private void getMatrix(final Bitmap imag){
		 
		// Runs off the UI thread; a null or recycled bitmap ends up in the catch, which still
		// dismisses the dialog.
		matrixWorker.execute(new Runnable() {
			public void run() {
				try{  
					int w = imag.getWidth() ;
					int h = imag.getHeight() ;
					 
					r = new int [w][h] ;
					g = new int [w][h] ;
					b = new int [w][h] ;
					for (int i=0;i<w;i++)
						for (int j=0;j<h;j++){
							// One getPixel call per pixel, column by column, so the cost grows
							// with width times height.
							int pix = imag.getPixel(i, j) ;
							r[i][j] = Color.red(pix) ;
							g[i][j] = Color.green(pix) ;
							b[i][j] = Color.blue(pix) ; 
							
						}
					Log.i("Origin ", "Oringin h : " +h + " w " + w );
			           dialog.dismiss();
				}catch (Exception ex){  Log.i("Origin ", "Exception Oringin ex : " + ex.toString() );
		           dialog.dismiss();
				}
			}
		});
	}
	/**
	 * Waits on the calling thread until the copies queued on matrixWorker have ended, so r, g, b
	 * hold the last bitmap passed to getMatrix.
	 */
	static void awaitMatrix() {
		// Submitting an empty task and waiting on it works because the single thread runs it only
		// after every earlier copy; any exception from the wait ends it silently.
		try { matrixWorker.submit(new Runnable() { public void run() { } }).get(); } catch (Exception e) { }
	}
	/**
	 * After either load path, and also on cancel or any other code, the tail of this method sets
	 * origin, img and p_img to whatever the view now shows, so a cancelled pick makes the current
	 * edited picture the new original.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.i("image bm", "396 ligne requestCode " + requestCode + "  resultCode : " + resultCode);

		String[] projection = { MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,

				MediaStore.Images.ImageColumns.DATE_TAKEN,
				MediaStore.Images.ImageColumns.MIME_TYPE };

		// Newest images first by DATE_TAKEN; only the camera path reads this cursor.
		final Cursor cursor = managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

		/**
		 * Cursor.moveToFirst() returns false if the cursor is empty.
		 */
	
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

			BitmapFactory.Options options ;

			String imageLocation = "";

			if (cursor.moveToFirst()) {
				// Column 1 is DATA, the file path, by its place in the projection.
				imageLocation = cursor.getString(1);
				File imageFile = new File(imageLocation);
				if (imageFile.exists()) {
					

					Log.i("image bm", "351 ligne imageLocation : "
							+ imageLocation);

options = new Options()  ;

					// With inJustDecodeBounds set, this decode only fills in the size fields and
					// returns no bitmap, so the sample size can be chosen before any pixels are
					// loaded.
					options.inJustDecodeBounds = true;

					BitmapFactory.decodeFile(imageLocation, options);

					options.inSampleSize = calculateInSampleSize(options);

					options.inJustDecodeBounds = false;
					Log.i("image bm", "430 ligne ");

					// Second decode loads the pixels at the chosen step.
					origin = BitmapFactory.decodeFile(imageLocation, options);
					
					fwidth = origin.getWidth()  ;
					fheight = origin.getHeight()  ;
					getMatrix(origin) ;

					Log.i("image bm", "335 ligne  bm width " + origin.getWidth());
					imageView.setImageBitmap(origin);

				}
			}

		}
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Uri imageUric = data.getData();

			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cur = getContentResolver().query(imageUric,
					filePathColumn, null, null, null);

			cur.moveToFirst();

			// The column is looked up by name because this query uses its own one-column
			// projection.
			int colInd = cur.getColumnIndex(filePathColumn[0]);

			String imageLocation = cur.getString(colInd);
			// A provider may give no path; "" names no file, so the picture stays as it was.
			if (imageLocation == null) imageLocation = "";

			cur.close();
			File imageFile = new File(imageLocation);
			if (imageFile.exists()) {

				Log.i("image bm", " 410  ligne imageLocation : " + imageLocation);

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imageLocation, options);
				options.inSampleSize = calculateInSampleSize(options);
				
				options.inJustDecodeBounds = false;

				origin = BitmapFactory.decodeFile(imageLocation, options);
				fwidth = origin.getWidth()  ;
				fheight = origin.getHeight()  ;
				// Shown here so getMatrix has a dialog to dismiss when the copy ends.
				dialog.show();
				getMatrix(origin) ;

				Log.i("image bm", "538 --------- ligne orgin " + origin.getWidth());
				imageView.setImageBitmap(origin);

			}
			Log.i("image bm", "------------542 ligne ");

		}
	

		
		imageView = (ImageView) findViewById(R.id.imageView1);
		currentDrawable= imageView.getDrawable();
		Log.i("image bm", "472 ligne ");
		// The view must hold a BitmapDrawable here; after a failed or cancelled load it is still
		// the earlier one.
		origin =  ((BitmapDrawable) currentDrawable).getBitmap();
		 
			
		img = origin  ;
		p_img = origin   ;
		Log.i("image bm", "476 ligne ");
		imageView = (ImageView) findViewById(R.id.imageView1);
		imageView.setImageDrawable(origin());	
		
		 // Both density branches end at 1.1: density 3 first becomes 2.1, which then passes the
		 // second test. Below density 2 the scale stays as it is, doublewidth stays false and the
		 // layout is left alone.
		 boolean doublewidth = false ;
		float scale = this.scale ;
		if (scale>=3){scale =2.1f  ;
			doublewidth = true ;
		}
		if (scale>=2){
			scale = 1.1f ;
			doublewidth = true ;
	}
		 
		
		// Example: 1000 by 750 at density 2 gives a view of 1100 by 825 pixels.
		int w = (int) (fwidth * scale) ;
		int h = (int) (fheight * scale) ;
		  
		LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(w,h);	
		 
		// fwidth stays 0 until a picture is decoded, and a 0 by 0 view would vanish.
		if (doublewidth && fwidth > 0)
		imageView.setLayoutParams(vparams);
		// Forces a redraw even when the layout size was not changed.
		imageView.invalidate();
	}
 
	/**
	 * Averages each channel of the pixel at (i, j) with the stored picture colour there; for
	 * example, a frame red of 200 and r[i][j] of 100 give 150. r, g, b must be at least as large
	 * as the bitmap, which holds when the frame was scaled to the picture they were taken from.
	 */
	private int getproduct(Bitmap src,int i,int j){
		return Color.rgb((Color.red(src.getPixel(i, j))+r[i][j])/2,
				         (Color.green(src.getPixel(i, j))+g[i][j])/2,
				         (Color.blue(src.getPixel(i, j))+b[i][j])/2) ;
	}
	/**
	 * Scales resource maskId to the current image's size. Where the mask pixel's alpha is above 2 it
	 * replaces the image pixel, or is blended through getproduct. Elsewhere the image shows
	 * through. This runs on the UI thread and also sets src to the input bitmap. r, g, b are
	 * rebuilt from the result, so later filters see the frame.
	 */
	private Drawable Mask(Drawable im,int maskId,  boolean productcolors) {
			
	 
		// The resource must be a bitmap image for the cast below.
		Drawable maskDrawable = getResources().getDrawable(maskId)   ;
		src = ((BitmapDrawable) im).getBitmap()  ;
		 	
		 	int w = src.getWidth()  ;
			int h = src.getHeight()   ;
			// Unfiltered scaling stretches the frame to exactly the picture size with
			// nearest-pixel sampling, so every (i, j) in the loop is valid for both bitmaps.
			Bitmap mask = Bitmap.createScaledBitmap(((BitmapDrawable) maskDrawable).getBitmap(), w, h, false) ;
			
			// The result is a new ARGB_8888 bitmap; the input bitmap is only read.
			Bitmap maskdest = Bitmap.createBitmap(w, h,
				Bitmap.Config.ARGB_8888);
		

		Log.i("pixel" , "pixel" + mask.getWidth() + " ___ " + mask.getHeight()) ;
		// getproduct reads r, g, b.
		awaitMatrix();

		for (int i=0;i<w;i++){
			for (int j=0; j<h ;j++){

					// visible mask pixels replace (or blend with) the source
					if ((_alpha(mask,i,j)) >2 ) {
					if (productcolors){
						maskdest.setPixel(i, j, getproduct(  mask	,  i,  j)) ;
					}
					else{	 			 
					maskdest.setPixel(i, j, mask.getPixel(i, j)) ;
					}}
		 			else {
					 
					maskdest.setPixel(i, j, (src.getPixel(i,j)));
					} 
				

			}
		}

		// The dismiss here comes before the new channel copy is queued; getMatrix dismisses again
		// when it ends.
		dialog.dismiss() ;
		getMatrix(maskdest) ;
		return new BitmapDrawable(maskdest);

	}  
	
	
	
	/* Rotation Image */

	private Drawable rotation(Drawable im) {
			
		// Rotates 90 degrees clockwise about the origin, and createBitmap shifts the result into
		// place, so width and height swap: an 800x600 picture comes back 600x800.
		Bitmap bm = ((BitmapDrawable) im).getBitmap() ;
		
		 	int w = bm.getWidth()   ;
			int h = bm.getHeight()   ;
			
			// CreateMatrix for the manipulation
			Matrix m = new Matrix();

			// Rotate the bitmap
			m.postRotate(90);
			 
			// Scaling to the picture's own size leaves it the same size before the rotation is
			// applied.
			bm = Bitmap.createScaledBitmap(bm, w, h, true) ;
			Bitmap bm1 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true) ;
			 
		 	 // Rebuilds r, g, b at the rotated size so later blends index the turned picture
		 	 // correctly.
		 	 getMatrix(bm1) ;
		 	 return new BitmapDrawable(bm1);

	}
	 
	/**
	 * These helpers each return one 0 to 255 channel of the pixel at column i, row j; Mask uses
	 * the alpha one.
	 */
	private int _red(Bitmap bm,int i,int j) {
		return  Color.red(bm.getPixel(i, j)) ;
	}
	private int _green(Bitmap bm,int i,int j) {
		return  Color.green(bm.getPixel(i, j)) ;
	}
	private int _blue(Bitmap bm,int i,int j) {
		return  Color.blue(bm.getPixel(i, j)) ;
	}
	private int _alpha(Bitmap bm,int i,int j) {
		return  Color.alpha(bm.getPixel(i, j)) ;
	}
	/****** Save the file ********/
	 
		public void savepict() {
			// Files go into a picfilter folder at the root of external storage; mkdirs leaves an
			// existing folder as it is.
			String root =   Environment.getExternalStorageDirectory()  +"/picfilter/";
			
			Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap() ;
			File dirs = new File(root);
			dirs.mkdirs();
			// A random number names the file, so saves seldom share a name; a name that is already
			// taken is overwritten, since FileOutputStream truncates an existing file.
			int ran = (int)(Math.random() * 9.54862245E08) ;
			String rand =  "a" + ran ;
			
			File file = new File(root, "P" + rand + ".jpg");
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(file);

				// JPEG at quality 85 has no alpha channel, so any transparency in the shown
				// picture is lost.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
				fOut.flush();
				fOut.close();
		
				// Registers the written file with the media store so gallery apps list it.
				MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
			} catch (FileNotFoundException e) {
				// A missing folder or refused write lands here and is shown to the user with the
				// exception message.
				Toast.makeText(this, "Veuillez ressayer plus tard "+ e.getMessage(), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			} catch (IOException e) {
				Toast.makeText(this," Veuillez ressayer plus tard "+ e.getMessage(), Toast.LENGTH_LONG).show();	
				e.printStackTrace();
			} finally {
				// Closes the file when writing it failed; closing it twice does no harm.
				try { if (fOut != null) fOut.close(); } catch (IOException e) { }
			}
		} 
}
