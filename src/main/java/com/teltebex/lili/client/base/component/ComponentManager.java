package com.teltebex.lili.client.base.component;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the client's components by name: each is created from its class name and initialised
 * when added, and all are started together, in the order they were added.
 */
public class ComponentManager {

    private static final ComponentManager INSTANCE = new ComponentManager();

    private final Map<String, IComponent> components = new LinkedHashMap<String, IComponent>();

    private ComponentManager() {
    }

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    /** Starts afresh, with no component. */
    public synchronized boolean init() {
        components.clear();
        return true;
    }

    /** Creates and initialises the component; false when either fails. */
    public synchronized boolean addComponent(String className) {
        try {
            IComponent component = (IComponent) Class.forName(className).newInstance();
            if (!component.initialize()) {
                return false;
            }
            components.put(component.getName(), component);
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    public synchronized boolean start() {
        for (IComponent component : components.values()) {
            if (!component.start()) {
                return false;
            }
        }
        return true;
    }

    /** The component whose getName() is the name, or null. */
    public synchronized IComponent getComponent(String name) {
        return components.get(name);
    }
}
