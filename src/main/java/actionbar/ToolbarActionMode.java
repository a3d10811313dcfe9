/*
 * Runs an action mode whose title, subtitle and custom view are shown on an ActionBarContextView,
 * and whose menu events are passed to an ActionModeCallback. The constructor builds the menu field
 * and stores this instance in it, so menu activity comes back through b() and a(), the two e_2.a_2
 * methods. b() re-runs the callback's prepare step, and a() hands item clicks to
 * onActionItemClicked. The finished flag makes finish() notify the callback only once.
 */
package actionbar;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.e_2;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ToolbarActionMode
        extends ActionMode
        implements e_2.a_2 {


    public ActionModeCallback callback;
    public ActionBarContextView actionBarView;
    public e_2 menu;
    /**
     * Held weakly so the mode does not keep a removed custom view alive; after collection
     * getCustomView returns null.
     */
    public WeakReference<View> customViewRef;
    /**
     * Set by the first finish() call; later calls return at once, so onDestroyActionMode fires at
     * most once per instance.
     */
    public boolean finished;

    public Context context;

    public ToolbarActionMode(Context context, ActionBarContextView actionBarView, ActionModeCallback callback) {
        this.context = context;
        this.actionBarView = actionBarView;
        this.callback = callback;

        // The menu uses the context view's context, while the title and subtitle resource lookups
        // use the constructor's context.
        this.menu = new e_2(actionBarView.getContext());
        this.menu.l = MenuItem.SHOW_AS_ACTION_IF_ROOM;
        this.menu.e = this;
    }

    /** MenuCallback */
    @Override
    public void b(@NonNull e_2 menu) {
        // The callback prepares the menu first, and only then is i() called on the context view.
        invalidate();

        this.actionBarView.i();
    }

    /**
     * Returns the callback's own result, so the callback decides whether the click counts as
     * handled.
     */
    @Override
    public boolean a(@NonNull e_2 menu, @NonNull MenuItem item) {return this.callback.onActionItemClicked(this, item);
    }

    @Override
    public void finish() {
        if (this.finished) return;

        this.finished = true;
        // The accessibility event is sent before onDestroyActionMode runs.
        actionBarView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        callback.onDestroyActionMode(this);
    }

    @Override
    public View getCustomView() {
        return this.customViewRef != null ?
                customViewRef.get() :
                null;
    }

    @Override
    public Menu getMenu() {return this.menu;}

    /**
     * Creates a new inflater on every call rather than caching one.
     */
    @Override
    public MenuInflater getMenuInflater() {return new CompatMenuInflater(this.actionBarView.getContext());}

    @Override
    public CharSequence getSubtitle() {return this.actionBarView.getSubtitle();}

    @Override
    public CharSequence getTitle() {return this.actionBarView.getTitle();}

    @Override
    public void invalidate() {callback.onPrepareActionMode(this, menu);}

    @Override
    public boolean isTitleOptional() {return this.actionBarView.C;}

    @Override
    public void setCustomView(View view) {this.actionBarView.setCustomView(view);
        // A null view clears the reference, so getCustomView then returns null as well.
        this.customViewRef = view != null ? new WeakReference<>(view) : null;}

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.actionBarView.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitleRes(int resId) {this.actionBarView.setSubtitle(context.getString(resId));}

    @Override
    public void setTitle(CharSequence title) {
        this.actionBarView.setTitle(title);
    }

    @Override
    public void setTitleRes(int resId) {this.actionBarView.setTitle(context.getString(resId));}

    @Override
    public void setTitleOptional(boolean titleOptional) {
        this.titleOptional = titleOptional;
        this.actionBarView.setTitleOptional(titleOptional);
    }
}
