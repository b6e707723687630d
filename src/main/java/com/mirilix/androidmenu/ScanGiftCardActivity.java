/*
 * Scans a gift card barcode with the camera and returns its text to the caller. Preview frames go
 * through previewCallback into a ZBar ImageScanner. On the first hit, the trimmed symbol data is
 * put in the result intent under "scanResultString" with RESULT_OK and the activity closes; until
 * then the result is RESULT_CANCELED with "Pending". The camera is opened in initControls or
 * onResume, only when camera permission is granted and none is held. It is released on pause,
 * back, home and destroy. autoFocusCallback and doAutoFocus refocus every second while previewing
 * is true.
 */
package com.mirilix.androidmenu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.zbar.CameraPreview;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ScanGiftCardActivity extends AppCompatActivity {
    private Camera mCamera;
    private CameraPreview mPreview;
    private Handler autoFocusHandler;
    private ImageView iv_flash, iv_home;
    private TextView tv_title;
    private RelativeLayout rl_title;
    /**
     * Gates the autofocus loop; it is cleared when a code is found or the camera is released, so
     * doAutoFocus stops calling autoFocus.
     */
    private boolean previewing = true;
    /**
     * Torch state, mirrored by the flash icon; onPause resets both whenever it releases the
     * camera.
     */
    private boolean flash = false;
    Intent resultIntent;
    private FrameLayout preview;
    private ImageScanner scanner;
    /**
     * Returns null if Camera.open throws, since the exception is swallowed.
     */
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e){

        }
        return c;
    }
    private void initControls() {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        autoFocusHandler = new Handler();
        resultIntent = new Intent();
        // Presets the result, so leaving without a scan, including after a denied permission,
        // reports RESULT_CANCELED with "Pending".
        resultIntent.putExtra("scanResultString", "Pending");
        setResult(RESULT_CANCELED, resultIntent);
        scanner = new ImageScanner();
        // Sets scan density 3 on both axes, so the scanner samples every third line of each frame
        // rather than every line.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
        preview = (FrameLayout) findViewById(R.id.cameraPreview);
        // If permission was not granted when onCreate asked for it, the camera is skipped here and
        // opened in onResume once the permission dialog returns.
        if (mCamera == null && ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mCamera = getCameraInstance();
            mPreview = new CameraPreview(this, mCamera, previewCallback,
                    autoFocusCallback);
            preview.addView(mPreview);
        }
        iv_flash = (ImageView)findViewById(R.id.iv_flash);
        final PackageManager packageManager = getPackageManager();
        iv_flash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mode;
                // Ignores taps while no camera is held. The flag is flipped before the feature
                // check; on devices without a flash it is set back to false and the button is
                // hidden.
                if (mCamera == null) return;
                flash=!flash;
                Camera.Parameters parameters = mCamera.getParameters();
                if(isFlashSupported(packageManager)){
                // turn on or off flash
                    if (flash) {
                        iv_flash.setImageResource(R.drawable.ico_flashing);
                        mode = Camera.Parameters.FLASH_MODE_TORCH;
                    } else {
                        iv_flash.setImageResource(R.drawable.ico_noflashing);
                        mode = Camera.Parameters.FLASH_MODE_OFF;
                    }
                    parameters.setFlashMode(mode);
                    mCamera.setParameters(parameters);
                    mCamera.startPreview();
                }else{
                    flash=false;
                    iv_flash.setVisibility(View.GONE);
                }

            }
        });
    }

    private boolean isFlashSupported(PackageManager packageManager){
        // Whether the device has a camera flash
        if(packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
            return true;
        }else{
            return false;
        }
    }

    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            // Wraps the raw frame as a grayscale Y800 image of the current preview size for the
            // scanner.
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            int result = scanner.scanImage(barcode);

            // scanImage returns the number of symbols found, 0 when none. Before the results are
            // read, the preview and its callbacks are stopped and previewing is cleared, so no
            // later frame or autofocus pass runs.
            if (result != 0) {
                previewing = false;
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();

                mPreview.getHolder().removeCallback(mPreview);

                SymbolSet syms = scanner.getResults();
                // Only the first symbol is used: its trimmed data becomes the result with
                // RESULT_OK, onBackPressed closes the activity, and the break skips any other
                // symbols.
                for (Symbol sym : syms) {
                    String scanResultString = sym.getData().trim();
                    resultIntent.putExtra("scanResultString", scanResultString);
                    setResult(RESULT_OK, resultIntent);
                    onBackPressed();
                    break;
                }
            }
        }
    };

    // Mimic continuous auto-focusing
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            try {
                if (previewing)
                    mCamera.autoFocus(autoFocusCallback);
            } catch (Exception ex) {
                Toast.makeText(ScanGiftCardActivity.this, "Auto Focus Failed!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Each autofocus completion, whether or not it succeeded, schedules doAutoFocus one second
     * later, forming a loop that lasts while previewing is true.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };
    /**
     * Clears previewing and the preview callback before releasing, so neither the scan nor
     * autofocus uses the freed camera; nulling mCamera lets onResume open a new one.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            previewing = false;
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_gift_card);
        Bundle bundle=getIntent().getExtras();
        String title=bundle.getString("title");
        rl_title=(RelativeLayout)findViewById(R.id.relativeLayout);
        rl_title.setBackgroundColor(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getTitleColor()));
        iv_home=(ImageView)findViewById(R.id.iv_home);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setTextColor(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));

        //Camera Permission Checking
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        // The answer arrives in onRequestPermissionsResult under request code 100.
        if(permissionCheck== PackageManager.PERMISSION_DENIED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},100);

        iv_home=(ImageView)findViewById(R.id.iv_home);
        iv_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Detaches the preview from its surface holder and frees the camera before
                // finishing; mPreview is created right after mCamera wherever the camera is
                // opened.
                if (mCamera != null) {
                    mCamera.setPreviewCallback(null);
                    mPreview.getHolder().removeCallback(mPreview);
                    mCamera.release();
                    mCamera = null;
                }
                ScanGiftCardActivity.this.finish();
            }
        });
        initControls();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key frees the camera before the default handling finishes the activity with
        // whatever result is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            releaseCamera();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if (mCamera != null) {
            // Removes the preview view, so onResume can add a fresh CameraPreview for the reopened
            // camera without stacking views; the flash flag and icon are reset along with it.
            mPreview.getHolder().removeCallback(mPreview);
            preview.removeView(mPreview);
            releaseCamera();
            flash = false;
            iv_flash.setImageResource(R.drawable.ico_noflashing);
        }
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // If granted, there is nothing to do here, because onResume opens the camera. If denied or
        // the result is empty, onBackPressed leaves with the preset RESULT_CANCELED.
        if(requestCode==100){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                return;
            }else{
                onBackPressed();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mCamera == null && ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mCamera = getCameraInstance();
            // Re-arms the autofocus loop, which releaseCamera and a successful scan turn off.
            previewing = true;
            mPreview = new CameraPreview(this, mCamera, previewCallback,
                    autoFocusCallback);
            preview.addView(mPreview);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
