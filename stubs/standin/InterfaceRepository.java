// Stand-in for the Interface Repository server: one skeleton per definition, built on this ORB. It
// keeps what the create operations of the IR stubs send and answers the standard operations and the
// com.valrovio.vbroker.ir ones; the node kind decides which operations apply.
// main: standin.InterfaceRepository <repository name> <ORB args: the agent's address, or
// -ORBdisableLocator true>, prints the repository's IOR.
package standin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.AttributeDescriptionHelper;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BOA;
import org.omg.CORBA.ContextIdSeqHelper;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OperationDescriptionHelper;
import org.omg.CORBA.PrimitiveKind;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

public class InterfaceRepository extends Skeleton
{
    // DefinitionKind values; an extensible struct (ESTRUCT) is described as a struct
    static final int ALL = 1, ATTR = 2, CONST = 3, EXCEPT = 4, INTF = 5, MODULE = 6, OP = 7,
	ALIAS = 9, STRUCT = 10, UNION = 11, ENUM = 12, PRIM = 13, STRING = 14, SEQ = 15, ARRAY = 16,
	REPO = 17, WSTRING = 18, ESTRUCT = 19;
    static final String[] NAMES = { null, null, "AttributeDef", "ConstantDef", "ExceptionDef",
	"InterfaceDef", "ModuleDef", "OperationDef", null, "AliasDef", "StructDef", "UnionDef",
	"EnumDef", "PrimitiveDef", "StringDef", "SequenceDef", "ArrayDef", "Repository", "WstringDef",
	"EstructDef" };

    private int _kind;
    private InterfaceRepository _repo, _in;
    private String _id = "", _name = "", _version = "", _comment = "", _file = "";
    private Vector _contents = new Vector();
    private Vector _refs = new Vector();	// base interfaces, or an operation's exceptions
    private Hashtable _ids;			// repository: id (or primitive kind) -> definition
    private Hashtable _visits = new Hashtable();	// visitor IOR -> TRUE, or the key of a soft visit
    private boolean _forward;
    private org.omg.CORBA.Object _def;	// type_def, result_def, original, discriminator, element, base_def
    private int _mode;			// attribute/operation mode, bound or length, primitive kind
    private Object[][] _members = new Object[0][];	// {name, TypeCode, type_def, label or mode}
    private String[] _strings = new String[0];		// enum members or operation contexts
    private Any _value;

    /**
     * The repository itself, a named (persistent) object.
     */
    public InterfaceRepository(String name) {
	super(name);
	_kind = REPO;
	_repo = this;
	_ids = new Hashtable();
    }

    private InterfaceRepository(InterfaceRepository repo, int kind) {
	super(null);
	_repo = repo;
	_kind = kind;
    }

    public static void main(String[] args) {
	String[] orbArgs = new String[args.length - 1];
	System.arraycopy(args, 1, orbArgs, 0, orbArgs.length);
	ORB orb = ORB.init(orbArgs, null);
	BOA boa = orb.BOA_init();
	InterfaceRepository repo = new InterfaceRepository(args[0]);
	boa.obj_is_ready(repo);
	System.out.println(orb.object_to_string(repo));
	boa.impl_is_ready();
    }

    private boolean container() {
	return _kind == REPO || _kind == MODULE || _kind == INTF || _kind == ESTRUCT;
    }

    private boolean contained() {
	return _kind < PRIM || _kind == ESTRUCT;
    }

    private boolean idlType() {
	return _kind == INTF || _kind >= ALIAS && _kind != REPO;
    }

    private int wireKind() {
	return _kind == ESTRUCT ? STRUCT : _kind;
    }

    public String[] _ids() {
	Vector v = new Vector();
	v.addElement("IDL:omg.org/CORBA/" + NAMES[_kind] + ":1.0");
	if (_kind == REPO || _kind == INTF || _kind == OP || _kind == ATTR || _kind == ESTRUCT)
	    v.addElement("IDL:valrovio.com/ir/" + NAMES[_kind] + ":1.0");
	if (container())
	    ids(v, "Container", "Traversable");
	if (contained())
	    ids(v, "Contained", "Visitable");
	if (idlType())
	    ids(v, "IDLType", null);
	if (_kind >= ALIAS && _kind <= ENUM || _kind == ESTRUCT)
	    ids(v, "TypedefDef", null);
	ids(v, "IRObject", null);
	String[] ids = new String[v.size()];
	v.copyInto(ids);
	return ids;
    }

