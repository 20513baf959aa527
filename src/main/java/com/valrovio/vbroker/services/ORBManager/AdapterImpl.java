/*
 * Publishes one object adapter's settings as CORBA attributes and lists the adapter's persistent
 * objects. Every operation looks up the adapter again in the ORB's adapter manager by the stored
 * type name, so init must run before any call. Writes go straight to that adapter's
 * PropertyManager. Stored properties come back as strings wrapped in an Any, alongside three
 * read-only runtime counters that are computed on each call. get_all_attributes builds its list by
 * calling get_attribute for every name.
 */
package com.valrovio.vbroker.services.ORBManager;

import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.TPIiopAdapter;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.Attribute;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.AttributeReadOnly;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.InvalidAttributeId;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.InvalidAttributeType;
import com.valrovio.vbroker.services.ORBManager.AttributeSetPackage.InvalidAttributeValue;
import com.valrovio.vbroker.util.PropertyManager;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TCKind;

/**
 * Exposes the attributes and persistent objects of one object adapter.
 */
public class AdapterImpl extends _AdapterImplBase {
    /**
     * Adapter type
     */
    private String _adapterType;
    /**
     * Set only by init, and every operation below dereferences it, so it must be non-null before
     * the first call.
     */
    private ORB    _orb;

    /**
     * Dynamic property names
     */
    private static final String _OAACTIVATEDCONNECTIONS = "OAactivatedConnections";
    private static final String _OAACTIVATEDREQUEST = "OAactivatedRequests";
    private static final String _OAALOCATEDTHREADS = "OAallocatedThreads";

    /**
     * The type string is the key passed to getAdapter on each call and is what adapter_id returns.
     * The value "TPool" also turns on the allocated-threads attribute.
     */
    public AdapterImpl(String adapter) {
        _adapterType = adapter;
    }

    public void init(ORB orb) {
        _orb = orb;
    }

    /**
     * Attribute operations.
     */
    public Any get_attribute(String name) throws InvalidAttributeId {
        // Stays null when no branch below assigns it, for example for a property with no value.
        String value = null;
        Any any = _orb.create_any();
        try {
            // The following are time dependent attributes.
            if (name.equals(_OAACTIVATEDCONNECTIONS)) {
                // The connection count is read live on each call and sent as decimal text, so 12
                // becomes "12".
                value = String.valueOf(_orb.adapterManager()
                                           .getAdapter(_adapterType)
                                           .activatedConnections());
            } else if (name.equals(_OAACTIVATEDREQUEST)) {
                // Activated requests are reported as an empty string.
            } else if (name.equals(_OAALOCATEDTHREADS)) {
                // Only the "TPool" adapter is cast to TPIiopAdapter to reach its thread pool. For
                // any other adapter type, this name is treated as an unknown attribute.
                if (_adapterType.equals("TPool"))
                    value = String.valueOf(((TPIiopAdapter) _orb.adapterManager()
                                                                .getAdapter(_adapterType))
                                               .getThreadPool()
                                               .allocatedThreads());
                else
                    throw new InvalidAttributeId();
            } else {
                // The following are attributes value set by the users.
                value = _orb.adapterManager()
                            .getAdapter(_adapterType)
                            .getPropertyManager()
                            .getString(name);
            }
            if (value == null) {
                value = "";
            }
            // The following returned thru any as a string. 
            // The client should dissect to tk_string.
            any.insert_string(value);
            return any;
        } catch (org.omg.CORBA.BAD_PARAM e) {
            // This exception will be thrown from adapter getString
            throw new InvalidAttributeId();
        }
    }

