package auth.internal;

import app.crash.CrashShieldManager;
import platform.AppInstance;

import com.google.android.gms.internal.firebase_auth_api.zzafj;
import com.google.android.gms.internal.firebase_auth_api.zzah;
import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;

/** Tasks that manages the client for recaptcha actions. */
public final class RecaptchaClientManager {

  public HashMap clientsByAction;

  public zzafj configClient;

 public AppInstance app;

  public FirebaseAuth auth;

  public CrashShieldManager tasksDispatcher;

  /**
   * Initializes a RecaptchaClientManager to handle the interaction with RecaptchaClients tied to different actions.
   *
   * @param auth FirebaseAuth instance getting the client for.
   */
  public RecaptchaClientManager(AppInstance app, FirebaseAuth auth) {
    CrashShieldManager executor = new CrashShieldManager();
    this.clientsByAction = new HashMap<>();

    this.app = app;
    this.auth = auth;
    this.tasksDispatcher = executor;
  }

  /**
   * Fetches the correct recaptcha client for the provided recaptchaAction.
   *
   * @param recaptchaAction The recaptcha action tied to the returned client.
   * @param forceRefresh Whether a new recaptcha client should be forced to load.
   * @return A Task containing the correct RecaptchaTasksClient for the provided recaptchaAction.
   */
  public final Task<RecaptchaTasksClient> getClient(String recaptchaAction, Boolean forceRefresh) {
    // Every action for which zzah.zzc returns true shares the "*" cache key.
    if (zzah.zzc(recaptchaAction)) {
      recaptchaAction = "*";
    }

    Task<RecaptchaTasksClient> task;
    // forceRefresh is unboxed, so null throws NullPointerException. A cached task is returned as
    // is, even one that failed; only forceRefresh bypasses it. This method reads clientsByAction
    // but does not store the new task.
    if (!forceRefresh && ((task = (Task) clientsByAction.get(recaptchaAction)) != null)) {
      return task;
    } else {
      FirebaseAuth auth = this.auth;
      // RecaptchaClientContinuation receives this manager and the normalized key, so "*" stands
      // for every action matched above.
      task =
          auth.e
              .zza(auth.k, "RECAPTCHA_ENTERPRISE")
              .continueWithTask(new RecaptchaClientContinuation(this, recaptchaAction));
      return task;
    }
  }

  /**
   * Fetches the correct recaptcha client for the provided recaptchaAction and outputs the
   * recaptchaToken from the client after executing the recaptchaAction.
   *
   * @param recaptchaAction The recaptcha action tied to the action for the client.
   * @param forceRefresh Whether a new recaptcha client should be forced to load.
   * @param executeRecaptchaAction The recaptcha action executed to fetch the token from the client.
   * @return A Task containing the recaptchaToken from the executed recaptchaAction.
   */
  public final Task<String> executeTask(
      String recaptchaAction, Boolean forceRefresh, RecaptchaAction executeRecaptchaAction) {
    if (zzah.zzc(recaptchaAction)) {
      recaptchaAction = "*";
    }

    // The lookup uses the normalized key, and the cache rule matches getClient: reuse unless
    // forceRefresh is true.
    HashMap recaptchaClients = clientsByAction;
    Task task = (Task) recaptchaClients.get(recaptchaAction);
    // The token is produced for executeRecaptchaAction, which may differ from the action used as
    // the cache key.
    return (forceRefresh || task == null ? getClient(recaptchaAction, forceRefresh) : task)
        .continueWithTask(new RecaptchaExecuteContinuation(executeRecaptchaAction));
  }

}
