package com.ixnelin.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows a quota notice from an SMS rule (extra MSG).
 */
public class KuotaInfo extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setPadding(48, 48, 48, 48);
        message.setTextSize(18);
        message.setText(getIntent().getStringExtra("MSG"));
        setContentView(message);
    }
}
