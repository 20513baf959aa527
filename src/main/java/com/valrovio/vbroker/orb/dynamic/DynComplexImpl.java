/*
 * Keeps an ordered Vector of component DynAnys and a cursor into it; subclasses fill the vector
 * with addComponent when their type is set. read and write first call before_read or before_write
 * for data that precedes the components. Then they walk the cursor over every component, so
 * current_component, which a subclass may override, picks what is read or written. After the walk
 * the cursor goes back to 0. Each insert_* and get_* goes to the component under the cursor and
 * fails with InvalidValue or TypeMismatch when there is none.
 */
package com.valrovio.vbroker.orb.dynamic;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynAnyPackage.InvalidValue;
import org.omg.CORBA.DynAnyPackage.TypeMismatch;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * DynAny of a constructed type: a list of component DynAnys with a cursor. The insert and get
 * operations act on the current component; next, seek and rewind move the cursor.
 */
public abstract class DynComplexImpl extends DynAnyImpl {

    /**
     * Components are read and written in the order they appear here.
     */
    Vector _components = new Vector();
    /**
     * seek keeps it between 0 and size()-1 when there are components; read and write leave it at
     * 0.
     */
    private int _index;

    void addComponent(DynAny component) {
        _components.addElement(component);
    }

    DynAny getComponent(int index) {
        return (DynAny)_components.elementAt(index);
    }

    /**
     * Keeps the count and the cursor; index must be below size() or Vector throws.
     */
    void replace_component_at(int index, DynAny component) {
        _components.setElementAt(component, index);
    }

    int index() {
        return _index;
    }

    /**
     * Called before the components are read; reads what comes ahead of them. Nothing by default.
     */
    void before_read(InputStream in) {
    }

    /**
     * Called before the components are written; writes what comes ahead of them. Nothing by
     * default.
     */
    void before_write(OutputStream out) {
    }

    /**
     * Each component is reached through current_component(), so a union sees its discriminator
     * before its member is read.
     */
    void read(InputStream in) {
        before_read(in);
        // The loop moves the real cursor, not a local counter, because current_component reads
        // _index; with three components it visits 0, 1 and 2 and stops at 3.
        for (_index = 0; _index < _components.size(); _index++) {
            ((DynAnyImpl)current_component()).read(in);
        }
        // Without this reset the cursor would be left past the last component and every insert or
        // get would fail.
        _index = 0;
    }

    void write(OutputStream out) {
        before_write(out);
        for (_index = 0; _index < _components.size(); _index++) {
            ((DynAnyImpl)current_component()).write(out);
        }
        _index = 0;
    }

    /**
     * Destroys the components too.
     */
    public void destroy() {
        // Each component is destroyed before the list is emptied, so nested DynAnys lose their
        // types too.
        for (int i = 0; i < _components.size(); i++) {
            getComponent(i).destroy();
        }
        _components.removeAllElements();
        super.destroy();
    }

    /**
     * null when there is no component.
     */
    public DynAny current_component() {
        // With no components _index 0 equals size 0, so this gives null.
        return (_index < _components.size()) ? getComponent(_index) : null;
    }

    public boolean next() {
        // On the last component seek(size) fails, so next returns false and the cursor stays; with
        // 2 components at index 1, _index remains 1.
        return seek(_index + 1);
    }

    public boolean seek(int index) {
        // An index out of range leaves the cursor where it was instead of moving it past the end.
        if (index < 0 || index >= _components.size()) {
            return false;
        }
        _index = index;
        return true;
    }

    public void rewind() {
        _index = 0;
    }

    private DynAny insertTarget() throws InvalidValue {
        DynAny component = current_component();
        // Normally this is reached only for an empty list, since seek never moves the cursor past
        // the last component.
        if (component == null) {
            throw new InvalidValue();
        }
        return component;
    }

    private DynAny getTarget() throws TypeMismatch {
        DynAny component = current_component();
        // Gets report the same case as TypeMismatch, the only exception their signatures allow.
        if (component == null) {
            throw new TypeMismatch();
        }
        return component;
    }

    public void insert_boolean(boolean value) throws InvalidValue {
        // Each insert changes only the current component and does not advance the cursor, so
        // callers call next between values.
        insertTarget().insert_boolean(value);
    }

    public void insert_octet(byte value) throws InvalidValue {
        insertTarget().insert_octet(value);
    }

    public void insert_char(char value) throws InvalidValue {
        insertTarget().insert_char(value);
    }

    public void insert_short(short value) throws InvalidValue {
        insertTarget().insert_short(value);
    }

    public void insert_ushort(short value) throws InvalidValue {
        insertTarget().insert_ushort(value);
    }

    public void insert_long(int value) throws InvalidValue {
        insertTarget().insert_long(value);
    }

    public void insert_ulong(int value) throws InvalidValue {
        insertTarget().insert_ulong(value);
    }

    public void insert_float(float value) throws InvalidValue {
        insertTarget().insert_float(value);
    }

    public void insert_double(double value) throws InvalidValue {
        insertTarget().insert_double(value);
    }

    public void insert_string(String value) throws InvalidValue {
        insertTarget().insert_string(value);
    }

    public void insert_reference(org.omg.CORBA.Object value) throws InvalidValue {
        insertTarget().insert_reference(value);
    }

    public void insert_typecode(TypeCode value) throws InvalidValue {
        insertTarget().insert_typecode(value);
    }

    public void insert_longlong(long value) throws InvalidValue {
        insertTarget().insert_longlong(value);
    }

    public void insert_ulonglong(long value) throws InvalidValue {
        insertTarget().insert_ulonglong(value);
    }

    public void insert_wchar(char value) throws InvalidValue {
        insertTarget().insert_wchar(value);
    }

    public void insert_wstring(String value) throws InvalidValue {
        insertTarget().insert_wstring(value);
    }

    public void insert_any(Any value) throws InvalidValue {
        insertTarget().insert_any(value);
    }

    public boolean get_boolean() throws TypeMismatch {
        return getTarget().get_boolean();
    }

    public byte get_octet() throws TypeMismatch {
        return getTarget().get_octet();
    }

    public char get_char() throws TypeMismatch {
        return getTarget().get_char();
    }

    public short get_short() throws TypeMismatch {
        return getTarget().get_short();
    }

    public short get_ushort() throws TypeMismatch {
        return getTarget().get_ushort();
    }

    public int get_long() throws TypeMismatch {
        return getTarget().get_long();
    }

    public int get_ulong() throws TypeMismatch {
        return getTarget().get_ulong();
    }

    public float get_float() throws TypeMismatch {
        return getTarget().get_float();
    }

    public double get_double() throws TypeMismatch {
        return getTarget().get_double();
    }

    public String get_string() throws TypeMismatch {
        return getTarget().get_string();
    }

    public org.omg.CORBA.Object get_reference() throws TypeMismatch {
        return getTarget().get_reference();
    }

    public TypeCode get_typecode() throws TypeMismatch {
        return getTarget().get_typecode();
    }

    public long get_longlong() throws TypeMismatch {
        return getTarget().get_longlong();
    }

    public long get_ulonglong() throws TypeMismatch {
        return getTarget().get_ulonglong();
    }

    public char get_wchar() throws TypeMismatch {
        return getTarget().get_wchar();
    }

    public String get_wstring() throws TypeMismatch {
        return getTarget().get_wstring();
    }

    public Any get_any() throws TypeMismatch {
        return getTarget().get_any();
    }
}
