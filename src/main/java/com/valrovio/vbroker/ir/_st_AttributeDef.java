/*
 * Client stub for an attribute definition in the interface repository. isUsingWChar is marshalled
 * and sent by this class, while the type, type_def and mode accessors are handed to a second stub
 * of the standard AttributeDef type. Both stubs share one delegate, so every call reaches the same
 * remote object, and _set_delegate must run before any forwarder is used.
 */
package com.valrovio.vbroker.ir;

import org.omg.CORBA.TRANSIENT;

public class _st_AttributeDef extends com.valrovio.vbroker.ir._st_Contained implements AttributeDef
{
    public  String[] _ids ()
    {
        return __ids;
    }
    /**
     * Repository ids this stub reports, most derived first; _ids hands out this shared array
     * itself, not a copy.
     */
    private static String[] __ids = {
        "IDL:valrovio.com/ir/AttributeDef:1.0", "IDL:valrovio.com/ir/Contained:1.0", "IDL:valrovio.com/ir/IRObject:1.0", "IDL:omg.org/CORBA/IRObject:1.0", "IDL:valrovio.com/ir/Visitable:1.0", "IDL:omg.org/CORBA/Contained:1.0", "IDL:omg.org/CORBA/AttributeDef:1.0"};

    /**
     * Null until _set_delegate runs, so the forwarders below throw NullPointerException on a stub
     * whose delegate was never set.
     */
    private org.omg.CORBA.AttributeDef __org_omg_CORBA_AttributeDef;

    // VisiBroker Extension
    public boolean isUsingWChar()
    {
        try {
            // A TRANSIENT failure retries by calling itself again, until the stub delegate passes
            // a failure that keeps happening on.
            return this._invoke(this._request("isUsingWChar", true), null).read_boolean();
        }
        catch (TRANSIENT _exception)  {
            return this.isUsingWChar();
        }
    }

    // Set the delegate
	public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
        super._set_delegate(delegate);
        // Each delegate change builds a fresh helper stub bound to the new delegate.
        __org_omg_CORBA_AttributeDef = new org.omg.CORBA._st_AttributeDef();
        ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CORBA_AttributeDef)._set_delegate(delegate);
    }

	// Methods
	// Attribute ('type') forwarder
	public org.omg.CORBA.TypeCode type () 
	{ 
		return __org_omg_CORBA_AttributeDef.type ();
	}
	
	// Attribute ('type_def') forwarder
	public void type_def (org.omg.CORBA.IDLType p1) 
	{ 
		__org_omg_CORBA_AttributeDef.type_def(p1);
	}
	public org.omg.CORBA.IDLType type_def () 
	{ 
		return __org_omg_CORBA_AttributeDef.type_def ();
	}
	
	// Attribute ('mode') forwarder
	public void mode (org.omg.CORBA.AttributeMode p1) 
	{ 
		__org_omg_CORBA_AttributeDef.mode(p1);
	}
	public org.omg.CORBA.AttributeMode mode () 
	{ 
		return __org_omg_CORBA_AttributeDef.mode ();
	}
}
