/*
 * Lets the user place a gallery photo next to a suit overlay image and capture the result. When
 * the intent carries an "EditMode" extra, onCreate downsamples the photo at the intent's data URI
 * to roughly screen width and stores it in CommonResources.bmA, which onResume shows again. The
 * overlay starts as the first suit drawable, or the one indexed by an "id" extra, and the suit
 * button opens SuiteViewActivity. The done button snapshots rl_last into
 * CommonResources.lastcreateimage and opens GalleryImageSave.
 */
package smart.vs.jacket.suit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class GalleryImageActivity extends Activity {
	ImageView galleryimage;
	ImageView done;

	Bitmap bitmap;
	private Uri imageUri;
	RelativeLayout rl_last;
	ImageView suiteview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryimageactivity);

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		galleryimage = (ImageView) findViewById(R.id.galleryimage);
		galleryimage.setOnTouchListener(new TouchWithRotate());
		done = (ImageView) findViewById(R.id.img_done);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {

			// Only an intent with an EditMode extra loads a photo; otherwise galleryimage shows
			// whatever CommonResources.bmA holds when onResume runs.
			if (bundle.get("EditMode") != null) {

				imageUri = getIntent().getData();
				System.out.println("ImageUri = " + imageUri);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The bounds-only pass fills outWidth without allocating pixels, so the sample
				// size can be chosen before the real decode.
				options.inJustDecodeBounds = true;
				try {
					String path = getRealPathFromURI(imageUri);
					// reads only the image bounds
					BitmapFactory.decodeFile(path, options);

					Display display = getWindowManager().getDefaultDisplay();

					int photoW = options.outWidth;

					int targetW = display.getWidth();

					// photoW / targetW is integer division, so Math.round gets an already
					// truncated value. A 3000 px wide photo on a 1080 px display gives 2, and a
					// photo narrower than the display gives 0, which the clamp below turns into 1
					// (full size).
					int scaleFactor = Math.round(photoW / targetW);
					options.inSampleSize = scaleFactor;
					if (options.inSampleSize <= 1) {
						options.inSampleSize = 1;
					}
					options.inJustDecodeBounds = false;
					// The pixels are read from the URI's content stream rather than the path, and
					// reusing options applies the chosen inSampleSize.
					InputStream in = getContentResolver().openInputStream(imageUri);
					bitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();
					// Stored in the shared slot so onResume can show it again after another
					// activity returns here.
					CommonResources.bmA = bitmap;
					galleryimage.setImageBitmap(bitmap);

				} catch (IOException e) {
					e.printStackTrace();
					// Any read failure closes the activity.
					finish();

				}
			}
		}

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Captures rl_last as currently drawn, so the bitmap reflects the on-screen
				// arrangement, including touch moves.
				rl_last = (RelativeLayout) findViewById(R.id.rl_last);
				rl_last.setDrawingCacheEnabled(true);
				rl_last.buildDrawingCache();
				Bitmap bm = rl_last.getDrawingCache();
				// The bitmap travels through the static slot; the "save" extra only marks how
				// GalleryImageSave was started.
				CommonResources.lastcreateimage = bm;

				Intent i = new Intent(GalleryImageActivity.this,
						GalleryImageSave.class);
				i.putExtra("save", "passbitmap");
				startActivity(i);

			}
		});
		ImageAdapter adapter = new ImageAdapter(this);
		suitOverlay = ((ImageView) findViewById(R.id.switcher1));
		suitOverlay.setImageResource(adapter.mThumbIds[0]);
		// opens the suit picker
		suiteview = (ImageView) findViewById(R.id.img_suites);
		suiteview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(GalleryImageActivity.this,
						SuiteViewActivity.class);
				startActivity(i);
			}
		});
		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		if (extras.get("id") != null) {
			Log.i("getsuite", "asfnas");
			// The id indexes mThumbIds, so it must be 0 to 19; any other value throws
			// ArrayIndexOutOfBoundsException.
			int i = extras.getInt("id");
			suitOverlay.setImageResource(adapter.mThumbIds[i]);
		}

		suiteview = (ImageView) findViewById(R.id.img_suites);
		suiteview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(GalleryImageActivity.this,
						SuiteViewActivity.class);
				startActivity(i);
			}
		});
		Bundle extras1 = getIntent().getExtras();
		if(extras1!=null)
		if (extras1.get("id") != null) {
			Log.i("getsuite", "asfnas");
			int i = extras1.getInt("id");
			suitOverlay.setImageResource(adapter.mThumbIds[i]);
		}

	}

	private static ImageView suitOverlay;

	@Override
	protected void onResume() {
		// If no photo was loaded, bmA is null and the view is cleared.
		galleryimage.setImageBitmap(CommonResources.bmA);
		super.onResume();
	}

	int[] imageIds = { R.drawable.suit1, R.drawable.suit2, R.drawable.suit3,
			R.drawable.suit4, R.drawable.suit5, R.drawable.suit6,
			R.drawable.suit7, R.drawable.suit8, R.drawable.suit9, R.drawable.suit10,
			R.drawable.suit11, R.drawable.suit12, R.drawable.suit13, R.drawable.suit14,
			R.drawable.suit15, R.drawable.suit16, R.drawable.suit17, R.drawable.suit18,
			R.drawable.suit19, R.drawable.suit20 };

	/**
	 * Queries the content resolver and returns the DATA column of the first row, the file path
	 * used only for the bounds pass.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		Cursor cursor = getContentResolver().query(contentURI, null, null,
				null, null);
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		System.out.println("idx = " + idx);
		// Returns the text "null", not a null reference, when there is no path column or row.
		if (idx == -1 || cursor.isAfterLast()) {
			cursor.close();
			return "null";
		} else {
			String path = cursor.getString(idx);
			cursor.close();
			return path;
		}

	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP brings an existing MainActivity to the front and removes the activities above
		// it; this one then finishes.
		Intent i = new Intent(GalleryImageActivity.this, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
		super.onBackPressed();
	}

	/**
	 * Adapter over the suit drawables. getView builds a fresh ImageView on every call rather than
	 * reusing convertView, getItem returns the resource id, and getItemId always returns 0.
	 */
	public static class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return mThumbIds[position];
		}

		public long getItemId(int position) {
			return 0;
		}

		// create a new ImageView for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;

			imageView = new ImageView(mContext);
			imageView.setImageResource(mThumbIds[position]);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			return imageView;
		}

		/**
		 * The order here sets the suit index that the "id" extra refers to.
		 */
		int[] mThumbIds = { R.drawable.suit1, R.drawable.suit2, R.drawable.suit3,
				R.drawable.suit4, R.drawable.suit5, R.drawable.suit6,
				R.drawable.suit7, R.drawable.suit8, R.drawable.suit9, R.drawable.suit10,
				R.drawable.suit11, R.drawable.suit12, R.drawable.suit13,
				R.drawable.suit14, R.drawable.suit15, R.drawable.suit16,
				R.drawable.suit17, R.drawable.suit18, R.drawable.suit19,
				R.drawable.suit20 };

	}

}
