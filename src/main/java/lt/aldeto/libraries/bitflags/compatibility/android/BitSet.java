package lt.aldeto.libraries.bitflags.compatibility.android;

/**
 * The bit set that BitFlagSet wraps, with java.util.BitSet's semantics on every API level.
 */
public class BitSet extends java.util.BitSet {

    public BitSet() {
        super();
    }

    public BitSet(int nBits) {
        super(nBits);
    }

    public static BitSet valueOf(byte[] bytes) {
        BitSet set = new BitSet(bytes.length * 8);
        set.or(java.util.BitSet.valueOf(bytes));
        return set;
    }
}
