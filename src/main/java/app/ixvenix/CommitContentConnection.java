/*
 * Wraps an input connection so committed rich content reaches a listener before the wrapped
 * target, converting the platform content object to ContentInfoCompat only on API 25 and later.
 */
package app.ixvenix;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.g_2;

/**
 * Hands committed content to a listener first and falls back to the wrapped connection.
 */
  public final class CommitContentConnection extends InputConnectionWrapper {
    public final CommitContentListener listener;

    public CommitContentConnection(InputConnection target, CommitContentListener listener) {
        // False marks the wrapper immutable, so setTarget cannot swap this target later.
        super(target, false);
        this.listener = listener;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags,
          Bundle opts) {
        ContentInfoCompat contentInfo = null;
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            contentInfo = new ContentInfoCompat(new ContentInfoCompat.Api25Impl(inputContentInfo));
        }

        // A true result consumes the content; false forwards the original platform object,
        // unchanged, to the wrapped target.
        if (((g_2) listener).a(contentInfo, flags, opts)) {
            return true;
        }

        return super.commitContent(inputContentInfo, flags, opts);
    }
}
