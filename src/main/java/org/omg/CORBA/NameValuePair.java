package org.omg.CORBA;

/**
 * One member of a struct as a DynStruct gives it: the member name and its value.
 */
public final class NameValuePair
{
    /**
     * id holds the member name, not a repository id.
     */
    public String id;
    public Any value;

    public NameValuePair()
    {
    }

    public NameValuePair(String id, Any value)
    {
	this.id = id;
	this.value = value;
    }
}
