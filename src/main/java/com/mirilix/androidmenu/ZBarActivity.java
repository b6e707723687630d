package com.mirilix.androidmenu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.zbar.CameraPreview;
import com.rendalio.framework.core.REActivity;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

/**
 * Scans a table QR code with ZBar, as ScanGiftCardActivity does for gift cards. It needs no extras
 * and returns RESULT_OK with the text in "scanResult"; any other exit returns RESULT_CANCELED.
 */
public class ZBarActivity extends REActivity {
	private Camera mCamera;
	private CameraPreview mPreview;
	private FrameLayout preview;
	private ImageScanner scanner;
	private Handler autoFocusHandler = new Handler();
	private boolean previewing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_gift_card);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setResult(RESULT_CANCELED);
		try {
			findViewById(R.id.relativeLayout).setBackgroundColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleColor()));
			((TextView) findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));
		} catch (Exception e) {
		}
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_scan_table);
		findViewById(R.id.iv_flash).setVisibility(View.GONE);
		findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		scanner = new ImageScanner();
		// Every third pixel row and column, for all symbologies (symbol type 0).
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);
		preview = (FrameLayout) findViewById(R.id.cameraPreview);

		// LockActivity opens this screen without asking for the camera first.
		if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
			requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
		}
	}

	/**
	 * The camera is opened on every resume, so it is opened again after the permission prompt.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			mCamera = Camera.open();
		} catch (Exception e) {
			mCamera = null;
		}
		previewing = mCamera != null;
		mPreview = new CameraPreview(this, mCamera, previewCallback, autoFocusCallback);
		preview.removeAllViews();
		preview.addView(mPreview);
	}

	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}

	private void releaseCamera() {
		previewing = false;
		autoFocusHandler.removeCallbacks(doAutoFocus);
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mPreview.getHolder().removeCallback(mPreview);
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 100 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
			finish();
		}
	}

	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			// The luminance plane at the start of the NV21 frame is read as Y800 grey.
			Image barcode = new Image(size.width, size.height, "Y800");
			barcode.setData(data);
			if (scanner.scanImage(barcode) == 0) {
				return;
			}
			// No later frame may overwrite the result; onPause releases the camera.
			previewing = false;
			camera.setPreviewCallback(null);
			camera.stopPreview();
			// Only the first symbol is returned.
			for (Symbol sym : scanner.getResults()) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("scanResult", sym.getData().trim());
				setResult(RESULT_OK, resultIntent);
				break;
			}
			finish();
		}
	};

	// Mimic continuous auto-focusing
	private Runnable doAutoFocus = new Runnable() {
		public void run() {
			try {
				if (previewing) {
					mCamera.autoFocus(autoFocusCallback);
				}
			} catch (Exception ex) {
				Toast.makeText(ZBarActivity.this, "Auto Focus Failed!", Toast.LENGTH_LONG).show();
			}
		}
	};

	private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			autoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};
}
