/*
 * Represents a request's completion state as three shared instances, each wrapping an int code.
 * from_int maps a code back to its instance, and toString renders the value by inserting it into
 * an Any.
 */
package org.omg.CORBA;

/**
<p>Used to give an indication of the state of complete-ness of a request
when a system exception is thrown.
*/
public final class CompletionStatus {

    public static final int _COMPLETED_YES = 0;

    public static final int _COMPLETED_NO = 1;


    public static final int _COMPLETED_MAYBE = 2;


    /**
     * from_int returns these same instances, so two values with the same code are the identical
     * object.
     */
    public final static CompletionStatus COMPLETED_YES = new CompletionStatus(_COMPLETED_YES);

    public final static CompletionStatus COMPLETED_NO = new CompletionStatus(_COMPLETED_NO);


    public final static CompletionStatus COMPLETED_MAYBE = new CompletionStatus(_COMPLETED_MAYBE);


    private int __value;


    private CompletionStatus(int value) {


        __value = value;
    }


    public int value() {


        return __value;
    }


    public static CompletionStatus from_int(int value) {


        switch (value) {


            case _COMPLETED_YES:
                return COMPLETED_YES;


            case _COMPLETED_NO:
                return COMPLETED_NO;


            case _COMPLETED_MAYBE:
                return COMPLETED_MAYBE;


            // A code outside 0 to 2 throws BAD_PARAM; from_int(3) reports "Enum out of range:
            // [0..2]: 3".
            default: throw new org.omg.CORBA.BAD_PARAM(

                    "Enum out of range: [0.." + _COMPLETED_MAYBE + "]: " + value);
        }
    }


    public String toString() {


        // Each call creates an ORB and an Any just to build the text.
        ORB dummy_orb = ORB.init();

        Any dummy_any = dummy_orb.create_any();

        CompletionStatusHelper.insert(dummy_any, this);

        return dummy_any.toString();
    }


}
