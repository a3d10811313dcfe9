/*
 * One class serves several unrelated callback interfaces, and each shared instance picks its
 * behaviour from the kind passed to the constructor. apply turns Cursor rows into a long, a
 * boolean or one concatenated byte array, hashes a String, or by default serialises a MessageBody
 * into UTF-8 bytes. readFromJson builds a parameter value for kind 7 and a rollout config for
 * every other kind. The remaining callbacks do not read kind: one logs a failure, one resolves an
 * id from a Context, and the two then methods return fixed results.
 */
package app.miraren.alarm;

import android.content.Context;
import android.database.Cursor;
import android.util.JsonReader;

import app.miraren.core.Logger;

import actions.ActionRegistry.ActionListener;

import adapters.TypeAdapters;

import cache.CacheRepository;
import cache.CacheRepository.CacheCallback;

import codecs.ModelCodecs;
import codecs.ModelCodecs.FieldsListener;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseCommonRegistrar;

import handlers.ContinuationHandler;
import handlers.Log2;

import hashing.StringHasher;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import report.MessageBody;
import report.ParameterValue.ParameterValueBuilder;
import report.RolloutAssignment;
import report.RolloutConfig.RolloutConfigBuilder;

import serialization.MessageSerializer;

import status.TaskStatus;

import transport.ResultListener;

import app.workdata.Continuation2;

public final class DispatchFunction implements Continuation2, ResultListener, CacheCallback, ActionListener, FieldsListener, ContinuationHandler, Continuation, SuccessContinuation {
    /**
     * No shared instance has kind 2. Kinds 0 and 6, and any kind apply does not list, fall through
     * to its MessageBody serialisation.
     */
    public static final DispatchFunction DEFAULT_MAPPER = new DispatchFunction(0);
    public static final DispatchFunction STRING_MAPPER = new DispatchFunction(1);
    public static final DispatchFunction LONG_CURSOR_READER = new DispatchFunction(3);
    public static final DispatchFunction EXISTS_CURSOR_READER = new DispatchFunction(4);
    public static final DispatchFunction BLOB_CURSOR_READER = new DispatchFunction(5);
    public static final DispatchFunction BYTES_ENCODER = new DispatchFunction(6);
    public static final DispatchFunction PARAMETER_JSON_READER = new DispatchFunction(7);
    public static final DispatchFunction FRAME_JSON_READER = new DispatchFunction(8);
    public static final DispatchFunction IMPORTANCE_JSON_READER = new DispatchFunction(9);
    public static final DispatchFunction TASK_MAPPER = new DispatchFunction(10);
    public static final DispatchFunction STRING_LIST_READER = new DispatchFunction(11);
    // Selects which behaviour this shared instance performs
    public final int kind;

    public DispatchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onComplete(Exception exc, Object obj) {
        ExecutorService executor = AlarmHelper.EXECUTOR;
        // Only a non-null exception has an effect, which is to log a display failure; the result
        // object is ignored.
        if (exc != null) {
            Logger.e("MirarenAlarmManager", "Failed to display notification", exc);
        }
    }

