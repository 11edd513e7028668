/*
 * Checks the linked maps' iteration while entries change underneath it. Iterators keep going after
 * removals, skip removed entries, and a descending iterator stops when what was left before it is
 * gone. Plain iterators do not reach entries added after they were made, while
 * iteratorWithAdditions does. putIfAbsent keeps the first value, getEntry returns the entry before
 * a key, and two maps with the same entries are equal and hash alike.
 */
package app.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class SafeLinkedMapTest {

    private static List<String> keys(Iterator<Map.Entry<String, Integer>> iterator) {
        List<String> keys = new ArrayList<>();
        while (iterator.hasNext()) {
            keys.add(iterator.next().getKey());
        }
        return keys;
    }

    /**
     * Builds a fresh a, b, c, d map in insertion order; several tests and abcdWithout start from
     * it.
     */
    private static SafeLinkedHashMap<String, Integer> abcd() {
        SafeLinkedHashMap<String, Integer> map = new SafeLinkedHashMap<>();
        map.putIfAbsent("a", 1);
        map.putIfAbsent("b", 2);
        map.putIfAbsent("c", 3);
        map.putIfAbsent("d", 4);
        return map;
    }

    @Test
    public void keepsInsertionOrderWhileEntriesAreRemovedDuringIteration() {
        SafeLinkedHashMap<String, Integer> map = abcd();
        Iterator<Map.Entry<String, Integer>> iterator = map.iterator();
        List<String> seen = new ArrayList<>();
        seen.add(iterator.next().getKey());
        // Removing b and d while the iterator stands on a makes it skip straight to c and then
        // stop.
        map.remove("b");
        map.remove("d");
        seen.addAll(keys(iterator));
        assertEquals(List.of("a", "c"), seen);
        assertEquals(2, map.size());
        assertEquals("[a=1, c=3]", map.toString());

        // Descending starts at the newest entry, c.
        Iterator<Map.Entry<String, Integer>> descending = map.descendingIterator();
        assertEquals("c", descending.next().getKey());
        map.remove("a");
        // a was the only entry left before c, so removing it ends the descending walk.
        assertFalse(descending.hasNext());
    }

    @Test
    public void keepsTheFirstValueAndFindsThePredecessor() {
        SafeLinkedHashMap<String, Integer> map = abcd();
        // An existing key keeps its value 2 and putIfAbsent returns it; 20 is not stored.
        assertEquals(Integer.valueOf(2), map.putIfAbsent("b", 20));
        // getEntry returns the entry before the key, so b gives a, and the first key a gives null.
        assertEquals("a", map.getEntry("b").getKey());
        assertNull(map.getEntry("a"));
        assertEquals("d", map.newest().getKey());
        map.remove("a");
        assertFalse(map.contains("a"));
        assertEquals("b", map.eldest().getKey());
        assertNull(map.remove("zz"));
        // Compared against a separately built map with the same entries, so both equals and
        // hashCode must depend on the entries and not on identity.
        assertEquals(abcdWithout("a"), map);
        assertEquals(abcdWithout("a").hashCode(), map.hashCode());
    }

    private static SafeLinkedHashMap<String, Integer> abcdWithout(String key) {
        SafeLinkedHashMap<String, Integer> map = abcd();
        map.remove(key);
        return map;
    }

    @Test
    public void iteratorWithAdditionsSeesLaterEntriesAndSurvivesRemovingTheCurrentOne() {
        SafeLinkedMap<String, Integer> map = new SafeLinkedMap<>();
        map.putIfAbsent("a", 1);
        map.putIfAbsent("b", 2);
        Iterator<Map.Entry<String, Integer>> plain = map.iterator();
        Iterator<Map.Entry<String, Integer>> growing = map.iteratorWithAdditions();
        assertEquals("a", growing.next().getKey());
        map.remove("a");
        // c is added after both iterators were created, and a was removed before either reached
        // it.
        map.putIfAbsent("c", 3);
        assertEquals(List.of("b", "c"), keys(growing));
        // The plain iterator sees neither a nor the later c.
        assertEquals(List.of("b"), keys(plain));
    }
}
