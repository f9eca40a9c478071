// Stand-in for the Paper API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.event.*;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();

    /**
     * The plugin argument is ignored.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(Map.entry(method, listener));
            }
        }

        handlers.sort(Comparator.comparing(handler -> handler.getKey().getAnnotation(EventHandler.class).priority()));
    }

    // Once the event is cancelled, handlers that ignore cancelled events are skipped.
    public void callEvent(PlayerEvent event) {
        for (Map.Entry<Method, Listener> handler : handlers) {
            Method method = handler.getKey();
            boolean cancelled = event instanceof Cancellable cancellable && cancellable.isCancelled();

            if (method.getParameterTypes()[0] != event.getClass()
                    || cancelled && method.getAnnotation(EventHandler.class).ignoreCancelled()) {
                continue;
            }

            try {
                method.invoke(handler.getValue(), event);
            } catch (ReflectiveOperationException e) {
                // A failing handler aborts the call here; Bukkit logs it and goes on to the next
                // handler.
                throw new IllegalStateException(e);
            }
        }
    }
}
