/*
 * Shared base for list-based menu popups: it measures item widths, checks for icons, and turns
 * list clicks into menu item selections. Subclasses supply menu content, anchor, icon handling and
 * offsets through the abstract setters. onItemClick unwraps a HeaderViewListAdapter to reach the
 * d_2 adapter and passes the clicked item and this popup to that adapter's k field. Of the i_2
 * methods, g does nothing, and k and e return false.
 */
package menu.wrapper;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.b_2;
import androidx.appcompat.view.menu.d_2;
import androidx.appcompat.view.menu.e_2;
import androidx.appcompat.view.menu.g_2;
import androidx.appcompat.view.menu.i_2;

public abstract class ListMenuPopupBase implements ShowableListPopup, i_2, AdapterView.OnItemClickListener {

    public Rect epicenterBounds;

    /**
     * Measures the width of the given {@link ListAdapter} and returns the
     * width of the largest item, or the given width once an item reaches it.
     */
    public static int measureContentWidth(ListAdapter adapter, Context context, int width) {
        int widestItem = 0;
        View itemView = null;
        int count = adapter.getCount();
        // Both specs are UNSPECIFIED, so each item reports its natural size, unconstrained by any
        // parent.
        int width1 = View.MeasureSpec.makeMeasureSpec(0,
                                                     View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                                                     View.MeasureSpec.UNSPECIFIED);
        FrameLayout mMeasureParent = null;
        int widestItemViewType = 0;
        for (int i = 0; i < count; i++) {
            final int itemType = adapter.getItemViewType(i);
            // A view is reused only while items keep the same view type; when the type changes,
            // the view is dropped so the adapter builds a fresh one.
            if (itemType != widestItemViewType) {
                widestItemViewType = itemType;
                itemView = null;
            }

            // A single parent is created lazily and shared by all items; an empty adapter creates
            // none and returns 0.
            if (mMeasureParent == null) {
                mMeasureParent = new FrameLayout(context);
            }

            itemView = adapter.getView(i, itemView, mMeasureParent);
            itemView.measure(width1, height);
            final int itemWidth = itemView.getMeasuredWidth();

            // Stops early at the cap: with width 300, items of 120, 250 and 310 return 300 at the
            // third item, while items of 120 and 250 return 250.
            if (itemWidth >= width) {
                return width;
            } else if (itemWidth > widestItem) {
                widestItem = itemWidth;
            }
        }

        return widestItem;
    }

    /**
     * Returns whether any visible item of the given menu has an icon.
     */
    public static boolean hasVisibleItemWithIcon(e_2 menu) {
        int size = menu.size();
        boolean hasIcon = false;
        // Stops at the first visible item with an icon; an empty menu gives false.
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                hasIcon = true;
                break;
            }
        }
        return hasIcon;
    }

    public abstract void addMenu(e_2 menu);

    public abstract void setAnchorView(View anchor);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setItemIndex(int itemIndex);

    public abstract void setPreserveIconSpacing(boolean preserveIconSpacing);

    public abstract void setHorizontalOffset(int x);
    public abstract void setVerticalOffset(int y);

    // Event handler for item clicks.
    @Override public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position counts header rows, so the item is read from the outer adapter, while the d_2
        // is unwrapped only to reach its k field.
        final ListAdapter adapter = (ListAdapter) parent.getAdapter();
        d_2 wrapper;
        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) adapter;
            wrapper = (d_2) headerAdapter.getWrappedAdapter();
        } else {
            wrapper = (d_2) adapter;
        }

        final MenuItem item = (MenuItem) adapter.getItem(position);
        // Flag value 4 is passed only when this popup is also a b_2; otherwise it is 0.
        final int flags = this instanceof b_2 ? 4 : 0;
        wrapper.k.t(item, this, flags);
    }

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener);

    @Override public final void g(@NonNull Context context, e_2 menu) {

        // Don't need to do anything.
    }

    @Override public final boolean k(g_2 item) {

        // Always returns false without looking at the item.
        return false;
    }

    @Override public final boolean e(g_2 item) {

        // Always returns false without looking at the item.
        return false;
    }
}
