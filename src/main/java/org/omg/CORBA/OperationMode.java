package org.omg.CORBA;

/**
 * IDL enum telling a normal operation from a oneway one.
 */
public final class OperationMode {

    public static final int _OP_NORMAL = 0;
    public static final int _OP_ONEWAY = 1;

    public static final OperationMode OP_NORMAL = new OperationMode(_OP_NORMAL);
    public static final OperationMode OP_ONEWAY = new OperationMode(_OP_ONEWAY);

    /**
     * Indexed by value so from_int can return the shared instance; the order must match the _OP_
     * constants.
     */
    private static final OperationMode[] __values = {
        OP_NORMAL, OP_ONEWAY
    };

    private int __value;

    /**
     * Private, so the two constants are the only instances and modes compare with ==.
     */
    private OperationMode(int value) {
        __value = value;
    }

    public int value() {
        return __value;
    }

    /**
     * Maps an int back to its shared instance; out of range gives BAD_PARAM.
     */
    public static OperationMode from_int(int value) {
        if (value < 0 || value >= __values.length)
            throw new BAD_PARAM("Enum out of range: [0.." + (__values.length - 1) + "]: " + value);
        return __values[value];
    }
}
