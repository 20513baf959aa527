/*
 * Lets the ORB look up interface definitions in its interface repository and build argument lists
 * for dynamic invocation. init must run first, because every other method uses the stored _orb.
 * get_interface tries the string as a repository id and then as a name, and accepts only an
 * interface. create_operation_list turns an operation's parameter descriptions into NVList entries
 * whose Anys are typed but hold no value.
 */
package com.valrovio.vbroker.orb.dynamic;

import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.OrbHelper;
import com.valrovio.vbroker.orb.OrbObject;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_INOUT;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Contained;
import org.omg.CORBA.INTF_REPOS;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.InterfaceDefHelper;
import org.omg.CORBA.NVList;
import org.omg.CORBA.OperationDef;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.OperationDescriptionHelper;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.ParameterMode;

public class OrbHelperImpl implements OrbHelper, OrbObject {
    

    private ORB _orb;

    public void init(ORB orb, Object[] args) {
	// The args array is ignored.
	_orb = orb;
    }


    public InterfaceDef get_interface( String id ) {
	//search for id
	Contained c =  _orb.interface_repository().lookup_id(id);
	
	//if id not found, try again as a name
	if( c == null ) {
	    if( c == null )
		c =  _orb.interface_repository().lookup(id);
	    
	    if( c == null )
		throw new INTF_REPOS("The id is undefined: "+id);
	}

	//make sure the id is bound to an interface and return it
	InterfaceDef idef = InterfaceDefHelper.narrow(c);
	if( idef == null )
	    throw new INTF_REPOS("The id is not an interface: " + id);
	return idef;
    }

    private int parModeToArgMode(ParameterMode paramMode)
    {
        // Maps the repository's parameter mode to the NVList argument flag; an unknown mode throws
        // BAD_PARAM.
        switch ( paramMode.value()) 
        {
          case ParameterMode._PARAM_IN:
            return ARG_IN.value;
          case ParameterMode._PARAM_OUT:
            return ARG_OUT.value;
          case ParameterMode._PARAM_INOUT:
            return ARG_INOUT.value;
          default:
              throw new BAD_PARAM();
        }
    }
    
    // Takes an OperationDef and returns an NVList holding one typed value
    // (value NOT set) for each parameter of the operation.
    public NVList create_operation_list(OperationDef oper) 
    {    
	    if (oper == null)
         throw new BAD_PARAM();
		NVList retval = (NVList) _orb.create(ORB.Class_NVList);
		// describe() returns a Description whose value Any holds the OperationDescription.
		OperationDescription operDesc = OperationDescriptionHelper.extract(oper.describe().value);
		ParameterDescription paramDesc;
		for (int i=0; i < operDesc.parameters.length; i++) 
		{
			paramDesc =  operDesc.parameters[i];
			Any value = _orb.create_any();
			// Only the TypeCode is set, so the caller must fill in values before the list is used.
			value.type(paramDesc.type);
			// Entries follow the declared parameter order, each with its name and mode flag.
			retval.add_value( paramDesc.name, value, parModeToArgMode(paramDesc.mode) );
		}
	   return retval;
	
    }

    public InterfaceDef object_to_interface (org.omg.CORBA.Object obj) {
	// Narrows the given object directly without consulting the interface repository.
	return InterfaceDefHelper.narrow(obj);
    }

}
