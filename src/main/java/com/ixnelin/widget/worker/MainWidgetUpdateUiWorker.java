/*
 * A WorkManager job that re-renders the widget from stored data by calling renderWidget(false,
 * false) on the worker's background thread. Any exception is swallowed and reported as failure,
 * which WorkManager does not retry.
 */
package com.ixnelin.widget.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import analytics.CallAnalyticsDbHelper;

public class MainWidgetUpdateUiWorker extends Worker {
    public MainWidgetUpdateUiWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        //update ui
        try {
            Context applicationContext = getApplicationContext();

            new CallAnalyticsDbHelper(applicationContext).renderWidget(false, false);

            return Result.success();

        } catch (Exception e) {
            e.getMessage();
            return Result.failure();
        }
    }
}
