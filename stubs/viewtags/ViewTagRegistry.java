package viewtags;

import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the React Native view-tag plugin (not served): the host registers listeners,
 * each with the tags it is told about, and the plugin calls a listener when a React view gets
 * one of those tags. No JavaScript renders views here.
 */
public final class ViewTagRegistry {
  public static final Map<ViewTagListener, Set<String>> listeners = new HashMap<>();

  private ViewTagRegistry() {
  }

  public interface ViewTagListener {
    void tagView(View view, String tag);
  }
}