    private static void ids(Vector v, String name, String vendorOnly) {
	v.addElement("IDL:omg.org/CORBA/" + name + ":1.0");
	v.addElement("IDL:valrovio.com/ir/" + name + ":1.0");
	if (vendorOnly != null)
	    v.addElement("IDL:valrovio.com/ir/" + vendorOnly + ":1.0");
    }

    /**
     * Every request is dispatched by its name in _execute.
     */
    public MethodPointer[] _methods() {
	return null;
    }

    /**
     * Requests this stub does not route end in BAD_OPERATION, including IRObject's destroy and
     * _get_def_kind. A standard CORBA Interface Repository answers both: destroy removes the
     * definition, and def_kind returns the definition's kind.
     */
    public boolean _execute(MethodPointer method, InputStream in, OutputStream out) {
	String op = method.method_name;
	synchronized (_repo) {
	    if (op.equals("_get_comment"))
		out.write_string(_comment);
	    else if (op.equals("_set_comment"))
		_comment = in.read_string();
	    else if (op.equals("_get_file_name"))
		out.write_string(_file);
	    else if (op.equals("_set_file_name"))
		_file = in.read_string();
	    else if (op.equals("_get_type") && (idlType() || _kind == ATTR))
		out.write_TypeCode(type());
	    else if (!(contained() && contained(op, in, out)) && !(container() && container(op, in, out))
		     && !(_kind == REPO && repository(op, in, out)) && !definition(op, in, out))
		throw new BAD_OPERATION(op + " on " + NAMES[_kind]);
	}
	return false;
    }

    private boolean contained(String op, InputStream in, OutputStream out) {
	if (op.equals("_get_id"))
	    out.write_string(_id);
	else if (op.equals("_set_id")) {
	    // The new id is not checked. If another definition already holds this id, its entry in the
	    // repository's table is taken over. A standard repository raises BAD_PARAM when the id
	    // already exists in it. _set_name likewise accepts a name already used in the same
	    // container, without the BAD_PARAM the standard raises.
	    _repo._ids.remove(_id);
	    _id = in.read_string();
	    _repo._ids.put(_id, this);
	} else if (op.equals("_get_name"))
	    out.write_string(_name);
	else if (op.equals("_set_name"))
	    _name = in.read_string();
	else if (op.equals("_get_version"))
	    out.write_string(_version);
	else if (op.equals("_set_version"))
	    _version = in.read_string();
	else if (op.equals("_get_defined_in"))
	    out.write_Object(_in);
	else if (op.equals("_get_absolute_name"))
	    out.write_string(absoluteName());
	else if (op.equals("_get_containing_repository"))
	    out.write_Object(_repo);
	else if (op.equals("describe")) {
	    out.write_long(wireKind());
	    out.write_any(describe());
	} else if (op.equals("move")) {
	    // The standard move raises BAD_PARAM when the target is in another repository, cannot hold
	    // this kind of definition, or already contains the new name. This stub skips those checks
	    // and takes any target and name. A target that is not a container still gets this
	    // definition added to its contents.
	    InterfaceRepository to = (InterfaceRepository)in.read_Object();
	    _in._contents.removeElement(this);
	    to._contents.addElement(this);
	    _in = to;
	    _name = in.read_string();
	    _version = in.read_string();
	} else if (op.equals("visit"))
	    out.write_boolean(visit(visitor(in)));
	else if (op.equals("isVisited"))
	    out.write_boolean(_visits.get(visitor(in)) == Boolean.TRUE);
	else if (op.equals("isSoftVisited"))
	    out.write_boolean(_visits.get(visitor(in)) instanceof String);
	else if (op.equals("canVisit")) {
	    // a soft visit: granted once for each key until the visitor really visits
	    String key = in.read_string(), v = visitor(in);
	    Object was = _visits.get(v);
	    out.write_boolean(was != Boolean.TRUE && !key.equals(was));
	    if (was != Boolean.TRUE)
		_visits.put(v, key);
	} else
	    return false;
	return true;
    }

