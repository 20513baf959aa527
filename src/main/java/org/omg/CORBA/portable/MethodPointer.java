package org.omg.CORBA.portable;

/**
 * Names one operation of a skeleton; -1 indices mean the skeleton finds the method by name.
 */
public class MethodPointer
{
    /**
     * The operation name, used to find the method when the indices are -1.
     */
    public String method_name;
    public int interface_id;
    public int method_id;

    /**
     * Pass -1 for both indices to have the skeleton find the method by name.
     */
    public MethodPointer(String method_name, int interface_id, int method_id)
    {
	this.method_name = method_name;
	this.interface_id = interface_id;
	this.method_id = method_id;
    }

    public String toString()
    {
	return "MethodPointer[" + method_name + "," + interface_id + "," + method_id + "]";
    }
}
