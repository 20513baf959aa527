/*
 * Client stub for an extended struct definition in the interface repository, built mostly by
 * composing helper stubs rather than marshalling calls itself. Only forward_declared is sent
 * directly. The extension container calls go to a local _st_Container, the standard container
 * calls to an org.omg.CORBA container stub, base, base_def and members to a standard EstructDef
 * stub, and traverse to a Traversable stub. _set_delegate gives all four helpers this stub's
 * delegate, so every call reaches the same remote object, and it must run before any forwarder is
 * used.
 */
package com.valrovio.vbroker.ir;

import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TRANSIENT;

public class _st_EstructDef
    extends com.valrovio.vbroker.ir._st_TypedefDef
    implements EstructDef {
    public String[] _ids() {
        return __ids;
    }
    /**
     * Fourteen repository ids, most derived first, combining the typedef, container and
     * traversable ids so the stub reports all of them.
     */
    private static String[] __ids = {
        "IDL:valrovio.com/ir/EstructDef:1.0", "IDL:valrovio.com/ir/TypedefDef:1.0", "IDL:valrovio.com/ir/Contained:1.0", "IDL:valrovio.com/ir/IRObject:1.0", "IDL:omg.org/CORBA/IRObject:1.0", "IDL:valrovio.com/ir/Visitable:1.0", "IDL:omg.org/CORBA/Contained:1.0", "IDL:valrovio.com/ir/IDLType:1.0", "IDL:omg.org/CORBA/IDLType:1.0", "IDL:omg.org/CORBA/TypedefDef:1.0", "IDL:valrovio.com/ir/Container:1.0", "IDL:valrovio.com/ir/Traversable:1.0", "IDL:omg.org/CORBA/Container:1.0", "IDL:omg.org/CORBA/EstructDef:1.0"};
    /**
     * Helper of this package's own container stub type; its methods marshal the extension
     * operations themselves.
     */
    private Container __com_valrovio_vbroker_ir_Container;
    private Traversable __com_valrovio_vbroker_ir_Traversable;
    private org.omg.CORBA.Container __org_omg_CORBA_Container;
    /**
     * All four helpers are null until _set_delegate, so a forwarder called earlier throws
     * NullPointerException.
     */
    private org.omg.CORBA.EstructDef __org_omg_CORBA_EstructDef;

    // VisiBroker Extension
    public boolean forward_declared() {
        try {
            // The attribute is read through the operation name _get_forward_declared, and the
            // reply holds a single boolean.
            return this._invoke(this._request("_get_forward_declared", true), null).read_boolean();
        } catch (TRANSIENT _exception) {
            // TRANSIENT retries recurse.
            return forward_declared();
        }
    }

    //  Set the delegate
    public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
        // super._set_delegate runs first so forward_declared and the inherited calls use the
        // delegate; each later call replaces all four helpers.
        super._set_delegate(delegate);
        // Setting this helper's delegate also runs _st_Container._set_delegate, which builds its
        // own Traversable and standard container helpers, so one delegate ends up shared by
        // several stub objects.
        __com_valrovio_vbroker_ir_Container = new _st_Container();
        ((org.omg.CORBA.portable.ObjectImpl) __com_valrovio_vbroker_ir_Container)._set_delegate(delegate);
        __com_valrovio_vbroker_ir_Traversable = new _st_Traversable();
        ((org.omg.CORBA.portable.ObjectImpl) __com_valrovio_vbroker_ir_Traversable)._set_delegate(delegate);
        __org_omg_CORBA_Container = new org.omg.CORBA._st_Container();
        ((org.omg.CORBA.portable.ObjectImpl) __org_omg_CORBA_Container)._set_delegate(delegate);
        __org_omg_CORBA_EstructDef = new org.omg.CORBA._st_EstructDef();
        ((org.omg.CORBA.portable.ObjectImpl) __org_omg_CORBA_EstructDef)._set_delegate(delegate);
    }

    // Methods
    // Method ('private_lookup') forwarder
    public org.omg.CORBA.Contained[] private_lookup(String p1, int p2, DefinitionKind p3, boolean p4, int p5) {
        // Goes through the local container helper, which marshals the request itself and retries
        // on TRANSIENT.
        return this.__com_valrovio_vbroker_ir_Container.private_lookup(p1, p2, p3, p4, p5);
    }

    // Method ('lookup_name') forwarder
    public org.omg.CORBA.Contained[] lookup_name(String p1, int p2, org.omg.CORBA.DefinitionKind p3, boolean p4) {
        // Standard container operations pass straight to the org.omg.CORBA stub, with no retry
        // added here.
        return __org_omg_CORBA_Container.lookup_name(p1, p2, p3, p4);
    }

    // Method ('forward_declare_estruct') forwarder
    public org.omg.CORBA.EstructDef forward_declare_estruct(String p1, String p2, String p3) {
        return this.__com_valrovio_vbroker_ir_Container.forward_declare_estruct(p1, p2, p3);
    }

    // Attribute ('base_def') forwarder
    public void base_def(org.omg.CORBA.EstructDef p1) {
        // Setting the base goes through the standard EstructDef stub; base further down is a
        // getter with no setter.
        this.__org_omg_CORBA_EstructDef.base_def(p1);
    }

    public org.omg.CORBA.EstructDef base_def() {
        // The base definition is read back from the remote object each time; a value set through
        // base_def is not kept locally.
        return this.__org_omg_CORBA_EstructDef.base_def();
    }

    // Method ('create_struct') forwarder
    public org.omg.CORBA.StructDef create_struct(String p1, String p2, String p3, org.omg.CORBA.StructMember[] p4) {
        return __org_omg_CORBA_Container.create_struct(p1, p2, p3, p4);
    }

    // Method ('describe_contents') forwarder
    public org.omg.CORBA.ContainerPackage.Description[] describe_contents(org.omg.CORBA.DefinitionKind p1, boolean p2, int p3) {
        return __org_omg_CORBA_Container.describe_contents(p1, p2, p3);
    }

    // Method ('lookup') forwarder
    public org.omg.CORBA.Contained lookup(String p1) {
        return __org_omg_CORBA_Container.lookup(p1);
    }

    // Method ('create_exception') forwarder
    public org.omg.CORBA.ExceptionDef create_exception(String p1, String p2, String p3, org.omg.CORBA.StructMember[] p4) {
        return __org_omg_CORBA_Container.create_exception(p1, p2, p3, p4);
    }

    // Method ('create_constant') forwarder
    public org.omg.CORBA.ConstantDef create_constant(String p1, String p2, String p3, org.omg.CORBA.IDLType p4, org.omg.CORBA.Any p5) {
        return __org_omg_CORBA_Container.create_constant(p1, p2, p3, p4, p5);
    }

    // Method ('create_module') forwarder
    public org.omg.CORBA.ModuleDef create_module(String p1, String p2, String p3) {
        return __org_omg_CORBA_Container.create_module(p1, p2, p3);
    }

    // Method ('contents') forwarder
    public org.omg.CORBA.Contained[] contents(org.omg.CORBA.DefinitionKind p1, boolean p2) {
        return __org_omg_CORBA_Container.contents(p1, p2);
    }

    // Method ('traverse') forwarder
    public boolean traverse(com.valrovio.vbroker.ir.Visitor p1) {
        return __com_valrovio_vbroker_ir_Traversable.traverse(p1);
    }

    // Method ('private_remove_name') forwarder
    public void private_remove_name(Contained p1) {
        this.__com_valrovio_vbroker_ir_Container.private_remove_name(p1);
    }

    // Attribute ('base') forwarder
    public org.omg.CORBA.TypeCode base() {
        // base returns a TypeCode rather than a definition reference.
        return this.__org_omg_CORBA_EstructDef.base();
    }

    // Method ('create_union') forwarder
    public org.omg.CORBA.UnionDef create_union(String p1, String p2, String p3, org.omg.CORBA.IDLType p4, org.omg.CORBA.UnionMember[] p5) {
        return __org_omg_CORBA_Container.create_union(p1, p2, p3, p4, p5);
    }

    // Method ('create_estruct') forwarder
    public org.omg.CORBA.EstructDef create_estruct(String p1, String p2, String p3, org.omg.CORBA.EstructDef p4, StructMember[] p5) {
        // Creates a nested estruct through the local container helper, with p4 as the base and p5
        // as the members.
        return this.__com_valrovio_vbroker_ir_Container.create_estruct(p1, p2, p3, p4, p5);
    }

    // Method ('create_alias') forwarder
    public org.omg.CORBA.AliasDef create_alias(String p1, String p2, String p3, org.omg.CORBA.IDLType p4) {
        return __org_omg_CORBA_Container.create_alias(p1, p2, p3, p4);
    }

    // Attribute ('members') forwarder
    public void members(org.omg.CORBA.StructMember[] p1) {
        // Members are replaced as a whole sequence in one call.
        this.__org_omg_CORBA_EstructDef.members(p1);
    }

    public org.omg.CORBA.StructMember[] members() {
        return this.__org_omg_CORBA_EstructDef.members();
    }

    // Method ('private_add_name') forwarder
    public void private_add_name(Contained p1) {
        // private_add_name and private_remove_name both reach the remote object through the same
        // extension container helper.
        this.__com_valrovio_vbroker_ir_Container.private_add_name(p1);
    }

    // Method ('create_enum') forwarder
    public org.omg.CORBA.EnumDef create_enum(String p1, String p2, String p3, String[] p4) {
        return __org_omg_CORBA_Container.create_enum(p1, p2, p3, p4);
    }

    // Method ('create_interface') forwarder
    public org.omg.CORBA.InterfaceDef create_interface(String p1, String p2, String p3, org.omg.CORBA.InterfaceDef[] p4) {
        // create_interface uses the standard stub, while forward_declare_interface below uses the
        // extension helper.
        return __org_omg_CORBA_Container.create_interface(p1, p2, p3, p4);
    }

    // Method ('forward_declare_interface') forwarder
    public org.omg.CORBA.InterfaceDef forward_declare_interface(String p1, String p2, String p3) {
        // The extension helper sends the three strings and decodes an InterfaceDef reference from
        // the reply.
        return this.__com_valrovio_vbroker_ir_Container.forward_declare_interface(p1, p2, p3);
    }
}
