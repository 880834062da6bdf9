/*
 * Robolectric tests that drive the screens end to end: reminder scheduling, the pick, edit,
 * capture and save path, photo gestures, suit choice and the weekday notification. Helpers read
 * shown bitmaps and started intents through shadows. The screens share static CommonResources
 * bitmaps, so each test sets them before launching.
 */
package smart.vs.jacket.suit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.*;
import java.io.*;
import java.util.*;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class JacketSuitTest {
	/**
	 * This is the image view the touch helper sends events to; each gesture test must set it
	 * first.
	 */
	ImageView photo;

	static Bitmap shown(Activity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	static int suit(Activity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.switcher1)).getDrawable())
				.getCreatedFromResId();
	}

	/**
	 * Takes the next started intent off the shadow's queue and gives null when none is left, which
	 * the cancel check relies on.
	 */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static GalleryImageActivity editScreen(Intent intent) {
		// With no image URI in the intent, the edit screen shows CommonResources.bmA, so a small
		// bitmap is planted first.
		CommonResources.bmA = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		return start(GalleryImageActivity.class, intent);
	}

	@Test
	public void startSchedulesDailyReminder() {
		MainActivity main = start(MainActivity.class, null);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				main.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(new ComponentName(main, AlarmReceiver.class),
				shadowOf(alarm.operation).getSavedIntent().getComponent());
	}

	@Test
	public void pickedPhotoIsEditedCapturedAndSaved() throws IOException {
		// Sets up a fake gallery entry: a 900 by 600 PNG reachable both through a _data column
		// query and as an input stream for the same content URI.
		File file = File.createTempFile("photo", ".png");
		ImageIO.write(new java.awt.image.BufferedImage(900, 600, 1), "png", file);
		Uri uri = Uri.parse("content://gallery.test/1");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList("_data"));
		cursor.setResults(new Object[][] { { file.getPath() } });
		ShadowContentResolver gallery = shadowOf(RuntimeEnvironment.getApplication()
				.getContentResolver());
		gallery.setCursor(uri, cursor);
		gallery.registerInputStream(uri, new FileInputStream(file));

		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.choose).performClick();
		Intent pick = next(main);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A cancelled pick must start nothing; only the RESULT_OK delivery below opens the edit
		// screen.
		shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(next(main));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		GalleryImageActivity edit = start(GalleryImageActivity.class, next(main));
		// 450 is half the 900-pixel source width, and the displayed bitmap is the very object left
		// in CommonResources.bmA.
		assertEquals(450, shown(edit, R.id.galleryimage).getWidth());
		assertSame(CommonResources.bmA, shown(edit, R.id.galleryimage));

		edit.findViewById(R.id.img_done).performClick();
		Bitmap capture = CommonResources.lastcreateimage;
		// The capture comes from the rl_last layout, so its height matches that view's.
		assertEquals(edit.findViewById(R.id.rl_last).getHeight(), capture.getHeight());
		GalleryImageSave save = start(GalleryImageSave.class, next(edit));
		assertSame(capture, shown(save, R.id.finalimage));
		save.findViewById(R.id.save).performClick();
		File saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.listFiles()[0];
		Bitmap written = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(capture.getWidth(), written.getWidth());
		assertEquals(capture.getHeight(), written.getHeight());
		assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.getPath()));
	}

	/**
	 * Sends one event whose pointers come from the x,y pairs in xy, with ids 0 and 1, and returns
	 * the photo's nine image-matrix values afterwards.
	 */
	float[] touch(int action, float... xy) {
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < coords.length; i++) {
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, coords.length, new int[] { 0, 1 },
				coords, 0, 1, 1, 0, 0, 0, 0));
		float[] values = new float[9];
		photo.getImageMatrix().getValues(values);
		return values;
	}

	@Test
	public void dragMovesPinchZoomsTwistTurnsLiftEnds() {
		photo = editScreen(null).findViewById(R.id.galleryimage);
		// Dragging from (10,10) to (40,30) must shift the translation by 30 and 20.
		float[] before = touch(MotionEvent.ACTION_DOWN, 10, 10);
		float[] dragged = touch(MotionEvent.ACTION_MOVE, 40, 30);
		assertEquals(before[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01);
		assertEquals(before[Matrix.MTRANS_Y] + 20, dragged[Matrix.MTRANS_Y], 0.01);

		float scale = before[Matrix.MSCALE_X];
		// Puts pointer index 1 in the action bits; getActionMasked strips it, so the listener
		// still sees ACTION_POINTER_DOWN.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// Fingers 100 apart, then 200 apart on the same horizontal line, give a scale factor of 2
		// with no turn.
		touch(MotionEvent.ACTION_POINTER_DOWN | second, 200, 100, 100, 100);
		assertEquals(2 * scale, touch(MotionEvent.ACTION_MOVE, 250, 100, 50, 100)[Matrix.MSCALE_X],
				0.01);
		// The spacing is back to 100 and the pair is now vertical, so relative to the baseline
		// this is scale 1 and a 90 degree turn: MSCALE_X becomes 0 and MSKEW_Y takes the old
		// scale.
		float[] turned = touch(MotionEvent.ACTION_MOVE, 150, 150, 150, 50);
		assertEquals(0, turned[Matrix.MSCALE_X], 0.01);
		assertEquals(scale, turned[Matrix.MSKEW_Y], 0.01);

		// After one finger lifts, a further move leaves the matrix as it was.
		touch(MotionEvent.ACTION_POINTER_UP | second, 150, 150, 150, 50);
		assertArrayEquals(turned, touch(MotionEvent.ACTION_MOVE, 0, 0), 0.01f);
	}

	@Test
	public void chosenSuitShowsOverTheSamePhotoAndBackReturnsToMain() {
		GalleryImageActivity edit = editScreen(null);
		assertEquals(R.drawable.suit1, suit(edit));
		edit.findViewById(R.id.img_suites).performClick();
		SuiteViewActivity picker = start(SuiteViewActivity.class, next(edit));
		GridView grid = picker.findViewById(R.id.gridview);
		assertEquals(20, grid.getAdapter().getCount());
		// Position 5, the sixth cell, must come back as suit6.
		grid.performItemClick(null, 5, 0);
		assertTrue(picker.isFinishing());

		GalleryImageActivity chosen = editScreen(next(picker));
		assertEquals(R.drawable.suit6, suit(chosen));
		assertSame(CommonResources.bmA, shown(chosen, R.id.galleryimage));

		chosen.onBackPressed();
		Intent back = next(chosen);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
		assertTrue(chosen.isFinishing());
	}

	@Test
	public void reminderRotatesTitlesOnWeekdaysOnly() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		ShadowNotificationManager posted = shadowOf(
				context.getSystemService(NotificationManager.class));
		// The receiver posts only on weekdays, and the test cannot fix the date, so it checks
		// whichever branch today falls in.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
		// From 5 the counter wraps to 1 with the first text, and the next run moves it to 2 with
		// the second; weekends leave it at 5.
		pref.edit().putInt("counter", 5).commit();
		new AlarmReceiver().onReceive(context, null);
		assertEquals(weekend ? 0 : 1, posted.size());
		assertEquals(weekend ? 5 : 1, pref.getInt("counter", 0));
		if (weekend) {
			return;
		}
		Notification n = posted.getNotification(1);
		assertEquals("It's time to open Jacket Suit", n.extras.getString(Notification.EXTRA_TEXT));
		Intent[] tap = shadowOf(n.contentIntent).getSavedIntents();
		assertEquals(MainActivity.class.getName(),
				tap[tap.length - 1].getComponent().getClassName());

		new AlarmReceiver().onReceive(context, null);
		assertEquals("Check for latest updates",
				posted.getNotification(1).extras.getString(Notification.EXTRA_TEXT));
		assertEquals(2, pref.getInt("counter", 0));
	}
}
