/*
 * Client side of the Adapter: each method opens a request by operation name, writes the arguments,
 * invokes it and reads the result. A non-null id in the StringHolder after _invoke marks a user
 * exception, and the method rethrows the matching one, or MARSHAL for an id it does not know. A
 * TRANSIENT failure makes the method call itself with the same arguments, so the whole request is
 * rebuilt and sent again.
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

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Client stub for the ORBManager Adapter; each call is sent again after a TRANSIENT failure.
 */
public class _st_Adapter extends ObjectImpl implements Adapter {

    public String[] _ids() {
	return __ids;
    }
    private static String[] __ids = {
	AdapterHelper.id(), "IDL:valrovio.com/ORBManager/AttributeSet:1.0" };

    public Any get_attribute(String name) throws InvalidAttributeId {
	try {
	    // The true flag asks for a response, which each operation here needs since each returns a
	    // value or may raise an exception.
	    OutputStream _output = this._request("get_attribute", true);
	    _output.write_string(name);
	    StringHolder _id = new StringHolder();
	    InputStream _input = this._invoke(_output, _id);
	    if (_id.value != null) {
		if (_id.value.equals(InvalidAttributeIdHelper.id()))
		    throw InvalidAttributeIdHelper.read(_input);
		// An id not among this operation's declared exceptions becomes a MARSHAL system exception
		// that names it.
		throw new MARSHAL("Unexpected User Exception: " + _id.value);
	    }
	    return _input.read_any();
	} catch (TRANSIENT _exception) {
	    // Each retry builds a fresh request, and this repeats for as long as TRANSIENT keeps being
	    // thrown.
	    return get_attribute(name);
	}
    }

    public void set_attribute(String name, Any value)
	throws InvalidAttributeId, InvalidAttributeType, InvalidAttributeValue,
	       AttributeReadOnly {
	try {
	    OutputStream _output = this._request("set_attribute", true);
	    _output.write_string(name);
	    _output.write_any(value);
	    StringHolder _id = new StringHolder();
	    InputStream _input = this._invoke(_output, _id);
	    if (_id.value != null) {
		// Each declared exception is checked in turn; its helper reads the id string from the
		// stream before building the exception.
		if (_id.value.equals(InvalidAttributeIdHelper.id()))
		    throw InvalidAttributeIdHelper.read(_input);
		if (_id.value.equals(InvalidAttributeTypeHelper.id()))
		    throw InvalidAttributeTypeHelper.read(_input);
		if (_id.value.equals(InvalidAttributeValueHelper.id()))
		    throw InvalidAttributeValueHelper.read(_input);
		if (_id.value.equals(AttributeReadOnlyHelper.id()))
		    throw AttributeReadOnlyHelper.read(_input);
		throw new MARSHAL("Unexpected User Exception: " + _id.value);
	    }
	} catch (TRANSIENT _exception) {
	    set_attribute(name, value);
	}
    }

    public Attribute[] get_all_attributes() {
	try {
	    // No holder is passed here, since this operation declares no user exceptions.
	    InputStream _input = this._invoke(this._request("get_all_attributes", true), null);
	    // The reply is a ulong count followed by that many elements; a count of 0 gives an empty
	    // array.
	    Attribute[] _result = new Attribute[_input.read_ulong()];
	    for (int i = 0; i < _result.length; i++)
		_result[i] = AttributeHelper.read(_input);
	    return _result;
	} catch (TRANSIENT _exception) {
	    return get_all_attributes();
	}
    }

    public org.omg.CORBA.Object[] persistent_objects() {
	try {
	    InputStream _input = this._invoke(this._request("persistent_objects", true), null);
	    org.omg.CORBA.Object[] _result = new org.omg.CORBA.Object[_input.read_ulong()];
	    for (int i = 0; i < _result.length; i++)
		_result[i] = _input.read_Object();
	    return _result;
	} catch (TRANSIENT _exception) {
	    return persistent_objects();
	}
    }

    public String adapter_id() {
	try {
	    // The attribute is fetched under the operation name _get_adapter_id, the same name the
	    // skeleton maps to its case 4.
	    return this._invoke(this._request("_get_adapter_id", true), null).read_string();
	} catch (TRANSIENT _exception) {
	    return adapter_id();
	}
    }
}
