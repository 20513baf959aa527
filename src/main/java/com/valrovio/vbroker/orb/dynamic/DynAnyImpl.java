package com.valrovio.vbroker.orb.dynamic;

import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.OrbObject;
import com.valrovio.vbroker.orb.PseudoObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynAnyPackage.InconsistentTypeCode;
import org.omg.CORBA.DynAnyPackage.Invalid;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Base of the local DynAny objects that ORB.create_dyn_* makes. The value moves in and out of an
 * Any through a CDR stream, in the layout its TypeCode gives (read and write).
 */
public abstract class DynAnyImpl extends PseudoObject implements DynAny, OrbObject {

    private ORB _orb;
    private TypeCode _type;

    public void init(ORB orb, Object[] args) {
        _orb = orb;
    }

    ORB orb() {
        return _orb;
    }

    public TypeCode type() {
        return _type;
    }

    /**
     * Sets the type once, right after creation; subclasses refuse the kinds they do not handle.
     */
    public void type(TypeCode type) throws InconsistentTypeCode {
        // The base class accepts any type.
        _type = type;
    }

    /**
     * Reads the value from in.
     */
    abstract void read(InputStream in);

    /**
     * Writes the value to out.
     */
    abstract void write(OutputStream out);

    public void assign(DynAny dyn_any) throws Invalid {
        // Goes through an Any, so dyn_any must have this DynAny's exact type, or Invalid is
        // thrown.
        from_any(dyn_any.to_any());
    }

    /**
     * The Any must have this DynAny's type.
     */
    public void from_any(Any value) throws Invalid {
        if (!value.type().equal(_type)) {
            throw new Invalid();
        }
        // The Any writes its value to a stream, and this DynAny reads it back in the same layout.
        OutputStream out = _orb.create_output_stream();
        value.write_value(out);
        read(out.create_input_stream());
    }

    public Any to_any() {
        OutputStream out = _orb.create_output_stream();
        write(out);
        Any any = _orb.create_any();
        // The Any takes this DynAny's type, so what write produced must match _type.
        any.read_value(out.create_input_stream(), _type);
        return any;
    }

    /**
     * Drops the type; the DynAny cannot be used afterwards.
     */
    public void destroy() {
        _type = null;
    }

    public DynAny copy() {
        // The copy is built from the value, so it shares no components with this one.
        return _orb.create_dyn_any(to_any());
    }
}
