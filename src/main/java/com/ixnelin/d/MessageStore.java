package com.ixnelin.d;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnelin.b.a.InboxMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The inbox of push messages: kept in the app's preferences, newest first.
 */
public final class MessageStore {
    private static final String FILE = "push_inbox";

    private MessageStore() {
    }

    public static void save(Context context, InboxMessage message) {
        String json = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("messages", "[]");
        List<InboxMessage> messages = new Gson().fromJson(json, new TypeToken<ArrayList<InboxMessage>>() { }.getType());
        messages.add(0, message);
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString("messages", new Gson().toJson(messages)).apply();
    }
}
