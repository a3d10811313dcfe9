/*
 * Produces the future that an asynchronous chain gets for each input. For kinds 2 and 0 it starts
 * a job on MirarenCoreDatabase.k and transforms that job's result with n_2.a on the o_2.b
 * executor. It then wraps the result once more and attaches MultiCallback.CALLBACK_0 on g0_2.b.
 */
package app.miraren.alarm;

import app.miraren.core.database.MirarenCoreDatabase;

import java.util.concurrent.ExecutorService;

import app.miraren.alarm.f0;
import app.miraren.alarm.g0_2;
import app.miraren.alarm.n_2;
import app.miraren.alarm.o_2;

/** For kinds 0 and 2 runs the database work and chains the follow-up steps; other kinds complete at once with null. */
public final class DeferredTask implements hk.e_2 {

  /**
   * Fixed at construction and read on every apply call; it alone decides the branch, and the input
   * is ignored.
   */
  public final int method;

  @Override
  public hk.q_2 apply(Object input) {
    int method = this.method;
    hk.q_2 future;
    // Kinds other than 0 and 2 do no work and return an already completed future holding null.
    if (method != 2 && method != 0) {
      future = hk.k_2.c(null);
    } else {
      ExecutorService executor = o_2.a;
      n4.a_2 repository = n4.a_2.a(com.bumptech.glide.e_2.k);
      Boolean enabled = Boolean.TRUE;
      hk.q_2 submitted = MirarenCoreDatabase.k.submit(new f0(repository, enabled, 1));
      fs.g_2 transformed = new fs.g_2<>(submitted).b(n_2.a, o_2.b);
      fs.g_2 chained = new fs.g_2<>(transformed);
      future = chained;
      // The callback is registered on the same wrapper that is returned, so callers and CALLBACK_0
      // both observe the outcome of the transformed database job.
      chained.a(MultiCallback.CALLBACK_0, g0_2.b);
    }
    return future;
  }

  public DeferredTask(int method) {
    this.method = method;
  }
}
