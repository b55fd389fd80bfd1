/*
 * Starts MainActivity under Robolectric against the ad network that Host.prepare runs. It waits
 * until that network has received init and every frame thumbnail has decoded. It then lays the
 * window out at 480x800, draws it into a bitmap saved as target/main-screen.png, and prints the
 * visible text tree with a short summary. It asserts nothing and is run by hand to look at the
 * main screen.
 */
package com.veltedor.dress_300;

import adnetwork.AdNetworkStub;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: MainActivity launched in its host, Robolectric, with the ad network stand-in.
 * Saves a picture of the window to target/main-screen.png and prints what the screen shows.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		AdNetworkStub stub = Host.prepare();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		// Waiting for both conditions puts the thumbnails into the picture; idleUntil gives up
		// after 10 seconds, and the screen is drawn either way.
		Host.idleUntil(() -> !stub.received("init").isEmpty() && main.mHelper.mList.stream().allMatch(m -> m.mHasDecode), 10000);
		View root = main.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly the bitmap's size, so the drawing
		// fills the 480x800 picture.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + main.getString(R.string.app_name) + " ==");
		print(root, "");
		System.out.println("frames: " + main.mMedias.size() + ", ad network init received: " + stub.received("init").size());
		System.out.println("picture of the window: target/main-screen.png");
		// Stops the ad network's server that Host.prepare started.
		stub.stop();
	}

	/**
	 * Walks the tree depth first and drops any view that is not VISIBLE, together with its
	 * children. Each TextView with text is printed, indented two spaces for each level below the
	 * root.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
