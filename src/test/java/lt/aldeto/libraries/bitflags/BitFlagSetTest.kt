/*
 * Checks BitFlagSet's set, unset, toggle and query calls, its byte form, and its equality, hash
 * and clone.
 */
package lt.aldeto.libraries.bitflags

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BitFlagSetTest {
    @Test
    fun flagsAreSetUnsetToggledAndQueried() {
        // Trace: set 1 gives {1}, set 3, 9 gives {1, 3, 9}, unset 3 gives {1, 9}, toggle 4 gives
        // {1, 4, 9}, and toggle 1, 2 gives {2, 4, 9}.
        val flags = BitFlagSet.createNew().set(1).set(3, 9).unset(3).toggle(4).toggle(1, 2)
        assertArrayEquals(intArrayOf(2, 4, 9), flags.retrieveSetFlagCombination())
        assertTrue(flags.isSet(9) && flags.areSet(2, 4) && !flags.areSet(2, 3))
        assertTrue(flags.areEitherSet(3, 4) && !flags.areEitherSet(1, 3))
        assertFalse(flags.isNoneSet())
        assertTrue(flags.clear().isNoneSet())
    }

    @Test
    fun bytesRoundTripWithBitZeroTheLowBitOfTheFirstByte() {
        // 0b101 in the first byte is flags 0 and 2, and 0b10 in the second is bit 1 of byte 1,
        // which is flag 9. The last line expects populate to drop the earlier flag 7.
        val flags = BitFlagSet.createFrom(byteArrayOf(0b101, 0b10))
        assertArrayEquals(intArrayOf(0, 2, 9), flags.retrieveSetFlagCombination())
        assertArrayEquals(byteArrayOf(0b101, 0b10), flags.toByteArray())
        assertArrayEquals(intArrayOf(1), BitFlagSet.createNew().set(7).populate(byteArrayOf(2)).retrieveSetFlagCombination())
    }

    @Test
    fun equalityHashAndCloneFollowTheFlags() {
        val flags = BitFlagSet.createNew().set(5) as BitFlagSet
        val copy = flags.clone() as BitFlagSet
        assertEquals(flags, copy)
        assertEquals(flags.hashCode(), copy.hashCode())
        copy.set(6)
        assertFalse(flags.isSet(6))
        assertNotEquals(flags, copy)
    }
}
