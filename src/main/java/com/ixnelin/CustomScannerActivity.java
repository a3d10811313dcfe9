package com.ixnelin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CustomScannerActivity extends Activity implements DecoratedBarcodeView.TorchListener {
    private CaptureManager scanner;
    private DecoratedBarcodeView barcodeView;
    private TextView flashButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        barcodeView = (DecoratedBarcodeView)findViewById(R.id.zxing_barcode_scanner);
        barcodeView.setTorchListener(this);

        // if the device does not have flashlight in its camera,
        // then remove the switch flashlight button...
        flashButton = (TextView) findViewById(R.id.flash);
        if (!hasFlashlight()) {
            flashButton.setVisibility(View.GONE);
        } else {
            onTorchOff();
            flashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchFlashlight(null);
                }
            });
        }

        ImageView btnClose = (ImageView) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        scanner = new CaptureManager(this, barcodeView);
        scanner.initializeFromIntent(getIntent(), savedInstanceState);
        scanner.decode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanner.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanner.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanner.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        scanner.onSaveInstanceState(outState);
    }

    public void switchFlashlight(View view) {
        if(((Integer)flashButton.getTag()).intValue() == 0 ) {
            barcodeView.setTorchOn();
        } else {
            barcodeView.setTorchOff();
        }
    }

    private Drawable scaleIcon(int imageRc) {
        Drawable drawable = getResources().getDrawable(imageRc);
        ScaleDrawable sd = new ScaleDrawable(drawable, 0, 40, 40);
        Drawable icon = sd.getDrawable();
        icon.setBounds(0, 0, 40, 40);
        return icon;
    }

    /**
     * check whether the device has flashlight on camera or not
     */
    private boolean hasFlashlight() {
        boolean hasFlash;
        Context context = getApplicationContext();
        hasFlash = context.getPackageManager()
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        return hasFlash;
    }

    @Override
    public void onTorchOn() {
        flashButton.setTag(1);
        flashButton.setText("ON");
        flashButton.setCompoundDrawables(scaleIcon(R.drawable.flash), null, null, null);
    }

    @Override
    public void onTorchOff() {
        flashButton.setTag(0);
        flashButton.setText("OFF");
        flashButton.setCompoundDrawables(scaleIcon(R.drawable.flash_off), null, null, null);
    }
}
