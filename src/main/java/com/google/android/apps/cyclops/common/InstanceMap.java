package com.google.android.apps.cyclops.common;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple static {@code Map} based container to store some common instances and make them
 * widely accessible.
 *
 * <P>Instances are stored with {@code InstanceMap.put(Database.class, new Database())} and
 * retrieved with {@code InstanceMap.get(Database.class)}.
 * Note the use of {@code .class} to specify the instance type. A class can store only
 * one instance at a time.
 */
public final class InstanceMap {
    /**
     * One shared map for the whole process; every access goes through the synchronized static
     * methods.
     */
    private static Map<Class<?>, Object> instanceMap = new HashMap<Class<?>, Object>();

    /**
     * Store an instance.
     *
     * <P>The same type can be used from different classes, even though the content will
     * be the object corresponding to the last program execution flow to call put() with
     * that {@code Class<T>}.
     */
    public synchronized static <T> void put(Class<T> clazz, T instance) {
        // Replaces any earlier instance for the same class. Putting null makes get() throw, as if
        // nothing was stored.
        instanceMap.put(clazz, instance);
    }

    /**
     * Retrieve an instance.
     *
     * <P>The same type can be used from different classes, even though the content will
     * be the object corresponding to the last program execution flow to call put() with
     * that {@code Class<T>}.
     *
     * @throws IllegalStateException if no instance has been stored for the class
     */
    @SuppressWarnings("unchecked")
    public synchronized static <T> T get(Class<T> clazz) {
        Object instance = instanceMap.get(clazz);
        if (instance == null) {
            throw new IllegalStateException("No instance for " + clazz.getName() +
                " has been provided.");
        }
        // The unchecked cast holds because put() only accepts a T for Class<T>.
        return (T) instance;
    }
}
