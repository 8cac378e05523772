// Stand-in for a Minecraft server's plugin manager.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.event.*;
import org.bukkit.event.entity.EntityEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class PluginManager {
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();

    /**
     * Ignores plugin; Bukkit rejects disabled plugins.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                method.setAccessible(true);
                handlers.put(method, listener);
            }
        }
    }

    public <T extends EntityEvent> T callEvent(T event) {
        for (EventPriority priority : EventPriority.values()) {
            handlers.forEach((method, listener) -> {
                EventHandler info = method.getAnnotation(EventHandler.class);
                if (info.priority() == priority && method.getParameterTypes()[0].isInstance(event)
                        && !(info.ignoreCancelled() && event.isCancelled())) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // Handler errors propagate here; Bukkit logs them and continues.
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        return event;
    }
}
