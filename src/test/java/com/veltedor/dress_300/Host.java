package com.veltedor.dress_300;

import static org.robolectric.Shadows.shadowOf;

import adnetwork.AdNetworkStub;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import com.dradalio.adappend.AdOneOpne;
import com.dradalio.main.JuZiAd;
import com.dradalio.virtualgoods.main.JuziExpend;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The host's part: what a phone gives the app, and the ad network stand-in on 127.0.0.1. */
public final class Host {
	public static final String IMEI = "860000000000001";

	private Host() {
	}

	/** Grants the manifest's permissions, gives a device id, mounted storage and Wi-Fi, starts the stand-in and points the SDK at it. */
	public static AdNetworkStub prepare() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Grants every permission the manifest requests.
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File("/sdcard").mkdirs();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Sets the type name field by reflection so getTypeName() returns "WIFI".
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		// Wi-Fi extra info carries the network name in quotes.
		shadowOf(wifi).setExtraInfo("\"home\"");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		AdNetworkStub stub = AdNetworkStub.start();
		AdOneOpne.httpurl = stub.baseUrl();
		JuziExpend.expendurl = stub.baseUrl();
		return stub;
	}

	/** Runs the main looper until the condition holds; background threads go on meanwhile. */
	public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		// The condition is checked after each idle, so even with millis 0 the main looper is
		// drained once; false means time ran out.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// the SDK's banner windows live on its ad thread, and the host's window map is not thread-safe:
			// hold that thread between its messages while the main looper runs
			Looper adLooper = JuZiAd.jz == null ? null : ((Handler) JuZiAd.jz.myHandler).getLooper();
			// A finished ad thread is left alone.
			ShadowLooper ad = adLooper != null && adLooper.getThread().isAlive() ? shadowOf(adLooper) : null;
			if (ad != null) {
				ad.pause();
			}
			try {
				shadowOf(Looper.getMainLooper()).idle();
			} finally {
				if (ad != null) {
					ad.unPause();
				}
			}
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// The pause lets background threads progress between idles.
			Thread.sleep(20);
		}
	}
}
