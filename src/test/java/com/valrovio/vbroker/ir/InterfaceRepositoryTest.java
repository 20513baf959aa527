package com.valrovio.vbroker.ir;

import static org.junit.Assert.*;

import calc.Calc;
import calc.CalcImpl;
import calc.Loopback;
import calc._st_Calc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.omg.CORBA.AttributeMode;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.EstructDef;
import org.omg.CORBA.ExceptionDef;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.InterfaceDefHelper;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OperationDefHelper;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.OperationMode;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.ParameterMode;
import org.omg.CORBA.PrimitiveKind;
import org.omg.CORBA.Repository;
import org.omg.CORBA.RepositoryHelper;
import org.omg.CORBA.Request;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

import standin.InterfaceRepository;

/**
 * A client of the repository stand-in, reached by its IOR, through the standard and vendor stubs.
 */
public class InterfaceRepositoryTest
{
    private ORB server, client;
    private Repository repo;

    @Before
    public void start()
    {
	server = Loopback.orb();
	InterfaceRepository ir = new InterfaceRepository("ir");
	server.BOA_init().obj_is_ready(ir);
	client = Loopback.orb();
	// The client reaches the repository only through the IOR string, not through the agent.
	repo = RepositoryHelper.narrow(client.string_to_object(server.object_to_string(ir)));
    }

    @After
    public void stop()
    {
	client.shutdown();
	server.shutdown();
    }

    @Test
    public void definesLooksUpAndDescribes() throws Exception
    {
	// A read-only label attribute is added to CalcIR's Calc, so the description also has an
	// attribute.
	CalcIR.define(repo).create_attribute("IDL:calc/Calc/label:1.0", "label", "1.0",
					     repo.get_primitive(PrimitiveKind.pk_string),
					     AttributeMode.ATTR_READONLY);
	InterfaceDef byId = InterfaceDefHelper.narrow(repo.lookup_id("IDL:calc/Calc:1.0"));
	InterfaceDef byName = InterfaceDefHelper.narrow(repo.lookup("calc::Calc"));
	assertEquals("::calc::Calc", byName.absolute_name());
	// A level of -1 searches every depth, and fail is the single operation with that name.
	assertEquals(1, repo.lookup_name("fail", -1, DefinitionKind.dk_Operation, false).length);
	// The test expects no InterfaceDef for the exception's name.
	assertNull(InterfaceDefHelper.narrow(repo.lookup("calc::Failure")));

	FullInterfaceDescription d = byId.describe_interface();
	assertEquals("IDL:calc/Calc:1.0", d.type.id());
	assertEquals("IDL:calc:1.0", d.defined_in);
	assertEquals(4, d.operations.length);
	// Operations come back in the order CalcIR created them: compute, note, last_note, fail.
	OperationDescription compute = d.operations[0];
	assertEquals("compute", compute.name);
	assertEquals(TCKind.tk_long, compute.result.kind());
	assertEquals("text", compute.parameters[2].name);
	assertEquals(ParameterMode.PARAM_INOUT, compute.parameters[2].mode);
	assertEquals(TCKind.tk_string, compute.parameters[2].type.kind());
	assertEquals(OperationMode.OP_ONEWAY, d.operations[1].mode);
	assertEquals("IDL:calc/Failure:1.0", d.operations[3].exceptions[0].id);
	// The exception's type is a struct TypeCode whose first member is code.
	assertEquals("code", d.operations[3].exceptions[0].type.member_name(0));
	assertEquals("label", d.attributes[0].name);
	assertEquals(AttributeMode.ATTR_READONLY, d.attributes[0].mode);
    }

    @Test
    public void operationListMakesDynamicRequest() throws Exception
    {
	CalcImpl impl = new CalcImpl(null);
	server.BOA_init().obj_is_ready(impl);
	Calc calc = _st_Calc.narrow(client.string_to_object(server.object_to_string(impl)));
	CalcIR.define(repo);
	// The operation list holds one named value per parameter, in declared order: a, doubled, text.
	NVList args = client.create_operation_list(
	    OperationDefHelper.narrow(repo.lookup("calc::Calc::compute")));
	assertEquals(3, args.count());
	assertEquals("doubled", args.item(1).name());
	args.item(0).value().insert_long(20);
	args.item(2).value().insert_string("sum");
	// The request has no context and no result value given here, so the return type is set before
	// invoke.
	Request r = calc._create_request(null, "compute", args, null);
	r.set_return_type(client.get_primitive_tc(TCKind.tk_long));
	r.invoke();
	// With a = 20 the call returns 21 and doubled comes back as 40, and the inout text comes back
	// with "!" appended.
	assertEquals(21, r.return_value().extract_long());
	assertEquals(40, args.item(1).value().extract_long());
	assertEquals("sum!", args.item(2).value().extract_string());
    }