    private boolean container(String op, InputStream in, OutputStream out) {
	if (op.equals("lookup"))
	    out.write_Object(lookup(in.read_string()));
	else if (op.equals("contents"))
	    refs(out, contents(in.read_long(), in.read_boolean()), -1);
	else if (op.equals("lookup_name") || op.equals("private_lookup")) {
	    // private_lookup adds a cap on the number of results (-1: all)
	    Vector found = lookupName(in.read_string(), in.read_long(), in.read_long(),
				      in.read_boolean(), new Vector());
	    refs(out, found, op.equals("lookup_name") ? -1 : in.read_long());
	} else if (op.equals("describe_contents")) {
	    Vector v = contents(in.read_long(), in.read_boolean());
	    int max = in.read_long(), n = max < 0 || max > v.size() ? v.size() : max;
	    out.write_ulong(n);
	    for (int i = 0; i < n; i++) {
		InterfaceRepository c = (InterfaceRepository)v.elementAt(i);
		out.write_Object(c);
		out.write_long(c.wireKind());
		out.write_any(c.describe());
	    }
	} else if (op.equals("create_module"))
	    out.write_Object(define(MODULE, in, false));
	else if (op.equals("create_constant")) {
	    InterfaceRepository d = define(CONST, in, false);
	    d._def = in.read_Object();
	    d._value = in.read_any();
	    out.write_Object(d);
	} else if (op.equals("create_struct") || op.equals("create_exception")) {
	    InterfaceRepository d = define(op.equals("create_struct") ? STRUCT : EXCEPT, in, false);
	    d._members = members(in, STRUCT);
	    out.write_Object(d);
	} else if (op.equals("create_union")) {
	    InterfaceRepository d = define(UNION, in, false);
	    d._def = in.read_Object();
	    d._members = members(in, UNION);
	    out.write_Object(d);
	} else if (op.equals("create_enum")) {
	    InterfaceRepository d = define(ENUM, in, false);
	    d._strings = ContextIdSeqHelper.read(in);
	    out.write_Object(d);
	} else if (op.equals("create_alias")) {
	    InterfaceRepository d = define(ALIAS, in, false);
	    d._def = in.read_Object();
	    out.write_Object(d);
	} else if (op.equals("create_interface")) {
	    InterfaceRepository d = define(INTF, in, false);
	    d._refs = refs(in);
	    out.write_Object(d);
	} else if (op.equals("create_estruct")) {
	    InterfaceRepository d = define(ESTRUCT, in, false);
	    d._def = in.read_Object();
	    d._members = members(in, STRUCT);
	    out.write_Object(d);
	} else if (op.equals("forward_declare_interface"))
	    out.write_Object(define(INTF, in, true));
	else if (op.equals("forward_declare_estruct"))
	    out.write_Object(define(ESTRUCT, in, true));
	else if (op.equals("private_add_name")) {
	    Object c = in.read_Object();
	    if (!_contents.contains(c))
		_contents.addElement(c);
	} else if (op.equals("private_remove_name"))
	    _contents.removeElement(in.read_Object());
	else if (op.equals("traverse"))
	    out.write_boolean(traverse(visitor(in)));
	else
	    return false;
	return true;
    }

    private boolean repository(String op, InputStream in, OutputStream out) {
	InterfaceRepository d;
	if (op.equals("lookup_id")) {
	    out.write_Object((InterfaceRepository)_ids.get(in.read_string()));
	    return true;
	} else if (op.equals("private_add_id")) {
	    d = (InterfaceRepository)in.read_Object();
	    _ids.put(d._id, d);
	    return true;
	} else if (op.equals("private_remove_id")) {
	    _ids.remove(((InterfaceRepository)in.read_Object())._id);
	    return true;
	} else if (op.equals("get_primitive")) {
	    Integer pk = Integer.valueOf(in.read_long());
	    d = (InterfaceRepository)_ids.get(pk);
	    if (d == null)
		_ids.put(pk, d = new InterfaceRepository(this, PRIM));
	    d._mode = pk.intValue();
	} else if (op.equals("create_string") || op.equals("create_wstring")) {
	    d = new InterfaceRepository(this, op.equals("create_string") ? STRING : WSTRING);
	    d._mode = in.read_ulong();
	} else if (op.equals("create_sequence") || op.equals("create_array")) {
	    d = new InterfaceRepository(this, op.equals("create_sequence") ? SEQ : ARRAY);
	    d._mode = in.read_ulong();
	    d._def = in.read_Object();
	} else
	    return false;
	out.write_Object(d);
	return true;
    }

