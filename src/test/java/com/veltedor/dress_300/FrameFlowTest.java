/*
 * Tests the path from the main screen through a frame and a picture to the editor and the composed
 * artwork. Each test starts with Host.prepare, the Media provider under the authority "media" and
 * a started MainActivity. The helpers chain openFrame, pick and editor to get from a grid tap to
 * FrameOpenActivity and then to a FrameActivity that is laid out and ready. ev and values drive
 * the editor's touch handling and read the result from its picture view's image matrix. The
 * pictures are real PNG files that picture writes under /sdcard.
 */
package com.veltedor.dress_300;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adnetwork.AdNetworkStub;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.dradalio.ad.WebActivity;
import com.syvinex.util.AdjustableImageView;
import com.syvinex.util.FileHelper;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2-5: the main screen's buttons, a frame, a picture from the gallery or camera, the editor. */
@RunWith(RobolectricTestRunner.class)
public class FrameFlowTest {
	private AdNetworkStub stub;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		stub = Host.prepare();
		Robolectric.setupContentProvider(Media.class, "media");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/** The phone's media store: a content Uri names its file after URI; a scanned file gets such a Uri. */
	public static class Media extends ContentProvider {
		/**
		 * This is the prefix of every Uri the provider answers; query treats whatever follows it
		 * as the file's path.
		 */
		static final String URI = "content://media/external/images/media";
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"_data"});
			// For Media.URI + "/sdcard/DCIM/7.png" the single _data row holds
			// "/sdcard/DCIM/7.png", the file the app then opens.
			c.addRow(new Object[] {u.toString().substring(URI.length())});
			return c;
		}
		/**
		 * Every method name is answered the same way: the Bundle maps EXTRA_STREAM to URI + arg.
		 */
		public Bundle call(String method, String arg, Bundle in) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse(URI + arg));
			return out;
		}
		public String getType(Uri u) { return "image/png"; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Writes a w x h PNG filled with one colour to path and returns the file. Missing parent
	 * folders are created, and an existing file is overwritten.
	 */
	static File picture(String path, int w, int h, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		File f = new File(path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	static FrameOpenActivity openFrame(MainActivity main, int position) {
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		grid.performItemClick(null, position, position);
		// Robolectric only records started intents, so the frame screen is built by hand from the
		// intent MainActivity started.
		return Robolectric.buildActivity(FrameOpenActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Picks uri in the gallery; returns what the frame screen started next (null if nothing). */
	static Intent pick(FrameOpenActivity open, Uri uri) {
		open.findViewById(R.id.frame_select).performClick();
		Intent request = shadowOf(open).getNextStartedActivity();
		// The select button must ask for ACTION_GET_CONTENT. The result is then handed straight
		// back to the frame screen as if the gallery had returned uri.
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		shadowOf(open).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
		return shadowOf(open).getNextStartedActivity();
	}

	static FrameActivity editor(Intent intent) throws Exception {
		assertEquals(FrameActivity.class.getName(), intent.getComponent().getClassName());
		FrameActivity f = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
		// Runs the main looper until the editor has its FrameContainer and the picture view has a
		// laid-out width. After 10 seconds the assertion fails.
		assertTrue(Host.idleUntil(() -> f.mFrameContainer != null && f.mFrameContainer.pictureView().getWidth() > 0, 10000));
		return f;
	}

	/** From the start: frame 0, a 300x300 picture of the given colour from the gallery, the editor. */
	static FrameActivity editorWith(MainActivity main, int color) throws Exception {
		File f = picture("/sdcard/DCIM/pic.png", 300, 300, color);
		return editor(pick(openFrame(main, 0), Uri.fromFile(f)));
	}

	/**
	 * Builds one pointer for each x,y pair, with ids 0, 1 and so on. For example, ev(ACTION_MOVE,
	 * 50, 100, 250, 100) has two pointers, at (50,100) and (250,100). A trailing odd value is
	 * ignored.
	 */
	static MotionEvent ev(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		// The down time and event time are both now. Meta and button state are 0, both precisions
		// are 1, and device, edge flags, source and flags are 0.
		return MotionEvent.obtain(t, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * The nine values come in Matrix order, so callers index them with MTRANS_X, MSCALE_X and the
	 * like.
	 */
	static float[] values(ImageView v) {
		float[] m = new float[9];
		v.getImageMatrix().getValues(m);
		return m;
	}

	@Test
	public void mainButtonsOpenTheWallAndThePartnerSite() {
		main.findViewById(R.id.main_jingcaituijian).performClick();
		Intent wall = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), wall.getComponent().getClassName());
		// The offer wall's address must sit under the base url of this test's server, which
		// Host.prepare gave the SDK.
		assertTrue(wall.getStringExtra("responseURL").startsWith(stub.baseUrl() + "/ad/wall/"));
		main.findViewById(R.id.main_xiangxiangzhongguo).performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://m.partner.example/url.php?website=005&channelId=001", browser.getDataString());
	}

	@Test
	public void tappingAFrameShowsItsPictureAndName() {
		FrameOpenActivity open = openFrame(main, 1);
		assertEquals("蓝色边框", ((TextView) open.findViewById(R.id.frame_name)).getText().toString());
		assertEquals(240, open.bitmap.getWidth());
		assertEquals(open.bitmap, ((BitmapDrawable) ((ImageView) open.findViewById(R.id.frame_image)).getDrawable()).getBitmap());
	}

	@Test
	public void galleryContentUriAndCameraPhotoOpenTheEditor() throws Exception {
		picture("/sdcard/DCIM/7.png", 200, 100, Color.GREEN);
		FrameOpenActivity open = openFrame(main, 0);
		// Media resolves the content Uri to a file path, and the editor receives that file as a
		// file Uri in its "src" extra.
		FrameActivity f = editor(pick(open, Uri.parse(Media.URI + "/sdcard/DCIM/7.png")));
		assertEquals(Uri.fromFile(new File("/sdcard/DCIM/7.png")), f.getIntent().getParcelableExtra("src"));
		assertEquals(200, f.mFrameContainer.mPictureBitmap.getWidth());

		open.findViewById(R.id.frame_snap).performClick();
		Intent snap = shadowOf(open).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, snap.getAction());
		// The picture is written to FileHelper.SnapOutput() before RESULT_OK comes back with no
		// data, so the photo can only come from that file.
		picture(FileHelper.SnapOutput().getPath(), 100, 100, Color.BLUE);
		shadowOf(open).receiveResult(snap, Activity.RESULT_OK, null);
		// The frame screen has not started the editor by the time the result returns, so the main
		// looper runs until an intent appears.
		assertTrue(Host.idleUntil(() -> shadowOf(open).peekNextStartedActivity() != null, 5000));
		f = editor(shadowOf(open).getNextStartedActivity());
		assertEquals(Color.BLUE, f.mFrameContainer.mPictureBitmap.getPixel(50, 50));
	}

	@Test
	public void pickedFileOpensTheEditorAndAMissingOneStays() throws Exception {
		FrameOpenActivity open = openFrame(main, 0);
		Intent next = pick(open, Uri.fromFile(picture("/sdcard/DCIM/a.png", 100, 50, Color.RED)));
		assertEquals(Uri.fromFile(new File("/sdcard/DCIM/a.png")), next.getParcelableExtra("src"));
		// A file Uri for a file that does not exist starts nothing. pick returns null, the error
		// toast shows, and the frame screen stays open.
		assertNull(pick(open, Uri.fromFile(new File("/sdcard/DCIM/none.png"))));
		assertEquals(open.getString(R.string.select_local_file_error), ShadowToast.getTextOfLatestToast());
		assertFalse(open.isFinishing());
	}

	@Test
	public void editorMovesThePictureAndConfirmComposesTheArtwork() throws Exception {
		FrameActivity f = editorWith(main, Color.GREEN);
		FrameContainer c = f.mFrameContainer;
		assertEquals(c.getChildAt(0), c.pictureView());
		float[] org = values(c.pictureView());
		c.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 100));
		c.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 150, 130));
		c.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 150, 130));
		// Dragging from (100,100) to (150,130) shifts the picture by 50 in x and 30 in y.
		assertEquals(org[Matrix.MTRANS_X] + 50, values(c.pictureView())[Matrix.MTRANS_X], 0.01);
		assertEquals(org[Matrix.MTRANS_Y] + 30, values(c.pictureView())[Matrix.MTRANS_Y], 0.01);
		c.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 100));
		// ACTION_POINTER_DOWN with pointer index 1 shifted into place adds a second finger at
		// (200,100), 100 px from the first.
		c.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
		c.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
		// The fingers move to x 50 and x 250, 200 px apart, twice the starting 100, so the scale
		// doubles.
		assertEquals(2 * org[Matrix.MSCALE_X], values(c.pictureView())[Matrix.MSCALE_X], 0.01);

		ImageView rotate = (ImageView) f.findViewById(R.id.frame_rotate);
		ImageView zoom = (ImageView) f.findViewById(R.id.frame_zoom);
		String[] words = {"旋转", "缩放", "恢复"};
		int[] buttons = {R.id.frame_rotate, R.id.frame_zoom, R.id.frame_recover};
		for (int i = 0; i < 3; i++) {
			// Each label is the second child of its button icon's parent.
			ViewGroup button = (ViewGroup) f.findViewById(buttons[i]).getParent();
			assertEquals(words[i], ((TextView) button.getChildAt(1)).getText().toString());
		}
		rotate.performClick();
		assertEquals(R.drawable.rotate, shadowOf(rotate.getDrawable()).getCreatedFromResId());
		// The modes exclude each other: turning rotate on shows zoom's disabled icon, and turning
		// zoom on does the reverse.
		assertEquals(R.drawable.zoom_unable, shadowOf(zoom.getDrawable()).getCreatedFromResId());
		c.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 230, 120));
		c.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 200, 230));
		// In rotate mode a one-finger drag turns the picture, which gives the matrix a skew term.
		assertNotEquals(0, values(c.pictureView())[Matrix.MSKEW_X], 0.01);
		zoom.performClick();
		assertEquals(R.drawable.rotate_unable, shadowOf(rotate.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.zoom, shadowOf(zoom.getDrawable()).getCreatedFromResId());
		f.findViewById(R.id.frame_recover).performClick();
		// Recover restores exactly the matrix the editor first showed.
		assertArrayEquals(org, values(c.pictureView()), 0.01f);

		f.findViewById(R.id.frame_confim).performClick();
		Intent use = shadowOf(f).getNextStartedActivity();
		assertEquals(UsePictureActivity.class.getName(), use.getComponent().getClassName());
		UsePictureActivity u = Robolectric.buildActivity(UsePictureActivity.class, use).setup().get();
		Bitmap art = ((BitmapDrawable) ((ImageView) u.findViewById(R.id.artwork)).getDrawable()).getBitmap();
		// The artwork is 240x320 whatever size the 300x300 picture is shown at.
		assertEquals(240, art.getWidth());
		assertEquals(320, art.getHeight());
		f.findViewById(R.id.frame_cancel).performClick();
		assertTrue(f.isFinishing());
	}

	@Test
	public void artworkIsFrameSizedWithTheFrameOverThePicture() throws Exception {
		File pic = picture("/sdcard/DCIM/small.png", 100, 100, Color.GREEN);
		FrameActivity f = editor(pick(openFrame(main, 0), Uri.fromFile(pic)));
		Bitmap frame = f.desmap;
		float[] shown = values(f.mFrameContainer.pictureView());
		Bitmap art = f.mFrameContainer.createArtwork();
		assertEquals(frame.getWidth(), art.getWidth());
		assertEquals(frame.getHeight(), art.getHeight());
		// The frame is opaque at its corner and transparent at (120,160). The artwork keeps the
		// frame's pixel at the corner and the green picture in the hole. At (120,60) the artwork
		// is fully transparent.
		assertEquals(0xff, Color.alpha(frame.getPixel(0, 0)));
		assertEquals(frame.getPixel(0, 0), art.getPixel(0, 0));
		assertEquals(0, Color.alpha(frame.getPixel(120, 160)));
		assertEquals(Color.GREEN, art.getPixel(120, 160));
		assertEquals(0, art.getPixel(120, 60));
		// the picture lands where the editor shows it over the frame
		RectF shownAt = new RectF(0, 0, f.mFrameContainer.mPictureBitmap.getWidth(), f.mFrameContainer.mPictureBitmap.getHeight());
		f.mFrameContainer.pictureView().getImageMatrix().mapRect(shownAt);
		RectF at = f.mFrameContainer.frameView().bmpRect();
		float rate = f.mFrameContainer.frameView().scaleRate();
		// Frame pixels come from subtracting bmpRect's top-left and dividing by scaleRate. For
		// example, with the frame drawn from x 40 at rate 2, a picture edge at x 140 lands at
		// artwork x 50.
		int left = Math.round((shownAt.left - at.left) / rate), top = Math.round((shownAt.top - at.top) / rate);
		int right = Math.round((shownAt.right - at.left) / rate), bottom = Math.round((shownAt.bottom - at.top) / rate);
		// Points a pixel or two inside each edge must be green, and points just outside must be
		// transparent, which allows for rounding.
		assertEquals(Color.GREEN, art.getPixel(left + 1, top + 1));
		assertEquals(Color.GREEN, art.getPixel(right - 2, bottom - 2));
		assertEquals(0, art.getPixel(left - 2, top + 1));
		assertEquals(0, art.getPixel(left + 1, top - 2));
		assertEquals(0, art.getPixel(right + 1, bottom - 2));
		// createArtwork leaves the editor's matrix untouched and gives an identical bitmap when it
		// is called again.
		assertArrayEquals(shown, values(f.mFrameContainer.pictureView()), 0.01f);
		assertTrue(art.sameAs(f.mFrameContainer.createArtwork()));
	}

	private Bitmap opened(int w, int h) throws Exception {
		// doInBackground is called directly on the test thread, so the decoded bitmap comes back
		// at once without AsyncTask scheduling.
		return new AsyncTaskOpenImg(main).doInBackground(Uri.fromFile(picture("/sdcard/DCIM/w.png", w, h, Color.RED)));
	}

	@Test
	public void openImgSamplesLargePicturesOntoASquareCanvas() throws Exception {
		assertEquals(600, opened(2400, 100).getHeight());
		assertEquals(600, opened(1200, 100).getWidth());
		Bitmap small = opened(500, 300);
		assertEquals(500, small.getWidth());
		assertEquals(500, small.getHeight());
		// A 500x300 picture comes back on a 500x500 canvas: row 90 is empty and row 110 is red,
		// which fits a strip running from row 100 to row 399.
		assertEquals(0, small.getPixel(250, 90));
		assertEquals(Color.RED, small.getPixel(250, 110));
		Bitmap big = opened(1000, 800);
		assertEquals(640, big.getWidth());
		assertEquals(0, big.getPixel(320, 60));
		assertEquals(Color.RED, big.getPixel(320, 70));
	}

	/** The picture's centre on screen and its turn in degrees. */
	static float[] centreAndAngle(ImageView v) {
		// Maps the drawable's bounds through the image matrix to get the centre on screen.
		// atan2(MSKEW_Y, MSCALE_X) gives θ for a plain rotation by θ, in the range -180 to 180.
		RectF r = new RectF(v.getDrawable().getBounds());
		v.getImageMatrix().mapRect(r);
		float[] m = values(v);
		return new float[] {r.centerX(), r.centerY(), (float) Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]))};
	}

	@Test
	public void rotateFollowsTheFingerFromTheCentreLineAndAcrossIt() throws Exception {
		FrameActivity f = editorWith(main, Color.GREEN);
		FrameContainer c = f.mFrameContainer;
		f.findViewById(R.id.frame_rotate).performClick();
		float[] o = centreAndAngle(c.pictureView());
		c.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, o[0], o[1] - 50));
		// The finger starts 50 px above the centre and ends 50 px to its right, a quarter turn, so
		// the angle reads 90.
		c.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, o[0] + 50, o[1]));
		assertEquals(90, centreAndAngle(c.pictureView())[2], 0.5);
		f.findViewById(R.id.frame_recover).performClick();
		c.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, o[0] + 50, o[1]));
		// Going from right of the centre to left of it crosses the centre line and makes a half
		// turn. atan2 may give 180 or -180, so the test checks the absolute value.
		c.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, o[0] - 50, o[1]));
		assertEquals(180, Math.abs(centreAndAngle(c.pictureView())[2]), 0.5);
	}

	@Test
	public void aPictureViewMadeInCodeStartsCentredAndTakesADrag() {
		AdjustableImageView v = new AdjustableImageView(main);
		v.setScaleType(ImageView.ScaleType.MATRIX);
		v.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		v.setInitScaleRate(0.5f);
		v.layout(0, 0, 400, 400);
		// A 100x100 bitmap at an initial rate of 0.5 in a 400x400 view sits centred at (200,200).
		assertEquals(200, centreAndAngle(v)[0], 0.01);
		assertEquals(200, centreAndAngle(v)[1], 0.01);
		v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 100));
		v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 150, 100));
		// A 50 px drag to the right moves the centre to x 250.
		assertEquals(250, centreAndAngle(v)[0], 0.01);
	}

	/** A media store row with no path, or no row for a Uri ending in "gone". */
	public static class NoPath extends Media {
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"_data"});
			// A Uri ending in "gone" gives an empty cursor; any other Uri gives one row whose
			// _data is null.
			if (!u.getPath().endsWith("gone"))
				c.addRow(new Object[] {null});
			return c;
		}
	}

	@Test
	public void aContentUriWithNoFileGivesTheErrorToast() {
		Robolectric.setupContentProvider(NoPath.class, "nopath");
		FrameOpenActivity open = openFrame(main, 0);
		for (String uri : new String[] {"content://nopath/1", "content://nopath/gone"}) {
			assertNull(pick(open, Uri.parse(uri)));
			assertEquals(open.getString(R.string.select_local_file_error), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aPickedFileThatIsNoPictureClosesTheEditorWithTheErrorToast() throws Exception {
		File f = new File("/sdcard/DCIM/notes.png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// The file has a .png name but holds text, so it cannot be decoded as a picture.
			out.write("not a picture".getBytes());
		}
		FrameActivity ed = Robolectric.buildActivity(FrameActivity.class, pick(openFrame(main, 0), Uri.fromFile(f))).setup().get();
		// The editor has to close by itself once the picture fails to decode; the test waits up to
		// 5 seconds for that.
		assertTrue(Host.idleUntil(ed::isFinishing, 5000));
		assertEquals(ed.getString(R.string.select_local_file_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resumingTheEditorAgainKeepsThePictureSize() throws Exception {
		Uri pic = Uri.fromFile(picture("/sdcard/DCIM/r.png", 100, 100, Color.GREEN));
		ActivityController<FrameActivity> c = Robolectric.buildActivity(FrameActivity.class, pick(openFrame(main, 0), pic)).setup();
		assertTrue(Host.idleUntil(() -> c.get().mFrameContainer != null && c.get().mFrameContainer.pictureView().getWidth() > 0, 10000));
		float[] once = values(c.pause().resume().get().mFrameContainer.pictureView());
		// A second pause and resume gives the same matrix as the first, so resuming does not scale
		// the picture again.
		assertArrayEquals(once, values(c.pause().resume().get().mFrameContainer.pictureView()), 0.001f);
	}
}
