/*
 * Receives the outcome of an inbox fetch: a list of notifications on success, a failure signal, or
 * an in-progress signal.
 */
package com.pritanor.android.listeners;

import androidx.annotation.Keep;

import engine.sdk.core.notification.model.NotificationData;

import java.util.List;

@Keep
public interface SMTInboxCallback {

    void onInboxSuccess(List<NotificationData> inboxList);

    void onInboxFail();

    void onInboxProgress();
}
