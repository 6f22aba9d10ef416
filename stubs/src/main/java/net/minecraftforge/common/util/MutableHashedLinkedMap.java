// Stand-in for Forge's net.minecraftforge.common.util.MutableHashedLinkedMap: only what ordu calls, written from its calls.
package net.minecraftforge.common.util;

public class MutableHashedLinkedMap<K, V> {
}