    public void set_attribute(String name,
                              Any value) throws InvalidAttributeId,
                                                InvalidAttributeType,
                                                InvalidAttributeValue,
                                                AttributeReadOnly {
        // Runtime names are rejected before the type check, so even a correctly typed string value
        // for them yields AttributeReadOnly.
        if (name.equals(_OAALOCATEDTHREADS) ||
            name.equals(_OAACTIVATEDREQUEST) ||
            name.equals(_OAACTIVATEDCONNECTIONS)) {
            throw new AttributeReadOnly();
        } else if (value.type().kind().value() != TCKind._tk_string) {
            throw new InvalidAttributeType();
        } else {
            try {
                _orb.adapterManager()
                    .getAdapter(_adapterType)
                    .getPropertyManager()
                    .setProperty(name, value.extract_string());
            } catch (BAD_PARAM e) {
                // The exception text tells an unknown name apart from a bad value. A message equal
                // to "Unknown property " plus the name maps to InvalidAttributeId; any other
                // BAD_PARAM maps to InvalidAttributeValue.
                if (e.getMessage()
                     .equals(
                         "Unknown property " + name)) {
                    throw new InvalidAttributeId();
                }
                throw new InvalidAttributeValue();
            }
            // Readonly Properties
            catch (Exception e) {
                // Any other failure while setting the property is reported as a read-only
                // attribute.
                throw new AttributeReadOnly();
            }
        }

    }

    /**
     * Each entry's value comes from get_attribute, so properties and counters are rendered the
     * same way as single reads.
     */
    public Attribute[] get_all_attributes() {

        int position = 0;
        PropertyManager pm =
            _orb.adapterManager()
                .getAdapter(_adapterType)
                .getPropertyManager();
        // Two extra slots hold the connection and request counters, and a third holds the thread
        // count for "TPool". For example, 4 properties on a "TPool" adapter give 7 slots: 0 to 3
        // for properties, 4 for connections, 5 for requests and 6 for threads.
        Attribute[] returnVal = null;
        // Add attributes for OAactivatedConnections and OAactivatedRequests and optional
        // OAallocatedThreads for ThreadPool
        if (_adapterType.equals("TPool"))
            returnVal = new Attribute[pm.getNumProperties() + 3];
        else
            returnVal = new Attribute[pm.getNumProperties() + 2];

        Enumeration e = pm.getProperties();
        String key;
        try {
            while (e.hasMoreElements()) {
                key = (String) e.nextElement();

                returnVal[position] = new Attribute();
                returnVal[position].id = key;
                returnVal[position].value = get_attribute(key);
                // The post-increment leaves position on the next free slot after each property.
                returnVal[position++].is_readonly = pm.getPropertyReadOnly(key);
            }
            // Fill in the Activated Connections Attribute
            returnVal[position] = new Attribute();
            returnVal[position].id = _OAACTIVATEDCONNECTIONS;
            returnVal[position].value = get_attribute(_OAACTIVATEDCONNECTIONS);
            returnVal[position++].is_readonly = true;

            // Fill in the Activated Requests Attribute
            returnVal[position] = new Attribute();
            returnVal[position].id = _OAACTIVATEDREQUEST;
            returnVal[position].value = get_attribute(_OAACTIVATEDREQUEST);
            // position is not advanced here; the pre-increment below moves to the thread slot only
            // when that slot exists.
            returnVal[position].is_readonly = true;

            if (_adapterType.equals("TPool")) {
                // Fill in the Allocated Threads Attribute
                returnVal[++position] = new Attribute();
                returnVal[position].id = _OAALOCATEDTHREADS;
                returnVal[position].value = get_attribute(_OAALOCATEDTHREADS);
                returnVal[position].is_readonly = true;

            }
        } catch (Exception ex) {
            // If any single read fails, such as an InvalidAttributeId from get_attribute, the
            // whole list is discarded and null is returned.
            return null;
        }
        return returnVal;
    }

    /**
     * Manager operations.
     */
    public org.omg.CORBA.Object[] persistent_objects() {
        Enumeration e = _orb.adapterManager()
                            .getAdapter(_adapterType)
                            .getObjects();
        // Keyed by object name, so persistent objects that share a name collapse into one entry,
        // the last one enumerated. The result order follows the Hashtable, not the adapter.
        Dictionary t = new java.util.Hashtable();
        while (e.hasMoreElements()) {
            org.omg.CORBA.Object o = (org.omg.CORBA.Object) e.nextElement();
            if (o._is_persistent()) {
                t.put(o._object_name(), o);
            }
        }
        e = t.elements();
        int i = 0;
        // Sized from the deduplicated table, so the array has no empty slots.
        org.omg.CORBA.Object[] list = new org.omg.CORBA.Object[t.size()];
        while (e.hasMoreElements()) {
            list[i++] = (org.omg.CORBA.Object) e.nextElement();
        }
        return list;
    }

    public String adapter_id() {
        return _adapterType;
    }
}
