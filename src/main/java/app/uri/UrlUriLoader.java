/*
 * Lets a wrapped loader for GlideUrl models serve http and https Uri models; buildLoadData wraps
 * the Uri string in a GlideUrl and passes width, height and options through unchanged, and Factory
 * builds the InputStream variant.
 */
package app.uri;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.load.Options;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UrlUriLoader<Data> implements ModelLoader<Uri, Data> {

  public static final Set<String> SCHEMES = Collections.unmodifiableSet(
      new HashSet<>(Arrays.asList("http", "https")));

  public final ModelLoader<GlideUrl, Data> loader;

  public UrlUriLoader(ModelLoader<GlideUrl, Data> loader) {
    this.loader = loader;
  }

  @Override
  public final boolean handles(@NonNull Uri uri) {
    // Matching is case-sensitive, so "HTTP" is not handled; a Uri with no scheme gives null, which
    // the set does not contain.
    return SCHEMES.contains(uri.getScheme());
  }

  @Override
  public final LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {

    GlideUrl url = new GlideUrl(uri.toString(), Headers.DEFAULT);
    return loader.buildLoadData(url, width, height, options);
  }

  public static final class Factory implements ModelLoaderFactory<Uri, InputStream> {

    @Override
    public final void teardown() {
    }

    @NonNull
    @Override
    public final ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory factory) {
      return new UrlUriLoader<InputStream>(
          factory.build(GlideUrl.class, InputStream.class));
    }
  }
}
