/*
 * Looks up the device advertising id and limit-ad-tracking flag, reports them to the callback
 * under gaid and lat, and then clears the callback's b flag.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.environment.h_2;

public final class AdvertisingIdTask implements Runnable {
	public final com.ironsource.environment.c.a_2 callback;
	public final Context context;

	public AdvertisingIdTask(com.ironsource.environment.c.a_2 callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			if (context != null) {
				// Expected as [advertising id, limit-ad-tracking flag]
				String[] info = h_2.C(context);
				// Any other array shape is ignored, and nothing is reported.
				if (info != null && info.length == 2) {
					String adId = info[0];
					// Boolean.valueOf yields true only for a case-insensitive "true"; any other
					// text becomes false.
					Boolean lat = Boolean.valueOf(info[1]);
					if (!TextUtils.isEmpty(adId)) {
						callback.a("gaid", adId);
						callback.a("lat", lat);
					}
				}
			}
		} catch (Exception ignored) {
		}
		// Placed after the try block, so it runs even when the lookup throws or returns nothing.
		callback.b.set(false);
	}
}
