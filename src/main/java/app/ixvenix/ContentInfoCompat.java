/*
 * Represents one committed content item (a content URI, its description and an optional link URI)
 * through a ContentInfoImpl chosen by SDK level. Api25Impl forwards every call to a platform
 * InputContentInfo, either built from the three values or wrapped from an existing object.
 * LegacyImpl only stores the values, so unwrap returns null and requestPermission does nothing
 * there.
 */
package app.ixvenix;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

import androidx.annotation.NonNull;

/**
 * Holds a committed content item; backed by {@link InputContentInfo} on API 25 and later.
 */
public final class ContentInfoCompat {
    public final ContentInfoImpl impl;

    public ContentInfoCompat(@NonNull Uri contentUri, @NonNull ClipDescription description,
            Uri linkUri) {
        // The SDK check happens once at construction, and impl never changes afterwards since it
        // is final.
        if (Build.VERSION.SDK_INT >= 25) {
            impl = new Api25Impl(contentUri, description, linkUri);
        } else {
            impl = new LegacyImpl(contentUri, description, linkUri);
        }
    }

    /**
     * Lets a caller supply an impl directly, as CommitContentConnection does with a wrapped
     * platform object.
     */
    public ContentInfoCompat(@NonNull ContentInfoImpl impl) {
        this.impl = impl;
    }

    public interface ContentInfoImpl {
       @NonNull
       Uri getContentUri();
       @NonNull
       ClipDescription getDescription();
       /**
        * May return null, since the link URI is optional in both implementations.
        */
       Uri getLinkUri();
       Object unwrap();
       void requestPermission();
    }

    public static final class Api25Impl implements ContentInfoImpl {
        @NonNull
        public final InputContentInfo info;

        /**
         * Takes Object and casts, so passing anything other than an InputContentInfo throws
         * ClassCastException here.
         */
        public Api25Impl(@NonNull Object inputContentInfo) {
          info = (InputContentInfo) inputContentInfo;
        }

        public Api25Impl(@NonNull Uri contentUri, @NonNull ClipDescription description, Uri linkUri) {
          info = new InputContentInfo(contentUri, description, linkUri);
        }

        @NonNull
        @Override
        public final Uri getContentUri() {
           return info.getContentUri();
        }

        @NonNull
        @Override
        public final ClipDescription getDescription() {
          return info.getDescription();
        }

        @Override
        public final Uri getLinkUri() {
           return info.getLinkUri();
        }

        @NonNull
        @Override
        public final Object unwrap() {
           // Returns the same platform object that every getter reads from.
           return info;
        }

        @Override
        public final void requestPermission() {
           info.requestPermission();
        }
    }

    public static final class LegacyImpl implements ContentInfoImpl {
        @NonNull
        public final Uri contentUri;
        public final Uri linkUri;
        @NonNull
        public final ClipDescription description;

        public LegacyImpl(@NonNull Uri contentUri, @NonNull ClipDescription description, Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @NonNull
        @Override
        public final Uri getContentUri() {
            return contentUri;
        }

        @NonNull
        @Override
        public final ClipDescription getDescription() {
            return description;
        }

        @Override
        public final Uri getLinkUri() {
            return linkUri;
        }

        @Override
        public final Object unwrap() {
            // No platform object exists on this path, so callers must handle null.
            return null;
        }

        @Override
        public final void requestPermission() {}
    }
}
