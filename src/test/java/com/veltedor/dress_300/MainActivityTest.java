/*
 * Checks MainActivity's frame grid. It covers the two frames the grid lists and the thumbnails
 * mHelper decodes for them, the quit dialog the back key raises, and that a decoded thumbnail
 * lands in its own item's cell after the grid has scrolled. Each test runs Host.prepare first, and
 * tearDown stops the server that call started.
 */
package com.veltedor.dress_300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import adnetwork.AdNetworkStub;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private AdNetworkStub stub;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		stub = Host.prepare();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	@Test
	public void listsTheFramesWithNamesAndThumbnails() throws Exception {
		assertEquals(2, main.mMedias.size());
		assertEquals("红色边框", main.mMedias.get(0).mName);
		assertEquals("蓝色边框", main.mMedias.get(1).mName);
		// Runs the main looper until every MediaBitmap has mHasDecode set, for up to 10 seconds.
		assertTrue(Host.idleUntil(() -> main.mHelper.mList.stream().allMatch(m -> m.mHasDecode), 10000));
		for (MainActivity.MediaBitmapHelper.MediaBitmap mb : main.mHelper.mList) {
			assertNotNull(mb.mBitmap);
			assertTrue(mb.mBitmap.getWidth() > 0);
		}
	}

	@Test
	public void backKeyAsksToQuit() throws Exception {
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The condition holds at once, so this runs the pending main-looper work a single time and
		// lets the dialog's click take effect.
		Host.idleUntil(() -> true, 0);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idleUntil(() -> true, 0);
		assertTrue(main.isFinishing());
	}

	@Test
	public void aThumbnailGoesToItsOwnCellInAScrolledGrid() throws Exception {
		assertTrue(Host.idleUntil(() -> main.mHelper.mList.stream().allMatch(m -> m.mHasDecode), 10000));
		// Adds ten items that share frame 0's picture path, twelve in all, so the grid is long
		// enough to scroll.
		for (int i = 0; i < 10; i++) {
			ImageMedia m = new ImageMedia("more" + i);
			m.setPath(main.mMedias.get(0).path(), false);
			main.mMedias.add(m);
		}
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
		Host.idleUntil(() -> true, 0);
		grid.scrollListBy(1000);
		assertTrue(grid.getFirstVisiblePosition() > 0);
		Bitmap thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// Hands item 11 a thumbnail directly, as a finished decode would.
		main.mHelper.decodedComplete(thumb, main.mMedias.get(11));
		// The grid has children only for visible rows, so item 11's cell is at its position minus
		// the first visible position.
		ImageView cell = (ImageView) grid.getChildAt(11 - grid.getFirstVisiblePosition()).findViewById(R.id.item_image);
		assertEquals(thumb, ((BitmapDrawable) cell.getDrawable()).getBitmap());
	}
}
