/*
 * Contract for a set of integer flags: load from bytes, query one or many, change them with set,
 * unset, toggle and clear, which return BitFlags for chaining, and export as indices or bytes.
 */
package lt.aldeto.libraries.bitflags;

public interface BitFlags {
    //region Construction
    BitFlags populate(byte[] bytes);
    //endregion

    //region Query
    boolean isSet(int i);
    boolean areSet(int... flags);
    boolean areEitherSet(int... flags);
    boolean isNoneSet();
    //endregion

    //region Manipulation
    BitFlags set(int flag);
    BitFlags set(int... flags);

    BitFlags unset(int flag);
    BitFlags unset(int... flags);

    BitFlags toggle(int flag);
    BitFlags toggle(int... flags);

    BitFlags clear();
    //endregion

    //region Conversion
    int[] retrieveSetFlagCombination();
    byte[] toByteArray();
    //endregion
}
