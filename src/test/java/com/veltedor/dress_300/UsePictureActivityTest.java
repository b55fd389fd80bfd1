/*
 * Tests UsePictureActivity, reached through the full editor flow. Saving the artwork under
 * /sdcard/syvinex and setting it as wallpaper are paid from rice: a new user has 20, saving costs
 * 10 and the wallpaper costs 5. Once rice runs out they are paid through the ad network's
 * changemoney request. setUp stops MainActivity behind the editor and builds the use screen from
 * the editor's confirm intent. The Wallpaper shadow records the bitmap it is given rather than
 * setting it, and a last test checks the "+N" overlay the resumed main screen shows.
 */
package com.veltedor.dress_300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adnetwork.AdNetworkStub;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dradalio.ad.WebActivity;
import com.veltedor.rice.RiceManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Jobs 6 and 7: saving or setting the artwork, paid in rice or through the ad network; the "+N" overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsePictureActivityTest.Wallpaper.class)
public class UsePictureActivityTest {
	/** The phone's wallpaper service: Robolectric's own shadow needs a class SDK 35 lacks (WallpaperDescription). */
	@Implements(WallpaperManager.class)
	public static class Wallpaper {
		/**
		 * Holds the bitmap last passed to setBitmap. It is static and outlives a single test, so
		 * setUp clears it.
		 */
		static Bitmap set;

		@Implementation
		protected int setBitmap(Bitmap bitmap, Rect crop, boolean backup, int which) {
			set = bitmap;
			// Returns a non-zero wallpaper id, as a successful set does.
			return 1;
		}
	}

	private AdNetworkStub stub;
	private ActivityController<MainActivity> main;
	private UsePictureActivity use;

	@Before
	public void setUp() throws Exception {
		stub = Host.prepare();
		Wallpaper.set = null;
		Robolectric.setupContentProvider(FrameFlowTest.Media.class, "media");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		FrameActivity f = FrameFlowTest.editorWith(main.get(), Color.GREEN);
		// MainActivity is paused and stopped as it would be behind the later screens; the overlay
		// test later restarts and resumes it.
		main.pause().stop();
		f.findViewById(R.id.frame_confim).performClick();
		use = Robolectric.buildActivity(UsePictureActivity.class, shadowOf(f).getNextStartedActivity()).setup().get();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	private String save() throws Exception {
		// Earlier toasts are cleared, and the wait continues past the progress toast that starts
		// with the given text until the final result appears.
		ShadowToast.reset();
		use.findViewById(R.id.savetoSD).performClick();
		assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
				&& !ShadowToast.getTextOfLatestToast().startsWith("正在处理"), 10000));
		return ShadowToast.getTextOfLatestToast();
	}

	private void assertWallOpened() throws Exception {
		assertTrue(Host.idleUntil(() -> shadowOf(use).peekNextStartedActivity() != null, 5000));
		Intent wall = shadowOf(use).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), wall.getComponent().getClassName());
		assertTrue(wall.getStringExtra("responseURL").startsWith(stub.baseUrl() + "/ad/wall/"));
	}

	@Test
	public void riceOfANewUserPaysForSavingAndTheWallpaper() throws Exception {
		String toast = save();
		// The saved path is the toast text between the file_saved_to_left prefix and its last
		// character.
		String path = toast.substring(use.getString(R.string.file_saved_to_left).length(), toast.length() - 1);
		assertTrue(path, path.startsWith("/sdcard/syvinex/") && path.endsWith(".png"));
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(240, saved.getWidth());
		assertEquals(320, saved.getHeight());
		// After the save, 20 rice minus 10 leaves 10; the wallpaper then costs 5 more, leaving 5,
		// and changemoney is never sent.
		assertEquals(10, RiceManager.instance().CurRice());

		use.findViewById(R.id.savetowallpapper).performClick();
		assertEquals(use.getString(R.string.setwallpapper), ShadowToast.getTextOfLatestToast());
		assertSame(use.getResBitmap(), Wallpaper.set);
		assertEquals(5, RiceManager.instance().CurRice());
		assertTrue(stub.received("changemoney").isEmpty());

		use.findViewById(R.id.refresh).performClick();
		assertWallOpened();
	}

	@Test
	public void withRiceShortTheAdNetworkPays() throws Exception {
		save();
		save();
		assertEquals(0, RiceManager.instance().CurRice());
		// Two saves have spent all 20 rice. With 10 credited on the server for this device id, the
		// third save is paid there: the balance drops to 0 and the first changemoney request asks
		// for 10.
		stub.credit(Host.IMEI, 10);
		assertTrue(save().startsWith(use.getString(R.string.file_saved_to_left) + "/sdcard/syvinex/"));
		assertEquals(0, stub.balance(Host.IMEI));
		assertEquals(10, stub.received("changemoney").get(0).getJSONObject("data").getInt("money"));

		ShadowDialog.reset();
		use.findViewById(R.id.savetowallpapper).performClick();
		assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
		// Without rice the wallpaper asks the network for 5 through a second changemoney request;
		// a dialog appears and no wallpaper is set. The dialog's positive button then leads to the
		// offer wall.
		assertEquals(5, stub.received("changemoney").get(1).getJSONObject("data").getInt("money"));
		assertNull(Wallpaper.set);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertWallOpened();

		stub.stop();
		// With the server stopped, a save ends in the network error toast.
		assertEquals("网络貌似有问题哦......", save());
	}

	@Test
	public void riceChangesShowTheOverlayOnTheResumedScreen() throws Exception {
		ShadowWindowManagerImpl wm = Shadow.extract(main.get().getWindowManager());
		save();
		assertEquals(10, RiceManager.instance().CurRice());
		// Rice changed while MainActivity was stopped, and its window manager holds no overlay.
		assertNull(overlay(wm));
		use.finish();
		main.restart().resume();
		RiceManager.instance().adjustWapsPoint(0);
		RiceManager.instance().adjustWapsPoint(7);
		// Setting 0 and then 7 on the resumed main screen leaves an overlay reading "+7", which is
		// removed once the screen pauses.
		assertEquals("+7", overlay(wm));
		main.pause();
		assertNull(overlay(wm));
	}

	/** The text of the rice overlay among the window manager's views, or null. */
	private static String overlay(ShadowWindowManagerImpl wm) {
		// Returns the first text found in the window manager's views that starts with "+".
		for (View v : wm.getViews()) {
			TextView t = text(v);
			if (t != null) {
				return t.getText().toString();
			}
		}
		return null;
	}

	private static TextView text(View v) {
		// Searches depth first, checking each view before its children.
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("+")) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = text(((ViewGroup) v).getChildAt(i));
			if (t != null) {
				return t;
			}
		}
		return null;
	}
}
