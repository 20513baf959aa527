/*
 * Builds the calc module in a repository through standard repository calls: the Failure exception,
 * then the Calc interface with its four operations. Tests look operations up by their index in
 * describe_interface, so the order of creation is relied on.
 */
package com.valrovio.vbroker.ir;

import org.omg.CORBA.ExceptionDef;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.ModuleDef;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OperationMode;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.ParameterMode;
import org.omg.CORBA.PrimitiveKind;
import org.omg.CORBA.Repository;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 * Defines the shared fixture's interface in a repository, as the IDL of calc.Calc reads:
 * module calc { exception Failure { long code; }; interface Calc { ... }; };
 */
public class CalcIR
{
    /**
     * Returns the InterfaceDef of IDL:calc/Calc:1.0.
     */
    public static InterfaceDef define(Repository repo)
    {
	// Every member and parameter gets this void TypeCode in its type field. The IDLType beside it
	// carries the real type.
	TypeCode none = ORB.init().get_primitive_tc(TCKind.tk_void);
	IDLType longType = repo.get_primitive(PrimitiveKind.pk_long),
	    stringType = repo.get_primitive(PrimitiveKind.pk_string),
	    voidType = repo.get_primitive(PrimitiveKind.pk_void);
	// The module is created first because the exception and the interface are created inside it,
	// and their ids and names are nested under calc.
	ModuleDef m = repo.create_module("IDL:calc:1.0", "calc", "1.0");
	ExceptionDef f = m.create_exception("IDL:calc/Failure:1.0", "Failure", "1.0",
					   new StructMember[] { new StructMember("code", none, longType) });
	InterfaceDef c = m.create_interface("IDL:calc/Calc:1.0", "Calc", "1.0", new InterfaceDef[0]);
	ParameterMode in = ParameterMode.PARAM_IN;
	// compute takes an in long a, an out long doubled and an inout string text, and returns a
	// long. These three parameters come back in this order in operation lists.
	c.create_operation("IDL:calc/Calc/compute:1.0", "compute", "1.0", longType, OperationMode.OP_NORMAL,
			   new ParameterDescription[] { new ParameterDescription("a", none, longType, in),
				new ParameterDescription("doubled", none, longType, ParameterMode.PARAM_OUT),
				new ParameterDescription("text", none, stringType, ParameterMode.PARAM_INOUT) },
			   new ExceptionDef[0], new String[0]);
	// note is oneway: it returns void and no reply is awaited.
	c.create_operation("IDL:calc/Calc/note:1.0", "note", "1.0", voidType, OperationMode.OP_ONEWAY,
			   new ParameterDescription[] { new ParameterDescription("s", none, stringType, in) },
			   new ExceptionDef[0], new String[0]);
	c.create_operation("IDL:calc/Calc/last_note:1.0", "last_note", "1.0", stringType, OperationMode.OP_NORMAL,
			   new ParameterDescription[0], new ExceptionDef[0], new String[0]);
	// fail is the only operation that raises an exception, Failure, given as the ExceptionDef f
	// created above.
	c.create_operation("IDL:calc/Calc/fail:1.0", "fail", "1.0", voidType, OperationMode.OP_NORMAL,
			   new ParameterDescription[] { new ParameterDescription("code", none, longType, in) },
			   new ExceptionDef[] { f }, new String[0]);
	return c;
    }
}
