/*
 * Plays one of three roles, chosen by the constructor, and reuses the owner and values fields for
 * each. The first role is a SQL string with an argument array, bound one by one through bindTo.
 * The second is an index range with one nullable b_2 slot per position, read by getNearestEntry
 * and printed by toString. The third is a TaskCompletionSource with a Context, used by onSuccess.
 * kind records the role, but only toString checks it; the other methods cast the fields directly,
 * so calling one on an object built for another role throws ClassCastException.
 */
package sqlite;

import android.content.Context;
import android.support.v4.media.session.b_2;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Formatter;

import auth.Result;

import auth.internal.Cleaner;

import app.index.IndexRange;
import db.BindTarget;

public class QueryBinder implements DeviceConfig,OnSuccessListener {
    /**
     * 0 for SQL, 2 for task completion and 3 for the index table, as the dedicated constructors
     * set it; toString switches on it.
     */
    public int kind;
    public final Object owner;
    public final Object values;

    public QueryBinder(Object owner, Object values, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.values = values;
    }

    @Override
    public final String getSql() {
            return (String) owner;
    }

    @Override
    public final void bindTo(AppLogger binder) {
        // A null array means the statement has no parameters, so nothing is bound.
        Object[] args = (Object[]) values;
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                // SQLite parameter indexes start at 1, so the first argument binds at index 1.
                int index = i + 1;
                if (arg == null) {
                    ((BindTarget) binder).bindNull(index);
                } else if (arg instanceof byte[]) {
                    byte[] bytes = (byte[]) arg;
                    ((BindTarget)binder).bindBlob(index, bytes);
                } else if (arg instanceof Float) {
                    // Float widens to double here, and Integer, Short and Byte likewise widen to
                    // long below.
                    double doubleValue = ((Float) arg).floatValue();
                    ((BindTarget)binder).bindDouble(index, doubleValue);
                } else if (arg instanceof Double) {
                    double doubleValue2 = ((Double) arg).doubleValue();
                    ((BindTarget)binder).bindDouble(index, doubleValue2);
                } else if (arg instanceof Long) {
                    long longValue = ((Long) arg).longValue();
                    ((BindTarget)binder).bindLong(index, longValue);
                } else if (arg instanceof Integer) {
                    long intValue = ((Integer) arg).intValue();
                    ((BindTarget)binder).bindLong(index, intValue);
                } else if (arg instanceof Short) {
                    long shortValue = ((Short) arg).shortValue();
                    ((BindTarget)binder).bindLong(index, shortValue);
                } else if (arg instanceof Byte) {
                    long byteValue = ((Byte) arg).byteValue();
                    ((BindTarget)binder).bindLong(index, byteValue);
                } else if (arg instanceof String) {
                    String str = (String) arg;
                    ((BindTarget)binder).bindString(index, str);
                } else if (arg instanceof Boolean) {
                    // Booleans are stored as 1 or 0.
                    long flag = ((Boolean) arg).booleanValue() ? 1L : 0L;
                    ((BindTarget)binder).bindLong(index, flag);
                } else {
                    // Any other type, such as a Character, stops binding with an exception, and
                    // the arguments before it stay bound.
                    StringBuilder message = new StringBuilder("Cannot bind ");
                    message.append(args[i]);
                    message.append(" at index ");
                    message.append(index);
                    message.append(" Supported types: null, byte[], float, double, long, int, short, byte, string");
                    throw new IllegalArgumentException(message.toString());
                }
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind){
            case 3:
                Formatter formatter = new Formatter();
                try {
                    // i is the slot position counted from 0, not the absolute index passed to
                    // getNearestEntry.
                    int i = 0;
                    for (b_2 entry : (b_2[]) this.values) {
                        if (entry == null) {
                            Object[] rowArgs = new Object[1];
                            rowArgs[0] = Integer.valueOf(i);
                            // An empty slot prints only its position, which keeps one line per
                            // slot.
                            formatter.format("%3d:    |   %n", rowArgs);
                        } else {
                            Object[] entryArgs = new Object[3];
                            entryArgs[0] = Integer.valueOf(i);
                            entryArgs[1] = Integer.valueOf(entry.e);
                            entryArgs[2] = Integer.valueOf(entry.d);
                            formatter.format("%3d: %3d|%3d%n", entryArgs);
                        }
                        i++;
                    }
                    String text = formatter.toString();
                    formatter.close();
                    return text;
                } catch (Throwable th) {
                    try {
                        formatter.close();
                    } catch (Throwable closeError) {
                        th.addSuppressed(closeError);
                    }
                    throw th;
                }
            default:
                return super.toString();
        }

    }
    
    /**
     * i must lie within the range, or the first array access throws. An empty slot starts an
     * outward search of up to 4 slots, checking below before above at each distance. With start 10
     * and i 15, the slots tried are 5, then 4, 6, 3, 7, 2, 8, 1 and 9, and null is returned if all
     * of them are empty.
     */
    public final b_2 getNearestEntry(int i) {
        b_2[] entries = (b_2[]) this.values;
        int index = toIndex(i);
        if (entries[index] != null) {
            return entries[index];
        }
        for (int offset = 1; offset < 5; offset++) {
            int index2 = toIndex(i) - offset;
            // These bounds checks keep the search inside the array near either end.
            if (index2 >= 0 && entries[index2] != null) {
                return entries[index2];
            }
            int index3 = toIndex(i) + offset;
            if (index3 < entries.length && entries[index3] != null) {
                return entries[index3];
            }
        }
        return null;
    }  
     public final int toIndex(int i) {
        // Converts an absolute index to an array slot; with start 10, index 15 maps to slot 5.
        return i - ((IndexRange) owner).start;
    }

    @Override
    public final void onSuccess(final Object obj) {
        Result result = (Result) obj;
        ((TaskCompletionSource) owner).setResult(result);
        Cleaner.clean((Context) values);
    }

    public QueryBinder(String sql) {
        // Sets kind 0 with no arguments, so bindTo binds nothing.
        this(sql, null, 0);
    }

    public QueryBinder(IndexRange indexRange) {
        kind = 3;
        this.owner = new IndexRange(indexRange);
        // Both ends are inclusive, so start 10 and end 19 give 10 slots, all null at first.
        this.values = new b_2[indexRange.end - indexRange.start + 1];
    }

    public QueryBinder(TaskCompletionSource taskCompletionSource, Context context) {
        kind = 2;
        this.owner = taskCompletionSource;
        this.values = context;
    }
}
