/*
 * Keeps a list of listeners for each event type and calls them synchronously when notified. The
 * map is concurrent and each list is copy-on-write, so listeners may be added or removed from any
 * thread, even from inside a listener, while a notify walks the list as it was when the walk
 * began.
 */
package com.teltebex.lili.client.base.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls the listeners of an event's type in the order they were added, on the notifying thread.
 */
public class EventSource implements IEventSource {

    private final Map<Integer, List<IEventListener>> listeners = new ConcurrentHashMap<Integer, List<IEventListener>>();

    @Override
    public void addListener(int eventType, IEventListener listener) {
        // computeIfAbsent makes one list per type even when adds race. A listener added twice runs
        // twice per event.
        listeners.computeIfAbsent(eventType, type -> new CopyOnWriteArrayList<IEventListener>()).add(listener);
    }

    @Override
    public void removeListener(int eventType, IEventListener listener) {
        List<IEventListener> list = listeners.get(eventType);
        if (list != null) {
            list.remove(listener);
        }
    }

    @Override
    public void notifyListeners(int eventType) {
        notifyListeners(new EventArg(this, eventType));
    }

    @Override
    public void notifyListeners(EventArg eventArgs) {
        List<IEventListener> list = listeners.get(eventArgs.getType());
        if (list != null) {
            for (IEventListener listener : list) {
                listener.onEvent(eventArgs);
            }
        }
    }
}
