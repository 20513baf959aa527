package org.omg.CORBA;

/**
 * IDL enum of the direction of an operation parameter.
 */
public final class ParameterMode {

    public static final int _PARAM_IN = 0;
    public static final int _PARAM_OUT = 1;
    public static final int _PARAM_INOUT = 2;

    public static final ParameterMode PARAM_IN = new ParameterMode(_PARAM_IN);
    public static final ParameterMode PARAM_OUT = new ParameterMode(_PARAM_OUT);
    public static final ParameterMode PARAM_INOUT = new ParameterMode(_PARAM_INOUT);

    /**
     * Indexed by value, so the order must follow the _PARAM_ constants; from_int(2) gives
     * PARAM_INOUT.
     */
    private static final ParameterMode[] __values = {
        PARAM_IN, PARAM_OUT, PARAM_INOUT
    };

    private int __value;

    /**
     * Private, so the three constants are the only instances and compare with ==.
     */
    private ParameterMode(int value) {
        __value = value;
    }

    public int value() {
        return __value;
    }

    /**
     * Maps an int back to its shared instance; out of range gives BAD_PARAM.
     */
    public static ParameterMode from_int(int value) {
        if (value < 0 || value >= __values.length)
            throw new BAD_PARAM("Enum out of range: [0.." + (__values.length - 1) + "]: " + value);
        return __values[value];
    }
}