    /**
     * The attributes and operations of interfaces, operations, attributes and extensible structs.
     */
    private boolean definition(String op, InputStream in, OutputStream out) {
	// Only interfaces, operations, attributes and extensible structs get their own attributes
	// here. Plain StructDef, ExceptionDef, UnionDef, EnumDef, AliasDef, ConstantDef, PrimitiveDef,
	// StringDef, WstringDef, SequenceDef and ArrayDef objects throw BAD_OPERATION on members,
	// discriminator_type, original_type_def, type, type_def, value, kind, bound, element_type or
	// length. The standard defines these attributes, and the create operations above store the
	// data they would return.
	if (_kind == INTF && op.equals("_get_base_interfaces"))
	    refs(out, _refs, -1);
	else if (_kind == INTF && op.equals("_set_base_interfaces"))
	    _refs = refs(in);
	else if (_kind == INTF && op.equals("is_a"))
	    out.write_boolean(isA(in.read_string()));
	else if (_kind == INTF && op.equals("describe_interface")) {
	    head(out);
	    int[] kinds = { OP, ATTR };
	    for (int k = 0; k < kinds.length; k++) {
		Vector v = contents(kinds[k], false);
		out.write_ulong(v.size());
		for (int i = 0; i < v.size(); i++)
		    ((InterfaceRepository)v.elementAt(i)).description(out);
	    }
	    ContextIdSeqHelper.write(out, baseIds());
	    out.write_TypeCode(type());
	} else if (_kind == INTF && op.equals("create_attribute")) {
	    InterfaceRepository d = define(ATTR, in, false);
	    d._def = in.read_Object();
	    d._mode = in.read_long();
	    out.write_Object(d);
	} else if (_kind == INTF && op.equals("create_operation")) {
	    InterfaceRepository d = define(OP, in, false);
	    d._def = in.read_Object();
	    d._mode = in.read_long();
	    d._members = members(in, OP);
	    d._refs = refs(in);
	    d._strings = ContextIdSeqHelper.read(in);
	    out.write_Object(d);
	} else if ((_kind == INTF || _kind == ESTRUCT) && op.equals("_get_forward_declared"))
	    out.write_boolean(_forward);
	else if ((_kind == INTF || _kind == OP || _kind == ATTR) && op.equals("isUsingWChar"))
	    out.write_boolean(usesWChar());
	else if ((_kind == OP || _kind == ATTR) && op.equals("_get_mode"))
	    out.write_long(_mode);
	else if ((_kind == OP || _kind == ATTR) && op.equals("_set_mode"))
	    _mode = in.read_long();
	else if (op.equals(_kind == OP ? "_get_result_def" : _kind == ATTR ? "_get_type_def"
			   : _kind == ESTRUCT ? "_get_base_def" : null))
	    out.write_Object(_def);
	else if (op.equals(_kind == OP ? "_set_result_def" : _kind == ATTR ? "_set_type_def"
			   : _kind == ESTRUCT ? "_set_base_def" : null))
	    _def = in.read_Object();
	else if (op.equals(_kind == OP ? "_get_params" : _kind == ESTRUCT ? "_get_members" : null))
	    members(out, _kind);
	else if (op.equals(_kind == OP ? "_set_params" : _kind == ESTRUCT ? "_set_members" : null))
	    _members = members(in, _kind == OP ? OP : STRUCT);
	else if (_kind == OP && op.equals("_get_result"))
	    out.write_TypeCode(type());
	else if (_kind == OP && op.equals("_get_contexts"))
	    ContextIdSeqHelper.write(out, _strings);
	else if (_kind == OP && op.equals("_set_contexts"))
	    _strings = ContextIdSeqHelper.read(in);
	else if (_kind == OP && op.equals("_get_exceptions"))
	    refs(out, _refs, -1);
	else if (_kind == OP && op.equals("_set_exceptions"))
	    _refs = refs(in);
	else if (_kind == ESTRUCT && op.equals("_get_base"))
	    out.write_TypeCode(base());
	else
	    return false;
	return true;
    }

