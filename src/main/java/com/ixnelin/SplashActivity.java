package com.ixnelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher. Widgets, SMS notifications and the launcher icon open it, the first two with
 * extras (ISWIDGET, FROM, INDEX) that it hands on to MainActivity, where the app runs.
 */
public class SplashActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent main = new Intent(this, MainActivity.class);
    if (getIntent().getExtras() != null) {
      main.putExtras(getIntent().getExtras());
    }
    startActivity(main);
    finish();
  }
}
