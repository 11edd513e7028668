/*
 * Adds a HashMap index from key to list node on top of SafeLinkedMap, so find, contains and
 * putIfAbsent skip the linear scan while insertion order still lives in the linked list.
 */
package app.collect;

import java.util.HashMap;
import java.util.Map;

public class SafeLinkedHashMap<K, V> extends SafeLinkedMap<K, V> {

	private HashMap<K, Node<K, V>> entries = new HashMap();

	@Override
	protected Node<K, V> find(K k) {
		return entries.get(k);
	}

	public boolean contains(Object obj) {
		return entries.containsKey(obj);
	}

	// Returns the entry inserted just before the given key, or null.
	public Map.Entry<K, V> getEntry(K k) {
		Node<K, V> entry = null;
		if (entries.containsKey(k)) {
			entry = entries.get(k).prev;
		}
		return entry;
	}

	@Override
	public V putIfAbsent(K k, V v) {
		Node node = entries.get(k);
		if (node != null) {
			return (V) node.value;
		}
		Node<K, V> next = this.pushNewest(k, v);
		entries.put(k, next);
		return null;
	}

	@Override
	public V remove(Object obj) {
		V remove = super.remove(obj);
		// Runs after super.remove, because that call locates the node through the overridden find,
		// which reads this index.
		entries.remove(obj);
		return remove;
	}
}
