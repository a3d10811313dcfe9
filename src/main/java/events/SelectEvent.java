/*
 * React Native view event carrying one integer; when dispatched, it sends that integer to
 * JavaScript as the position field of a topSelect event for its view tag.
 */
package events;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import com.facebook.react.uimanager.events.Event;

public final class SelectEvent extends Event<SelectEvent> {
    public SelectEvent(int viewTag, int value) {
        super(viewTag);
        this.value = value;
    }
    
    public final int value;
    
    @Override
    public final boolean canCoalesce() {
        // Returning false keeps each event separate instead of merging it with a later one.
        return false;
    }
    
    @Override
    public final String getEventName() {
        return "topSelect";
    }
    
    @Override
    public final void dispatch(RCTEventEmitter rctEventEmitter) {
        final WritableMap data = new WritableNativeMap();
        data.putInt("position", value);
        rctEventEmitter.receiveEvent(getViewTag(), "topSelect", data);
    }
}