    /** A visitor object of the client: the repository only tells visitors apart. */
    static class Walker extends Skeleton implements Visitor
    {
	Walker() { super(null); }
	/**
	 * Claims only the Visitor repository id and has no methods, so it serves only as a token that
	 * tells one visitor from another.
	 */
	public String[] _ids() { return new String[] { "IDL:valrovio.com/ir/Visitor:1.0" }; }
	public MethodPointer[] _methods() { return new MethodPointer[0]; }
	public boolean _execute(MethodPointer m, InputStream in, OutputStream out) { return false; }
    }

    /**
     * Gives the vendor stub the delegate of ref, so the vendor operations reach the same remote
     * object as ref.
     */
    private static <T extends ObjectImpl> T vendor(T stub, org.omg.CORBA.Object ref)
    {
	stub._set_delegate(((ObjectImpl)ref)._get_delegate());
	return stub;
    }

    @Test
    public void vendorOperations() throws Exception
    {
	_st_Repository vr = vendor(new _st_Repository(), repo);
	vr.comment("from calc.idl");
	vr.file_name("calc.idl");
	assertEquals("from calc.idl", vr.comment());
	assertEquals("calc.idl", vr.file_name());

	// The interface is first only forward declared. create_interface with the same id completes
	// it, and forward_declared turns false.
	_st_InterfaceDef f = vendor(new _st_InterfaceDef(),
				    vr.forward_declare_interface("IDL:F:1.0", "F", "1.0"));
	assertTrue(f.forward_declared());
	vr.create_interface("IDL:F:1.0", "F", "1.0", new InterfaceDef[0]);
	assertFalse(f.forward_declared());
	assertFalse(f.isUsingWChar());
	// Takes a sequence of wstring, so the operation built from it, and then its interface, report
	// wide-character use.
	ParameterDescription w = new ParameterDescription("w", client.get_primitive_tc(TCKind.tk_void),
	    vr.create_sequence(0, vr.get_primitive(PrimitiveKind.pk_wstring)), ParameterMode.PARAM_IN);
	_st_OperationDef op = vendor(new _st_OperationDef(), f.create_operation("IDL:F/put:1.0", "put", "1.0",
	    vr.get_primitive(PrimitiveKind.pk_void), OperationMode.OP_NORMAL, new ParameterDescription[] { w },
	    new ExceptionDef[0], new String[0]));
	assertTrue(op.isUsingWChar());
	assertTrue(f.isUsingWChar());

	StructMember[] x = { new StructMember("x", client.get_primitive_tc(TCKind.tk_void),
					      vr.get_primitive(PrimitiveKind.pk_long)) };
	// E is created with B as its base, so e.base() reports B's id. G is only forward declared.
	EstructDef base = vr.create_estruct("IDL:B:1.0", "B", "1.0", null, x);
	_st_EstructDef e = vendor(new _st_EstructDef(), vr.create_estruct("IDL:E:1.0", "E", "1.0", base, x));
	assertEquals(TCKind.tk_estruct, e.type().kind());
	assertEquals("IDL:B:1.0", e.base().id());
	assertFalse(e.forward_declared());
	e = vendor(new _st_EstructDef(), vr.forward_declare_estruct("IDL:G:1.0", "G", "1.0"));
	assertTrue(e.forward_declared());

	// put lies inside F, so it is found at any depth (-1) and not at level 1.
	assertEquals(1, vr.private_lookup("put", -1, DefinitionKind.dk_all, false, 5).length);
	assertEquals(0, vr.private_lookup("put", 1, DefinitionKind.dk_all, false, 5).length);
	// Removing the name hides F from lookup by name. Removing the id hides it from lookup_id.
	// Adding each back restores that lookup.
	vr.private_remove_name(f);
	assertNull(vr.lookup("F"));
	vr.private_add_name(f);
	assertNotNull(vr.lookup("F"));
	vr.private_remove_id(f);
	assertNull(vr.lookup_id("IDL:F:1.0"));
	vr.private_add_id(f);
	assertNotNull(vr.lookup_id("IDL:F:1.0"));

	Walker v1 = new Walker(), v2 = new Walker();
	// A second traverse with the same visitor returns false. The traversal has also marked op as
	// visited by v1.
	assertTrue(vr.traverse(v1));
	assertFalse(vr.traverse(v1));
	assertTrue(op.isVisited(v1));
	assertFalse(op.isVisited(v2));
	// For v2, canVisit with key "k" succeeds once and then fails, and leaves op soft visited.
	// visit succeeds once, after which canVisit fails even for a new key.
	assertTrue(op.canVisit("k", v2));
	assertFalse(op.canVisit("k", v2));
	assertTrue(op.isSoftVisited(v2));
	assertTrue(op.visit(v2));
	assertFalse(op.visit(v2));
	assertFalse(op.canVisit("j", v2));
    }
}
