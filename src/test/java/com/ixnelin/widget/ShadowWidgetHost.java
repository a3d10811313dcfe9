package com.ixnelin.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's widget host lacks updateAppWidget(ComponentName, RemoteViews); like the system's,
 * this one draws the views into every placed widget of that provider.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {
  @Implementation
  protected void updateAppWidget(ComponentName provider, RemoteViews views) {
    updateAppWidget(AppWidgetManager.getInstance(ApplicationProvider.getApplicationContext())
        .getAppWidgetIds(provider), views);
  }
}
