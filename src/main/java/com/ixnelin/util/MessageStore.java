package com.ixnelin.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnelin.api.model.InboxMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's inbox: messages kept in its preferences, newest first.
 */
public final class MessageStore {
    private static final String FILE = "inbox_messages";

    private MessageStore() {
    }

    private static List<InboxMessage> load(Context context) {
        String json = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("messages", "[]");
        return new Gson().fromJson(json, new TypeToken<ArrayList<InboxMessage>>() { }.getType());
    }

    public static void save(Context context, InboxMessage message) {
        List<InboxMessage> messages = load(context);
        messages.add(0, message);
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString("messages", new Gson().toJson(messages)).apply();
    }
}
