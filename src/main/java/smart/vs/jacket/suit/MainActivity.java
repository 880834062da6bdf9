/*
 * Each creation schedules a wake-up broadcast to AlarmReceiver one day from now, repeating daily,
 * and the Choose button opens the system image picker. A successful pick is forwarded to
 * GalleryImageActivity with the image URI as intent data and EditMode set to true.
 */
package smart.vs.jacket.suit;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

/**
 * The launcher screen: picks a photo from the gallery for the edit screen and schedules the daily
 * reminder.
 */
public class MainActivity extends Activity {
	static final int PICK_IMAGE = 1;
	Button choose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The request code and intent are the same each time, so AlarmManager replaces the earlier
		// alarm instead of adding another; every launch pushes the next reminder a full day out.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(this, AlarmReceiver.class), 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);

		choose = (Button) findViewById(R.id.choose);
		choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, PICK_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or empty results start nothing.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			Intent i = new Intent(MainActivity.this, GalleryImageActivity.class);
			i.setData(data.getData());
			i.putExtra("EditMode", true);
			startActivity(i);
		}
	}
}
