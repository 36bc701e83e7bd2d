package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class RandomListsTest {

    /** A two-item list with a range up to ten still takes every extra, none before the second place. */
    @Test
    public void extrasGoIntoAListShorterThanTheRange() {
        RandomLists.RANDOM.setSeed(7);
        List<String> mixed = RandomLists.insertRandomInRange(Arrays.asList("a", "b"), Arrays.asList("x", "y", "z"), 2, 10);
        assertEquals(5, mixed.size());
        assertEquals(Arrays.asList("a", "b"), mixed.subList(0, 2));
        assertTrue(mixed.containsAll(Arrays.asList("x", "y", "z")));
    }
}
