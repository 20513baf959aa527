package com.valrovio.vbroker.orb;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
* impl of CORBA Context object
*/

public class ContextImpl extends Context implements OrbObject {
    /**
     * Names ending in this character act as prefix wildcards in delete_values and get_values.
     */
    private static final String STAR = "*";

    private ORB 						 _orb;
    private org.omg.CORBA.Context 		 _parent;
    private String 					     _name = "";
    private Dictionary 	                 _values = new Hashtable();

    public ContextImpl() {
    }

    ContextImpl(ORB orb, org.omg.CORBA.Context parent, String name) {
        _orb = orb;
        _parent = parent;
        _name = name;
    }

    public void init(ORB orb, Object[] args) {
	_orb = orb;

	// When args is given, args[0] must be an InputStream in the layout produced by write: a count,
	// then name and value string pairs.
	if (args != null)
	    read((InputStream) args[0]);
    }

    public String context_name() {
	return _name;
    }

    public org.omg.CORBA.Context parent() {
	return _parent;
    }

    public org.omg.CORBA.Context create_child(String name) {
	if (name == null)
	    throw new BAD_PARAM();
	return new ContextImpl(_orb, this, name);
    }

    public void set_one_value(String propName, Any propValue) {
	if (propName == null)
	    throw new BAD_PARAM();
	// Keeping the star out of stored keys means a trailing star in a pattern is always a wildcard
	// and never matches a literal key.
	if (propName.indexOf(STAR) != -1)
	    throw new BAD_PARAM("Property names may not contain the character: " + STAR);
	_values.put(propName, propValue);
    }

    public void set_values(NVList values) {
	if (values == null)
	    throw new BAD_PARAM();
	try {
	    int count = values.count();
	    for (int i=0; i<count; i++) {
		NamedValue nv = values.item(i);
		set_one_value(nv.name(), nv.value());
	    }
	} catch (org.omg.CORBA.Bounds ex) {
	    throw new org.omg.CORBA.INTERNAL(ex.toString());
	}
    }

    public void delete_values(String propName) {
	if (propName == null)
	    throw new BAD_PARAM();

	if (propName.endsWith(STAR)) {
	    // For example, "ab*" gives the prefix "ab", which removes "ab" and "abc" but not "a".
	    String prefix = propName.substring(0, propName.length()-1);
	    for (Enumeration e=_values.keys(); e.hasMoreElements(); ) {
		String key = (String) e.nextElement();
		if (key.startsWith(prefix))
		    _values.remove(key);
	    }
	} else
	    _values.remove(propName);
    }

    public NVList get_values(String start_scope, int op_flags, String pattern) {

	if (pattern == null)
	    throw new BAD_PARAM();

	// Create local NVList instance

	NVList results = _orb.create_list(0);

	// The search includes the local context if start_scope == null or
	// if start_scope equals the name of this context object

	if (start_scope == null || start_scope.equals(_name)) {
	    // Once the scope is found it is cleared, so every ancestor adds its own matches instead of
	    // looking for the scope name again.
	    start_scope = null;

	    // Search for local values

	    if (pattern.endsWith(STAR)) {
		String prefix = pattern.substring(0, pattern.length()-1);
		for (Enumeration e=_values.keys(); e.hasMoreElements(); ) {
		    String key = (String) e.nextElement();
		    if (key.startsWith(prefix))
			results.add_value(key, (Any) _values.get(key), 0);
		}
	    } else {
		Any value = (Any) _values.get(pattern);
		if (value != null)
		    results.add_value(pattern, value, 0);
	    }
	    // 15 is CTX_RESTRICT_SCOPE: do not search the parent contexts
	    if (op_flags == 15)
		return results;
	}

	// If we have no parent then either the start scope was never found,
	// or we have finished processing the complete stack of Context objects, therefore
	// anything which results should be returned in the results list.

	if (_parent == null) {
	    // Reaching the root with a scope still set means no context in the chain had that name.
	    if (start_scope != null)
		throw new BAD_PARAM("The start_scope \"" + start_scope + "\" was not found");
	    return results;
	}

	// Continue (recursively) the search in the parent context

	NVList values = _parent.get_values(start_scope, op_flags, pattern);

	// Add the values returned by the parent to the NVList that we will return from this call

	try {
	    // Parent matches are appended after the local ones; a name this context already answered
	    // is skipped, so each name comes once, with the nearest value.
	    int count = values.count();
	    for (int i=0; i<count; i++) {
		NamedValue nv = values.item(i);
		if (start_scope == null && _values.get(nv.name()) != null)
		    continue;
		results.add_value(nv.name(), nv.value(), 0);
	    }
	} catch (org.omg.CORBA.Bounds ex) {
	    throw new org.omg.CORBA.INTERNAL(ex.toString());
	}
	return results;
    }

    void read(InputStream is) {
	// Every value is read as a string; a name containing a star makes set_one_value throw
	// BAD_PARAM partway through.
	int nvalues = is.read_long();
	for (int i=0; i<nvalues; i++) {
	    String name = is.read_string();
	    String value = is.read_string();
	    Any any = _orb.create_any();
	    any.insert_string(value);
	    set_one_value(name, any);
	}
    }

    /**
     * NOTE: what should happen if trying to write a Context object
     * whose value cannot be marshalled as a string??
     */
    public void write(OutputStream os, ContextList contexts) {
	try {
	    // first lets get the list of values we're going to pass

	    NVList values = _orb.create_list(0);
	    // Each pattern searches this context and all ancestors; a key matched by two patterns is
	    // written twice.
	    for (int i=0; i<contexts.count(); i++) {
		NVList results = get_values(null, 0, contexts.item(i));
		for (int j=0; j<results.count(); j++) {
		    NamedValue nv = results.item(j);
		    values.add_value(nv.name(), nv.value(), 0);
		}
	    }

	    // The count is written before the entries; a non-string value throws after the count and
	    // earlier entries are already on the stream.
	    os.write_long(values.count());
	    for (int i=0; i<values.count(); i++) {
		NamedValue nv = values.item(i);
		os.write_string(nv.name());
		Any value = nv.value();
		if (value.type().kind() != TCKind.tk_string)
		    throw new BAD_PARAM("Can only pass string values in contexts: " + value.type());
		os.write_string(value.extract_string());
	    }
	} catch (org.omg.CORBA.Bounds ex) {
	    throw new org.omg.CORBA.INTERNAL(ex.toString());
	}
    }

    public String toString() {
	String result = "org.omg.CORBA.Context[name="+_name+",values=[";
	for (Enumeration e=_values.keys(); e.hasMoreElements(); ) {
	    String key = (String) e.nextElement();
	    result += "(\"" + key + "\"=" +  _values.get(key) + ")";
	}
	result += "],parent=" + _parent + "]";
	return result;
    }
}
