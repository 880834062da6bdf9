/*
 * On each broadcast received on a weekday, posts a notification whose text cycles through a fixed
 * list of titles. The position in that list is kept in default shared preferences under "counter",
 * so the rotation carries on from one broadcast to the next. Tapping the notification opens
 * MainActivity with its parent back stack.
 */
package smart.vs.jacket.suit;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;
import java.util.GregorianCalendar;

@SuppressLint("NewApi")
public class AlarmReceiver extends BroadcastReceiver {
	SharedPreferences pref;
	int counter;
	String[] titles = { "It's time to open Jacket Suit",
			"Check for latest updates", "Check out the latest features",
			"Time to play with your pictures",
			"Would you like to use the App now" };

	@Override
	public void onReceive(Context context, Intent intent) {

		// no reminder on Sundays and Saturdays
		int day = GregorianCalendar.getInstance().get(Calendar.DAY_OF_WEEK);

		pref = PreferenceManager.getDefaultSharedPreferences(context);
		counter = pref.getInt("counter", 0);
		// The stored counter equals titles.length right after the last title was shown, so it
		// wraps here before indexing. For example, after the fifth title the stored value is 5,
		// and the next weekday shows titles[0].
		if (counter == titles.length) {
			counter = 0;
		}
		// On Sundays and Saturdays nothing is shown and the counter does not advance.
		if (day != Calendar.SUNDAY && day != Calendar.SATURDAY) {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context).setSmallIcon(R.drawable.icon64).setContentTitle(
							context.getResources().getString(R.string.app_name)).setContentText(
							titles[counter]);

			Intent resultIntent = new Intent(context, MainActivity.class);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			// Adds the activities declared as MainActivity's parents, so back navigation from the
			// opened screen follows that chain.
			stackBuilder.addParentStack(MainActivity.class);
			stackBuilder.addNextIntent(resultIntent);

			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);

			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// The fixed id 1 makes each new reminder replace the previous one instead of stacking.
			mNotificationManager.notify(1, mBuilder.build());
			counter = counter + 1;
			// Putting a Value for Counter
			SharedPreferences.Editor edit = pref.edit();
			edit.putInt("counter", counter);
			edit.commit();
		}

	}
}