    @Override
    public final String resolveId(Object obj) {
        // The argument must be a Context, and the id is whatever FirebaseCommonRegistrar.a returns
        // for it.
        return FirebaseCommonRegistrar.a((Context) obj);
    }

    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        boolean exists = false;
        switch (kind) {
            case 1:
                // Kind 1 expects a String and returns the value StringHasher.hash gives for it.
                return StringHasher.hash((String) obj);
            case 3: {
                Cursor cursor = (Cursor) obj;
                Log2 log = CacheRepository.log;
                // Only the first row is read, and its first column becomes the Long. An empty
                // cursor yields 0, so a stored zero and a missing row give the same result.
                if (cursor.moveToNext()) {
                    return Long.valueOf(cursor.getLong(0));
                }
                return Long.valueOf(0);
            }
            case 4: {
                Cursor cursor = (Cursor) obj;
                Log2 log = CacheRepository.log;
                // Existence is judged by row count alone, without moving the cursor, and any count
                // above zero gives true.
                if (cursor.getCount() > 0) {
                    exists = true;
                }
                return Boolean.valueOf(exists);
            }
            case 5: {
                Cursor cursor = (Cursor) obj;
                Log2 log = CacheRepository.log;
                ArrayList blobs = new ArrayList();
                int totalLength = 0;
                // This works in two passes: first it collects each row's first-column blob and
                // sums their lengths, then it copies them end to end into one array. For blobs of
                // 3 and 5 bytes, totalLength is 8, the first blob lands at offset 0 and the second
                // at 3. A cursor with no rows gives an empty array.
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    blobs.add(blob);
                    totalLength += blob.length;
                }
                byte[] result = new byte[totalLength];
                int offset = 0;
                for (int index = 0; index < blobs.size(); index++) {
                    byte[] chunk = (byte[]) blobs.get(index);
                    System.arraycopy(chunk, 0, result, offset, chunk.length);
                    offset += chunk.length;
                }
                return result;
            }
            default:
                MessageBody messageBody = (MessageBody) obj;
                // Any kind not matched above must receive a MessageBody, and the serialiser's
                // string is encoded as UTF-8 bytes.
                return MessageSerializer.INSTANCE.serialize(messageBody).getBytes(Charset.forName("UTF-8"));
        }
    }

    @Override
    public final Object readFromJson(JsonReader jsonReader) throws IOException {
        switch (this.kind) {
            // Kind 7 reads one JSON object into a ParameterValueBuilder. Unknown names are
            // consumed with skipValue so the reader stays aligned on the next name.
            case 7: {
                TypeAdapters typeAdapters = ModelCodecs.typeAdapters;
                ParameterValueBuilder builder = new ParameterValueBuilder();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String parameterKey;
                    String parameterValue;
                    String variantField;
                    String nextName = jsonReader.nextName();
                    Objects.requireNonNull(nextName);
                    switch (nextName) {
                        case "parameterKey":
                            parameterKey = jsonReader.nextString();
                            Objects.requireNonNull(parameterKey, "Null parameterKey");
                            builder.parameterKey = parameterKey;
                            break;
                        case "templateVersion":
                            builder.templateVersion = jsonReader.nextLong();
                            break;
                        case "rolloutVariant":
                            // The nested rolloutVariant object is read field by field, and
                            // anything other than rolloutId and variantId is skipped.
                            jsonReader.beginObject();
                            String variantId = null;
                            String rolloutId = null;
                            while (jsonReader.hasNext()) {
                                variantField = jsonReader.nextName();
                                Objects.requireNonNull(variantField);
                                if (!variantField.equals("rolloutId")) {
                                    if (!variantField.equals("variantId")) {
                                        jsonReader.skipValue();
                                    } else {
                                        variantId = jsonReader.nextString();
                                        Objects.requireNonNull(variantId, "Null variantId");
                                    }
                                } else {
                                    rolloutId = jsonReader.nextString();
                                    Objects.requireNonNull(rolloutId, "Null rolloutId");
                                }
                            }
                            jsonReader.endObject();
                            // Absent ids are collected into one message. With only rolloutId
                            // present it reads "Missing required properties: variantId", with
                            // neither present it lists both names, and in either case the whole
                            // parse aborts with IllegalStateException.
                            String missing = "";
                            if (rolloutId == null) {
                                missing = " rolloutId";
                            }
                            if (variantId == null) {
                                missing = missing + " variantId";
                            }
                            if (missing.isEmpty()) {
                                builder.rolloutVariant = new RolloutAssignment(rolloutId, variantId);
                                break;
                            }
                            throw new IllegalStateException("Missing required properties:" + missing);
                        case "parameterValue":
                            parameterValue = jsonReader.nextString();
                            Objects.requireNonNull(parameterValue, "Null parameterValue");
                            builder.parameterValue = parameterValue;
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                // The closing brace must be consumed after the loop, before the builder is turned
                // into the result.
                jsonReader.endObject();
                return builder.build();
            }
            default: {
                // Every kind other than 7 reads a rollout config made of frames, name and
                // importance fields.
                TypeAdapters typeAdapters = ModelCodecs.typeAdapters;
                RolloutConfigBuilder builder = new RolloutConfigBuilder();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    Objects.requireNonNull(nextName);
                    // The name's hash picks a candidate field and equals then confirms it. A
                    // different name that shares one of these hashes keeps field at -1 and is
                    // skipped.
                    int hashCode = nextName.hashCode();
                    int field = -1;
                    if (hashCode == -1266514778) {
                        if (nextName.equals("frames")) {
                            field = 0;
                        }
                    } else if (hashCode != 3373707) {
                        if (hashCode == 2125650548 && nextName.equals("importance")) {
                            field = 2;
                        }
                    } else if (nextName.equals("name")) {
                        field = 1;
                    }
                    switch (field) {
                        case 0:
                            // Frames are read as a list, with each element handed to
                            // MultiCallback.CALLBACK_10.
                            List frames = ModelCodecs.readList(jsonReader, MultiCallback.CALLBACK_10);
                            Objects.requireNonNull(frames, "Null frames");
                            builder.frames = frames;
                            break;
                        case 1:
                            String name = jsonReader.nextString();
                            Objects.requireNonNull(name, "Null name");
                            builder.name = name;
                            break;
                        case 2:
                            builder.importance = jsonReader.nextInt();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                return builder.build();
            }
        }
    }

    @Override
    public final Object then(Task task) {
        Object status = TaskStatus.DEFAULT;
        // Returns -1 whatever state the task is in.
        return -1;
    }

    @Override
    public final Task then(Object obj) {
        // The argument must be of this response type or the cast throws. Otherwise the
        // continuation resolves with null whatever the response holds.
        com.google.firebase.remoteconfig.internal.b_2.a_2 response = (com.google.firebase.remoteconfig.internal.b_2.a_2) obj;
        return Tasks.forResult(null);
    }
}
