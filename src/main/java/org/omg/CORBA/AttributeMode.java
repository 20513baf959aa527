package org.omg.CORBA;

/**
 * IDL enum telling a read-write attribute from a read-only one.
 */
public final class AttributeMode {

    public static final int _ATTR_NORMAL = 0;
    public static final int _ATTR_READONLY = 1;

    public static final AttributeMode ATTR_NORMAL = new AttributeMode(_ATTR_NORMAL);
    public static final AttributeMode ATTR_READONLY = new AttributeMode(_ATTR_READONLY);

    /**
     * Indexed by value, so from_int is an array lookup. The order must match the _ATTR constants.
     */
    private static final AttributeMode[] __values = {
        ATTR_NORMAL, ATTR_READONLY
    };

    private int __value;

    /**
     * Private, so only the two shared instances exist and == can compare modes.
     */
    private AttributeMode(int value) {
        __value = value;
    }

    public int value() {
        return __value;
    }

    /**
     * Maps an int back to its shared instance; out of range gives BAD_PARAM.
     */
    public static AttributeMode from_int(int value) {
        // from_int(2) throws BAD_PARAM "Enum out of range: [0..1]: 2".
        if (value < 0 || value >= __values.length)
            throw new BAD_PARAM("Enum out of range: [0.." + (__values.length - 1) + "]: " + value);
        return __values[value];
    }
}
