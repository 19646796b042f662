package mel.medipic.com;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Each button applies one filter to Home.img and then finishes. The filters read pixels from
 * Home.r, Home.g and Home.b, indexed [x][y], rather than from the bitmap. Those arrays must
 * therefore cover at least the width and height of Home.img.
 */
public class Filters extends Activity {

	Dialog dialog ;

	ImageView iv = null;
	Drawable d = null;
	/**
	 * The maxima start at 0 and the minima at 255, so the first pixel seen replaces both.
	 */
	int graymax = 0;
	int graymin = 255;
	public ProgressDialog m_ProgressDialog = null;

	@SuppressWarnings("unused")
	int rmax = 0;
	int rmin = 255;
	int bmax = 0;
	int bmin = 255;
	int gmax = 0;
	int gmin = 255;
	/**
	 * timer first holds the click time in seconds and is later overwritten with the elapsed
	 * seconds.
	 */
	int timer = 0;

	@Override
	public void onBackPressed() {
		// The screen being left is recorded in Home.backfrom before closing.
		Home.backfrom="Filters";
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//request to hide the title of the application
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		//request of full screen mode
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//from a memory variable, we will specify the previous activity
		Home.backfrom="Filters";

		//creation of the custom progressDialog, as well as the
		//appearance of the dialog
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.progressdialog);

		//the image must be transparent outside the dialog
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		//the dialog can be cancelled by the user
		dialog.setCancelable(true);

		//assigning the activity to the layout
		setContentView(R.layout.filters);

		//the filters read Home.r, g and b, so the copies that Home queued must end first
		Home.awaitMatrix();

		/********************************************************************************************/
			/*****************************     Gras   **********************************************/
		/********************************************************************************************/

		//adds a listener "click" on the imagebutton "gras"
		findViewById(R.id.gras).setOnClickListener (new OnClickListener() {
			public void onClick(View v) {

				//when you click on the imagebutton, we open the progress dialog image
				//and we will perform the modification of the image
				dialog.show();

				//an execution thread is created
				Thread thread =new Thread (new Runnable() {
					// The filter runs on a separate thread, so the pixel loop does not block the
					// UI. The new bitmap is stored in Home.img before finish closes this screen.
					public void run() {
						//the cartoon function is called, which renderes a transformation
						//of the image with the retrieved parameters
						BitmapDrawable bp= new BitmapDrawable(Home.img);
						Drawable bpdraw = cartoon(bp);
						// The cast holds because every filter in this class returns a
						// BitmapDrawable.
						BitmapDrawable bitmapDrawableAux = (BitmapDrawable) bpdraw;
						Bitmap bitmapAux = bitmapDrawableAux.getBitmap();

						Home.img =bitmapAux;

						dialog.dismiss();
						finish();
					}
				});

				//the thread is started
				thread.start();
			}
		});

		/********************************************************************************************/
				/*****************************     flou   **********************************************/
		/********************************************************************************************/
		//adds a listener "click" on the imagebutton "flou"
		findViewById(R.id.flou).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				//when you click on the imagebutton, we open the progress dialog image
				//and we will perform the modification of the image
				dialog.show();

				//an execution thread is created
				Thread thread =new Thread (new Runnable() {
					public void run() {
						//the flou function is called, which renderes a transformation
						//of the image with the retrieved parameters
						BitmapDrawable bp= new BitmapDrawable(Home.img);
						Drawable bpdraw = Flou(bp);
						BitmapDrawable bitmapDrawableAux = (BitmapDrawable) bpdraw;
						Bitmap bitmapAux = bitmapDrawableAux.getBitmap();

						Home.img =bitmapAux;
						dialog.dismiss();
						finish();
					}
				});

