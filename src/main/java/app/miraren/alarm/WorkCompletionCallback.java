/*
 * Finishes a background work item after a notification display attempt, in two stages chosen by
 * kind. A kind-0 instance receives the display task: on success it chains a kind-1 copy of itself
 * on NotificationPresenter.EXECUTOR, and on failure it completes the work at once and logs the
 * error. The kind-1 instance completes the work. When no error occurred and the input marks the
 * request as OneTime, it also passes the workId to u0_2 on MirarenCoreDatabase.k.
 */
package app.miraren.alarm;

import androidx.fragment.app.u0_2;
import androidx.work.ListenableWorker;

import app.miraren.core.Logger;
import app.miraren.core.database.MirarenCoreDatabase;

import app.future.WorkerCallbacks.WorkCompleter;

import java.util.Objects;

import storage.Lifecycle;

import tasks.ContinuationTask;

import app.workdata.Continuation2;
import app.workdata.TaskChain;

public final class WorkCompletionCallback implements Continuation2 {
    public final WorkCompleter completer;
    public final androidx.work.b_2 inputData;
    public final int kind;
    public final String workId;

    public WorkCompletionCallback(WorkCompleter workCompleter, androidx.work.b_2 inputData, String workId, int kind) {
        this.kind = kind;
        this.completer = workCompleter;
        this.inputData = inputData;
        this.workId = workId;
    }

    @Override
    public final void onComplete(Exception exc, Object obj) {
        int kind = this.kind;
        ContinuationTask task;
        String workRequestType;
        androidx.work.b_2 inputData;
        WorkCompleter workCompleter;
        String workId;
        // Each path calls complete once. Kind 0 calls it only on failure and leaves success to the
        // kind-1 instance it chains.
        if (kind != 0) {
            workCompleter = this.completer;
            inputData = this.inputData;
            workId = this.workId;
            // Completion comes before the error check, so the worker finishes even when display
            // failed.
            workCompleter.complete(new ListenableWorker.a_2.c_2());
            if (exc != null) {
                Logger.e("NotificationManager", "Failed to display notification", exc);
                return;
            }
            workRequestType = inputData.c("workRequestType");
            // Only a OneTime request gets the follow-up. A missing workRequestType or any other
            // value submits nothing further.
            if (workRequestType != null && workRequestType.equals("OneTime")) {
                Lifecycle lifecycle = Lifecycle.getInstance(com.bumptech.glide.e_2.k);
                Objects.requireNonNull(lifecycle);
                MirarenCoreDatabase.k.execute(new u0_2(lifecycle, workId, 3));
                return;
            }
            return;
        }
        workCompleter = this.completer;
        inputData = this.inputData;
        workId = this.workId;
        task = (ContinuationTask) obj;
        if (exc == null) {
            // The copy carries the same completer, input and workId with kind 1, so the second
            // stage acts on this same work item.
            new TaskChain<>(task).then(new WorkCompletionCallback(workCompleter, inputData, workId, 1), NotificationPresenter.EXECUTOR);
            return;
        }
        workCompleter.complete(new ListenableWorker.a_2.c_2());
        Logger.e("NotificationManager", "Failed to display notification", exc);
    }
}
