package com.elraro.framework.player.utils;

import java.util.HashMap;

/**
 * A map from key to the value added last for it.
 */
public class SkyPlayerCache<K, V> {

	private final HashMap<K, V> cache = new HashMap<K, V>();

	public void add(K key, V value) {
		cache.put(key, value);
	}

	/** null when nothing was added for the key. */
	public V get(K key) {
		return cache.get(key);
	}
}
