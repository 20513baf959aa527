package com.valrovio.vbroker.orb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Principal;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.UserException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public class AnyImpl
extends org.omg.CORBA.Any
implements OrbObject
{
    /**
     * The TypeCode is never an alias after replace(), type(TypeCode) or a completed read_value.
     */
    private TypeCode	_type;	// type of the value
    /**
     * The value is held as a Java wrapper for primitives, as an Any, TypeCode, Principal or object
     * for those kinds, as a String for strings, and as marshaled bytes for aggregates.
     */
    private Object	_value;	// raw representation
    private ORB		_orb;	// core bits


    public AnyImpl()
    {
    }

    private AnyImpl(ORB orb)
    {
	init(orb,null);
    }


    /**
     * Binds this Any to its ORB and starts the type as TCKind::tk_null.
     */
    public void
    init  (ORB orb, Object[] args)
    {
	_orb = orb;
	// A new Any starts as tk_null with a null value, which write_value writes as nothing.
	_type = _orb.get_primitive_tc (TCKind.tk_null);
    }



    /**
     * Output stream used to write this value.
     */
    public OutputStream
    create_output_stream()
    {
    	return _orb.newGiopOutputStream();
    }


    /**
     * Input stream used to read this value.
     */
    public InputStream
    create_input_stream()
    {
	// Aggregates are already held as marshaled bytes, so they are read back directly rather than
	// re-marshaled.
	if (_value instanceof byte[])
	    return _orb.newGiopInputStream((byte[]) _value);

	// Every other kind is marshaled into a fresh stream first, so the reader sees the same
	// encoding as on the wire.
	OutputStream out = _orb.newGiopOutputStream ();
	write_value (out);
	return out.create_input_stream ();
    }


    /**
     * @return the type of the value
     */
    public TypeCode
    type()
    {
	return _type;
    }


    /**
     * Set the type of this value.  The type of the value will be set
     * to an appropriate default of the given type.
     */
    public void
    type(TypeCode type)
    {
	Object val;

	// Each kind gets a default value of the Java class that replace() accepts for that kind. Keep
	// both switches in step, or replace() throws BAD_PARAM on the default.
	switch (type.kind().value()) {

	// XXX enumerations should validate ...
	case TCKind._tk_enum:
	case TCKind._tk_long: case TCKind._tk_octet:
	case TCKind._tk_short: case TCKind._tk_ulong:
	case TCKind._tk_ushort:
	    val = new Integer (0);
	    break;

	case TCKind._tk_float:	// Number (real)
	    val = new Float (0);
	    break;

	case TCKind._tk_double:	// Number (real)
	    val = new Double (0);
	    break;

	case TCKind._tk_boolean:	// Boolean
	    val = new Boolean (false);
	    break;

	case TCKind._tk_char:	// Character
	case TCKind._tk_wchar:
	    val = new Character ('\0');
	    break;

	case TCKind._tk_any:	// Any
	    val = new AnyImpl (_orb);
	    break;

	case TCKind._tk_TypeCode:	// TypeCode
	    val = type;
	    break;

	case TCKind._tk_Principal:	// Principal
	    val = _orb.create_Principal (new byte [0]);
	    break;

	case TCKind._tk_objref:	// object with an identity
	    val = null;
	    break;

	case TCKind._tk_estruct:
	case TCKind._tk_struct:
	case TCKind._tk_union:
	case TCKind._tk_sequence:
	case TCKind._tk_except:
	case TCKind._tk_array:
	    // Aggregates default to an empty byte array, the same marshaled form read_value produces
	    // for them.
	    val = new byte [0];// kludge ...
	    break;

	case TCKind._tk_string:
	case TCKind._tk_wstring:
	    val = "";
	    break;

	case TCKind._tk_alias:
	    // default value of the aliased type
	    try {
		// The alias's default comes from its content type. The replace() call below then unwraps
		// the alias, so _type ends up as the content type.
		AnyImpl aliased = new AnyImpl (_orb);
		aliased.type (type.content_type ());
		val = aliased._value;
		break;
	    } catch (BadKind e) { throw new INTERNAL (e.toString ()); }

	case TCKind._tk_longlong:
	case TCKind._tk_ulonglong:
	    val = new Long (0L);
	    break;

	// For fixed and unknown kinds the value is null, which replace() rejects with BAD_PARAM.
	case TCKind._tk_fixed:
	default:
	    // nothing
	    val = null;
 	}
	replace (type, val);
    }

    /**
     * Helper method verifies that the given value is a reasonable
     * representation for the given type.  If so, it assigns the
     * appropriate values.
     *	<p>
     *	This will typically be in response to calls to set a new type
     *	or an insert operation.
     *
     *	@param type the new type for this Any
     *	@param value a raw representation of a value for this Any
     *  @return this
     */
    private Any
    replace(TypeCode type, Object value)
    {
	boolean ok;

	// Each kind accepts exactly one Java class. Octet, short and ushort are all held as Integer,
	// and longlong and ulonglong as Long.
	switch (type.kind().value()) {
	case TCKind._tk_null:
	case TCKind._tk_void:	// void
	    ok = true;
	    break;

	// XXX enumerations should validate ...
	case TCKind._tk_enum:
	case TCKind._tk_long: case TCKind._tk_octet:
	case TCKind._tk_short: case TCKind._tk_ulong:
	case TCKind._tk_ushort:
	    ok = value instanceof Integer;
	    break;

	case TCKind._tk_float:	// Number (real)
	    ok = value instanceof Float;
	    break;

	case TCKind._tk_double:	// Number (real)
	    ok = value instanceof Double;
	    break;

	case TCKind._tk_boolean:	// Boolean
	    ok = value instanceof Boolean;
	    break;

	case TCKind._tk_char:	// Character
	case TCKind._tk_wchar:
	    ok = value instanceof Character;
	    break;

	case TCKind._tk_any:	// Any
	    ok = value instanceof Any;
	    break;

	case TCKind._tk_TypeCode:	// TypeCode
	    // Only TypeCode, objref and string kinds accept a null value.
	    ok = (value == null) || (value instanceof TypeCode);
	    break;

	case TCKind._tk_Principal:	// Principal
	    ok = value instanceof Principal;
	    break;

	case TCKind._tk_objref:	// object with an identity
	    ok = (value == null) || (value instanceof org.omg.CORBA.Object);
	    break;

	case TCKind._tk_estruct:
	case TCKind._tk_struct:
	case TCKind._tk_union:
	case TCKind._tk_sequence:
	case TCKind._tk_except:
	case TCKind._tk_array:
	    ok = (value instanceof byte[]);
	    break;

	case TCKind._tk_string:
	case TCKind._tk_wstring:
	    ok = (value == null) || (value instanceof String);
	    break;

	case TCKind._tk_alias:
	    try {
		// An alias is checked and stored under its content type, so _type never holds an alias
		// after replace().
		return replace (type.content_type (), value);
	    } catch (BadKind e) { throw new INTERNAL (e.toString ()); }

	case TCKind._tk_longlong:
	case TCKind._tk_ulonglong:
	    ok = value instanceof Long;
	    break;

	case TCKind._tk_longdouble:
	case TCKind._tk_fixed:
	default:
	    ok = false;
	}

	// On failure, _type and _value are left unchanged.
	if (!ok) {
	    throw new BAD_PARAM ("Type "
				 + type
				 + " incompatible with value "
				 + value);
	}

	_type = type;
	_value = value;

	return this;
    }


    /**
     * Helper for unmarshaling discriminated unions.
     */
    private AnyImpl
    union_value(TypeCode union, Any discrim, InputStream in)
    throws UserException
    {
	// The first member whose label equals the discriminator wins. Later members with the same
	// label are never chosen.
	int	count = union.member_count();
	TypeCode type = null;

	for (int i = 0; i < count; i++) {
	    if (discrim.equal (union.member_label (i))) {
		type = union.member_type (i);
		break;
	    }
	}
	// If no label matches, the member at default_index() is used; a union without a default
	// (index -1) then holds no member, an empty Any.
	if (type == null) {	    // XXX multiple types?
	    if (union.default_index () < 0)
		return new AnyImpl (_orb);
	    type = union.member_type (union.default_index ());
	}
	// The selected member is decoded into a new Any, which consumes its bytes from the stream.
	AnyImpl    value = new AnyImpl (_orb);
	value.read_value (in, type);
	return value;
    }


    /**
     * Used to copy values around they're appropriately tranmitted
     * over IIOP.  Basically this is all read_value and write_value
     * are used to move element values.
     */
    private void
    copy_value(InputStream in, OutputStream out, TypeCode type)
    {
	try {
	    TCKind kind = type.kind();

	    switch (kind.value()) {
	    case TCKind._tk_null:
	    case TCKind._tk_void:

		break;

	    case TCKind._tk_boolean:	// 8 bits
		out.write_boolean (in.read_boolean ());
		break;

	    case TCKind._tk_octet:	// 8 bits
		out.write_octet (in.read_octet ());
		break;

	    case TCKind._tk_short:	// 16 bits signed
		out.write_short (in.read_short ());
		break;

	    case TCKind._tk_ushort:	// 16 bits unsigned
		out.write_ushort (in.read_ushort ());
		break;

	    case TCKind._tk_float:	// IEEE single
		out.write_float (in.read_float ());
		break;

	    case TCKind._tk_char:	// 8 bit CHAR
		out.write_char (in.read_char ());
		break;

	    case TCKind._tk_wchar:	// 16 bit Unicode UCS-2
		out.write_wchar (in.read_wchar ());
		break;

	    case TCKind._tk_long:	// 32 bits signed
		out.write_long (in.read_long ());
		break;

	    case TCKind._tk_ulong:	// 32 bits unsigned
	    case TCKind._tk_enum:	// low level rep.
		out.write_ulong (in.read_ulong ());
		break;

	    case TCKind._tk_double:	// IEEE double
		out.write_double (in.read_double ());
		break;

	    case TCKind._tk_longlong:	// 64 bit
		out.write_longlong (in.read_longlong ());
		break;

	    case TCKind._tk_ulonglong:	// 64 bit
		out.write_ulonglong (in.read_ulonglong ());
		break;

	    case TCKind._tk_any:	// nested Any
		out.write_any (in.read_any ());
		break;

	    case TCKind._tk_TypeCode:	// TypeCode
		out.write_TypeCode (in.read_TypeCode ());
		break;

	    case TCKind._tk_Principal:	// Principal
		out.write_Principal (in.read_Principal ());
		break;

	    case TCKind._tk_objref:	// object with an identity
		out.write_Object (in.read_Object ());
		break;

	    case TCKind._tk_string:	// must read the length
		out.write_string (in.read_string ());
		break;

	    case TCKind._tk_wstring:
		out.write_wstring (in.read_wstring ());
		break;

	    // An array's length comes from its TypeCode and nothing is written for it. A sequence
	    // carries its length on the stream, so the length is copied ahead of the elements.
	    // Example: a sequence of 3 shorts becomes a long 3 followed by three shorts.
	    case TCKind._tk_array:	// fixed size
	    case TCKind._tk_sequence:	// must read the length
		int	length;

		if (kind == TCKind.tk_array) {
		    length = type.length ();
		} else {
		    length = in.read_long ();
		    out.write_long (length); /* kludge ... */
		}
		// From here on, type holds the element type, and each element is copied recursively in
		// order.
		type = type.content_type ();
		for (int i = 0; i < length; i++)
		    copy_value (in, out, type);
		break;

	    case TCKind._tk_alias:
		copy_value (in, out, type.content_type ());
		break;

	    // The discriminator is decoded and re-encoded first. Its value then selects which member
	    // type follows on the stream.
	    case TCKind._tk_union:
		// can't know tag so don't assume "natural" alignment

		AnyImpl    value = new AnyImpl (_orb);
		value.read_value (in, type.discriminator_type ());
		value.write_value (out);
		union_value (type, value, in).write_value (out);
		break;

	    case TCKind._tk_except:
	    case TCKind._tk_struct:
		// Always need a repoId nested first
		if (kind == TCKind.tk_except)
		    out.write_string (in.read_string ());

		// Members are copied strictly in TypeCode order, because the stream has no per-member
		// tags.
		int count = type.member_count ();
		for (int i = 0; i < count; i++)
		    copy_value (in, out, type.member_type (i));
		break;

	    case TCKind._tk_estruct:
		((GiopOutputStream) out).write_estruct (((GiopInputStream) in).read_estruct (null), null);
		break;

	    default:	// "non-existent ..."
		throw new MARSHAL ("Illegal type: " + type);
	    }
	} catch (UserException e) {
	    // The BadKind checked exceptions from TypeCode accessors surface here as INTERNAL. They
	    // mean the TypeCode's kind and the accessor used disagree.
	    throw new INTERNAL ("" + e);
	}
    }


    /**
     * Read the value from the specified marshal stream.
     *
     * This is used mostly when decoding values from the ORB.
     */
    public void
    read_value(InputStream in, TypeCode type)
    {
	// _type is set before the switch so the null and void cases return with the type recorded. For
	// an alias, the recursive call below overwrites it with the content type.
	_type = type;

	TCKind kind = _type.kind();

	switch (kind.value()) {
	case TCKind._tk_null:
	case TCKind._tk_void:
	    return;

	case TCKind._tk_boolean:	// 8-bit
	    _value = new Boolean (in.read_boolean ());
	    break;

	case TCKind._tk_octet:	// 8 bits
	    _value = new Integer (in.read_octet ());
	    break;

	case TCKind._tk_short:	// 16 bits signed
	    _value = new Integer (in.read_short ());
	    break;

	case TCKind._tk_ushort:	// 16 bits unsigned
	    _value = new Integer (in.read_ushort ());
	    break;

	case TCKind._tk_float:	// IEEE single
	    _value = new Float (in.read_float ());
	    break;

	case TCKind._tk_char:	// 8 bit CHAR
	    _value = new Character (in.read_char ());
	    break;
	case TCKind._tk_wchar:	// 16 bit Unicode UCS-2
	    _value = new Character (in.read_wchar ());
	    break;

	case TCKind._tk_long:	// 32 bits signed
	    _value = new Integer (in.read_long ());
	    break;

	case TCKind._tk_ulong:	// 32 bits unsigned
	case TCKind._tk_enum:	// low level rep.
	    _value = new Integer (in.read_ulong ());
	    break;

	case TCKind._tk_double:	// IEEE double
	    _value = new Double (in.read_double ());
	    break;

	case TCKind._tk_longlong:	// 64 bit
	    _value = new Long (in.read_longlong ());
	    break;

	case TCKind._tk_ulonglong:	// 64 bit
	    _value = new Long (in.read_ulonglong ());
	    break;

	case TCKind._tk_any:	// nested Any
	    _value = in.read_any ();
	    break;

	case TCKind._tk_TypeCode:	// TypeCode
	    _value = in.read_TypeCode ();
	    break;

	case TCKind._tk_Principal:	// Principal
	    _value = in.read_Principal ();
	    break;

	case TCKind._tk_objref:	// object with an identity
	    _value = in.read_Object ();
	    break;

	case TCKind._tk_estruct:
	case TCKind._tk_struct:
	case TCKind._tk_except:
	case TCKind._tk_union:	// can't know tag so don't assume "natural" alignment
	case TCKind._tk_sequence:	// must read the length?
	case TCKind._tk_array:	// fixed size
	    // kept in marshaled form
	    GiopOutputStream out = _orb.newGiopOutputStream ();

	    // This must use _type, not the caller's alias. copy_value recurses through members, so any
	    // mismatch between the TypeCode and the stream leaves the input mispositioned for whatever
	    // is read next.
	    copy_value (in, out, _type);
	    _value = out.toByteArray ();
	    break;

	case TCKind._tk_string:	// must read the length
	case TCKind._tk_wstring:
	    try {
		String        value;

		if (kind == TCKind.tk_string)
		    value = in.read_string ();
		else
		    value = in.read_wstring ();
	
		// A bound of 0 means the string is unbounded. For example, with string<5>, reading
		// "abcdef" throws BAD_PARAM, while "abcde" passes.
		int	    len = _type.length ();

		if (len != 0 && value != null && value.length () > len)
		    throw new BAD_PARAM ("String exceeds bounds: " + _type);
		_value = value;
		break;
	    } catch (BadKind e) {
		throw new INTERNAL (e.toString ());
	    }

	case TCKind._tk_alias:
	    try {
		// An alias stores the value under its content type. After this call, type() reports the
		// unaliased TypeCode, not the alias.
		read_value (in, _type.content_type ());
		return;
	    } catch (BadKind e) {
		throw new INTERNAL (e.toString ());
	    }

	default:	// "non-existent ..."
	    throw new MARSHAL ("Illegal type: " + _type);
	}
    }

    /**
     * Write out the value into this stream.
     */
    public void
    write_value(OutputStream out)
    {
	// Each cast relies on the class invariant that replace() and read_value enforce for _type's
	// kind. A mismatched value here throws ClassCastException.
	switch (_type.kind().value()) {
	case TCKind._tk_null:
	case TCKind._tk_void:
	    return;

	case TCKind._tk_short:	// 16 bits signed
	case TCKind._tk_ushort:	// 16 bits unsigned
	    // short and ushort share one 16-bit encoding. The int is truncated to its low 16 bits, so
	    // ushort 65535 is written as short -1, which is the same bits.
	    out.write_short ((short) ((Integer)_value).intValue ());
	    break;

	case TCKind._tk_enum:	// low level rep.
	case TCKind._tk_ulong:	// 32 bits unsigned
	case TCKind._tk_long:	// 32 bits signed
	    out.write_long (((Integer)_value).intValue ());
	    break;

	case TCKind._tk_float:	// IEEE single
	    out.write_float (((Float)_value).floatValue ());
	    break;

	case TCKind._tk_double:	// IEEE double
	    out.write_double (((Double)_value).doubleValue ());
	    break;

	case TCKind._tk_boolean:	// Boolean
	    out.write_boolean (((Boolean)_value).booleanValue ());
	    break;

	case TCKind._tk_char:	// Character
	    out.write_char (((Character)_value).charValue ());
	    break;

	case TCKind._tk_wchar:	// 16 bit Unicode UCS-2
	    out.write_wchar (((Character)_value).charValue ());
	    break;

	case TCKind._tk_octet:	// Number (signed 8 bit)
	    out.write_octet ((byte) ((Integer)_value).intValue ());
	    break;

	case TCKind._tk_any:	// Any
	    out.write_any ((Any) _value);
	    break;

	case TCKind._tk_TypeCode:	// TypeCode
	    out.write_TypeCode ((TypeCode) _value);
	    break;

	case TCKind._tk_Principal:	// Principal
	    out.write_Principal ((Principal) _value);
	    break;

	case TCKind._tk_objref:	// object with an identity
	    out.write_Object ((org.omg.CORBA.Object) _value);
	    break;

	// everything else monkeys with a marshaled byte array
	// after decoding that to its "natural" format.
	case TCKind._tk_struct:
	case TCKind._tk_union:
	case TCKind._tk_array:
	case TCKind._tk_sequence:
	case TCKind._tk_except:
	case TCKind._tk_estruct:
	    // Aggregates are re-walked from their stored bytes into the target stream instead of being
	    // copied as a block. This keeps the copying consistent with the TypeCode for the target
	    // stream.
	    copy_value (_orb.newGiopInputStream ((byte[])_value), out, _type);
	    break;


	case TCKind._tk_string:	// must read the length
	    out.write_string ((String) _value);
	    break;
	case TCKind._tk_wstring:
	    out.write_wstring ((String) _value);
	    break;

	case TCKind._tk_longlong:	// 64 bit
	    out.write_longlong (((Long)_value).longValue ());
	    break;

	case TCKind._tk_ulonglong:	// 64 bit
	    // ulonglong is written with the signed 64-bit call. The bit pattern is the same.
	    out.write_longlong (((Long)_value).longValue ());
	    break;

	/*
	 * 64 bit floating point;  "native format" 
	 */
	case TCKind._tk_longdouble:
	case TCKind._tk_fixed:
	default:	// "non-existent ..."
	    throw new INTERNAL ();	// impossible condition
	}
    }

    /**
     * Compares two instances of any and returns true if they
     * are equal.
     *
     *	@param a the other Any to compare with
     *	@return true if equal, false otherwise
     */ 
    public boolean equal(Any a)
    {
	// Identity and null are checked before the type comparison.
	if (this == a)		// Java semantics
	    return true;
	if (a == null)
	    return false;
	if (_type.equal (a.type()) == false)
	    return false;

	// The argument must be an AnyImpl. Any other Any implementation throws ClassCastException
	// here.
	Object otherValue = ((AnyImpl)a)._value;

	// The same value reference, including both values being null, counts as equal once the types
	// match.
	if (_value == otherValue)
	    return true;
	if (_value == null || otherValue == null)
	    return false;

	switch (_type.kind().value()) {
	case TCKind._tk_null:
	case TCKind._tk_void:
	    return true;

	case TCKind._tk_longlong:	// 64 bit
	case TCKind._tk_ulonglong:	// 64 bit
	case TCKind._tk_short:	// 16 bits signed
	case TCKind._tk_ushort:	// 16 bits unsigned
	case TCKind._tk_float:	// IEEE single
	case TCKind._tk_char:	// 8 bit CHAR
	case TCKind._tk_wchar:	// 16 bit Unicode UCS-2
	case TCKind._tk_long:	// 32 bits signed
	case TCKind._tk_ulong:	// 32 bits unsigned
	case TCKind._tk_double:	// IEEE double
	case TCKind._tk_boolean:	// Boolean
	case TCKind._tk_string:	// must read the length
	case TCKind._tk_wstring:
	case TCKind._tk_enum:	// low level rep.
	case TCKind._tk_octet:	// Number (signed 8 bit)
	    // Primitives and strings are compared through equals on their wrapper objects. Float and
	    // Double therefore treat NaN as equal to NaN.
	    return _value.equals (otherValue);

	case TCKind._tk_any:	// Any
	    return extract_any().equal (a.extract_any ());

	case TCKind._tk_TypeCode:	// TypeCode
	    return extract_TypeCode().equal (a.extract_TypeCode ());

	case TCKind._tk_Principal:	// Principal
	    return extract_Principal().equals (a.extract_Principal ());

	case TCKind._tk_objref:	// object with an identity
	    return extract_Object()._is_equivalent (a.extract_Object ());

	case TCKind._tk_array:
	case TCKind._tk_sequence:
	case TCKind._tk_estruct:
	case TCKind._tk_struct:
	case TCKind._tk_except:
	case TCKind._tk_union:

	    if (type ().equal (a.type ()) == false)
	        return false;
	    // Aggregates are equal only when their marshaled bytes match exactly, byte for byte.
	    byte[] bytes = (byte[]) _value;
	    byte[] otherBytes = (byte[]) otherValue;
	    if (bytes.length != otherBytes.length)
	        return false;
	    for (int i = 0; i < bytes.length; i++)
	        if (bytes[i] != otherBytes[i])
	            return false;
	    return true;

	case TCKind._tk_longdouble:
	case TCKind._tk_fixed:

	default:	// "non-existent ..."
	    throw new INTERNAL ();	// impossible condition
	}
    }


    // utility:  type-check the Any then return its raw value
    private Object
    check(TCKind kind)
    {
	// Only the kind is compared, not the full TypeCode, so an Any of any objref type passes the
	// tk_objref check.
	if (_type.kind() != kind)
	    throw new BAD_PARAM ("Type code mismatch: " + _type
	    				+ " != " + _orb.get_primitive_tc (kind));
	return _value;
    }



    //
    // INSERT OPERATIONS -- replace current Any contents
    //


    /**
     * Inserts the Streamable value into the Any, updating the
     * TypeCode and translation in this Any.
     *
     *	@param val the "streamable" value for insertion
     */
    public void
    insert_Streamable(Streamable val)
    {
	OutputStream out = create_output_stream ();

	// The value is written and then read back, so the Any holds the same representation a received
	// value would. Aggregates end up as marshaled bytes.
	val._write (out);
	read_value (out.create_input_stream (), val._type ());
    }



    /**
     * Assigns a 16 bit signed integer value to the Any, which must
     * have tk_short typecode.
     *
     *	@param val the new value
     */
    public void
    insert_short(short val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_short),
			new Integer (val));
    }


    /**
     * Extracts a 16 bit signed integer value from the Any, or throws
     * an exception.
     *
     *	@return the extracted value
     */
    public short
    extract_short()
    {
        return (short) ((Integer)check (TCKind.tk_short)).intValue();
    }


    /**
     * Assigns a 32 bit signed integer value to the Any, which must
     * have tk_long typecode.
     *
     *	@param val the new value
     */
    public void
    insert_long(int val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_long), new Integer (val));
    }


    /**
     * Extracts a 32 bit signed integer value from the Any, or throws
     * an exception.
     *
     *	@return the extracted value
     */
    public int
    extract_long()
    {
	return ((Integer)check (TCKind.tk_long)).intValue();
    }

    /**
     * Assigns a 64 bit signed integer value to the Any, which must
     * have a matching typecode.
     *
     *	@param val the new value
     */
    public void
    insert_longlong(long val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_longlong),
			new Long (val));
    }

    /**
     * Extracts a 64 bit signed integer value from the Any, or throws
     * an exception.
     *
     *	@return the extracted value
     */
    public long
    extract_longlong()
    {
	return ((Long)check (TCKind.tk_longlong)).longValue ();
    }



    /**
     * Assigns a 16 bit unsigned integer value to the Any, which must
     * have tk_ushort typecode.
     *
     *	@param val the new value
     */
    public void
    insert_ushort(short val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_ushort),
				new Integer (val));
    }

    /**
     * Extracts a 16 bit unsigned integer value from the Any, or throws
     * an exception.
     *
     *	@return the extracted value
     */
    public short
    extract_ushort()
    {
	return (short) ((Integer) check (TCKind.tk_ushort)).intValue ();
    }


    /**
     * Assigns a 32 bit unsigned integer value to the Any, which must
     * have tk_ulong typecode.
     *
     *	@param val the new value
     */
    public void
    insert_ulong(int val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_ulong), new Integer (val));
    }

    /**
     * Extracts a 32 bit unsigned integer value from the Any, or throws
     * an exception.
     *
     *	@return the extracted value
     */
    public int
    extract_ulong()
    {
	return ((Integer)check (TCKind.tk_ulong)).intValue ();
    }

    /**
     * Assigns a 64 bit unsigned integer value to the Any, which must
     * have a matching typecode.
     *
     *	@param val the new value
     */
    public void
    insert_ulonglong(long val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_ulonglong),
			new Long (val));
    }

    /**
     * Extracts a 64 bit unsigned integer value from the Any, or throws
     * an exception.
     *
     *	@return the extracted value
     */
    public long
    extract_ulonglong()
    {
	return ((Long)check (TCKind.tk_ulonglong)).longValue ();
    }



    /**
     * Assigns a float value to the Any, which must have a
     * tk_float TypeCode.
     *
     *	@param val the new value
     */
    public void
    insert_float(float val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_float),
			new Float (val));
    }

    /**
     * Extracts a float value from the Any, or throws an exception
     *
     *	@return the extracted value
     */
    public float
    extract_float()
    {
	return ((Float)check (TCKind.tk_float)).floatValue();
    }


    /**
     * Assigns a double value to the Any, which must have a
     * tk_double TypeCode.
     *
     *	@param val the new value
     */
    public void
    insert_double(double val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_double),
			new Double (val));
    }

    /**
     * Extracts a double value from the Any, or throws an exception
     *
     *	@return the extracted value
     */
    public double
    extract_double()
    {
	return ((Double)check (TCKind.tk_double)).doubleValue ();
    }



    /**
     * Assigns a boolean value to the Any, which must have a
     * tk_boolean typecode.
     *
     *	@param val the new value
     */
    public void
    insert_boolean(boolean val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_boolean),
			new Boolean (val));
    }


    /**
     * Extracts a boolean value from the Any, or throws an exception.
     *
     *	@return the extracted boolean
     */
    public boolean
    extract_boolean()
    {
	return ((Boolean)check (TCKind.tk_boolean)).booleanValue ();
    }



    /**
     * Assigns an IDL char value to the Any, which must have a tk_char
     * typecode.
     *
     *	@param val the new value
     */
    public void
    insert_char(char val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_char),
			new Character (val));
    }


    /**
     * Extracts an IDL char value from the Any, or throws an exception.
     *
     *	@return the extracted value
     */
    public char
    extract_char()
    {
	return ((Character)check (TCKind.tk_char)).charValue ();
    }


    /**
     * Assigns a Java char value to the Any, which must have a tk_wchar
     * typecode.
     *
     *	@param val the new value
     */
    public void
    insert_wchar(char val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_wchar),
			new Character (val));
    }

    /**
     * Extracts a Java char value from the Any, or throws an exception.
     *
     *	@return the extracted value
     */
    public char
    extract_wchar()
    {
	return ((Character)check (TCKind.tk_wchar)).charValue ();
    }



    /**
     * Assigns an 8 bit octet value to the Any, which must have a
     * tk_octet typecode.
     *
     *	@param val the new value
     */
    public void
    insert_octet(byte val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_octet),
			new Integer (val));
    }

    /**
     * Extracts an 8 bit octet value from the Any, or throws an exception.
     *
     *	@return the extracted value
     */
    public byte
    extract_octet()
    {
	return (byte) ((Integer)check (TCKind.tk_octet)).intValue ();
    }



    /**
     * Assigns an enumeration value to the Any, which must have a
     * matching TypeCode.
     *
     *	@param val the new value, included in the TypeCode
     */
    public void
    insert_enum(int val, TypeCode type)
    {
	replace (type, new Integer (val));
    }

    /**
     * Extracts an enumeration value from the Any, or throws an exception.
     *
     *	@param type the typecode the Any must match
     *	@return the extracted value (0...n)
     */
    public int
    extract_enum(TypeCode type)
    {
	// Unlike check(), this requires the full enum TypeCode to be equal, not only its kind.
	if (_type.equal (type) == false)

	    throw new BAD_PARAM ("Type code mismatch: " + _type
						+ " != " + type);
	return ((Integer)_value).intValue ();
    }



    /**
     * Assigns another CORBA "any" value to this Any, which
     * must have a tk_any typecode.
     *
     *	@param val the new value
     */
    public void
    insert_any(Any val)
    {
	// Only the reference is stored, so later changes to val are visible through this Any.
	replace (_orb.get_primitive_tc (TCKind.tk_any), val);
    }

    /**
     * Extracts an Any value from the Any, or throws an exception.
     *
     *	@return the extracted value
     */
    public Any
    extract_any()
    {
	return (Any) check (TCKind.tk_any);
    }



    /**
     * Assigns a TypeCode value to the Any, which must have a
     * tk_TypeCode TypeCode.
     *
     *	@param val the new value
     */
    public void
    insert_TypeCode(TypeCode val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_TypeCode), val);
    }

    /**
     * Extracts a TypeCode value from the Any, or throws an exception.
     *
     *	@return the extracted value
     */
    public TypeCode
    extract_TypeCode()
    {
	return (TypeCode) check (TCKind.tk_TypeCode);
    }


    /**
     * Assigns a Principal value to the Any, which must have a
     * tk_Principal TypeCode.
     *
     *	@param val the new value
     */
    public void
    insert_Principal(Principal val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_Principal), val);
    }

    /**
     * Extracts a Principal value from the Any, or throws an exception.
     *
     *	@return the extracted value
     */
    public Principal
    extract_Principal()
    {
	return (Principal) check (TCKind.tk_Principal);
    }



    /**
     * Assigns an object (referred to by an abstract reference type)
     * to the Any, which must have a tk_objref TypeCode.
     *
     *	@param val the new value
     */
    public void
    insert_Object(org.omg.CORBA.Object val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_objref), val);
    }

    /** 
     * Inserts the given object into this Any, together with its
     * TypeCode, which must be an objref TypeCode.
     *	@param val the new value
     *	@param type the objref TypeCode of the value
     */
    public void
    insert_Object(org.omg.CORBA.Object val, TypeCode type)
    {
	// This rejects a non-objref TypeCode with a clearer message before replace() would.
	if (type.kind() != TCKind.tk_objref) {
	    throw new BAD_PARAM("Type " + type + " must be an objref");
	}
	replace (type, val);
    }

    /**
     * Extracts an object (referred to by an abstract reference
     * type) value from the Any, or throws an exception.
     *
     *	@return the extracted value
     */
    public org.omg.CORBA.Object
    extract_Object()
    {
	return (org.omg.CORBA.Object) check (TCKind.tk_objref);
    }



    /**
     * Assigns a string value to the Any, which must have a tk_string
     * typecode.
     *
     *	@param val the new value
     */
    public void
    insert_string(String val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_string), val);
    }

    /**
     * Extracts a String value from the Any, or throws an exception.
     *
     *	@return the extracted value
     */
    public String
    extract_string()
    {
	return (String) check (TCKind.tk_string);
    }


    /**
     * Assigns a string value to the Any, which must have a tk_wstring
     * typecode.
     *
     *	@param val the new value
     */
    public void
    insert_wstring(String val)
    {
	replace (_orb.get_primitive_tc (TCKind.tk_wstring), val);
    }

    /**
     * Extracts a String value from the Any, or throws an exception.
     *
     *	@return the extracted value
     */
    public String
    extract_wstring()
    {
	return (String) check (TCKind.tk_wstring);
    }


    //
    // TOOLS BITS
    //

    /** 
     * Maps this Any value into a minimal string format.
     *
     *	@return a string
     */
    public String
    toString()
    {
	String	result = "";

	try {
	    TCKind kind = _type.kind();

	    switch (kind.value()) {

	    case TCKind._tk_null:
	    case TCKind._tk_void:
		result += _type;
		break;

	    case TCKind._tk_TypeCode:	// TypeCode
	    case TCKind._tk_Principal:	// Principal
	    case TCKind._tk_objref:	// object with an identity

	    case TCKind._tk_longdouble:
	    case TCKind._tk_fixed:
		result += _value;
		break;

	    case TCKind._tk_string:	// must read the length
		result += '"';
		result += extract_string ();
		result += '"';
		break;

	    case TCKind._tk_wstring:
		result += '"';
		result += extract_wstring ();
		result += '"';
		break;

	    case TCKind._tk_enum:	// low level rep.
		result += _type.member_name(((Integer)_value).intValue ());
		break;

	    case TCKind._tk_short:	// 16 bits signed
	    case TCKind._tk_ushort:	// 16 bits unsigned
	    case TCKind._tk_long:	// 32 bits signed
	    case TCKind._tk_ulong:	// 32 bits unsigned
	    case TCKind._tk_octet:	// Byte (signed 8 bit)
	    case TCKind._tk_longlong:	// 64 bit
	    case TCKind._tk_ulonglong:	// 64 bit
		result += _value;
		break;

	    case TCKind._tk_boolean:	// Boolean
		result += extract_boolean () ? "TRUE" : "FALSE";
		break;

	    case TCKind._tk_float:	// IEEE single
	    case TCKind._tk_double:	// IEEE double
		String numstr = null;
		if (kind == TCKind.tk_float) {
		    numstr = "" + extract_float ();
		} else if (kind == TCKind.tk_double) {
		    numstr = "" + extract_double ();
		}
		// A decimal point is appended when the text has neither a point nor an exponent, so the
		// output always reads as a real number.
		if ((numstr.indexOf('.') == -1)
		    && (numstr.indexOf('e') == -1)
		    && (numstr.indexOf('E') == -1)) {
		    numstr = numstr + ".0";
		}
		result += numstr;
		break;
		    
	    case TCKind._tk_char:	// 8 bit CHAR
	    case TCKind._tk_wchar:	// 16 bit Unicode UCS-2
		int wc = 0;
		if (kind == TCKind.tk_char) {
		    wc = extract_char ();
		} else {
		    wc = extract_wchar ();
		}
		// Printable ASCII, from 0x20 to 0x7e, is shown quoted as itself.
		if ((wc >= 0x20) && (wc <= 0x7e)) {
		    result += "'" + (char)wc + "'";
		    break;
		}
		// non-printable: octal escape without leading zeros
		String octal = "\\";
		boolean sawNonZero = false;
		// The 16-bit code is scanned in 3-bit groups from bit 15 down, and leading zero groups are
		// skipped. Examples: 10 gives '\12', 0 gives '\0' (the i == 0 test forces the last digit),
		// and 0x7f gives '\177'.
		for (int i = 15; i >= 0; i -= 3) {
		    int octchar = (wc >> i) & 0x07;
		    if (sawNonZero || octchar != 0 || i == 0) {
			sawNonZero = true;
			octal += octchar;
		    }
		}
		result += ("'" + octal + "'");
		break;

	    case TCKind._tk_struct:	// signal arbitrary structs
	    case TCKind._tk_estruct:
	    case TCKind._tk_union:
	    case TCKind._tk_array:
	    case TCKind._tk_sequence:
	    case TCKind._tk_except:
		// The stored bytes are decoded again here, one member at a time, so each member can be
		// printed.
		OutputStream outS = _orb.create_output_stream ();
		write_value (outS);
		InputStream inS = outS.create_input_stream ();
		switch (kind.value()) {

		// aggregates with named and typed slots
		case TCKind._tk_struct:
		case TCKind._tk_estruct:
		case TCKind._tk_except:
		    // The exception's repository id comes first on the stream and is skipped, not printed.
		    if (kind == TCKind.tk_except)
			// Always need a repoId nested first
			inS.read_string ();

		    if (kind == TCKind.tk_struct)
			result += "struct ";
		    else if (kind == TCKind.tk_estruct) {
			// estruct rep is opaque
			result += "estruct ";
		    } else
			result += "exception ";
		    result += (_type.name () + "{");
    		    int count = _type.member_count ();
		    AnyImpl childAny = new AnyImpl (_orb);
		    for (int i = 0; i < count; i++) {
			TypeCode childType = _type.member_type (i);
			String childRep;
			if (kind == TCKind.tk_estruct) {
			    // estruct members are not decoded. Each one prints as a placeholder, so inS is
			    // left unread.
			    childRep = "<...>";
			} else {
			    childAny.read_value (inS, childType);
			    childRep = childAny.toString ();
			}
			result += (childType + " "
					+ _type.member_name (i)
					+ "=" + childRep + ";");
		    }
		    result += "}";
		    break;

		// discriminated union ...
		case TCKind._tk_union:
		    AnyImpl discrim = new AnyImpl(_orb);
		    discrim.read_value (inS, _type.discriminator_type ());
		    AnyImpl value = union_value (_type, discrim, inS);
		    result += ("union " + _type.name ()
						+ "{" + value.type ()
						+ " " + value + "}");
		    break;

		// element sequences
		case TCKind._tk_sequence:
		case TCKind._tk_array:
		    TypeCode elementType = _type.content_type ();
		    int	    len;
		    if (kind == TCKind.tk_sequence) {
			// A sequence of octets is printed in a single pass by OctetSequence, which reads its
			// own length.
			if (elementType.kind () == TCKind.tk_octet) {
			    // special max efficiency representation for
			    // sequence<octet>
			    result += new OctetSequence (inS);
			    break;
			}
			len = inS.read_long ();
		    } else
			len = _type.length ();
		    result += "{";
		    String fielddelim = ",";
 		    AnyImpl element = new AnyImpl (_orb);
		    for (int i = 0; i < len; i++) {
			// The separator is dropped before the last element. Example: three elements print as
			// {a,b,c}.
			if (i == (len - 1)) {
			    // no field delim at end of last elem
			    fielddelim = "";
			}
			element.read_value (inS, elementType);
			result += element + fielddelim;
		    }
		    result += "}";
		}
		break;

	    default:
		result += _value;
	    }
	} catch (UserException ex) {
	    // A TypeCode accessor failure is embedded in the text rather than thrown.
	    result += "<<<" + ex + ">>>";
	}
	return result;
    }
    
    /**
     * Compares two Any objects, and returns true if they are equal.
     * Equality is achieved only if "compare type equal" is achieved,
     * and the values are equal.
     *
     *	@return true if the objects are equal
     *	@param obj A generalized Object reference
     */
    public boolean
    equals(Object obj)
    {
	// Any other type compares unequal.
	if (obj instanceof Any)
	    return equal ((Any) obj);
	return false;
    }


    /**
     * Returns the hash code of the value, or -1 if there is no value.
     */
    public int
    hashCode()
    {
	// An Any with a null value hashes to -1. Equal values of different types share a hash, which
	// is allowed. Aggregates are equal by their bytes, so they hash by them.
	if (_value == null)
	    return -1;
	if (_value instanceof byte[])
	    return java.util.Arrays.hashCode ((byte[]) _value);
	return _value.hashCode ();
    }
}
