// Stand-in for React Native's UI event: surface, target view and event name.
package events;

public class Event<T> {
    public final int surfaceId;
    public final int viewTag;
    public final String eventName;

    public Event(int surfaceId, int viewTag, String eventName) {
        this.surfaceId = surfaceId;
        this.viewTag = viewTag;
        this.eventName = eventName;
    }
}
