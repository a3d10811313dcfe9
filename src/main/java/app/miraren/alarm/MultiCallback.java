/*
 * One class implements several callback interfaces, and shared constants cover kinds 0 through 11.
 * Kind affects only apply and b. Inside apply it selects parsing or formatting of yb.o_2 values, a
 * transport-context query, or wrapping a lock timeout. c, d, a, get and onFailure behave the same
 * for every kind. In those methods c schedules database work after a success, d reads the
 * installer package, and onFailure forwards errors.
 */
package app.miraren.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;

import app.miraren.core.database.MirarenCoreDatabase;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentRegistrar;

import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import app.miraren.alarm.g0_2;

/** Shared implementation of several unrelated callback interfaces; the kind of each instance selects the behaviour. */
public final class MultiCallback
    implements fs.b_2,
        ta.a_2,
        yb.k_2.d_2,
        si.o_2.a_2,
        om.f_2.a_2,
        uk.f_2,
        dl.a_2.a_3,
        OnFailureListener {

  public static final MultiCallback CALLBACK_0 = new MultiCallback(0);
  public static final MultiCallback CALLBACK_1 = new MultiCallback(1);
  public static final MultiCallback CALLBACK_2 = new MultiCallback(2);
  public static final MultiCallback CALLBACK_3 = new MultiCallback(3);
  public static final MultiCallback CALLBACK_4 = new MultiCallback(4);
  public static final MultiCallback CALLBACK_5 = new MultiCallback(5);
  public static final MultiCallback CALLBACK_6 = new MultiCallback(6);
  public static final MultiCallback CALLBACK_7 = new MultiCallback(7);
  public static final MultiCallback CALLBACK_8 = new MultiCallback(8);
  public static final MultiCallback CALLBACK_9 = new MultiCallback(9);
  public static final MultiCallback CALLBACK_10 = new MultiCallback(10);
  public static final MultiCallback CALLBACK_11 = new MultiCallback(11);
  public final int kind;

  @Override
  public Object apply(Object input) {
    // Only kinds 2, 3 and 5 have their own branch. Every other kind, including 0, treats the input
    // as a Throwable.
    switch (kind) {
      case 2:
        {
          String name = (String) input;
          yb.o_2 datadogValue = yb.o_2.DATADOG;
          // Upper-casing with Locale.US avoids locale-specific case mapping. The input " datadog "
          // becomes "DATADOG" and matches that constant; a name with no matching constant makes
          // valueOf throw IllegalArgumentException.
          return yb.o_2.valueOf(name.toUpperCase(Locale.US).trim());
        }
      case 3:
        return ((yb.o_2) input).a();
      case 5:
        {
          SQLiteDatabase database = (SQLiteDatabase) input;
          ii.c_2 storeRef = si.o_2.p;
          // The join keeps only contexts that have at least one event, and DISTINCT removes the
          // duplicates a context with several events would produce. The cursor and yb.b_2.n are
          // passed to si.o_2.n.
          return (List) si.o_2.n(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
              new String[0]), yb.b_2.n);
        }
      default:
        {
          Throwable throwable = (Throwable) input;
          ii.c_2 storeRef = si.o_2.p;
          // This branch never returns normally: the input becomes the cause of the thrown ti.a_2.
          throw new ti.a_2("Timed out while trying to acquire the lock.", throwable);
        }
    }
  }

  @Override
  public void c(Exception exception, Object value) {
    Void result = (Void) value;
    ExecutorService executor = g0_2.a;
    // Only on success: hand the follow-up work to the database executor
    if (exception == null) {
      n4.a_2 repository = n4.a_2.a(com.bumptech.glide.e_2.k);
      MirarenCoreDatabase.k.execute(new androidx.activity.j_2(repository, 2));
    }
  }

  @Override
  public String d(Object value) {
    Context context = (Context) value;
    // The platform returns null when the installer is unknown, and in that case the empty string
    // is returned without calling FirebaseCommonRegistrar.b.
    String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
    return installerPackageName != null ? FirebaseCommonRegistrar.b(installerPackageName) : "";
  }

  public MultiCallback(int kind) {
    this.kind = kind;
  }

  @Override
  public List a(ComponentRegistrar registrar) {
    return registrar.getComponents();
  }

  @Override
  public Object b(JsonReader reader) {
    // Only kind 9 reads with dl.a_2.b; every other kind falls back to dl.a_2.a.
    switch (kind) {
      case 9:
        return dl.a_2.b(reader);
      default:
        return dl.a_2.a(reader);
    }
  }

  @Override
  public Object get() {
    // Each call creates a new SecureRandom instead of sharing one instance.
    return new SecureRandom();
  }

  @Override
  public void onFailure(Exception exception) {
    // The failure is forwarded to d_2.h and is not rethrown.
    com.pritanor.android.d.d_2.h(exception);
  }
}
