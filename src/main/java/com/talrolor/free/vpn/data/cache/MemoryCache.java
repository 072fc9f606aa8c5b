/*
 * Values must implement IRecycleInterface so the cache can release them when it drops them. remove
 * always recycles what it takes out.
 */
package com.talrolor.free.vpn.data.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe in-memory map. With updates disallowed, put keeps an existing entry and recycles
 * the new value instead.
 */
public class MemoryCache<K, V extends MemoryCache.IRecycleInterface> {
    private final ConcurrentHashMap<K, V> map = new ConcurrentHashMap<>();
    /**
     * Starts true. With updates allowed, put simply overwrites, and the replaced value is not
     * recycled.
     */
    private boolean update = true;

    public interface IRecycleInterface {
        void recycle();
    }

    public void allowUpdate(boolean allow) {
        update = allow;
    }

    public void put(K key, V value) {
        V old = map.get(key);
        if (old != null && !update && old != value) {
            map.remove(key);
            old.recycle();
        }
        map.put(key, value);
    }

    public V get(K key) {
        return map.get(key);
    }

    public void remove(K key) {
        // Recycles only a value that was actually present; removing an absent key does nothing.
        V old = map.remove(key);
        if (old != null) old.recycle();
    }

    public boolean contains(K key) {
        return map.containsKey(key);
    }
}
