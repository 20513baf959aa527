/*
 * Holds a name, an Any value and flags, which init fills from a positional argument array. The
 * accessors return the stored references.
 */
package com.valrovio.vbroker.orb;

import org.omg.CORBA.Any;
import org.omg.CORBA.NamedValue;

public class NamedValueImpl extends NamedValue implements OrbObject
{

    private String _name;
    private Any _value;
    private int _flags;


    public void init(ORB orb, Object[] args)
    {
        // args needs name, Any and Integer at indexes 0 to 2; a wrong type throws
        // ClassCastException, and a null flags entry throws NullPointerException.
        _name = (String)args[0];
        _value = (Any)args[1];
        _flags = ((Integer)args[2]).intValue();
    }

    public String name()
    {
        return _name;
    }

    public Any value()
    {
        return _value;
    }

    public int flags()
    {
        return _flags;
    }

    public String toString()
    {
        return new StringBuffer("org.omg.CORBA.NamedValue[name=")
            .append(_name)
            .append(",value=")
            .append(_value)
            .append(",flags=")
            .append(_flags)
            .append("]").toString();
    }
}
