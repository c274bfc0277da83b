/*
 * Integer flag set backed by one wrapped bit set, to which every query, mutation and conversion
 * delegates. Mutators return this so calls can chain. populate replaces the wrapped set outright
 * rather than merging into it. The static factories build an empty set and, for byte input, then
 * populate it. Equality, hashing and text all come from the wrapped set, and clone copies that set
 * so the copy and the source change independently.
 */
package lt.aldeto.libraries.bitflags;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lt.aldeto.libraries.bitflags.compatibility.android.BitSet;

public class BitFlagSet implements BitFlags, Serializable, Cloneable {

    public static final String TAG = BitFlagSet.class.getSimpleName();

    /**
     * Sole state: reassigned by populate and in clone, and mutated in place by the other mutators.
     */
    private BitSet mWrappedBitSet;

    public BitFlagSet() {
        mWrappedBitSet = new BitSet();
    }

    public BitFlagSet(int nBits) {
        mWrappedBitSet = new BitSet(nBits);
    }

    public static BitFlags createNew () {
        return new BitFlagSet();
    }

    public static BitFlags createNew (int nBits) {
        return new BitFlagSet(nBits);
    }

    /**
     * Builds an empty set and then swaps in a new one from the bytes, so the default size of the
     * first set has no effect.
     */
    public static BitFlags createFrom (byte[] bytes) {
        return createNew().populate(bytes);
    }


    @Override
    public BitFlags populate(byte[] bytes) {
        // Any earlier flags are dropped, not OR-ed with the new bytes.
        mWrappedBitSet = BitSet.valueOf(bytes);
        return this;
    }

    @Override
    public boolean isSet(int flag) {
        return mWrappedBitSet.get(flag);
    }

    @Override
    public BitFlags set(int flag) {
        mWrappedBitSet.set(flag);
        return this;
    }

    @Override
    public BitFlags unset(int flag) {
        mWrappedBitSet.clear(flag);
        return this;
    }

    @Override
    public BitFlags toggle(int flag) {
        mWrappedBitSet.flip(flag);
        return this;
    }

    @Override
    public boolean areSet(int... flags) {
        // An empty argument list yields true because no check fails; otherwise returns false at
        // the first unset flag.
        for (int flag : flags) {
            if(!mWrappedBitSet.get(flag)) return false;
        }
        return true;
    }

    @Override
    public boolean areEitherSet(int... flags) {
        // An empty argument list yields false; otherwise returns true at the first set flag.
        for (int flag : flags) {
            if(mWrappedBitSet.get(flag)) return true;
        }
        return false;
    }

    @Override
    public BitFlags set(int... flags) {
        for (int flag : flags) {
            mWrappedBitSet.set(flag);
        }
        return this;
    }

    @Override
    public BitFlags unset(int... flags) {
        for (int flag : flags) {
            mWrappedBitSet.clear(flag);
        }
        return this;
    }

    @Override
    public BitFlags toggle(int... flags) {
        // Duplicates flip repeatedly, so passing the same flag twice leaves it as it was.
        for (int flag : flags) {
            mWrappedBitSet.flip(flag);
        }
        return this;
    }

    @Override
    public boolean isNoneSet() {
        return mWrappedBitSet.isEmpty();
    }

    @Override
    public BitFlags clear() {
        mWrappedBitSet.clear();
        return this;
    }

    @Override
    public int[] retrieveSetFlagCombination() {
        List<Integer> currSetFlags = new ArrayList<>();
        // Starting at -1 makes the first search begin at bit 0, and each pass resumes one past the
        // last hit until nextSetBit returns -1. Example: with bits 1 and 4 set, searches from 0, 2
        // and 5 return 1, 4 and -1, giving {1, 4}.
        int nextSetFlag = -1;
        do {
            nextSetFlag = mWrappedBitSet.nextSetBit(nextSetFlag + 1);
            if(nextSetFlag > -1) currSetFlags.add(nextSetFlag);
        } while (nextSetFlag != -1);

        int[] result = new int[currSetFlags.size()];
        // Unboxes the collected indices into the array in the same ascending order.
        for(int i = 0; i < currSetFlags.size(); i++) {
            if(currSetFlags.get(i) != null) result[i] = currSetFlags.get(i);
        }
        return result;
    }

    @Override
    public byte[] toByteArray() {
        return mWrappedBitSet.toByteArray();
    }

    public long[] toLongArray() {
        return mWrappedBitSet.toLongArray();
    }


    @Override
    public String toString() {
        return mWrappedBitSet.toString();
    }

    @Override
    public int hashCode() {
        return mWrappedBitSet.hashCode();
    }

    @Override
    public boolean equals(Object another) {
        // Only another BitFlagSet can be equal, so other BitFlags implementations compare unequal
        // even when they hold the same bits.
        if(!(another != null && another instanceof BitFlagSet)) return false;

        if(this == another) return true;

        return mWrappedBitSet.equals(((BitFlagSet) another).mWrappedBitSet);
    }

    @Override
    public Object clone() {
        try {
            BitFlagSet clone = (BitFlagSet) super.clone();
            // super.clone copies only the reference, so the wrapped set is cloned too; without
            // this, changes to the clone would show in the original.
            clone.mWrappedBitSet = (BitSet) mWrappedBitSet.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e); // Won't happen
        }
    }
}