				//the thread is started
				thread.start();
			}
		});

		/********************************************************************************************/
			/*****************************     binary   **********************************************/
		/********************************************************************************************/

		//adds a listener "click" on the imagebutton "binaire"
		findViewById(R.id.binary).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				//when you click on the imagebutton, we open the progress dialog image
				//and we will perform the modification of the image
				dialog.show();

				//an handler is created from Mainthread, that will make
				//the call to the binary function after 300 milliseconds
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						//the binary function is called, which renderes a transformation
						//of the image with the retrieved parameters
				    	BitmapDrawable bp= new BitmapDrawable(Home.img);
						Drawable bpdraw = binary(bp);
						BitmapDrawable bitmapDrawableAux = (BitmapDrawable) bpdraw;
						Bitmap bitmapAux = bitmapDrawableAux.getBitmap();

						Home.img =bitmapAux;

						// binary dismisses the dialog itself, so only finish is needed here.
						finish();
					}}, 300);

			}
		});

		/********************************************************************************************/
				/*****************************     bruit   **********************************************/
		/********************************************************************************************/
		//adds a listener "click" on the imagebutton "bruit"
		findViewById(R.id.bruit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//when you click on the imagebutton, we open the progress dialog image
				//and we will perform the modification of the image
				dialog.show();
				Handler handler = new Handler();

				//an handler is created from Mainthread, that will make
				//the call to the bruit function after 300 milliseconds

				handler.postDelayed(new Runnable() {
					public void run() {
						//the bruit function is called, which renderes a transformation
						//of the image with the retrieved parameters
				    	BitmapDrawable bp= new BitmapDrawable(Home.img);
						Drawable bpdraw = bruit(bp);
						BitmapDrawable bitmapDrawableAux = (BitmapDrawable) bpdraw;
						Bitmap bitmapAux = bitmapDrawableAux.getBitmap();

						Home.img =bitmapAux;

						finish();
					}}, 300);


			}
		});

		/********************************************************************************************/
					/*****************************     inverse   **********************************************/
		/********************************************************************************************/

		//adds a listener "click" on the imagebutton "inverse"
		findViewById(R.id.inverse).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//when you click on the imagebutton, we open the progress dialog image
				//and we will perform the modification of the image
				dialog.show();

				// inverse reads timer when it ends to log the elapsed seconds, so the start second
				// must be stored before the runnable is posted.
				long millis = System.currentTimeMillis();
				// Dénombre des secondes
				timer = (int) (millis / 1000);

				Handler handler = new Handler();

				//an handler is created from Mainthread, that will make
				//the call to the inverse function after 300 milliseconds
				handler.postDelayed(new Runnable() {
					public void run() {
						//the inverse function is called, which renderes a transformation
						//of the image with the retrieved parameters
				    	BitmapDrawable bp= new BitmapDrawable(Home.img);
						Drawable bpdraw = inverse(bp);
						BitmapDrawable bitmapDrawableAux = (BitmapDrawable) bpdraw;
						Bitmap bitmapAux = bitmapDrawableAux.getBitmap();

						Home.img =bitmapAux;
						finish();
					}}, 300);


			}
		});

		/********************************************************************************************/
					/***************************   reverse RVB => BVR   *******************************/
		/********************************************************************************************/

		//adds a listener "click" on the imagebutton "bvr"
		findViewById(R.id.bvr).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				//when you click on the imagebutton, we open the progress dialog image
				//and we will perform the modification of the image
				dialog.show();
				Handler handler = new Handler();

				//an handler is created from Mainthread, that will make
				//the call to the rvb_to_bvr function after 300 milliseconds

				handler.postDelayed(new Runnable() {
					public void run() {
						//the function rvb_to_bvr is called, which renderes a transformation
						//of the image with the retrieved parameters
				    	BitmapDrawable bp= new BitmapDrawable(Home.img);
						Drawable bpdraw = rvb_to_bvr(bp);
						BitmapDrawable bitmapDrawableAux = (BitmapDrawable) bpdraw;
						Bitmap bitmapAux = bitmapDrawableAux.getBitmap();

						Home.img =bitmapAux;

						finish();
					}}, 300);
			}
		});

		/********************************************************************************************/
					/***************************   reverse RVB => BRV   *******************************/
		/********************************************************************************************/
		//adds a listener "click" on the imagebutton "brv"
		findViewById(R.id.brv).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//when you click on the imagebutton, we open the progress dialog image
				//and we will perform the modification of the image
				dialog.show();
				Handler handler = new Handler();

				//an handler is created from Mainthread, that will make
				//the call to the rvb_to_brv function after 300 milliseconds

				handler.postDelayed(new Runnable() {
					public void run() {
						//the function rvb_to_brv is called, which renderes a transformation
						//of the image with the retrieved parameters
				    	BitmapDrawable bp= new BitmapDrawable(Home.img);
						Drawable bpdraw = rvb_to_brv(bp);
						BitmapDrawable bitmapDrawableAux = (BitmapDrawable) bpdraw;
						Bitmap bitmapAux = bitmapDrawableAux.getBitmap();

						Home.img =bitmapAux;

						finish();
					}}, 300);


			}
		});


		/********************************************************************************************/
					/*****************************     grey   **********************************************/
		/********************************************************************************************/
		//adds a listener "click" on the imagebutton "gray"
		findViewById(R.id.gray).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				//when you click on the imagebutton, we open the progress dialog image
				//and we will perform the modification of the image
				dialog.show();
				Handler handler = new Handler();

				//an handler is created from Mainthread, that will make
				//the call to the contrast function after 300 milliseconds
				handler.postDelayed(new Runnable() {
					public void run() {
						//the contrast function is called, which renderes a transformation
						//of the image with the retrieved parameters
						BitmapDrawable bp= new BitmapDrawable(Home.img);
						Drawable bpdraw = contrast(bp);
						BitmapDrawable bitmapDrawableAux = (BitmapDrawable) bpdraw;
						Bitmap bitmapAux = bitmapDrawableAux.getBitmap();

						Home.img =bitmapAux;

						finish();
					}}, 300);


			}
		});

		/********************************************************************************************/
				/*****************************     Edge   **********************************************/
		/********************************************************************************************/
		//adds a listener "click" on the imagebutton "edge"
		findViewById(R.id.edge).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				long millis = System.currentTimeMillis();
				// Dénombre des secondes
				timer = (int) (millis / 1000);

				//when you click on the imagebutton, we open the progress dialog image
				//and we will perform the modification of the image
				dialog.show();
				//the Edge function is called, which renderes a transformation
				//of the image with the retrieved parameters

				//an execution thread is created, so the dialog can draw while Edge works
				new Thread(new Runnable() {
					public void run() {
						BitmapDrawable bp= new BitmapDrawable(Home.img);
						Drawable bpdraw = Edge(bp);
						BitmapDrawable bitmapDrawableAux = (BitmapDrawable) bpdraw;
						Bitmap bitmapAux = bitmapDrawableAux.getBitmap();

						Home.img =bitmapAux;
						long millis = System.currentTimeMillis();

						// Dénombre des secondes
						timer = ((int) (millis / 1000)) - timer;
						Log.i("Time" , "Timer second __t " + timer);

						finish();
					}
				}).start();
			}
		});


		/********************************************************************************************/
					/*****************************     estompage   **********************************************/
		/********************************************************************************************/
		//adds a listener "click" on the imagebutton "estomage"
		findViewById(R.id.estompage).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				//when you click on the imagebutton, we open the progress dialog image
				//and we will perform the modification of the image
				dialog.show();
				Handler handler = new Handler();

				//an handler is created from Mainthread, that will make
				//the call to the cartoonmax function after 300 milliseconds
				handler.postDelayed(new Runnable() {
					public void run() {
						//the cartoonmax function is called, which renderes a transformation
						//of the image with the retrieved parameters
						BitmapDrawable bp= new BitmapDrawable(Home.img);
						Drawable bpdraw = cartoonmax(bp);
						BitmapDrawable bitmapDrawableAux = (BitmapDrawable) bpdraw;
						Bitmap bitmapAux = bitmapDrawableAux.getBitmap();

						Home.img =bitmapAux;
						finish();
					}}, 300);

			}
		});


		//test d'un filtre


		/********************************************************************************************/
					/*****************************     test previous filter   **********************************************/
		/********************************************************************************************/

		//adds a listener "click" on the imagebutton "dddd"
		findViewById(R.id.dddd).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				//when you click on the imagebutton, we open the progress dialog image
				//and we will perform the modification of the image
				dialog.show();
				Handler handler = new Handler();

				//an handler is created from Mainthread, that will make
				//the call to the newfiltreddd function after 300 milliseconds
				handler.postDelayed(new Runnable() {
					public void run() {
						//the newfiltreddd function is called, which renderes a transformation
						//of the image with the retrieved parameters
						BitmapDrawable bp= new BitmapDrawable(Home.img);
						Drawable bpdraw = newfiltreddd(bp);
						BitmapDrawable bitmapDrawableAux = (BitmapDrawable) bpdraw;
						Bitmap bitmapAux = bitmapDrawableAux.getBitmap();

						Home.img =bitmapAux;
						finish();
					}}, 300);


			}
		});
	}
	/********************************************************************************************/
				/*****************************     test previous filter   **********************************************/
	/********************************************************************************************/
	/**
	 * @param drawable
	 * @return Drawable
	 */
	private Drawable newfiltreddd(Drawable drawable) {


		BitmapDrawable bd =(BitmapDrawable) drawable;
		Bitmap bitmap1 = bd.getBitmap();
		int LARG = bitmap1.getWidth();
		int HAUT = bitmap1.getHeight();

		int sx =0;
		int sy =1;



		Bitmap bitmap = Bitmap.createBitmap(LARG, HAUT, Bitmap.Config.ARGB_8888);
		Log.i("pixel" , "pixel"  + bitmap1.getWidth() + " ___ " + bitmap1.getHeight());
		// The one-pixel border is skipped so that sx - 1, sx + 1, sy - 1 and sy + 1 stay inside
		// the arrays. Border pixels stay as created.
		for( sx =1; sx<LARG-1; sx++){
			for(sy =1; sy<HAUT-1; sy++){


			int r = Home.r[sx][sy];
			int g = Home.g[sx][sy];
			int b = Home.b[sx][sy];


		// Each channel gets a signed right-minus-left difference and a signed top-minus-bottom
		// difference. Only rises count, because the larger signed value is kept. For example, red
		// 100 on the left and 120 on the right gives 20.
		final int bx = -Home.r[sx-1][sy]+Home.r[sx+1][sy];
		final int ux = Home.r[sx][sy-1] - Home.r[sx][sy+1];
		final int vx = maxi(bx, ux);

		final int by = -Home.g[sx-1][sy]+Home.g[sx+1][sy];
		final int uy = Home.g[sx][sy-1] - Home.g[sx][sy+1];
		final int vy = maxi(by, uy);

		final int bz = -Home.b[sx-1][sy]+Home.b[sx+1][sy];
		final int uz = Home.b[sx][sy-1] - Home.b[sx][sy+1];
		final int vz = maxi(bz, uz);


		// max is the strongest rise over the three channels. Above 15 the pixel becomes black;
		// otherwise it keeps its colour.
		final int max = maxi(maxi(vx, vy), vz);


		//pour edge 255 est noir et 0 est blanc

		final int y = (max>15 ? 255 : 0);


		// This is true only when y is 255, that is, when max is above 15.
		if (255 - y < 240){
			bitmap.setPixel(sx,sy, Color.rgb(0, 0, 0));
		}
		else {
			bitmap.setPixel(sx,sy, Color.rgb(r, g, b));
		}

			}
		}

		dialog.dismiss();

		Drawable newimg = new BitmapDrawable(bitmap);

		return newimg;
	}


	/********************************************************************************************/
				/*****************************     test previous filter   **********************************************/
	/********************************************************************************************/
	/**
	 * @param drawable
	 * @return Drawable
	 */
	private Drawable newfiltre(Drawable drawable) {


		BitmapDrawable bd =(BitmapDrawable) drawable;
		Bitmap bitmap1 = bd.getBitmap();
		int LARG = bitmap1.getWidth();
		int HAUT = bitmap1.getHeight();

		int sx =0;
		int sy =1;



		Bitmap bitmap = Bitmap.createBitmap(LARG, HAUT, Bitmap.Config.ARGB_8888);
		Log.i("pixel" , "pixel"  + bitmap1.getWidth() + " ___ " + bitmap1.getHeight());
		// Only sy needs a margin here, because sy - 1 and sy + 1 are read but sx is used alone.
		for( sx =0; sx<LARG; sx++){
			for(sy =1; sy<HAUT-1; sy++){



		final int by = Home.r[sx][sy-1] - Home.r[sx][sy];
		// Differences above 50 are raised by 100 and capped at 255. For example, 60 becomes 160,
		// and 200 would give 300 and is capped to 255.
		final int ux = by>50? by + 100 : by;
		final int vx = ux>255 ? 255 : ux;


		final int bz = Home.g[sx][sy-1] + Home.r[sx][sy] - Home.g[sx][sy+1];
		// The sum is divided by 3 before the test, so a sum of 180 gives 60, which is then raised
		// to 160.
		final int uz = bz/3>50? bz/3 + 100 : bz/3;
		final int vz = uz>255 ? 255 : uz;

		final int by2 = Home.b[sx][sy-1] + Home.b[sx][sy] - Home.b[sx][sy+1];
		final int uy2 = by2/3>50? by2/3 + 100 : by2/3;
		final int vy2 = uy2>255 ? 255 : uy2;








		bitmap.setPixel(sx,sy, Color.rgb(vx, vz, vy2));

			}
		}

		dialog.dismiss();

		Drawable newimg = new BitmapDrawable(bitmap);

		return newimg;
	}
	/********************************************************************************************/
				/*****************************     Edge   **********************************************/
	/********************************************************************************************/
	/**
	 * Discritise l'image tous en procedant a l'extractrice des arretes de l'image
	 * Les contours sont detectes par les differences entre pixels voisins
	**/
	private Drawable Edge(Drawable drawable) {


		BitmapDrawable bd =(BitmapDrawable) drawable;
		Bitmap bitmap1 = bd.getBitmap();
		int LARG = bitmap1.getWidth();
		int HAUT = bitmap1.getHeight();

		int sx =0;
		int sy =1;



		Bitmap bitmap = Bitmap.createBitmap(LARG, HAUT, Bitmap.Config.ARGB_8888);
		Log.i("pixel" , "pixel"  + bitmap1.getWidth() + " ___ " + bitmap1.getHeight());
		// The loops skip the outer border because each pixel reads its four neighbours. The border
		// is left as created.
		for( sx =1; sx<LARG-1; sx++){
			for(sy =1; sy<HAUT-1; sy++){


			final int bx = -Home.r[sx-1][sy]+Home.r[sx+1][sy];
			final int ux = Home.r[sx][sy-1] - Home.r[sx][sy+1];
			final int vx = maxi(bx, ux);


			final int by = -Home.g[sx-1][sy]+Home.g[sx+1][sy];
			final int uy = Home.g[sx][sy-1] - Home.g[sx][sy+1];
			final int vy = maxi(by, uy);

			final int bz = -Home.b[sx-1][sy]+Home.b[sx+1][sy];
			final int uz = Home.b[sx][sy-1] - Home.b[sx][sy+1];
			final int vz = maxi(bz, uz);



			final int max = maxi(maxi(vx, vy), vz);


			//pour edge 255 est noir et 0 est blanc

			final int y = (max>15 ? 255 : 0);

			// This holds only for y = 255, so edges are drawn gray 125 and flat areas white 255.
			// For example, max 16 gives gray and max 15 gives white.
			if (255 - y <= 15)
			{
				bitmap.setPixel(sx,sy, Color.rgb(125,125 ,125));
			}
			else {
				bitmap.setPixel(sx,sy, Color.rgb(255 - y,255 - y,255 - y));
			}

			}
		}

		dialog.dismiss();

		Drawable newimg = new BitmapDrawable(bitmap);

		return newimg;
	}

	/********************************************************************************************/
				/*****************************     contrast   **********************************************/
	/********************************************************************************************/

	@SuppressWarnings("deprecation")
	private Drawable contrast(Drawable drawable) {
		// MaxMin seeds graymax and graymin from a sample of the pixels. The full pass below keeps
		// widening them, so each pixel is stretched with the range known up to that point.
		MaxMin(drawable);

		BitmapDrawable bd =(BitmapDrawable) drawable;
		Bitmap b = bd.getBitmap();
		int width = b.getWidth();
		int height = b.getHeight();


		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Log.i("pixel" , "pixel" + b.getWidth() + " ___ "  + b.getHeight());


		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {

				int r = Home.r[x][y];
				int g = Home.g[x][y];
				int b2 = Home.b[x][y];

				// The three weights sum to one, and the result is then divided by 3, so y2 lies
				// between 0 and about 85, not 0 to 255. A white pixel gives about 255 / 3 = 85.
				int y2 = (int) ((r*0.299 + g*0.587 + b2*0.114))/3;
				// The extremes only ever widen, and nothing resets them within this instance.
				if (y2>graymax){
					graymax = y2;
				}
				if (y2<graymin){
					graymin = y2;
				}

				//stretches the gray level between graymin and graymax
				if (graymax > graymin) {
					// The scale 255 / (graymax - graymin) is an integer, computed before
					// multiplying. For example, graymin 10 and graymax 80 give 255 / 70 = 3, so y2
					// = 40 becomes 3 * 30 = 90. graymax already includes the current y2, so y2 -
					// graymin never exceeds the range, and the result stays at most 255.
					y2 =  (255/ (graymax - graymin))*(y2-graymin);
				}

				// A pixel keeps its colour only when red exceeds green plus blue and green and
				// blue differ by under 40. For example, (200, 60, 50) is kept, while (200, 120,
				// 90) fails because 200 is not above 210 and turns gray.
				if (r > g +b2 && (Math.abs(g-b2) < 40) ){

					//strongly red pixels keep their colour
					bitmap.setPixel(x,y, Color.rgb(r, g, b2));

				} else {

					bitmap.setPixel(x,y, Color.rgb(y2, y2, y2));

				}
			}
		}

		dialog.dismiss();

		Drawable newimg = new BitmapDrawable(bitmap);

		return newimg;
	}

	/********************************************************************************************/
					/*****************************     cartoonmax   **********************************************/
    /********************************************************************************************/
	/*
	 * replaces each pixel with the maximum of its neighbourhood, channel by channel
	*/
	private Drawable cartoonmax(Drawable drawable) {

		BitmapDrawable bd =(BitmapDrawable) drawable;
		Bitmap b = bd.getBitmap();
		int width = b.getWidth();
		int height = b.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Log.i("pixel" , "pixel" +  b.getWidth() + " ___ "  + b.getHeight());

		// The border is skipped. Pixels at x = 0, x = width - 1, y = 0 and y = height - 1 stay as
		// created.
		for (int x = 1; x < width-1; x++) {
			for (int y = 1; y < height-1; y++) {

				// The window is 4x4 and not centred: it spans x - 2 to x + 1 and y - 2 to y + 1.
				int r = getmax5(Home.r,x,y);
				int g = getmax5(Home.g,x,y);
				int b2 = getmax5(Home.b,x,y);

				bitmap.setPixel(x,y, Color.rgb(r, g, b2));
			}
		}
		dialog.dismiss();
		Drawable newimg = new BitmapDrawable(bitmap);
		return newimg;
	}


	/********************************************************************************************/
					/*****************************     cartoon   **********************************************/
    /********************************************************************************************/
	/*
	 * replaces each pixel with the minimum of its neighbourhood, channel by channel
	*/
	private Drawable cartoon(Drawable drawable) {


		BitmapDrawable bd =(BitmapDrawable) drawable;
		Bitmap b = bd.getBitmap();
		int width = b.getWidth();
		int height = b.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Log.i("pixel" , "pixel" +  b.getWidth() + " ___ "  + b.getHeight());

		for (int x = 1; x < width-1; x++) {
			for (int y = 1; y < height-1; y++) {

				int r = getmin5(Home.r,x,y);
				int g = getmin5(Home.g,x,y);
				int b2 = getmin5(Home.b,x,y);

				bitmap.setPixel(x,y, Color.rgb(r, g, b2));
			}
		}
		dialog.dismiss();
		Drawable newimg = new BitmapDrawable(bitmap);
		return newimg;
	}

	/********************************************************************************************/
				/*****************************     cartoon   **********************************************/
	/********************************************************************************************/
	/*
	 * returns the smallest value of the array, at most 255
	*/
	public int getmin(int[] a)
	{
		// For an empty array this returns 255.
		int min=255;
		for (int i = 0; i < a.length; i++) {
			if(a[i]<=min){
				min=a[i];
			}
		}
		return min;
	}

	/********************************************************************************************/
					/*****************************     cartoon   **********************************************/
	/********************************************************************************************/
	/*
	 * returns the minimum of the 4x4 block from (i-2, j-2) to (i+1, j+1), at most 255
	*/
	public int getmin5(int[][] a,int i,int j)
	{
		int min=255;
		// The upper bounds are exclusive, so the block is 4x4 and reaches only one step past (i,
		// j).
		for (int x = i-2; x < i+2; x++) {
			for (int y = j-2; y < j+2; y++) {

				// Cells outside the array are skipped, so near the edges fewer cells are compared.
				// a[0].length is used as the height of every column.
				if(x>=0 && y>=0){
				if(x<a.length && y<a[0].length){
					if(a[x][y]<=min)
						min=a[x][y];
			}
				}
			}
		}
		return min;
	}

	/********************************************************************************************/
					/*****************************     cartoon   **********************************************/
	/********************************************************************************************/
	/*
	 * returns the maximum of the 4x4 block from (i-2, j-2) to (i+1, j+1), at least 0
	*/
	public int getmax5(int[][] a,int i,int j)
	{
		int max=0;
		// The bounds are the same as in getmin5: i - 2 to i + 1 and j - 2 to j + 1.
		for (int x = i-2; x < i+2; x++) {
			for (int y = j-2; y < j+2; y++) {

				// Out-of-range cells are skipped, so edge pixels take the maximum of the cells
				// that exist.
				if(x>=0 && y>=0){
				if(x<a.length && y<a[0].length){
					if(a[x][y]>=max)
						max=a[x][y];
			}
				}
			}
		}
		return max;
	}

	/********************************************************************************************/
					/*****************************     flou   **********************************************/
    /********************************************************************************************/

	private Drawable Flou(Drawable drawable) {

		BitmapDrawable bd =(BitmapDrawable) drawable;
		Bitmap b = bd.getBitmap();
		int width = b.getWidth();
		int height = b.getHeight();
		Bitmap coloredBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Log.i("pixel" , "pixel" + b.getWidth() + " ___ "  + b.getHeight());

		//on boucle sur les pixels
		for (int x = 1; x < width - 1; x++) {
			// The loops start at 1 and stop one short of the edge so that the 3x3 window stays
			// inside the arrays. The border is left as created.
			for (int y = 1; y < height - 1; y++) {
				//recupère une matrice 3x3 autour du pixel
				int r = Home.r[x-1][y-1] // en haut a gauche du pixel
						+ Home.r[x-1][y] // a gauche du pixel
						+ Home.r[x-1][y+1] //en bas a gauche
						+ Home.r[x][y-1] //en haut du pixel
						+ Home.r[x][y] //pixel courant
						+ Home.r[x][y+1]
						+ Home.r[x+1][y-1]
						+ Home.r[x+1][y]
						+ Home.r[x+1][y+1] // en bas a droite du pixel

						;
				//en prend une moyenne sur les 9 pixels
				r/=9;
				// pareil pour les autres couches
				int g = Home.g[x-1][y-1]
						+ Home.g[x-1][y]
						+ Home.g[x-1][y+1]
						+ Home.g[x][y-1]
						+ Home.g[x][y]
						+ Home.g[x][y+1]
						+ Home.g[x+1][y-1]
						+ Home.g[x+1][y]
						+ Home.g[x+1][y+1]
						;
				// The division truncates: a sum of 1000 gives 111. The largest sum, 9 * 255 =
				// 2295, fits easily in an int.
				g/=9;
				int b2 = Home.b[x-1][y-1]
						+ Home.b[x-1][y]
						+ Home.b[x-1][y+1]
						+ Home.b[x][y-1]
						+ Home.b[x][y]
						+ Home.b[x][y+1]
						+ Home.b[x+1][y-1]
						+ Home.b[x+1][y]
						+ Home.b[x+1][y+1]
						;
				b2/=9;
				//la moyenne forme le pixel de la nouvelle image => floue
				coloredBitmap.setPixel(x,y, Color.rgb(r, g, b2));
		}
		}
		dialog.dismiss();

		return new BitmapDrawable(coloredBitmap);
	}

	/********************************************************************************************/
				/*****************************     binary   **********************************************/
	/********************************************************************************************/

	private Drawable binary(Drawable drawable) {

		BitmapDrawable bd =(BitmapDrawable) drawable;
		Bitmap b = bd.getBitmap();
		int width = b.getWidth();
		int height = b.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {

				int r = Home.r[x][y];
				int g= Home.g[x][y];
				int b2=Home.b[x][y];

				// The threshold is strict: an average of exactly 90 is black and 91 is white. For
				// example, (100, 90, 80) averages 90 and becomes black.
				int y2= (r+g+b2)/3;
				if (y2 > 90) {
					bitmap.setPixel(x, y, Color.rgb(255, 255, 255));
				} else {
					bitmap.setPixel(x, y, Color.rgb(0, 0, 0));
				}
			}
		}

		dialog.dismiss();

		Drawable newimg = new BitmapDrawable(bitmap);

		return newimg;
	}
	/********************************************************************************************/
				/*****************************     bruit   **********************************************/
	/********************************************************************************************/

	@SuppressWarnings("deprecation")
	private Drawable bruit(Drawable drawable) {

		BitmapDrawable bd =(BitmapDrawable) drawable;
		Bitmap b = bd.getBitmap();
		int width = b.getWidth();
		int height = b.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		for (int i=0;i<width;i++)
		{
			for(int j=0;j<height;j++)
			{
				int r = Home.r[i][j];
				int g = Home.g[i][j];
				int b2 = Home.b[i][j];

				// Math.random() is in [0, 1), so the offset before the cast is in [-50, 50). The
				// cast truncates toward zero, so the applied offset runs from -49 to 49; for
				// example, -49.7 becomes -49.
				r += (int)((Math.random()*100 - 50));
				g += (int)((Math.random()*100 - 50));
				b2+= (int)((Math.random()*100 - 50));

				// After the noise, each channel is clamped back into 0 to 255 before Color.rgb.
				if (r>255) {
					r=255;
				}
				if (g>255) {
					g=255;
				}
				if (b2>255) {
					b2=255;
				}
				if (r<0) {
					r=0;
				}
				if (g<0) {
					g=0;
				}
				if (b2<0) {
					b2=0;
				}
				bitmap.setPixel(i, j, Color.rgb(r, g, b2));
			}
		}
		dialog.dismiss();
		Drawable newimg = new BitmapDrawable(bitmap);

		return newimg;
	}

	/********************************************************************************************/
				/*****************************     inverse   **********************************************/
	/********************************************************************************************/
	@SuppressWarnings("deprecation")
	private Drawable inverse(Drawable drawable) {

		BitmapDrawable bd =(BitmapDrawable) drawable;
		Bitmap b = bd.getBitmap();
		Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
		int r,g;
		Log.i("pixel" , "pixel"  + b.getWidth() + " ___ " + b.getHeight());
		// The halves are floored and the loops run to the larger half. For example, a height of 7
		// gives h = 3, y runs from 0 to 3 and rows 0 to 6 are filled; row 3 is written twice.
		int l = b.getWidth() / 2;
		int h = b.getHeight() / 2;

		//divise la fenetre en 4 partie
		for (int x = 0; x < b.getWidth() - l; x++) {
			for (int y = 0; y < b.getHeight() - h; y++) {
				r = 255 - Home.r[x][y];
				g = 255 - Home.g[x][y];
				int b2 = 255 - Home.b[x][y];

				bitmap.setPixel(x, y, Color.rgb(r, g, b2));
				// Each pass of the loop fills the same offset in all four quadrants. A width of 101
				// gives l = 50 and x from 0 to 50, so columns 0 to 100 are filled.
				bitmap.setPixel(x + l, y + h, Color.rgb(255 - Home.r[x + l][y + h], 255 - Home.g[x + l][y + h], 255 - Home.b[x + l][y + h]));
				bitmap.setPixel(x, y + h, Color.rgb(255 - Home.r[x][y + h], 255 - Home.g[x][y + h], 255 - Home.b[x][y + h]));
				bitmap.setPixel(x + l, y, Color.rgb(255 - Home.r[x + l][y], 255 - Home.g[x + l][y], 255 - Home.b[x + l][y]));
			}
		}
		dialog.dismiss();

		long millis = System.currentTimeMillis();

		// Dénombre des secondes
		timer = ((int) (millis / 1000)) - timer;
		Log.i("Timer" , " __t __tt Time  = " + timer);

		Drawable newimg = new BitmapDrawable(bitmap);

		return newimg;
	}

	/********************************************************************************************/
				/*****************************     rvb_to_bvr   **********************************************/
	/********************************************************************************************/
	@SuppressWarnings("deprecation")
	private Drawable rvb_to_bvr(Drawable drawable) {

		BitmapDrawable bd =(BitmapDrawable) drawable;
		Bitmap bitmap1 = bd.getBitmap();
		int LARG = bitmap1.getWidth();
		int HAUT = bitmap1.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(LARG, HAUT, Bitmap.Config.ARGB_8888);
		Log.i("pixel" , "pixel"  + bitmap1.getWidth() + " ___ " + bitmap1.getHeight());
		for (int x = 0; x < LARG; x++) {
			for (int y = 0; y < HAUT; y++) {
				// Red and blue are swapped and green is kept. For example, (200, 50, 10) becomes
				// (10, 50, 200).
				bitmap.setPixel(x, y, Color.rgb(Home.b[x][y], Home.g[x][y], Home.r[x][y]));
			}
		}
		dialog.dismiss();
		Drawable newimg = new BitmapDrawable(bitmap);

		return newimg;
	}

	/********************************************************************************************/
				/*****************************     rvb_to_brv   **********************************************/
	/********************************************************************************************/

	@SuppressWarnings("deprecation")
	private Drawable rvb_to_brv(Drawable drawable) {

		BitmapDrawable bd =(BitmapDrawable) drawable;
		Bitmap bitmap1 = bd.getBitmap();
		int LARG = bitmap1.getWidth();
		int HAUT = bitmap1.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(LARG, HAUT, Bitmap.Config.ARGB_8888);
		Log.i("pixel" , "pixel"  + bitmap1.getWidth() + " ___ " + bitmap1.getHeight());
		for (int x = 0; x < LARG; x++) {
			for (int y = 0; y < HAUT; y++) {
				// The channels rotate: blue goes to red, red to green and green to blue. For
				// example, (200, 50, 10) becomes (10, 200, 50).
				bitmap.setPixel(x, y, Color.rgb(Home.b[x][y], Home.r[x][y], Home.g[x][y]));
			}
		}
		dialog.dismiss();
		Drawable newimg = new BitmapDrawable(bitmap);

		return newimg;
	}

	/********************************************************************************************/
				/*****************************     Max min   **********************************************/
	/********************************************************************************************/
	@SuppressWarnings("deprecation")
	private void MaxMin(Drawable drawable) {

		BitmapDrawable bd =(BitmapDrawable) drawable;
		Bitmap bb = bd.getBitmap();
		int width = bb.getWidth();
		int height = bb.getHeight();

		Log.i("pixel" , "pixel" + bb.getWidth() + " ___ "  + bb.getHeight());


		// Only every second column and every second row is sampled, about a quarter of the pixels.
		// A 4x4 image gives 4 samples, so thin extremes can be missed.
		for (int x = 0; x < width; x+=2) {
			for (int y = 0; y < height; y+=2) {

				int r = Home.r[x][y];
				int g = Home.g[x][y];
				int b2 = Home.b[x][y];
				/************* Calcul de la luminosite *************/
				int y2 = (int) ((r*0.299 + g*0.587 + b2*0.114))/3;

				/******************* Detection du maximum et du Minimum *************/
				if (r>=rmax){
					// The extremes are kept in fields and are not reset, so they accumulate across
					// calls on the same instance.
					rmax = r;
				}
				if (r<=rmin){
					rmin = r;
				}

				if (b2>=bmax){
					bmax = b2;
				}
				if (b2<=bmin){
					bmin = b2;
				}

				if (g>=gmax){
					gmax = g;
				}
				if (g<=gmin){
					gmin = g;
				}

				// contrast reads graymax and graymin afterwards as its starting range.
				if (y2>graymax){
					graymax = y2;
				}
				if (y2<graymin){
					graymin = y2;
				}

			}
		}

	}

	/**
	 * Cette methode permet de renvoyer la valeur maximum entre deux valeur
	 * en parametre
	 *
	 * @param a, numbre de type int
	 * @param b, numbre de type int
	 * @return int
	 */
	public int maxi(int a, int b) {
		// On a tie b is returned, which has the same value as a.
		return (a <= b) ? b : a;
	}
}
