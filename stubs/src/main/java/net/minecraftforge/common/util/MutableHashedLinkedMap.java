// Stand-in for Forge's net.minecraftforge.common.util.MutableHashedLinkedMap: only what ordu calls, written from its calls.
package net.minecraftforge.common.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Insertion-ordered map that may be edited while a creative tab is being built. */
public class MutableHashedLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    private final Map<K, V> map = new LinkedHashMap<>();

    public V put(K key, V value) { return map.put(key, value); }

    public V remove(K key) { return map.remove(key); }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() { return map.entrySet().iterator(); }
}
