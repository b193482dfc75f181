// Stand-in for an event bus (greenrobot EventBus): b() is the default bus, f(event) hands the event to every registered handler at once
package fe;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final Map<Object, Consumer<Object>> handlers = new ConcurrentHashMap<>();

    public static EventBus b() {
        return DEFAULT;
    }

    public void register(Object subscriber, Consumer<Object> handler) {
        handlers.put(subscriber, handler);
    }

    public void unregister(Object subscriber) {
        handlers.remove(subscriber);
    }

    public void f(Object event) {
        handlers.values().forEach(handler -> handler.accept(event));
    }
}
