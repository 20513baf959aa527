/*
 * Client-side proxy for Container, covering the operations that search an Interface Repository
 * container and create new definitions inside it. Each method opens a request with _request,
 * writes its arguments in IDL parameter order, sends it with _invoke and decodes the reply with
 * the matching Helper, usually into another stub. A TRANSIENT from the ORB restarts the whole
 * method body, so the request and all its arguments are written again, while other exceptions
 * reach the caller. Enum arguments such as DefinitionKind travel as their int value().
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.OutputStream;

/**
 * Client stub for Container. Each operation is one request on the delegate, sent again while the
 * ORB reports TRANSIENT.
 */
public class _st_Container extends _st_IRObject implements Container {

    public String[] _ids() {
        return __ids;
    }
    /**
     * All instances share this array, and _ids returns the array itself rather than a copy, so
     * callers must not change it.
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/Container:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0"
    };

    public Contained lookup(String search_name) {
        // Nothing counts attempts or waits between them, so a server that keeps reporting
        // TRANSIENT keeps the caller in this loop.
        while (true)
            try {
                OutputStream _output = _request("lookup", true);
                _output.write_string(search_name);
                // ContainedHelper decodes the single returned reference into a Contained.
                return ContainedHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public Contained[] contents(DefinitionKind limit_type, boolean exclude_inherited) {
        while (true)
            try {
                OutputStream _output = _request("contents", true);
                // limit_type is sent as its int value(), so a null limit_type throws
                // NullPointerException before anything is sent. That exception is not TRANSIENT,
                // so it ends the loop.
                _output.write_long(limit_type.value());
                _output.write_boolean(exclude_inherited);
                return ContainedSeqHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public Contained[] lookup_name(String search_name, int levels_to_search,
                                   DefinitionKind limit_type, boolean exclude_inherited) {
        while (true)
            try {
                OutputStream _output = _request("lookup_name", true);
                _output.write_string(search_name);
                // levels_to_search goes out as a signed long between the name and the kind, in the
                // order the server reads them.
                _output.write_long(levels_to_search);
                _output.write_long(limit_type.value());
                _output.write_boolean(exclude_inherited);
                return ContainedSeqHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public org.omg.CORBA.ContainerPackage.Description[] describe_contents(DefinitionKind limit_type,
                                                                          boolean exclude_inherited,
                                                                          int max_returned_objs) {
        while (true)
            try {
                OutputStream _output = _request("describe_contents", true);
                _output.write_long(limit_type.value());
                _output.write_boolean(exclude_inherited);
                // max_returned_objs is written last, after the kind and the inheritance flag,
                // matching the IDL parameter order.
                _output.write_long(max_returned_objs);
                return org.omg.CORBA.ContainerPackage.DescriptionSeqHelper.read(
                    _invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public ModuleDef create_module(String id, String name, String version) {
        while (true)
            try {
                // Every create_ method here writes id, name and version in that order, and its
                // remaining arguments follow them.
                OutputStream _output = _request("create_module", true);
                _output.write_string(id);
                _output.write_string(name);
                _output.write_string(version);
                return ModuleDefHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public ConstantDef create_constant(String id, String name, String version, IDLType type,
                                       Any value) {
        while (true)
            try {
                OutputStream _output = _request("create_constant", true);
                _output.write_string(id);
                _output.write_string(name);
                _output.write_string(version);
                // IDLTypeHelper marshals the type reference and the value goes out as a
                // self-describing any, both after the three strings.
                IDLTypeHelper.write(_output, type);
                _output.write_any(value);
                return ConstantDefHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public StructDef create_struct(String id, String name, String version, StructMember[] members) {
        while (true)
            try {
                OutputStream _output = _request("create_struct", true);
                _output.write_string(id);
                _output.write_string(name);
                _output.write_string(version);
                // StructMemberSeqHelper writes the members array as one sequence; create_exception
                // below uses the same encoding.
                StructMemberSeqHelper.write(_output, members);
                return StructDefHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public UnionDef create_union(String id, String name, String version, IDLType discriminator_type,
                                 UnionMember[] members) {
        while (true)
            try {
                OutputStream _output = _request("create_union", true);
                _output.write_string(id);
                _output.write_string(name);
                _output.write_string(version);
                // The discriminator type must come before the members, because the server decodes
                // the union's arguments in IDL order.
                IDLTypeHelper.write(_output, discriminator_type);
                UnionMemberSeqHelper.write(_output, members);
                return UnionDefHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public EnumDef create_enum(String id, String name, String version, String[] members) {
        while (true)
            try {
                OutputStream _output = _request("create_enum", true);
                _output.write_string(id);
                _output.write_string(name);
                _output.write_string(version);
                // The enumerator names go out as a plain string sequence through
                // ContextIdSeqHelper.
                ContextIdSeqHelper.write(_output, members);
                return EnumDefHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public AliasDef create_alias(String id, String name, String version, IDLType original_type) {
        while (true)
            try {
                OutputStream _output = _request("create_alias", true);
                _output.write_string(id);
                _output.write_string(name);
                _output.write_string(version);
                IDLTypeHelper.write(_output, original_type);
                return AliasDefHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public InterfaceDef create_interface(String id, String name, String version,
                                         InterfaceDef[] base_interfaces) {
        while (true)
            try {
                OutputStream _output = _request("create_interface", true);
                _output.write_string(id);
                _output.write_string(name);
                _output.write_string(version);
                // The base interfaces are sent as a sequence of object references through
                // InterfaceDefSeqHelper.
                InterfaceDefSeqHelper.write(_output, base_interfaces);
                return InterfaceDefHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }

    public ExceptionDef create_exception(String id, String name, String version,
                                         StructMember[] members) {
        while (true)
            try {
                OutputStream _output = _request("create_exception", true);
                _output.write_string(id);
                _output.write_string(name);
                _output.write_string(version);
                StructMemberSeqHelper.write(_output, members);
                return ExceptionDefHelper.read(_invoke(_output, null));
            } catch (TRANSIENT _exception) {
                continue;
            }
    }
}
