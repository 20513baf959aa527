/*
 * Represents a union as two components: component 0 is the discriminator and component 1 is the
 * active member. The _default flag chooses between the declared default branch and a member chosen
 * by comparing the discriminator with each member label. verify_member swaps in a new member
 * DynAny whenever the discriminator selects a branch of another type. member(),
 * current_component(), member_name(String) and set_as_default(false) all run it first.
 */
package com.valrovio.vbroker.orb.dynamic;

import com.valrovio.vbroker.orb.ORB;

import org.omg.CORBA.Any;
import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynAnyPackage.InconsistentTypeCode;
import org.omg.CORBA.DynUnion;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class DynUnionImpl extends DynComplexImpl implements DynUnion {
    
    /**
     * When true, resolve_member and verify_member ignore the discriminator and use the default
     * branch.
     */
    private boolean _default = false;

    private static String   _ids[] =
    { "IDL:omg.org/CORBA/DynUnion:1.0",
      "IDL:omg.org/CORBA/DynAny:1.0"
    };
    
    public String[] _ids() {
        return _ids;
    }

    public void type( TypeCode code ) throws InconsistentTypeCode {
	super.type( code );
	try {
	    if( type().kind() != TCKind.tk_union )
		throw new InconsistentTypeCode();

	    addComponent( orb().create_dyn( type().discriminator_type() ));
	    // Starts with the type of the first branch whatever the discriminator holds; verify_member
	    // replaces it later if needed.
	    addComponent( orb().create_dyn( type().member_type( 0 ) ));	    
	}catch(Exception e) {
	    throw new InconsistentTypeCode();
	}
    }
    
    public void set_as_default(boolean value) {
	try {
	    _default = value;
	    if( _default ) {
		TypeCode tc = type();
		int default_index;
		// default_index is -1 when the union has no default branch, so the flag drops back to
		// false and the member stays discriminator-driven.
		if((default_index = tc.default_index()) != -1 ) 
		    replace_component_at( 1, orb().create_dyn(tc.member_type(default_index)));
		else _default = false;
	    }
	    else { //the member label is specified via discriminator, verify member
		verify_member();
	    }
	}catch(Exception e) { 
	    // Errors are printed and not rethrown, so the caller gets no signal that the change
	    // failed.
	    e.printStackTrace();
	}
    }
	
    public boolean set_as_default() {
	return _default;
    }

    public DynAny discriminator() {
	return getComponent(0);
    }

    public TCKind discriminator_kind() {
	return discriminator().type().kind();
    }

    public DynAny member() {
	verify_member();
	return getComponent(1);
    }

    public void member_name(String name) {
	try {
	    TypeCode tc = type();
	    for( int i = 0; i < tc.member_count(); i++ ) {
		if( name.equals(tc.member_name(i)) ) {
		    //found the member with this name
		    if( tc.member_label(i).type().kind().value() == TCKind.tk_octet.value() ) {
			set_as_default(true); //only the default branch has label tk_octet
			return;
		    }
		    // The discriminator is rebuilt from this branch's label before the member is checked;
		    // if no member has the name, nothing changes.
		    replace_component_at( 0, orb().create_dyn_any( tc.member_label( i) ));
		    verify_member(); //verify and install correct DynAny type
		    break;
		}
	    }
	    return;
	}catch(Exception e) {
	    e.printStackTrace();
	    return;
	}
    }
		

    public String member_name() {
	return resolve_member();
    }

    public TCKind member_kind() {
	return getComponent(1).type().kind();
    }
     
    //Helper methods
	
    private String resolve_member () {
	String retval = null;
	TypeCode tc = type();
	try {
	    Any any; //so that you can test for equality
	    if( ! _default ) {  //the member is selected by the discriminator
		// The first label equal to the discriminator wins; if none matches, the name is null.
		any = discriminator().to_any();
		for( int i = 0; i < tc.member_count(); i++ ) {
		    if( any.equal(tc.member_label(i))) 
			return( tc.member_name( i ));
		}
		return null;
			
	    }
	    else { //the default member is selected
		int default_index;
		if((default_index = type().default_index()) != -1 )
		    retval = tc.member_name( default_index );
		return retval;
	    }
	}catch(Exception e) { 
	    e.printStackTrace();
	}
	return retval;
    }
	
    /**
     * Returns true only when component 1 was replaced, which happens when its type differs from
     * the selected branch's.
     */
    boolean verify_member () {
	Any any;
	
	if( _default ) //don't bother verifying
	    return false;

	ORB orb = orb();
	try {
	    any = discriminator().to_any();
	    TypeCode mt, tc = type();
		
	    for( int i = 0; i < tc.member_count(); i++ ) {
		if( any.equal( tc.member_label(i) ))  {
		    mt = tc.member_type(i);
		    // Replaces component 1 only when its type differs, so a member of the right type keeps
		    // its value, while a replacement starts fresh.
		    if( ! getComponent(1).type().equal( mt ) ) {
			replace_component_at( 1, orb.create_dyn( mt ));
			return true;
		    }
		}
	    }
	    return false;
	}catch(Exception e) {
	    e.printStackTrace();
	}
	return false;
    }

    public DynAny  current_component() {
	// Verifies first so that position 1 gives the member for the current discriminator.
	verify_member();
	return getComponent(index());
    }

}
