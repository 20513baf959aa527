/*
 * Client-side proxy for InterfaceDef, which in IDL is a Container, a Contained and an IDLType at
 * once. Java allows only one superclass, so the stub extends _st_Container for the container
 * operations and forwards the Contained operations and type() to two inner stubs. The inner stubs
 * share its delegate, so every call reaches the same remote object. Its own operations write their
 * arguments in IDL order and retry on TRANSIENT. _set_delegate must run before any forwarded
 * method is called, because the inner fields are null until then.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Client stub for InterfaceDef; the Contained operations and type() go through inner stubs. Each
 * operation is one request on the delegate, sent again while the ORB reports TRANSIENT.
 */
public class _st_InterfaceDef extends _st_Container implements InterfaceDef {

    public String[] _ids() {
        return __ids;
    }
    /**
     * The stub answers for InterfaceDef and for each of its bases: Container, IRObject, Contained
     * and IDLType.
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/InterfaceDef:1.0",
        "IDL:omg.org/CORBA/Container:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0",
        "IDL:omg.org/CORBA/Contained:1.0",
        "IDL:omg.org/CORBA/IDLType:1.0"
    };

    /**
     * These inner stubs are built in _set_delegate, stay null until then, and are replaced each
     * time the delegate is set.
     */
    private Contained __contained;
    private IDLType __idltype;

    /**
     * The inner stubs share the delegate; they exist only once it is set.
     */
    public void _set_delegate(Delegate delegate) {
        // The superclass call comes first, so this stub's own requests also use the new delegate.
        super._set_delegate(delegate);
        __contained = new _st_Contained();
        ((ObjectImpl) __contained)._set_delegate(delegate);
        __idltype = new _st_IDLType();
        ((ObjectImpl) __idltype)._set_delegate(delegate);
    }

    public InterfaceDef[] base_interfaces() {
        while (true)
            try {
                return InterfaceDefSeqHelper.read(
                    _invoke(_request("_get_base_interfaces", true), null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public void base_interfaces(InterfaceDef[] base_interfaces) {
        while (true)
            try {
                OutputStream _output = _request("_set_base_interfaces", true);
                InterfaceDefSeqHelper.write(_output, base_interfaces);
                _invoke(_output, null);
                return;
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public boolean is_a(String interface_id) {
        while (true)
            try {
                OutputStream _output = _request("is_a", true);
                _output.write_string(interface_id);
                // This is an ordinary request named is_a, and its answer is one boolean read from
                // the reply.
                return _invoke(_output, null).read_boolean();
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription describe_interface() {
        while (true)
            try {
                return org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescriptionHelper.read(
                    _invoke(_request("describe_interface", true), null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public AttributeDef create_attribute(String id, String name, String version, IDLType type,
                                         AttributeMode mode) {
        while (true)
            try {
                OutputStream _output = _request("create_attribute", true);
                _output.write_string(id);
                _output.write_string(name);
                _output.write_string(version);
                IDLTypeHelper.write(_output, type);
                // mode is sent as its int value(), so a null mode throws NullPointerException
                // before the request is sent.
                _output.write_long(mode.value());
                return AttributeDefHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public OperationDef create_operation(String id, String name, String version, IDLType result,
                                         OperationMode mode, ParameterDescription[] params,
                                         ExceptionDef[] exceptions, String[] contexts) {
        while (true)
            try {
                // Eight arguments go out in IDL order: the three strings, the result type, the
                // mode as an int, then the parameter, exception and context sequences.
                OutputStream _output = _request("create_operation", true);
                _output.write_string(id);
                _output.write_string(name);
                _output.write_string(version);
                IDLTypeHelper.write(_output, result);
                _output.write_long(mode.value());
                ParDescriptionSeqHelper.write(_output, params);
                ExceptionDefSeqHelper.write(_output, exceptions);
                ContextIdSeqHelper.write(_output, contexts);
                return OperationDefHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public String id() {
        // This call is forwarded to the inner Contained stub, which sends _get_id on the shared
        // delegate and does its own TRANSIENT retries.
        return __contained.id();
    }

    public void id(String id) {
        __contained.id(id);
    }

    public String name() {
        return __contained.name();
    }

    public void name(String name) {
        __contained.name(name);
    }

    public String version() {
        return __contained.version();
    }

    public void version(String version) {
        __contained.version(version);
    }

    public Container defined_in() {
        return __contained.defined_in();
    }

    public String absolute_name() {
        return __contained.absolute_name();
    }

    public Repository containing_repository() {
        return __contained.containing_repository();
    }

    public org.omg.CORBA.ContainedPackage.Description describe() {
        return __contained.describe();
    }

    public void move(Container new_container, String new_name, String new_version) {
        __contained.move(new_container, new_name, new_version);
    }

    public TypeCode type() {
        // type() comes from the inner IDLType stub, so it sends _get_type to the same remote
        // object.
        return __idltype.type();
    }
}
