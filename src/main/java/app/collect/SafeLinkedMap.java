/*
 * Keeps entries in insertion order in a doubly linked list and lets them be removed while
 * iterations are in progress. Each iterator handed out is registered in a weak map, and remove
 * notifies every registered iterator before unlinking the node, so each can move its position off
 * that node. Ascending and descending iterators cover only the entries present when they were
 * created, while iteratorWithAdditions also reaches entries appended later. Subclasses may replace
 * find with a faster lookup; pushNewest appends without a duplicate check, so callers check first
 * as putIfAbsent does.
 */
package app.collect;

import app.util.ErrorLog;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {
	/**
	 * Weak keys let iterators the caller drops be collected without ever being unregistered; the
	 * Boolean values are never read.
	 */
	private WeakHashMap<SupportRemove<K, V>, Boolean> iterators;
	Node<K, V> head;
	private Node<K, V> tail;
	private int size;

	public SafeLinkedMap() {
		this.iterators = new WeakHashMap();
		this.size = 0;
	}

	/**
	 * Equal only to another SafeLinkedMap of the same size whose entries match in the same order,
	 * so the same pairs inserted in a different order compare unequal.
	 */
	public boolean equals(Object obj) {
		boolean result = true;
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof SafeLinkedMap)) {
			return false;
		}

		SafeLinkedMap<K, V> other = (SafeLinkedMap<K, V>) obj;
		if (this.size != other.size) {
			return false;
		}

		Iterator<Map.Entry<K, V>> thisIterator = this.iterator();
		Iterator<Map.Entry<K, V>> otherIterator = other.iterator();

		while (true) {
			if (thisIterator.hasNext() && otherIterator.hasNext()) {
				Map.Entry<K, V> next1 = thisIterator.next();
				Map.Entry<K, V> next2 = otherIterator.next();
				if (next1 == null && next2 != null || next1 != null && !next1.equals(next2)) {
					return false;
				}
				continue;
			}

			if (thisIterator.hasNext() || otherIterator.hasNext()) {
				result = false;
			}
			break;
		}

		return result;
	}

	public Map.Entry<K, V> eldest() {
		return this.head;
	}

	public Iterator<Map.Entry<K, V>> descendingIterator() {
		DescendingIterator<K, V> iter = new DescendingIterator(this.tail, this.head);
		this.iterators.put(iter, false);
		return iter;
	}

	/**
	 * Linear scan from the head; returns null when no key matches, including on an empty map.
	 */
	protected Node<K, V> find(K k) {
		Node result;

		for (result = this.head; result != null && !result.key.equals(k); result = result.next) {
			;
		}

		return result;
	}

	public SafeLinkedMap.HeadIterator iteratorWithAdditions() {
		SafeLinkedMap.HeadIterator headIteratorNode = new SafeLinkedMap.HeadIterator();
		this.iterators.put(headIteratorNode, false);
		return headIteratorNode;
	}

	public Map.Entry<K, V> newest() {
		return this.tail;
	}

	/**
	 * Appends at the tail; on an empty map the new node also becomes the head.
	 */
	protected Node<K, V> pushNewest(K k, V v) {
		Node newEntry = new Node(k, v);
		++this.size;
		if (this.tail == null) {
			this.head = newEntry;
		} else {
			this.tail.next = newEntry;
			newEntry.prev = this.tail;
		}

		this.tail = newEntry;
		return newEntry;
	}

	/**
	 * Sums the entry hashes, so the result ignores order even though equals does not; maps that
	 * are equal still get equal hashes.
	 */
	public int hashCode() {
		Iterator<Map.Entry<K, V>> iterator = this.iterator();

		int entryHash = 0;
		while (iterator.hasNext()) {
			entryHash += iterator.next().hashCode();
		}

		return entryHash;
	}

	public Iterator<Map.Entry<K, V>> iterator() {
		SafeLinkedMap.AscendingIterator<K, V> ascendingIterator = new SafeLinkedMap.AscendingIterator(this.head, this.tail);
		this.iterators.put(ascendingIterator, false);
		return ascendingIterator;
	}

	public V putIfAbsent(K k, V v) {
		Node node = this.find(k);
		if (node != null) {
			return (V) node.value;
		} else {
			this.pushNewest(k, v);
			return null;
		}
	}

	public V remove(Object obj) {
		Node node = this.find((K) obj);
		if (node == null) {
			return null;
		} else {
			--this.size;
			// Iterators are told before the node is unlinked, since onRemoved steps through the
			// node's prev and next links, which are cleared below.
			if (!this.iterators.isEmpty()) {
				Iterator<SafeLinkedMap.SupportRemove<K, V>> supportRemove = this.iterators.keySet().iterator();

				while (supportRemove.hasNext()) {
					((SafeLinkedMap.SupportRemove) supportRemove.next()).onRemoved(node);
				}
			}

			if (node.prev != null) {
				node.prev.next = node.next;
			} else {
				this.head = node.next;
			}

			if (node.next != null) {
				node.next.prev = node.prev;
			} else {
				this.tail = node.prev;
			}

			node.next = null;
			node.prev = null;
			return (V) node.value;
		}
	}

	public int size() {
		return this.size;
	}

	public String toString() {
		StringBuilder builder = ErrorLog.newBuilder("[");

		Iterator<Map.Entry<K, V>> iterator = this.iterator();
		while (iterator.hasNext()) {
			builder.append(iterator.next().toString());
			if (iterator.hasNext()) {
				builder.append(", ");
			}
		}
		return builder.append("]").toString();
	}

	/**
	 * Starts at the tail and follows prev links, so advancing and retreating are swapped relative
	 * to AscendingIterator.
	 */
	private static class DescendingIterator<K, V> extends SafeLinkedMap.LinkedIterator<K, V> {
		DescendingIterator(SafeLinkedMap.Node<K, V> start, SafeLinkedMap.Node<K, V> end) {
			super(start, end);
		}

		SafeLinkedMap.Node<K, V> retreatNode(SafeLinkedMap.Node<K, V> node) {
			return node.next;
		}

		SafeLinkedMap.Node<K, V> advanceNode(SafeLinkedMap.Node<K, V> node) {
			return node.prev;
		}
	}

	static class AscendingIterator<K, V> extends SafeLinkedMap.LinkedIterator<K, V> {
		AscendingIterator(SafeLinkedMap.Node<K, V> start, SafeLinkedMap.Node<K, V> end) {
			super(start, end);
		}

		SafeLinkedMap.Node<K, V> retreatNode(SafeLinkedMap.Node<K, V> node) {
			return node.prev;
		}

		SafeLinkedMap.Node<K, V> advanceNode(SafeLinkedMap.Node<K, V> node) {
			return node.next;
		}
	}

	/**
	 * Key and value are fixed once created and setValue always throws; equals and hashCode compare
	 * and combine both fields.
	 */
	static class Node<K, V> implements Map.Entry<K, V> {
		final K key;
		final V value;
		Node<K, V> next;
		Node<K, V> prev;

		Node(K k, V v) {
			this.key = k;
			this.value = v;
		}

		public boolean equals(Object obj) {
			if (obj == this) {
				return true;
			} else if (!(obj instanceof SafeLinkedMap.Node)) {
				return false;
			} else {
				SafeLinkedMap.Node<K, V> other = (SafeLinkedMap.Node) obj;
				return this.key.equals(other.key) && this.value.equals(other.value);
			}
		}

		public K getKey() {
			return this.key;
		}

		public V getValue() {
			return this.value;
		}

		public int hashCode() {
			return this.key.hashCode() ^ this.value.hashCode();
		}

		public V setValue(V v) {
			throw new UnsupportedOperationException("An entry modification is not supported");
		}

		public String toString() {
			return this.key + "=" + this.value;
		}
	}

	interface SupportRemove<K, V> {
		void onRemoved(SafeLinkedMap.Node<K, V> node);
	}

	/**
	 * Walks from start to an end node fixed when the iterator was made, so entries appended
	 * afterwards are not visited.
	 */
	private abstract static class LinkedIterator<K, V> implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {
		Node<K, V> end;
		Node<K, V> cursor;

		LinkedIterator(Node<K, V> start, Node<K, V> end) {
			this.end = end;
			this.cursor = start;
		}

		abstract Node<K, V> retreatNode(Node<K, V> node);

		abstract Node<K, V> advanceNode(Node<K, V> node);

		public boolean hasNext() {
			return this.cursor != null;
		}

		public Map.Entry<K, V> next() {
			Node oldEntry = this.cursor;

			// The walk ends after returning the end node, or at once when the map was empty at
			// creation and end is null.
			if (this.cursor == this.end || this.end == null) {
				this.cursor = null;
			} else {
				this.cursor = this.advanceNode(this.cursor);
			}

			return oldEntry;
		}

		/**
		 * Example over A, B, C with cursor at B and end at C: removing B moves the cursor to C;
		 * removing C instead pulls end back to B, so the walk stops after B; removing a node that
		 * is both cursor and end finishes the walk.
		 */
		public void onRemoved(Node<K, V> node) {
			if (this.end == node && node == this.cursor) {
				this.cursor = null;
				this.end = null;
			}

			if (this.end == node) {
				this.end = this.retreatNode(this.end);
			}

			if (this.cursor == node) {
				this.cursor = this.cursor == this.end || this.end == null ? null : this.advanceNode(this.cursor);
			}
		}
	}

	/**
	 * Holds the last returned node rather than the next one and reads its next link only when
	 * asked, so entries appended after creation are still reached.
	 */
	private class HeadIterator implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {

		private Node<K, V> next;
		private boolean atStart = true;

		HeadIterator() {
		}

		public boolean hasNext() {
			boolean result = true;
			if (this.atStart) {
				result = head == null ? false : true;
			} else {
				result = this.next != null && this.next.next != null ? result : false;
			}

			return result;
		}

		public Map.Entry<K, V> next() {
			Node next;
			if (this.atStart) {
				this.atStart = false;
				next = head;
			} else {
				next = this.next != null ? this.next.next : null;
			}

			this.next = next;
			return this.next;
		}

		public void onRemoved(SafeLinkedMap.Node<K, V> node) {
			if (node == this.next) {
				this.next = this.next.prev;
				// If the removed node was the head, its prev is null and the iterator returns to
				// its start state, so the next call yields the new head.
				this.atStart = this.next == null;
			}
		}
	}
}
