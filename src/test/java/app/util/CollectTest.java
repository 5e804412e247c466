/*
 * Calls the app.util.collect helpers from Java, through the Kotlin top-level classes ListsKt and
 * ArraysKt, along with the EmptyMap singleton and Pair's toString. The tests check that
 * arrayListOf gives a growable list and that toObjectArray reuses the array only when it is a
 * plain Object[] and true is passed. They also check null-aware lookup in arrays. EmptyMap must
 * equal other empty maps and keep its identity after serialization.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;

import app.util.collect.ArraysKt;
import app.util.collect.EmptyMap;
import app.util.collect.ListsKt;
import org.junit.Test;

/** The collection helpers of app.util as a caller uses them. */
public class CollectTest {

    @Test
    public void arrayListOfCopiesIntoAGrowableList() {
        // The result is typed ArrayList<Object>, so an Integer can follow the strings; the add
        // also shows the list is mutable.
        java.util.ArrayList<Object> list = ListsKt.arrayListOf("a", "b");
        list.add(1);
        assertEquals(Arrays.asList("a", "b", 1), list);
        assertTrue(ListsKt.arrayListOf().isEmpty());
    }

    @Test
    public void toObjectArrayReusesOnlyAPlainObjectArray() {
        Object[] plain = {"s"};
        String[] typed = {"s"};
        // Passing true returns the same Object[] instance; passing false gives a new array even
        // for a plain Object[].
        assertSame(plain, ListsKt.toObjectArray(plain, true));
        assertNotSame(plain, ListsKt.toObjectArray(plain, false));
        // A String[] is not reused even with true; the result's runtime class is Object[].
        assertEquals(Object[].class, ListsKt.toObjectArray(typed, true).getClass());
    }

    @Test
    public void indexOfFindsNullAndMissesAbsent() {
        // null is matched as an element, found at index 1.
        assertEquals(1, ArraysKt.indexOf(new String[]{"a", null}, null));
        assertFalse(ArraysKt.contains(new String[]{"a"}, "b"));
    }

    @Test
    public void emptyMapEqualsAnyEmptyMapAndStaysSingleAfterSerialization() throws Exception {
        // Map equality compares contents, so EmptyMap equals Collections.emptyMap(); a hash of 0
        // matches the Map rule that the hash is the sum of entry hashes.
        assertEquals(EmptyMap.INSTANCE, Collections.emptyMap());
        assertEquals(0, EmptyMap.INSTANCE.hashCode());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(EmptyMap.INSTANCE);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // Reading the object back gives INSTANCE itself, not a second empty map.
            assertSame(EmptyMap.INSTANCE, in.readObject());
        }
    }

    @Test
    public void pairPrintsBothValues() {
        assertEquals("(1, x)", new Pair<>(1, "x").toString());
    }
}
