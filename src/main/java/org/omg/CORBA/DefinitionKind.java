/*
 * Models an IDL enum as a closed set of shared instances. Each _dk_ int constant is wrapped by one
 * dk_ instance, and __values lists those instances in the same order as their ints. value() gives
 * the int, and from_int indexes __values to get the instance back. The class is final and its
 * constructor private, so every DefinitionKind is one of these nineteen instances and == compares
 * them correctly.
 */
package org.omg.CORBA;

/**
 * IDL enum of the kinds of Interface Repository objects; travels as its int value.
 */
public final class DefinitionKind {

    /**
     * These numbers are the wire values and must stay dense from 0, because from_int uses them as
     * array indices.
     */
    public static final int _dk_none = 0;
    public static final int _dk_all = 1;
    public static final int _dk_Attribute = 2;
    public static final int _dk_Constant = 3;
    public static final int _dk_Exception = 4;
    public static final int _dk_Interface = 5;
    public static final int _dk_Module = 6;
    public static final int _dk_Operation = 7;
    public static final int _dk_Typedef = 8;
    public static final int _dk_Alias = 9;
    public static final int _dk_Struct = 10;
    public static final int _dk_Union = 11;
    public static final int _dk_Enum = 12;
    public static final int _dk_Primitive = 13;
    public static final int _dk_String = 14;
    public static final int _dk_Sequence = 15;
    public static final int _dk_Array = 16;
    public static final int _dk_Repository = 17;
    public static final int _dk_Wstring = 18;

    public static final DefinitionKind dk_none = new DefinitionKind(_dk_none);
    public static final DefinitionKind dk_all = new DefinitionKind(_dk_all);
    public static final DefinitionKind dk_Attribute = new DefinitionKind(_dk_Attribute);
    public static final DefinitionKind dk_Constant = new DefinitionKind(_dk_Constant);
    public static final DefinitionKind dk_Exception = new DefinitionKind(_dk_Exception);
    public static final DefinitionKind dk_Interface = new DefinitionKind(_dk_Interface);
    public static final DefinitionKind dk_Module = new DefinitionKind(_dk_Module);
    public static final DefinitionKind dk_Operation = new DefinitionKind(_dk_Operation);
    public static final DefinitionKind dk_Typedef = new DefinitionKind(_dk_Typedef);
    public static final DefinitionKind dk_Alias = new DefinitionKind(_dk_Alias);
    public static final DefinitionKind dk_Struct = new DefinitionKind(_dk_Struct);
    public static final DefinitionKind dk_Union = new DefinitionKind(_dk_Union);
    public static final DefinitionKind dk_Enum = new DefinitionKind(_dk_Enum);
    public static final DefinitionKind dk_Primitive = new DefinitionKind(_dk_Primitive);
    public static final DefinitionKind dk_String = new DefinitionKind(_dk_String);
    public static final DefinitionKind dk_Sequence = new DefinitionKind(_dk_Sequence);
    public static final DefinitionKind dk_Array = new DefinitionKind(_dk_Array);
    public static final DefinitionKind dk_Repository = new DefinitionKind(_dk_Repository);
    public static final DefinitionKind dk_Wstring = new DefinitionKind(_dk_Wstring);

    /**
     * Position i must hold the instance whose value is i. Adding a kind means appending a
     * constant, an instance and an entry here, all in the same order.
     */
    private static final DefinitionKind[] __values = {
        dk_none, dk_all, dk_Attribute, dk_Constant, dk_Exception, dk_Interface, dk_Module,
        dk_Operation, dk_Typedef, dk_Alias, dk_Struct, dk_Union, dk_Enum, dk_Primitive, dk_String,
        dk_Sequence, dk_Array, dk_Repository, dk_Wstring
    };

    /**
     * Set only by the constructor and never changed afterward.
     */
    private int __value;

    private DefinitionKind(int value) {
        __value = value;
    }

    public int value() {
        return __value;
    }

    /**
     * Maps an int back to its shared instance; out of range gives BAD_PARAM.
     */
    public static DefinitionKind from_int(int value) {
        // Example: with nineteen entries the range is 0..18. from_int(9) returns dk_Alias, while
        // from_int(19) or from_int(-1) throws, naming the range [0..18].
        if (value < 0 || value >= __values.length)
            throw new BAD_PARAM("Enum out of range: [0.." + (__values.length - 1) + "]: " + value);
        return __values[value];
    }
}
