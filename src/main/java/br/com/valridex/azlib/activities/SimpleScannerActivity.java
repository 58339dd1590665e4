/*
 * Full-screen barcode scanner that returns the decoded text to whoever started it. The ZXing view
 * is created in code and placed in the layout's scanner container. onResume registers this class
 * as the result handler and starts the camera. Without permission it instead asks for the camera
 * using the shared request code, and onRequestPermissionsResult starts the camera once that is
 * granted. onPause and onStop both stop the camera. The first decoded barcode ends the activity
 * with RESULT_OK, and tapping the camera image switches between camera 1 and the default camera.
 */
package br.com.valridex.azlib.activities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.valridex.azlib.R;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class SimpleScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    public final String TAG = "SCANNER";

    private ZXingScannerView mScannerView;
    private RelativeLayout relativeLayout;
    private ImageView imgCamera;

    /**
     * Tracks which camera is running: 0 for the default, 1 for camera id 1.
     */
    private  int IdCamera = 0;

    @Override
    public void handleResult(Result result) {

        Log.v(TAG, result.getText());
        Log.v(TAG, result.getBarcodeFormat().toString());

        // The result extra is added to this activity's own launch intent, so the caller also gets
        // back any extras it sent in.
        Bundle conData = new Bundle();
        conData.putString("SCAN_RESULT", result.getText());
        setResult(Activity.RESULT_OK, getIntent().putExtras(conData));
        finish();

    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        mScannerView = new ZXingScannerView(this);
        setContentView(R.layout.simple_scanner_activity);

        imgCamera = (ImageView) findViewById(R.id.imgCamera);
        relativeLayout = (RelativeLayout) findViewById(R.id.scanner);
        relativeLayout.addView(mScannerView);


        // Ignored until camera permission is granted. From 0 it restarts on camera id 1 and the
        // flag becomes 1; the next tap restarts the default camera and sets it back to 0.
        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ContextCompat.checkSelfPermission(SimpleScannerActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    if (IdCamera == 0) {
                        mScannerView.stopCamera();
                        mScannerView.startCamera(1);
                    } else {
                        mScannerView.stopCamera();
                        mScannerView.startCamera();
                    }
                    IdCamera = IdCamera == 0 ? 1 : 0;

                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();

        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // The request code used in onResume.
            case DefaultActivity.MY_PERMISSIONS_REQUEST_CAMERA: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mScannerView.startCamera();
                } else {
                    Log.v(TAG, "Sem permissoes de acesso a camera");
                }
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            // The camera always restarts on the default camera, so IdCamera goes back to 0 with it.
            IdCamera = 0;
            mScannerView.startCamera();          // Start camera on resume
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    DefaultActivity.MY_PERMISSIONS_REQUEST_CAMERA);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mScannerView.stopCamera();
    }
}
