/*
 * Lists the suits in a grid using GalleryImageActivity's ImageAdapter and opens a new edit screen
 * for the tapped one.
 */
package smart.vs.jacket.suit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The suit picker: a tap returns the suit's index to the edit screen as the "id" extra.
 */
public class SuiteViewActivity extends Activity {
	GridView gridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suiteview);

		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new GalleryImageActivity.ImageAdapter(this));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent i = new Intent(SuiteViewActivity.this, GalleryImageActivity.class);
				// The position is zero-based: the sixth cell (position 5) shows suit6 on the edit
				// screen.
				i.putExtra("id", position);
				startActivity(i);
				// Finished so the picker is not left behind the new edit screen.
				finish();
			}
		});
	}
}
