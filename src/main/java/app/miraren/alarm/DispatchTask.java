/*
 * Keeps two captured values and, when applied to the result of an earlier step, passes them with
 * that result to one of three notification or work steps. The step is chosen by kind. Kind 0 calls
 * g0_2.a directly, while kinds 1 and 2 submit a job to the g0_2.b executor and return its future.
 */
package app.miraren.alarm;

import android.os.Bundle;

import app.miraren.core.model.NotificationAndroidModel;
import app.miraren.core.model.NotificationModel;

import app.miraren.alarm.g0_2;
import app.miraren.alarm.s_2;
import app.miraren.alarm.u_2;

/** Asynchronous step whose action is chosen by kind; firstArg and secondArg hold the captured values. */
public final class DispatchTask implements hk.e_2 {
  public final int kind;
  public final Object secondArg;
  public final Object firstArg;

  public DispatchTask(Object firstArg, Object secondArg, int kind) {
    this.kind = kind;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
  }

  @Override
  public hk.q_2 apply(Object input) throws Exception {
    // Any kind other than 0 or 1 takes the default branch, which is the one the two-argument
    // constructor selects with kind 2.
    switch (kind) {
      case 0:
        // The input must be a q1.q_2.d_2, firstArg a NotificationModel and secondArg a Bundle, or
        // the casts throw ClassCastException.
        return g0_2.a((NotificationModel) firstArg, (Bundle) secondArg, (q1.q_2.d_2) input);
      case 1:
        {
          androidx.work.b_2 data = (androidx.work.b_2) firstArg;
          h1.b_2.a_2 completer = (h1.b_2.a_2) secondArg;
          fs.p_2 value = (fs.p_2) input;
          // The argument order to u_2 (input, firstArg, secondArg) differs from the order of the
          // casts above.
          return g0_2.b.submit(new u_2(value, data, completer));
        }
      default:
        {
          NotificationAndroidModel androidModel = (NotificationAndroidModel) secondArg;
          NotificationModel model = (NotificationModel) firstArg;
          q1.q_2.d_2 builder = (q1.q_2.d_2) input;
          return g0_2.b.submit(new s_2(builder, androidModel, model, 0));
        }
    }
  }

  /**
   * The model goes into firstArg and androidModel into secondArg, which matches the casts in the
   * default branch.
   */
  public DispatchTask(NotificationAndroidModel androidModel, NotificationModel model) {
    this.kind = 2;
    this.secondArg = androidModel;
    this.firstArg = model;
  }
}
