package org.omg.CORBA.portable;

import org.omg.CORBA.TypeCode;

/**
 * A value that marshals itself, so it can be put into an Any.
 */
public interface Streamable
{
    /**
     * Must write exactly the value that _type() describes.
     */
    void _write(OutputStream output);

    /**
     * The TypeCode of what _write produces.
     */
    TypeCode _type();
}