    /**
     * Enters a new definition here, or completes (forward: returns) a forward-declared one.
     */
    private InterfaceRepository define(int kind, InputStream in, boolean forward) {
	String id = in.read_string(), name = in.read_string(), version = in.read_string();
	InterfaceRepository d = (InterfaceRepository)_repo._ids.get(id);
	if (d != null && d._kind == kind && (forward || d._forward)) {
	    if (forward)
		return d;
	} else if (d != null) {
	    throw new BAD_PARAM("The id is already defined: " + id);
	} else {
	    d = new InterfaceRepository(_repo, kind);
	    _repo._ids.put(id, d);
	}
	for (Enumeration e = _contents.elements(); e.hasMoreElements();) {
	    InterfaceRepository c = (InterfaceRepository)e.nextElement();
	    if (c != d && c._name.equals(name))
		throw new BAD_PARAM("The name is already defined: " + name);
	}
	if (d._in != null)
	    d._in._contents.removeElement(d);
	d._in = this;
	_contents.addElement(d);
	d._forward = forward;
	d._id = id;
	d._name = name;
	d._version = version;
	return d;
    }

    private Vector contents(int limit, boolean excludeInherited) {
	Vector v = new Vector();
	for (Enumeration e = _contents.elements(); e.hasMoreElements();) {
	    InterfaceRepository c = (InterfaceRepository)e.nextElement();
	    if (limit == ALL || c.wireKind() == limit)
		v.addElement(c);
	}
	for (int i = 0; _kind == INTF && !excludeInherited && i < _refs.size(); i++)
	    for (Enumeration e = ((InterfaceRepository)_refs.elementAt(i)).contents(limit, false).elements();
		 e.hasMoreElements();)
		v.addElement(e.nextElement());
	return v;
    }

    /**
     * Definitions named name, levels deep (-1: all levels).
     */
    private Vector lookupName(String name, int levels, int limit, boolean excludeInherited, Vector found) {
	for (Enumeration e = contents(ALL, excludeInherited).elements(); e.hasMoreElements();) {
	    InterfaceRepository c = (InterfaceRepository)e.nextElement();
	    if (c._name.equals(name) && (limit == ALL || c.wireKind() == limit))
		found.addElement(c);
	    if (levels != 1 && c.container())
		c.lookupName(name, levels - 1, limit, excludeInherited, found);
	}
	return found;
    }

    /**
     * A scoped name, relative to this container or from the repository when it starts with "::".
     */
    private InterfaceRepository lookup(String name) {
	InterfaceRepository c = name.startsWith("::") ? _repo : this;
	if (name.startsWith("::"))
	    name = name.substring(2);
	while (c != null && name.length() > 0) {
	    int i = name.indexOf("::");
	    String first = i < 0 ? name : name.substring(0, i);
	    name = i < 0 ? "" : name.substring(i + 2);
	    InterfaceRepository next = null;
	    for (Enumeration e = c.contents(ALL, false).elements(); e.hasMoreElements();) {
		InterfaceRepository d = (InterfaceRepository)e.nextElement();
		if (d._name.equals(first))
		    next = d;
	    }
	    c = next;
	}
	return c;
    }

    private String absoluteName() {
	return (_in == _repo ? "" : _in.absoluteName()) + "::" + _name;
    }

    private boolean isA(String id) {
	for (int i = 0; i < _refs.size(); i++)
	    if (((InterfaceRepository)_refs.elementAt(i)).isA(id))
		return true;
	return id.equals(_id);
    }

    private String[] baseIds() {
	String[] ids = new String[_refs.size()];
	for (int i = 0; i < ids.length; i++)
	    ids[i] = ((InterfaceRepository)_refs.elementAt(i))._id;
	return ids;
    }

    private String visitor(InputStream in) {
	return _repo._orb().object_to_string(in.read_Object());
    }

