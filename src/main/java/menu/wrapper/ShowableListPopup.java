package menu.wrapper;

import android.widget.ListView;

/**
 * A popup that can be shown and dismissed and that displays its items in a list.
 */
public interface ShowableListPopup {
    boolean isShowing();
    void dismiss();
    void show();
    ListView getListView();
}
