/*
 * Server-side dispatch for the Adapter: a MethodPointer chosen from _methods gives the case that
 * _execute switches on, which unmarshals the arguments, calls the abstract implementation and
 * marshals the reply. Every branch that writes a user exception returns true, while a normal
 * result returns false.
 */
package com.valrovio.vbroker.services.ORBManager;

import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.Attribute;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.AttributeHelper;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.AttributeReadOnly;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.AttributeReadOnlyHelper;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.InvalidAttributeId;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.InvalidAttributeIdHelper;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.InvalidAttributeType;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.InvalidAttributeTypeHelper;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.InvalidAttributeValue;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.InvalidAttributeValueHelper;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

/**
 * Skeleton of the ORBManager Adapter, a transient object: reads each operation's arguments, calls
 * the implementation and writes its result or user exception.
 */
public abstract class _AdapterImplBase extends Skeleton implements Adapter {

    protected _AdapterImplBase() {
	super(null);
    }

    public String[] _ids() {
	return __ids;
    }
    /**
     * The ids this object answers to: Adapter first, then the AttributeSet interface it extends.
     */
    private static String[] __ids = {
	AdapterHelper.id(), "IDL:valrovio.com/ORBManager/AttributeSet:1.0" };

    public MethodPointer[] _methods() {
	return __methods;
    }
    /**
     * The last number in each pointer matches the case in _execute that serves that name, from
     * get_attribute at 0 to _get_adapter_id at 4, so the order here and the cases must agree; the
     * adapter_id attribute is reached through its getter name _get_adapter_id.
     */
    private static MethodPointer[] __methods = {
	new MethodPointer("get_attribute", 0, 0),
	new MethodPointer("set_attribute", 0, 1),
	new MethodPointer("get_all_attributes", 0, 2),
	new MethodPointer("persistent_objects", 0, 3),
	new MethodPointer("_get_adapter_id", 0, 4) };

    public boolean _execute(MethodPointer method, InputStream input, OutputStream output) {
	switch (method.method_id) {
	case 0:
	    try {
		output.write_any(get_attribute(input.read_string()));
	    } catch (InvalidAttributeId e) {
		// The exception is written in place of the result, and true marks the reply as
		// exceptional.
		InvalidAttributeIdHelper.write(output, e);
		return true;
	    }
	    return false;
	case 1:
	    try {
		// Arguments are read in the order the stub writes them: the name, then the value.
		set_attribute(input.read_string(), input.read_any());
	    } catch (InvalidAttributeId e) {
		InvalidAttributeIdHelper.write(output, e);
		return true;
	    } catch (InvalidAttributeType e) {
		InvalidAttributeTypeHelper.write(output, e);
		return true;
	    } catch (InvalidAttributeValue e) {
		InvalidAttributeValueHelper.write(output, e);
		return true;
	    } catch (AttributeReadOnly e) {
		AttributeReadOnlyHelper.write(output, e);
		return true;
	    }
	    return false;
	case 2:
	    // Sequences go out as a ulong count followed by each element, the form the stub reads
	    // back.
	    Attribute[] attributes = get_all_attributes();
	    output.write_ulong(attributes.length);
	    for (int i = 0; i < attributes.length; i++)
		AttributeHelper.write(output, attributes[i]);
	    return false;
	case 3:
	    org.omg.CORBA.Object[] objects = persistent_objects();
	    output.write_ulong(objects.length);
	    for (int i = 0; i < objects.length; i++)
		output.write_Object(objects[i]);
	    return false;
	case 4:
	    output.write_string(adapter_id());
	    return false;
	}
	// An index with no case, such as one outside 0 to 4, raises BAD_OPERATION with the operation's
	// name.
	throw new BAD_OPERATION(method.method_name);
    }
}