    /**
     * Marks this definition visited; true when it was not yet.
     */
    private boolean visit(String visitor) {
	return _visits.put(visitor, Boolean.TRUE) != Boolean.TRUE;
    }

    /**
     * Visits everything below this container; true when anything was newly visited.
     */
    private boolean traverse(String visitor) {
	boolean any = false;
	for (Enumeration e = _contents.elements(); e.hasMoreElements();) {
	    InterfaceRepository c = (InterfaceRepository)e.nextElement();
	    any |= c.visit(visitor);
	    if (c.container())
		any |= c.traverse(visitor);
	}
	return any;
    }

    private boolean usesWChar() {
	Vector v = _kind == INTF ? contents(ALL, false) : new Vector();
	for (int i = 0; i < v.size(); i++)
	    if (((InterfaceRepository)v.elementAt(i)).usesWChar())
		return true;
	for (int i = 0; _kind == OP && i < _members.length; i++)
	    if (wide(memberType(i)))
		return true;
	return _kind != INTF && wide(type());
    }

    private static boolean wide(TypeCode t) {
	try {
	    switch (t.kind().value()) {
	    case TCKind._tk_wchar:
	    case TCKind._tk_wstring:
		return true;
	    case TCKind._tk_struct:
	    case TCKind._tk_except:
	    case TCKind._tk_union:
	    case TCKind._tk_estruct:
		for (int i = 0; i < t.member_count(); i++)
		    if (wide(t.member_type(i)))
			return true;
		return false;
	    case TCKind._tk_sequence:
	    case TCKind._tk_array:
	    case TCKind._tk_alias:
		return wide(t.content_type());
	    }
	} catch (Exception e) {
	    // not reached: the kinds above have members or a content type
	}
	return false;
    }

    /**
     * The TypeCode of a type definition; of an attribute, its type; of an operation, its result.
     */
    private TypeCode type() {
	ORB orb = _repo._orb();
	switch (_kind) {
	case INTF:
	    return orb.create_interface_tc(_id, _name);
	case STRUCT:
	case EXCEPT:
	case ESTRUCT:
	    StructMember[] sm = new StructMember[_members.length];
	    for (int i = 0; i < sm.length; i++)
		sm[i] = new StructMember((String)_members[i][0], memberType(i), null);
	    return _kind == STRUCT ? orb.create_struct_tc(_id, _name, sm) : _kind == EXCEPT
		? orb.create_exception_tc(_id, _name, sm) : orb.create_estruct_tc(_id, _name, base(), sm);
	case UNION:
	    UnionMember[] um = new UnionMember[_members.length];
	    for (int i = 0; i < um.length; i++)
		um[i] = new UnionMember((String)_members[i][0], (Any)_members[i][3], memberType(i), null);
	    return orb.create_union_tc(_id, _name, typeOf(_def), um);
	case ENUM:
	    return orb.create_enum_tc(_id, _name, _strings);
	case ALIAS:
	    return orb.create_alias_tc(_id, _name, typeOf(_def));
	case PRIM:
	    // PrimitiveKind to TCKind: string and objref swap places, the kinds after them shift by 7
	    int pk = _mode;
	    return orb.get_primitive_tc(TCKind.from_int(pk < PrimitiveKind._pk_string ? pk
							: pk == PrimitiveKind._pk_string ? TCKind._tk_string
							: pk == PrimitiveKind._pk_objref ? TCKind._tk_objref : pk + 7));
	case STRING:
	    return orb.create_string_tc(_mode);
	case WSTRING:
	    return orb.create_wstring_tc(_mode);
	case SEQ:
	    return orb.create_sequence_tc(_mode, typeOf(_def));
	case ARRAY:
	    return orb.create_array_tc(_mode, typeOf(_def));
	default:
	    return typeOf(_def);
	}
    }

    private TypeCode base() {
	return _def == null ? _repo._orb().get_primitive_tc(TCKind.tk_null) : typeOf(_def);
    }

    private static TypeCode typeOf(org.omg.CORBA.Object def) {
	return ((InterfaceRepository)def).type();
    }

