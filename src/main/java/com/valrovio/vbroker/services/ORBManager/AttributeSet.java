/*
 * Declares reading, writing and listing named attributes, each value carried in an Any; Adapter
 * extends it, and the skeleton and stub marshal each of these calls.
 */
package com.valrovio.vbroker.services.ORBManager;

import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.Attribute;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.AttributeReadOnly;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.InvalidAttributeId;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.InvalidAttributeType;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.InvalidAttributeValue;

import org.omg.CORBA.Any;

/**
 * Named attributes whose values travel as strings in an Any.
 */
public interface AttributeSet extends org.omg.CORBA.Object {

    Any get_attribute(String name) throws InvalidAttributeId;

    /**
     * Each kind of failure has its own user exception, which the stub tells apart by repository
     * id.
     */
    void set_attribute(String name, Any value) throws InvalidAttributeId, InvalidAttributeType,
						      InvalidAttributeValue, AttributeReadOnly;

    Attribute[] get_all_attributes();
}
