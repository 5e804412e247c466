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

import app.util.collect.ArraysKtKt;
import app.util.collect.EmptyMap;
import app.util.collect.ListsKtKt;
import org.junit.Test;

/** The collection helpers of app.util as a caller uses them. */
public class CollectTest {

    @Test
    public void arrayListOfCopiesIntoAGrowableList() {
        java.util.ArrayList<Object> list = ListsKtKt.arrayListOf("a", "b");
        list.add(1);
        assertEquals(Arrays.asList("a", "b", 1), list);
        assertTrue(ListsKtKt.arrayListOf().isEmpty());
    }

    @Test
    public void toObjectArrayReusesOnlyAPlainObjectArray() {
        Object[] plain = {"s"};
        String[] typed = {"s"};
        assertSame(plain, ListsKtKt.toObjectArray(plain, true));
        assertNotSame(plain, ListsKtKt.toObjectArray(plain, false));
        assertEquals(Object[].class, ListsKtKt.toObjectArray(typed, true).getClass());
    }

    @Test
    public void indexOfFindsNullAndMissesAbsent() {
        assertEquals(1, ArraysKtKt.indexOf(new String[]{"a", null}, null));
        assertFalse(ArraysKtKt.contains(new String[]{"a"}, "b"));
    }

    @Test
    public void emptyMapEqualsAnyEmptyMapAndStaysSingleAfterSerialization() throws Exception {
        assertEquals(EmptyMap.INSTANCE, Collections.emptyMap());
        assertEquals(0, EmptyMap.INSTANCE.hashCode());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(EmptyMap.INSTANCE);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertSame(EmptyMap.INSTANCE, in.readObject());
        }
    }

    @Test
    public void pairPrintsBothValues() {
        assertEquals("(1, x)", new Pair<>(1, "x").toString());
    }
}
