/*
 * Static bitmap slots that activities write and read to share images.
 */
package smart.vs.jacket.suit;

import android.graphics.Bitmap;

public class CommonResources {
	static Bitmap bmA = null;
	static Bitmap lastcreateimage = null;
	static Bitmap finalcreateimage = null;
}
