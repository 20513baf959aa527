// Stand-in for a server hosting DynAny objects, the remote end org.omg.CORBA._st_DynAny talks to over
// IIOP. Each object serves a DynAny this ORB made (ORB.create_dyn_any) and answers every operation the
// stub sends by calling that DynAny: Invalid, InvalidValue and TypeMismatch go back as user
// exceptions, and the DynAnys that copy and current_component return are served in turn.
package standin;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynAnyPackage.Invalid;
import org.omg.CORBA.DynAnyPackage.InvalidHelper;
import org.omg.CORBA.DynAnyPackage.InvalidValue;
import org.omg.CORBA.DynAnyPackage.InvalidValueHelper;
import org.omg.CORBA.DynAnyPackage.TypeMismatch;
import org.omg.CORBA.DynAnyPackage.TypeMismatchHelper;
import org.omg.CORBA.ORB;
import org.omg.CORBA._st_DynAny;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

public class DynAnyServer extends Skeleton
{
    // The value types of the insert_ and get_ operations, in the order of the switches below
    private static final String[] TYPES = { "boolean", "octet", "char", "short", "ushort", "long", "ulong",
	"float", "double", "string", "reference", "typecode", "longlong", "ulonglong", "wchar", "wstring", "any" };

    private DynAny _dyn;

    /**
     * Serves dyn as a transient object of orb.
     */
    public DynAnyServer(ORB orb, DynAny dyn) {
	super(null);
	_dyn = dyn;
	orb.BOA_init().obj_is_ready(this);
    }

    public String[] _ids() {
	return new String[] { "IDL:omg.org/CORBA/DynAny:1.0" };
    }

    /**
     * No method table: every request reaches _execute by its name.
     */
    public MethodPointer[] _methods() {
	return null;
    }

    public boolean _execute(MethodPointer m, InputStream in, OutputStream out) {
	String op = m.method_name;
	try {
	    if (op.startsWith("insert_"))
		insert(type(op, 7), in);
	    else if (op.startsWith("get_"))
		get(type(op, 4), out);
	    else if (op.equals("type"))
		out.write_TypeCode(_dyn.type());
	    else if (op.equals("assign"))
		_dyn.assign(local(in.read_Object()));
	    else if (op.equals("from_any"))
		_dyn.from_any(in.read_any());
	    else if (op.equals("to_any"))
		out.write_any(_dyn.to_any());
	    else if (op.equals("destroy")) {
		_dyn.destroy();
		_boa().deactivate_obj(this);
	    } else if (op.equals("copy"))
		out.write_Object(serve(_dyn.copy()));
	    else if (op.equals("current_component"))
		out.write_Object(serve(_dyn.current_component()));
	    else if (op.equals("next"))
		out.write_boolean(_dyn.next());
	    else if (op.equals("seek"))
		out.write_boolean(_dyn.seek(in.read_long()));
	    else if (op.equals("rewind"))
		_dyn.rewind();
	    else
		throw new BAD_OPERATION(op);
	} catch (Invalid e) {
	    out.write_string(InvalidHelper.id());
	    return true;
	} catch (InvalidValue e) {
	    out.write_string(InvalidValueHelper.id());
	    return true;
	} catch (TypeMismatch e) {
	    out.write_string(TypeMismatchHelper.id());
	    return true;
	}
	return false;
    }

    /**
     * The index in TYPES of the operation's name after its prefix.
     */
    private static int type(String op, int prefix) {
	for (int i = 0; i < TYPES.length; i++) {
	    if (op.substring(prefix).equals(TYPES[i]))
		return i;
	}
	throw new BAD_OPERATION(op);
    }

    private void insert(int type, InputStream in) throws InvalidValue {
	switch (type) {
	case 0: _dyn.insert_boolean(in.read_boolean()); break;
	case 1: _dyn.insert_octet(in.read_octet()); break;
	case 2: _dyn.insert_char(in.read_char()); break;
	case 3: _dyn.insert_short(in.read_short()); break;
	case 4: _dyn.insert_ushort(in.read_ushort()); break;
	case 5: _dyn.insert_long(in.read_long()); break;
	case 6: _dyn.insert_ulong(in.read_ulong()); break;
	case 7: _dyn.insert_float(in.read_float()); break;
	case 8: _dyn.insert_double(in.read_double()); break;
	case 9: _dyn.insert_string(in.read_string()); break;
	case 10: _dyn.insert_reference(in.read_Object()); break;
	case 11: _dyn.insert_typecode(in.read_TypeCode()); break;
	case 12: _dyn.insert_longlong(in.read_longlong()); break;
	case 13: _dyn.insert_ulonglong(in.read_ulonglong()); break;
	case 14: _dyn.insert_wchar(in.read_wchar()); break;
	case 15: _dyn.insert_wstring(in.read_wstring()); break;
	default: _dyn.insert_any(in.read_any());
	}
    }

    private void get(int type, OutputStream out) throws TypeMismatch {
	switch (type) {
	case 0: out.write_boolean(_dyn.get_boolean()); break;
	case 1: out.write_octet(_dyn.get_octet()); break;
	case 2: out.write_char(_dyn.get_char()); break;
	case 3: out.write_short(_dyn.get_short()); break;
	case 4: out.write_ushort(_dyn.get_ushort()); break;
	case 5: out.write_long(_dyn.get_long()); break;
	case 6: out.write_ulong(_dyn.get_ulong()); break;
	case 7: out.write_float(_dyn.get_float()); break;
	case 8: out.write_double(_dyn.get_double()); break;
	case 9: out.write_string(_dyn.get_string()); break;
	case 10: out.write_Object(_dyn.get_reference()); break;
	case 11: out.write_TypeCode(_dyn.get_typecode()); break;
	case 12: out.write_longlong(_dyn.get_longlong()); break;
	case 13: out.write_ulonglong(_dyn.get_ulonglong()); break;
	case 14: out.write_wchar(_dyn.get_wchar()); break;
	case 15: out.write_wstring(_dyn.get_wstring()); break;
	default: out.write_any(_dyn.get_any());
	}
    }

    /**
     * A DynAny served here by its own DynAny; any other through a stub.
     */
    private static DynAny local(org.omg.CORBA.Object obj) {
	if (obj instanceof DynAnyServer)
	    return ((DynAnyServer)obj)._dyn;
	_st_DynAny stub = new _st_DynAny();
	stub._set_delegate(((ObjectImpl)obj)._get_delegate());
	return stub;
    }

    private DynAnyServer serve(DynAny dyn) {
	return (dyn == null) ? null : new DynAnyServer(_orb(), dyn);
    }

    /**
     * Serves a DynAny of the string args[0] (empty without arguments) and prints its IOR.
     */
    public static void main(String[] args) {
	ORB orb = ORB.init(new String[] { "-ORBdisableLocator", "true" }, null);
	Any value = orb.create_any();
	value.insert_string((args.length > 0) ? args[0] : "");
	DynAnyServer server = new DynAnyServer(orb, orb.create_dyn_any(value));
	System.out.println(orb.object_to_string(server));
	orb.BOA_init().impl_is_ready();
    }
}
