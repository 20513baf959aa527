/*
 * Client stub for an interface-repository container. The extension operations that create or
 * forward-declare estructs and interfaces, and that look up, add or remove names, are marshalled
 * here with _request and _invoke. The standard container operations go to an org.omg.CORBA
 * container stub, and traverse goes to a Traversable stub. _set_delegate binds both helpers to
 * this stub's own delegate, so all calls reach one remote object. The comment and file_name
 * accessors come from the _st_IRObject superclass.
 */
package com.valrovio.vbroker.ir;

import org.omg.CORBA.ContainedSeqHelper;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.StructMemberSeqHelper;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class _st_Container extends _st_IRObject
    implements Container {
    /**
     * The same shared array is returned on every call, with this container's own id first and the
     * standard CORBA Container id last.
     */
    public String[] _ids() {
        return __ids;
    }
    private static String[] __ids = {
        "IDL:valrovio.com/ir/Container:1.0", "IDL:valrovio.com/ir/IRObject:1.0", "IDL:omg.org/CORBA/IRObject:1.0", "IDL:valrovio.com/ir/Traversable:1.0", "IDL:omg.org/CORBA/Container:1.0"};
    /**
     * Helper stubs created in _set_delegate; both are null before it, so traverse and the standard
     * forwarders cannot be used on a stub without a delegate.
     */
    private Traversable __com_valrovio_vbroker_ir_Traversable;
    private org.omg.CORBA.Container __org_omg_CORBA_Container;

// VisiBroker only
    public org.omg.CORBA.EstructDef create_estruct(String p1, String p2, String p3, org.omg.CORBA.EstructDef p4, StructMember[] p5) {
        // The body holds three strings, then the base estruct reference, then the member sequence;
        // a CDR stream carries no field names, so the order of the writes is the wire format.
        try {
            // Passing true asks for a reply, which _invoke returns as an input stream once the
            // call completes.
            OutputStream _output = this._request("create_estruct", true);
            _output.write_string(p1);
            _output.write_string(p2);
            _output.write_string(p3);
            org.omg.CORBA.EstructDefHelper.write(_output, p4);
            StructMemberSeqHelper.write(_output, p5);
            // The reply holds only the result, decoded by the helper as an EstructDef reference.
            return org.omg.CORBA.EstructDefHelper.read(this._invoke(_output, null));
        } catch (TRANSIENT _exception) {
            // On TRANSIENT the whole request is built again and sent, because the old output
            // stream cannot be reused; the stub delegate ends a run of failures.
            return create_estruct(p1, p2, p3, p4, p5);
        }
    }

    public org.omg.CORBA.EstructDef forward_declare_estruct(String p1, String p2, String p3) {
        try {
            OutputStream _output = this._request("forward_declare_estruct", true);
            _output.write_string(p1);
            _output.write_string(p2);
            _output.write_string(p3);
            return org.omg.CORBA.EstructDefHelper.read(this._invoke(_output, null));
        } catch (TRANSIENT _exception) {
            return forward_declare_estruct(p1, p2, p3);
        }
    }

    /**
     * Same shape as forward_declare_estruct, but the reply is decoded as an InterfaceDef
     * reference.
     */
    public org.omg.CORBA.InterfaceDef forward_declare_interface(String p1, String p2, String p3) {
        try {
            OutputStream _output = this._request("forward_declare_interface", true);
            _output.write_string(p1);
            _output.write_string(p2);
            _output.write_string(p3);
            return org.omg.CORBA.InterfaceDefHelper.read(this._invoke(_output, null));
        } catch (TRANSIENT _exception) {
            return forward_declare_interface(p1, p2, p3);
        }
    }

    /**
     * Arguments go out as a string, a 32-bit long, the kind, a boolean and another long, in
     * parameter order.
     */
    public org.omg.CORBA.Contained[] private_lookup(String p1, int p2, DefinitionKind p3, boolean p4, int p5) {
        try {
            OutputStream _output = this._request("private_lookup", true);
            _output.write_string(p1);
            _output.write_long(p2);
            // The enum is sent as its integer from value(), so both ends must agree on the
            // DefinitionKind numbering.
            _output.write_long(p3.value());
            _output.write_boolean(p4);
            _output.write_long(p5);
            return ContainedSeqHelper.read(this._invoke(_output, null));
        } catch (TRANSIENT _exception) {
            // Retries recurse, as in the other operations.
            return private_lookup(p1, p2, p3, p4, p5);
        }
    }

// VisiBroker only
    public void private_add_name(Contained p1) {
        // Only the Contained reference is written; the method is void, so the reply is awaited but
        // nothing is read from it.
        try {
            OutputStream _output = this._request("private_add_name", true);
            ContainedHelper.write(_output, p1);
            this._invoke(_output, null);
            // Only TRANSIENT is caught here; any other exception from _request or _invoke passes
            // to the caller.
            return;
        } catch (TRANSIENT _exception) {
            private_add_name(p1);
            return;
        }
    }

// VisiBroker only
    public void private_remove_name(Contained p1) {
        try {
            OutputStream _output = this._request("private_remove_name", true);
            ContainedHelper.write(_output, p1);
            this._invoke(_output, null);
            return;
        } catch (TRANSIENT _exception) {
            private_remove_name(p1);
            return;
        }
    }

//  Set the delegate    
	public void _set_delegate(Delegate delegate) {
        // The parent delegate is set first so this stub's own requests work; the helpers then get
        // the same delegate, and a later call replaces them with new ones.
        super._set_delegate(delegate);
        __com_valrovio_vbroker_ir_Traversable = new _st_Traversable();
        ((ObjectImpl) __com_valrovio_vbroker_ir_Traversable)._set_delegate(delegate);
        // The standard container operations below are one-line pass-throughs to this stub, and
        // traverse goes to the Traversable helper; they add no retry of their own.
        __org_omg_CORBA_Container = new org.omg.CORBA._st_Container();
        ((ObjectImpl) __org_omg_CORBA_Container)._set_delegate(delegate);
    }


// Forwarders

    // Method ('lookup_name') forwarder
    public org.omg.CORBA.Contained[] lookup_name(String p1, int p2, org.omg.CORBA.DefinitionKind p3, boolean p4) { return __org_omg_CORBA_Container.lookup_name(p1, p2, p3, p4); }

    // Method ('create_struct') forwarder
    public org.omg.CORBA.StructDef create_struct(String p1, String p2, String p3, org.omg.CORBA.StructMember[] p4) { return __org_omg_CORBA_Container.create_struct(p1, p2, p3, p4); }

    // Method ('describe_contents') forwarder
    public org.omg.CORBA.ContainerPackage.Description[] describe_contents(org.omg.CORBA.DefinitionKind p1, boolean p2, int p3) { return __org_omg_CORBA_Container.describe_contents(p1, p2, p3); }

    // Method ('lookup') forwarder
    public org.omg.CORBA.Contained lookup(String p1) { return __org_omg_CORBA_Container.lookup(p1); }

    // Method ('create_exception') forwarder
    public org.omg.CORBA.ExceptionDef create_exception(String p1, String p2, String p3, org.omg.CORBA.StructMember[] p4) { return __org_omg_CORBA_Container.create_exception(p1, p2, p3, p4); }

    // Method ('create_constant') forwarder
    public org.omg.CORBA.ConstantDef create_constant(String p1, String p2, String p3, org.omg.CORBA.IDLType p4, org.omg.CORBA.Any p5) { return __org_omg_CORBA_Container.create_constant(p1, p2, p3, p4, p5); }

    // Method ('create_module') forwarder
    public org.omg.CORBA.ModuleDef create_module(String p1, String p2, String p3) { return __org_omg_CORBA_Container.create_module(p1, p2, p3); }

    // Method ('contents') forwarder
    public org.omg.CORBA.Contained[] contents(org.omg.CORBA.DefinitionKind p1, boolean p2) { return __org_omg_CORBA_Container.contents(p1, p2); }

    // Method ('traverse') forwarder
    public boolean traverse(com.valrovio.vbroker.ir.Visitor p1) { return __com_valrovio_vbroker_ir_Traversable.traverse(p1); }

    // Method ('create_union') forwarder
    public org.omg.CORBA.UnionDef create_union(String p1, String p2, String p3, org.omg.CORBA.IDLType p4, org.omg.CORBA.UnionMember[] p5) { return __org_omg_CORBA_Container.create_union(p1, p2, p3, p4, p5); }

    // Method ('create_alias') forwarder
    public org.omg.CORBA.AliasDef create_alias(String p1, String p2, String p3, org.omg.CORBA.IDLType p4) { return __org_omg_CORBA_Container.create_alias(p1, p2, p3, p4); }

    // Method ('create_enum') forwarder
    public org.omg.CORBA.EnumDef create_enum(String p1, String p2, String p3, String[] p4) { return __org_omg_CORBA_Container.create_enum(p1, p2, p3, p4); }

    // Method ('create_interface') forwarder
    public org.omg.CORBA.InterfaceDef create_interface(String p1, String p2, String p3, org.omg.CORBA.InterfaceDef[] p4) { return __org_omg_CORBA_Container.create_interface(p1, p2, p3, p4); }
}
