package com.ixnelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher. Widgets, SMS notifications and the launcher icon open it, the first two with
 * extras (ISWIDGET, FROM, INDEX) that it hands on to MainActivity, where the app runs; a legacy
 * widget's Login button (ISWIDGET 2 or 4) goes on to LoginActivity instead.
 */
public class SplashActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int widget = getIntent().getIntExtra("ISWIDGET", 0);
    Intent main = new Intent(this, widget == 2 || widget == 4 ? LoginActivity.class : MainActivity.class);
    if (getIntent().getExtras() != null) {
      main.putExtras(getIntent().getExtras());
    }
    startActivity(main);
    finish();
  }
}
