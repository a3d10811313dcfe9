/*
 * Runs one of four blocking jobs picked by taskType, reading its inputs from payload and extra.
 * The jobs are: fetching a notification's large icon, optionally cropping it to a circle, and
 * handing it to a callback; reading the work_data rows that match a with_alarm_manager flag;
 * passing a Boolean to the analytics instance; and passing each entry of a Bundle to that
 * instance. Each branch casts payload and extra to its own types, so a mismatched pair fails with
 * a ClassCastException when call() runs.
 */
package app.miraren.alarm;

import app.tasks.AnalyticsWrapper;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;

import app.miraren.core.Logger;
import app.miraren.core.model.NotificationAndroidModel;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.workdata.BitmapLoader;
import app.workdata.WorkDataDao;
import core.WorkDataEntity;

import db.SqlQuery;

import dbutil.CursorColumns;

import notifications.NotificationSupport;

import repository.Lifecycle;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class BackgroundTask implements Callable {
  /**
   * Chooses the branch in call(): 0 is the icon job, 1 the query and 2 the analytics flag, and any
   * other value runs the Bundle branch.
   */
  public final int taskType;
  public final Object payload;
  public final Object extra;

  /**
   * The arguments come in a different order from the fields: payload, extra, then taskType.
   */
  public BackgroundTask(Object payload, Object extra, int taskType) {
    this.taskType = taskType;
    this.payload = payload;
    this.extra = extra;
  }

  @Override
  public final Object call() {
    Bitmap bitmap = null;
    switch (taskType) {
      case 0:
        NotificationSupport.Callback callback = (NotificationSupport.Callback) this.payload;
        NotificationAndroidModel notificationAndroidModel = (NotificationAndroidModel) this.extra;
        // With no large icon, the callback is returned unchanged.
        if (notificationAndroidModel.hasLargeIcon()) {
          String image = notificationAndroidModel.getLargeIcon();
          try {
            // The load blocks for at most 10 seconds. A timeout or any other failure is only
            // logged and leaves bitmap null, so the notification goes without an icon and the task
            // still succeeds.
            bitmap = (Bitmap) BitmapLoader.getImageBitmap(image).get(10, TimeUnit.SECONDS);
          } catch (TimeoutException e) {
            Logger.e("NotificationManager", "Timeout occurred whilst trying to retrieve a largeIcon image: " + image, e);
          } catch (Exception e) {
            Logger.e("NotificationManager", "An error occurred whilst trying to retrieve a largeIcon image: " + image, e);
          }
          if (bitmap != null) {
            if (notificationAndroidModel.getCircularLargeIcon()) {
              // crop to a centred square and mask it with a circle
              Bitmap output2;
              Rect srcRectangle;
              Rect dstRectangle;
              Canvas canvas2;
              Paint paint;
              float radius;
              int width = bitmap.getWidth();
              int height = bitmap.getHeight();
              // The crop takes a centred square with the shorter side as its edge. For 300x200:
              // output is 200x200, startingPoint (300-200)/2 = 50, the source rect is
              // (50,0,250,200) and the radius is 100. The integer division truncates, so an edge
              // of 201 gives a radius of 100.0.
              if (width > height) {
                output2 = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
                int startingPoint = (width - height) / 2;
                srcRectangle = new Rect(startingPoint, 0, startingPoint + height, height);
                dstRectangle = new Rect(0, 0, height, height);
                radius = (float) (height / 2);
              } else {
                output2 = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                int startingPoint2 = (height - width) / 2;
                srcRectangle = new Rect(0, startingPoint2, width, startingPoint2 + width);
                dstRectangle = new Rect(0, 0, width, width);
                radius = (float) (width / 2);
              }
              canvas2 = new Canvas(output2);
              paint = new Paint();
              paint.setAntiAlias(true);
              // Clearing to fully transparent keeps everything outside the circle transparent
              // after the masked draw.
              canvas2.drawARGB(0, 0, 0, 0);
              paint.setColor(-65536);
              canvas2.drawCircle(radius, radius, radius, paint);
              // With SRC_IN, bitmap pixels survive only where the circle was drawn. The circle's
              // paint colour matters only through its alpha.
              paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
              canvas2.drawBitmap(bitmap, srcRectangle, dstRectangle, paint);
              bitmap = output2;
            }
            callback.setLargeIcon(bitmap);
          }
        }
        return callback;
      case 1: {
        Lifecycle lifecycle = (Lifecycle) this.payload;
        Boolean withAlarmManager = (Boolean) this.extra;
        WorkDataDao dao = (WorkDataDao) lifecycle.workDataDao;
        SqlQuery query = SqlQuery.acquire("SELECT * FROM work_data WHERE with_alarm_manager = ?", 1);
        Integer value;
        // A null flag binds SQL NULL, and "with_alarm_manager = NULL" is never true in SQL, so a
        // null extra yields an empty list.
        if (withAlarmManager == null) {
          value = null;
        } else {
          value = withAlarmManager.booleanValue() ? 1 : 0;
        }
        if (value == null) {
          query.bindNull(1);
        } else {
          query.bindLong(1, value.intValue());
        }
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = dao.database.query(query);
        ArrayList<WorkDataEntity> list;
        // The finally block closes the cursor and releases the query even if a column lookup
        // throws.
        try {
          int idColumn = CursorColumns.getColumnIndexOrThrow(cursor, "id");
          int notificationColumn = CursorColumns.getColumnIndexOrThrow(cursor, "notification");
          int triggerColumn = CursorColumns.getColumnIndexOrThrow(cursor, "trigger");
          int alarmManagerColumn = CursorColumns.getColumnIndexOrThrow(cursor, "with_alarm_manager");
          list = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext()) {
            String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
            byte[] notification = cursor.isNull(notificationColumn) ? null : cursor.getBlob(notificationColumn);
            byte[] trigger = cursor.isNull(triggerColumn) ? null : cursor.getBlob(triggerColumn);
            Integer storedValue;
            if (cursor.isNull(alarmManagerColumn)) {
              storedValue = null;
            } else {
              storedValue = cursor.getInt(alarmManagerColumn);
            }
            // A stored 0 maps to false and any non-zero value to true. A NULL column stays null
            // instead of defaulting to false.
            Boolean rowWithAlarmManager = storedValue == null ? null : Boolean.valueOf(storedValue.intValue() != 0);
            list.add(new WorkDataEntity(id, notification, trigger, rowWithAlarmManager));
          }
        } finally {
          cursor.close();
          query.release();
        }
        return list;
      }
      case 2: {
        AnalyticsWrapper analytics = (AnalyticsWrapper) this.payload;
        Boolean enabled = (Boolean) this.extra;
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance((Context) analytics.context);
        // Unboxing means extra must not be null here, or a NullPointerException is thrown.
        boolean enabledValue = enabled;
        instance.a.zza(Boolean.valueOf(enabledValue));
        return null;
      }
      default: {
        AnalyticsWrapper analytics = (AnalyticsWrapper) this.payload;
        Bundle parameters = (Bundle) this.extra;
        Set<String> keys = parameters.keySet();
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance((Context) analytics.context);
        for (String key : keys) {
          // Every value in the Bundle must be a String, or this cast throws and the remaining keys
          // are skipped.
          String parameterValue = (String) parameters.get(key);
          instance.a.zzb(key, parameterValue);
        }
        return null;
      }
    }
  }
}
