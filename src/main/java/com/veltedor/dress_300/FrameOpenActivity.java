/*
 * Shows a frame image read from the app's assets and lets the user supply a photo for it, either
 * from the camera or from a content picker. The asset Uri and a display name arrive as intent
 * extras in onCreate. The Uri is kept and later forwarded with the chosen photo to FrameActivity.
 * onActivityResult acts only on RESULT_OK. The camera result is checked after a one-second delay
 * on a timer thread, while a picked image is checked at once. A static field exposes the current
 * instance.
 */
package com.veltedor.dress_300;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinex.util.FileHelper;
import com.syvinex.util.FileUtil;
import com.syvinex.util.LogVeltedor;
import com.syvinex.util.Tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class FrameOpenActivity extends PPBaseActivity {
	public static FrameOpenActivity instance = null;
	Bitmap bitmap = null;
	Uri path = null;
	public static final String INPUT = "input";
	public static final String FrameName = "framename";
	private ImageView mFrame;
	private Button mSnap;
	private Button mSelect;
	private TextView mFrameName;
	private String mFrameID;

	private static final int REQUEST_SNAP = 1;
	private static final int REQUEST_SELECT = 2;
	private static final int REQUEST_GP = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static handle to the latest instance, replaced on each onCreate and cleared in onDestroy.
		instance = this;
		setContentView(R.layout.frame);
		initView();

		// Both extras are expected, because path is dereferenced below without a null check.
		Bundle aParams = getIntent().getExtras();
		if (aParams != null) {
			path = aParams.getParcelable(INPUT);
			mFrameID = aParams.getString(FrameName);
		}
		LogVeltedor.Log("FrameOpenActivity", "path = " + path);
		InputStream dressImage = null;
		try {
			// Only the Uri's path part is used, as an asset name. If opening fails, the trace is
			// printed and decoding goes on with a null stream.
			dressImage = getAssets().open(path.getPath());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		bitmap = BitmapFactory.decodeStream(dressImage);
		// The stream is closed only if it was opened.
		if (dressImage != null) {
			try {
				dressImage.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		mFrame.setImageBitmap(bitmap);
		mFrameName.setText(mFrameID);
	}

	private void initView() {
		mFrame = (ImageView) findViewById(R.id.frame_image);
		mSnap = (Button) findViewById(R.id.frame_snap);
		mSnap.setOnClickListener(listener);
		mSelect = (Button) findViewById(R.id.frame_select);
		mSelect.setOnClickListener(listener);
		mFrameName = (TextView) findViewById(R.id.frame_name);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One shared listener tells the two buttons apart by identity.
			if (v == mSelect) {
				startSelectActivity();
			} else if (v == mSnap) {
				startSnapActivity();
			}
		}
	};

	public void startSnapActivity() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// The camera writes to the Uri from FileHelper.SnapOutput(), and the same Uri is read back
		// in onActivityResult, so the result intent's data is not used for snaps.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileHelper.SnapOutput());
		startActivityForResult(intent, REQUEST_SNAP);
	}

	public void startSelectActivity() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// Accepts any image MIME type.
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_SELECT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped silently.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SNAP:
				LogVeltedor.Log("onActivityResult", "snap over!");
				// give the camera a moment to finish writing the snapshot file
				Timer timer = new Timer();
				// run executes on the timer's background thread after 1000 ms. That is why the
				// error toast is posted with runOnUiThread.
				timer.schedule(new TimerTask() {
					public void run() {
						// one task only: end the timer's thread
						timer.cancel();
						Uri temp = FileHelper.SnapOutput();
						if (Tool.checkUriExist(temp)) {
							Intent intent = new Intent(FrameOpenActivity.this,
									FrameActivity.class);
							// FrameActivity receives a Uri built from just the path part of the
							// snapshot Uri.
							intent.putExtra(FrameActivity.IN_BMP, Uri.parse(temp.getPath()));
							// DES carries the frame's asset Uri from onCreate, so FrameActivity
							// gets both the photo and the frame.
							intent.putExtra(FrameActivity.DES, path);
							startActivity(intent);

						} else {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(),
											R.string.snaping_error, Toast.LENGTH_SHORT)
											.show();
								}
							});
						}
					}
				}, 1000);
				break;

			case REQUEST_SELECT:
				LogVeltedor.Log("onActivityResult", "picture select over!");
				// A null data intent ends handling with no message.
				if (data != null) {
					Uri temp = FileUtil.UriOfSelectedPic(this, data);
					if (Tool.checkUriExist(temp)) {
						Intent intent = new Intent(FrameOpenActivity.this,
								FrameActivity.class);
						// The Uri is resolved again from the same data instead of reusing temp.
						intent.putExtra(FrameActivity.IN_BMP,
								FileUtil.UriOfSelectedPic(this, data));
						intent.putExtra(FrameActivity.DES, path);
						startActivity(intent);
					} else {
						Toast.makeText(this, R.string.select_local_file_error,
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared before super so the static handle stops pointing at a destroyed activity.
		instance = null;
		super.onDestroy();
	}
}
