/*
 * Displays CommonResources.lastcreateimage only when the launching intent's "save" extra is
 * "passbitmap", yet the Save button always compresses that same static bitmap, so it must be set
 * before this screen opens. Each tap writes a new full-quality JPEG and reports the outcome in a
 * long toast.
 */
package smart.vs.jacket.suit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the captured picture and saves it into the public Pictures folder.
 */
public class GalleryImageSave extends Activity {
	ImageView finalimage;
	Button save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallerysave);

		finalimage = (ImageView) findViewById(R.id.finalimage);
		// The literal comes first, so a missing extra (null) just leaves the view empty.
		if ("passbitmap".equals(getIntent().getStringExtra("save"))) {
			finalimage.setImageBitmap(CommonResources.lastcreateimage);
		}

		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				File dir = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				// Its result is ignored: if the directory still doesn't exist, createTempFile
				// throws and the failure toast shows.
				dir.mkdirs();
				String message;
				try {
					// createTempFile puts random digits between the prefix and suffix and makes a
					// file that did not exist, so repeated saves never overwrite each other.
					File file = File.createTempFile("JacketSuit_", ".jpg", dir);
					FileOutputStream out = new FileOutputStream(file);
					CommonResources.lastcreateimage.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					message = getString(R.string.saved, file.getAbsolutePath());
				} catch (IOException e) {
					message = getString(R.string.save_failed, e.getMessage());
				}
				Toast.makeText(GalleryImageSave.this, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
