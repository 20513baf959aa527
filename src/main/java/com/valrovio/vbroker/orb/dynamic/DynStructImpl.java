/*
 * Represents a struct or exception value as one child DynAny per member, created in member order
 * when the type is set. Member i of the TypeCode and component i stay aligned, and the accessors
 * rely on that match. For exceptions, the stream hooks handle the repository id that comes before
 * the member data. Members are read and written as name/value pairs that are matched by position.
 */
package com.valrovio.vbroker.orb.dynamic;

import org.omg.CORBA.DynAnyPackage.InconsistentTypeCode;
import org.omg.CORBA.DynAnyPackage.InvalidSeq;
import org.omg.CORBA.DynStruct;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class DynStructImpl extends DynComplexImpl implements DynStruct {

    private static String   _ids[] =
    { "IDL:omg.org/CORBA/DynStruct:1.0",
      "IDL:omg.org/CORBA/DynAny:1.0"
    };
    
    public String[] _ids() {
        return _ids;
    }

    public void type(TypeCode code) throws InconsistentTypeCode {
	// The base class records the new TypeCode first, so the type() calls below see it.
	super.type( code );
	try {
	    // Exceptions are accepted too, since they lay out their members like structs.
	    if( type().kind() != TCKind.tk_struct && type().kind() != TCKind.tk_except )
		throw new InconsistentTypeCode();
	    
	    for( int i = 0, mlen = type().member_count(); i < mlen; i++ ) 
		addComponent( orb().create_dyn(type().member_type( i )));
	    
	}catch(Exception e) {
	    // Any failure, including the kind check above, reaches the caller as InconsistentTypeCode.
	    throw new InconsistentTypeCode();
	}
    }
    
    //helper method: exceptions carry their repository id ahead of
    //the members, so it is skipped before reading them.
    void before_read( InputStream ins ) {
	if( type().kind() == TCKind.tk_except ) {
	    ins.read_string(); // skip the repository id
	}
    }

    //helper method: exceptions are written with their repository id
    //ahead of the members.
    void before_write( OutputStream outs ) {
	if( type().kind() == TCKind.tk_except ) {
	    try {
		outs.write_string( type().id() );
	    }catch(Exception e) {
		throw new INTERNAL(e.toString());
	    }
	}
    }
    
    public String current_member_name() {
	try {
	    // Uses the base class's current position; a position past the last member makes
	    // member_name fail, which becomes INTERNAL.
	    return( type().member_name( index()));
	}catch(Exception e) {
	    throw new INTERNAL(e.toString());
	}
    }
	
	
    public TCKind current_member_kind() {
	try {
	    return type().member_type( index() ).kind();
	}catch(Exception e) {
	    throw new INTERNAL(e.toString());
	}
    }
	

    public NameValuePair[] get_members() {
	try {
	    // The array length comes from the TypeCode's member count.
	    NameValuePair[] retval = new NameValuePair[type().member_count()];
	    for( int i = 0; i < retval.length; i++ ) 
		retval[i] = new NameValuePair
		    (type().member_name( i ), getComponent(i).to_any() );	
	    return retval;
	}catch(Exception e) {
	    throw new INTERNAL(e.toString());
	}
    }

    public void set_members(NameValuePair[] members) throws InvalidSeq {
	try {
	    int tclen = type().member_count();
	    
	    // Rejects null and a wrong length; names must match in order, so for struct {a, b} the
	    // pairs [b, a] fail at i = 0.
	    if( members != null && members.length == tclen ) 
		for( int i = 0; i < tclen; i++ ) {
		    if( ! members[i].id.equals(type().member_name(i)) ) 
			throw new InvalidSeq();
		    // A failure on a later member leaves the earlier members already updated.
		    getComponent(i).from_any( members[i].value );
		}
	    else throw new InvalidSeq();
	}catch(Exception e) {
	    throw new InvalidSeq();
	}
    }
}
