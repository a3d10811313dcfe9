package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.welvador.activetest.holder.TestHistory;

/**
 * The speed-test history: every finished test as one row of table_history (the whole TestHistory
 * as JSON, is_uploaded null until the upload), the operator's own tests in
 * table_operator_history, and the latest averages in table_last_avg_dl_ul.
 */
public class HistoryDatabase extends SQLiteOpenHelper {
    private static HistoryDatabase instance;

    private HistoryDatabase(Context context) {
        super(context.getApplicationContext(), "speed_test_history.db", null, 1);
    }

    public static synchronized HistoryDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE table_history (id INTEGER PRIMARY KEY AUTOINCREMENT, started_on INTEGER, type TEXT, "
                + "avg_dl_rate REAL, avg_ul_rate REAL, is_uploaded INTEGER, history TEXT)");
        db.execSQL("CREATE TABLE table_operator_history (id INTEGER PRIMARY KEY AUTOINCREMENT, started_on INTEGER, history TEXT)");
        db.execSQL("CREATE TABLE table_last_avg_dl_ul (avg_dl_rate REAL, avg_ul_rate REAL, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the test in the history and its averages as the last result.
     */
    public void saveTestHistory(TestHistory testHistory) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("started_on", testHistory.getStartedOn());
        values.put("type", testHistory.getType());
        values.put("avg_dl_rate", testHistory.getAvgDlRate());
        values.put("avg_ul_rate", testHistory.getAvgUlRate());
        values.put("history", new Gson().toJson(testHistory));
        long id = db.insert("table_history", null, values);
        testHistory.setId((int) id);

        ContentValues last = new ContentValues();
        last.put("avg_dl_rate", testHistory.getAvgDlRate());
        last.put("avg_ul_rate", testHistory.getAvgUlRate());
        last.put("timestamp", testHistory.getStartedOn());
        db.insert("table_last_avg_dl_ul", null, last);
    }

    public void saveOperatorHistory(TestHistory testHistory) {
        ContentValues values = new ContentValues();
        values.put("started_on", testHistory.getStartedOn());
        values.put("history", new Gson().toJson(testHistory));
        getWritableDatabase().insert("table_operator_history", null, values);
    }

    /**
     * The TestHistory of the cursor's current table_history row, with the row's id.
     */
    public TestHistory cursorToHistory(Cursor cursor) {
        TestHistory testHistory = new Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("history")), TestHistory.class);
        testHistory.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        return testHistory;
    }
}