    /**
     * A member's type comes from its type_def when it has one.
     */
    private TypeCode memberType(int i) {
	return _members[i][2] == null ? (TypeCode)_members[i][1] : typeOf((org.omg.CORBA.Object)_members[i][2]);
    }

    /**
     * Reads StructMembers, UnionMembers (form UNION) or ParameterDescriptions (form OP).
     */
    private static Object[][] members(InputStream in, int form) {
	Object[][] m = new Object[in.read_ulong()][4];
	for (int i = 0; i < m.length; i++) {
	    m[i][0] = in.read_string();
	    if (form == UNION)
		m[i][3] = in.read_any();
	    m[i][1] = in.read_TypeCode();
	    m[i][2] = in.read_Object();
	    if (form == OP)
		m[i][3] = Integer.valueOf(in.read_long());
	}
	return m;
    }

    private void members(OutputStream out, int form) {
	out.write_ulong(_members.length);
	for (int i = 0; i < _members.length; i++) {
	    out.write_string((String)_members[i][0]);
	    out.write_TypeCode(memberType(i));
	    out.write_Object((org.omg.CORBA.Object)_members[i][2]);
	    if (form == OP)
		out.write_long(((Integer)_members[i][3]).intValue());
	}
    }

    private static Vector refs(InputStream in) {
	Vector v = new Vector();
	for (int n = in.read_ulong(); n > 0; n--)
	    v.addElement(in.read_Object());
	return v;
    }

    private static void refs(OutputStream out, Vector v, int max) {
	int n = max < 0 || max > v.size() ? v.size() : max;
	out.write_ulong(n);
	for (int i = 0; i < n; i++)
	    out.write_Object((org.omg.CORBA.Object)v.elementAt(i));
    }

    private void head(OutputStream out) {
	out.write_string(_name);
	out.write_string(_id);
	out.write_string(_in._id);
	out.write_string(_version);
    }

    /**
     * An operation's OperationDescription or an attribute's AttributeDescription.
     */
    private void description(OutputStream out) {
	head(out);
	out.write_TypeCode(type());
	out.write_long(_mode);
	if (_kind == OP) {
	    ContextIdSeqHelper.write(out, _strings);
	    members(out, OP);
	    out.write_ulong(_refs.size());
	    for (int i = 0; i < _refs.size(); i++) {
		InterfaceRepository e = (InterfaceRepository)_refs.elementAt(i);
		e.head(out);
		out.write_TypeCode(e.type());
	    }
	}
    }

    /**
     * The value of Contained::Description: the standard description struct of this kind.
     */
    private Any describe() {
	ORB orb = _repo._orb();
	Any any = orb.create_any();
	OutputStream out = any.create_output_stream();
	TypeCode t;
	if (_kind == OP || _kind == ATTR) {
	    description(out);
	    t = _kind == OP ? OperationDescriptionHelper.type() : AttributeDescriptionHelper.type();
	} else {
	    String n = _kind == INTF ? "Interface" : _kind == MODULE ? "Module" : _kind == CONST
		? "Constant" : _kind == EXCEPT ? "Exception" : "Type";
	    TypeCode s = orb.get_primitive_tc(TCKind.tk_string);
	    StructMember[] f = new StructMember[_kind == MODULE ? 4 : _kind == CONST ? 6 : 5];
	    String[] names = { "name", "id", "defined_in", "version" };
	    for (int i = 0; i < 4; i++)
		f[i] = new StructMember(names[i], s, null);
	    head(out);
	    if (_kind == INTF) {
		ContextIdSeqHelper.write(out, baseIds());
		f[4] = new StructMember("base_interfaces", orb.create_sequence_tc(0, s), null);
	    } else if (_kind != MODULE) {
		out.write_TypeCode(type());
		f[4] = new StructMember("type", orb.get_primitive_tc(TCKind.tk_TypeCode), null);
	    }
	    if (_kind == CONST) {
		out.write_any(_value);
		f[5] = new StructMember("value", orb.get_primitive_tc(TCKind.tk_any), null);
	    }
	    t = orb.create_struct_tc("IDL:omg.org/CORBA/" + n + "Description:1.0", n + "Description", f);
	}
	any.read_value(out.create_input_stream(), t);
	return any;
    }
}
