package org.omg.CORBA.portable;

/**
 * Base of object implementations. The adapter dispatches each request through _methods() and
 * _execute(); the other operations answer through the delegate, as in ObjectImpl.
 */
public abstract class Skeleton extends ObjectImpl
{
    /**
     * Null for a transient object.
     */
    private String _name;

    /**
     * A named object is persistent; a null name makes it transient.
     */
    public Skeleton(String name)
    {
	_name = name;
    }

    /**
     * Read from the field, so unlike ObjectImpl it works without a delegate.
     */
    public String _object_name()
    {
	return _name;
    }

    /**
     * The operations this skeleton dispatches, or null when every request goes to _execute.
     */
    public abstract MethodPointer[] _methods();

    /**
     * Reads the arguments of the operation from input, runs it and writes the reply to output;
     * returns true when a user exception was written.
     */
    public abstract boolean _execute(MethodPointer method, InputStream input,
				     OutputStream output);

    /**
     * Whether the interface uses wchar or wstring, so that the IOR carries a code set; true
     * unless the skeleton knows otherwise.
     */
    public boolean _usesWChar()
    {
	// Defaults to true, so a code set is added unless a subclass overrides this.
	return true;
    }
}
