/*
 * Holds one basic value in one of two fields. Numbers, characters, booleans and the bits of floats
 * go in the long _number; strings, references, TypeCodes, anys and principals go in _object. read
 * and write both switch on the kind of the type, so for each kind the case in write must turn the
 * stored field back into what the matching case in read put there. Kinds with no case, such as
 * null and void, read and write nothing.
 */
package com.valrovio.vbroker.orb.dynamic;

import org.omg.CORBA.Principal;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * DynAny of a basic type (the kinds TypeCodeImpl.check_basic_type accepts). null and void carry
 * no value.
 */
public class DynBasicImpl extends DynSimpleImpl {

    void read(InputStream in) {
        switch (type().kind().value()) {
          case TCKind._tk_boolean:
            // Stored as 1 or 0; write turns any nonzero number back into true.
            _number = in.read_boolean() ? 1 : 0;
            break;
          case TCKind._tk_octet:
            _number = in.read_octet();
            break;
          case TCKind._tk_char:
            _number = in.read_char();
            break;
          case TCKind._tk_wchar:
            _number = in.read_wchar();
            break;
          case TCKind._tk_short:
            _number = in.read_short();
            break;
          case TCKind._tk_ushort:
            // read_ushort returns a Java short, so 65535 is kept as -1; the short cast in write
            // gives back the same 16 bits.
            _number = in.read_ushort();
            break;
          case TCKind._tk_long:
            _number = in.read_long();
            break;
          case TCKind._tk_ulong:
            // Likewise a ulong above 2147483647 is kept as a negative long, and the int cast in
            // write restores its 32 bits.
            _number = in.read_ulong();
            break;
          case TCKind._tk_longlong:
            _number = in.read_longlong();
            break;
          case TCKind._tk_ulonglong:
            // The 64 bits are kept as they are, so values above the signed range read back as
            // negative longs.
            _number = in.read_ulonglong();
            break;
          case TCKind._tk_float:
            // A float is kept as its 32 raw bits so the long field can hold it exactly; write
            // turns them back with intBitsToFloat.
            _number = Float.floatToIntBits(in.read_float());
            break;
          case TCKind._tk_double:
            // The raw 64 bits of the double are kept, so NaN payloads and negative zero survive
            // the round trip.
            _number = Double.doubleToLongBits(in.read_double());
            break;
          case TCKind._tk_string:
            _object = in.read_string();
            break;
          case TCKind._tk_wstring:
            _object = in.read_wstring();
            break;
          case TCKind._tk_objref:
            _object = in.read_Object();
            break;
          case TCKind._tk_TypeCode:
            _object = in.read_TypeCode();
            break;
          case TCKind._tk_any:
            _object = in.read_any();
            break;
          case TCKind._tk_Principal:
            _object = in.read_Principal();
            break;
        }
    }

    void write(OutputStream out) {
        switch (type().kind().value()) {
          case TCKind._tk_boolean:
            out.write_boolean(_number != 0);
            break;
          case TCKind._tk_octet:
            out.write_octet((byte)_number);
            break;
          case TCKind._tk_char:
            out.write_char((char)_number);
            break;
          case TCKind._tk_wchar:
            out.write_wchar((char)_number);
            break;
          case TCKind._tk_short:
            out.write_short((short)_number);
            break;
          case TCKind._tk_ushort:
            out.write_ushort((short)_number);
            break;
          case TCKind._tk_long:
            out.write_long((int)_number);
            break;
          case TCKind._tk_ulong:
            out.write_ulong((int)_number);
            break;
          case TCKind._tk_longlong:
            out.write_longlong(_number);
            break;
          case TCKind._tk_ulonglong:
            out.write_ulonglong(_number);
            break;
          case TCKind._tk_float:
            out.write_float(Float.intBitsToFloat((int)_number));
            break;
          case TCKind._tk_double:
            out.write_double(Double.longBitsToDouble(_number));
            break;
          case TCKind._tk_string:
            // The casts assume _object was set by read or an insert for this same kind; another
            // type in it throws ClassCastException.
            out.write_string((String)_object);
            break;
          case TCKind._tk_wstring:
            out.write_wstring((String)_object);
            break;
          case TCKind._tk_objref:
            out.write_Object((org.omg.CORBA.Object)_object);
            break;
          case TCKind._tk_TypeCode:
            out.write_TypeCode((TypeCode)_object);
            break;
          case TCKind._tk_any:
            out.write_any((org.omg.CORBA.Any)_object);
            break;
          case TCKind._tk_Principal:
            out.write_Principal((Principal)_object);
            break;
        }
    }
}
