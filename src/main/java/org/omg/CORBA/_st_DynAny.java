/*
 * Acts as a client-side proxy for a remote DynAny. Each interface method becomes one remote call,
 * built and sent through the ObjectImpl helpers _request and _invoke. Every call takes the same
 * path: open an output stream named after the operation, write any arguments in order, invoke, and
 * then either read the result from the reply or rebuild a declared user exception from it. No
 * method stores anything in the proxy between calls, so the value being edited and any component
 * cursor live only at the remote object. A TRANSIENT failure restarts the whole call by entering
 * the same public method again.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Extends ObjectImpl for the request and invoke machinery and implements DynAny, so callers use
 * this proxy wherever a DynAny is expected.
 */
public class _st_DynAny extends ObjectImpl implements DynAny {

  protected DynAny _wrapper;

  /**
   * Returns the proxy object itself, so code that asks for _this keeps talking to the same remote
   * target through the same reference.
   */
  public DynAny _this() {
    return this;
  }


  /**
   * Returns the static array of repository ids this proxy reports. It holds exactly one id, naming
   * the DynAny interface and its version.
   */
  public String[] _ids() {
    return __ids;
  }
  private static String[] __ids = {"IDL:omg.org/CORBA/DynAny:1.0"};


  // Every operation is simply retried when the ORB reports a TRANSIENT failure.
  public org.omg.CORBA.TypeCode type() { 
	  // Sends no arguments and passes null instead of an id holder, so this call looks for no user
	  // exception. The reply carries only the TypeCode that describes the whole remote value.
	  try 
      {
       org.omg.CORBA.portable.InputStream _in = _invoke( _request("type", true),null);
       // The read happens inside the try block, so a TRANSIENT raised while reading the reply is
       // caught as well and restarts the call.
       return _in.read_TypeCode();
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      // Entering type() again builds a brand-new request stream rather than reusing the failed
      // one. There is no attempt counter, so retries continue for as long as the ORB keeps
      // reporting TRANSIENT.
      return type();
      }
}

/**
 * Writes dyn_any with DynAnyHelper.write, the same helper copy and current_component use to read a
 * DynAny back. It then checks the id holder, where Invalid is the only user exception this
 * operation accepts.
 */
public void assign( org.omg.CORBA.DynAny dyn_any  ) throws org.omg.CORBA.DynAnyPackage.Invalid {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("assign", true);
        org.omg.CORBA.DynAnyHelper.write(_out,dyn_any);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       // A non-null id left in the holder by _invoke marks a reply that carries a user exception
       // instead of a normal result. The id's value decides which helper reads the exception body
       // from _in.
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidHelper.id()))
          {
           // The Invalid read from the reply is thrown inside the try block, but only TRANSIENT is
           // caught there, so it reaches the caller as the declared checked exception.
           throw org.omg.CORBA.DynAnyPackage.InvalidHelper.read(_in);
          }
         else
          {
           // Any other id has no matching checked exception in this method's signature. It is
           // therefore reported as a MARSHAL system exception whose message is the fixed prefix
           // followed by the id.
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      // The retry passes the same dyn_any again, so it is written onto the fresh stream exactly as
      // on the first attempt.
      assign(dyn_any);
      }
}

/**
 * Follows the same flow as assign, but the argument is an Any written with write_any, which sends
 * its TypeCode together with its contents. Invalid is again the only accepted user exception.
 */
public void from_any( org.omg.CORBA.Any value  ) throws org.omg.CORBA.DynAnyPackage.Invalid {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("from_any", true);
      _out.write_any(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      from_any(value);
      }
}

/**
 * Takes no argument yet still opens _out through _request, because _invoke needs that stream plus
 * the id holder in order to report Invalid.
 */
public org.omg.CORBA.Any to_any() throws org.omg.CORBA.DynAnyPackage.Invalid {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("to_any", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        // The result Any is read only on the branch with no exception id. On the other branch the
        // reply stream holds an exception body, not an Any, so reading it first would misinterpret
        // those bytes.
        return _in.read_any();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return to_any();
      }
}

/**
 * Passes null as the id holder and ignores the reply stream, because destroy returns nothing and
 * declares no user exception. No state in this proxy changes, so later calls still go to the same
 * target.
 */
public void destroy() { 
	  try 
      {
       _invoke( _request("destroy", true),null);
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      destroy();
      }
}

/**
 * The reply holds a DynAny unmarshalled by DynAnyHelper.read, and that object is returned as the
 * copy. The copy is reached through its own reference, separate from the one this proxy wraps.
 */
public org.omg.CORBA.DynAny copy() { 
	  try 
      {
       org.omg.CORBA.portable.InputStream _in = _invoke( _request("copy", true),null);
       return org.omg.CORBA.DynAnyHelper.read(_in);
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return copy();
      }
}

/**
 * Every insert_* method follows one pattern: write the single value with the matching write_*
 * method, invoke, and accept only InvalidValue as a user exception. A successful call returns
 * nothing, and the empty else branch reads nothing from the reply.
 */
public void insert_boolean( boolean value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_boolean", true);
      _out.write_boolean(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_boolean(value);
      }
}

/**
 * An octet is sent as 8 raw bits, so a Java byte of -1 goes out as the octet 255. Values kept in
 * the range 0 to 255 must be cast to byte before calling, so 200 is passed as (byte) 200, which is
 * -56.
 */
public void insert_octet( byte value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_octet", true);
      _out.write_octet(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_octet(value);
      }
}

/**
 * Uses write_char, the IDL narrow char encoding. insert_wchar takes the same Java char type but
 * calls write_wchar under a different operation name, so the two are not interchangeable.
 */
public void insert_char( char value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_char", true);
      _out.write_char(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_char(value);
      }
}

/**
 * IDL short is a signed 16-bit value, the same width and sign as Java short, so the whole range
 * from -32768 to 32767 passes through unchanged.
 */
public void insert_short( short value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_short", true);
      _out.write_short(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_short(value);
      }
}

/**
 * IDL unsigned short shares the Java short type, so values above 32767 travel as their
 * two's-complement bit pattern. For example, 40000 is passed as (short) 40000, which is -25536 in
 * Java, and write_ushort sends the same 16 bits.
 */
public void insert_ushort( short value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_ushort", true);
      _out.write_ushort(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_ushort(value);
      }
}

/**
 * IDL long is 32 bits wide and maps to Java int. A 64-bit Java long has to go through
 * insert_longlong instead.
 */
public void insert_long( int value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_long", true);
      _out.write_long(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_long(value);
      }
}

/**
 * Unsigned 32-bit values use the int bit pattern. For example, 3000000000 is passed as (int)
 * 3000000000L, which is -1294967296, and write_ulong sends the same four bytes.
 */
public void insert_ulong( int value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_ulong", true);
      _out.write_ulong(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_ulong(value);
      }
}

/**
 * Sends a 32-bit float with write_float. A value held as a double belongs in insert_double,
 * because each operation name carries its own type.
 */
public void insert_float( float value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_float", true);
      _out.write_float(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_float(value);
      }
}

/**
 * Sends the full 64-bit double with write_double and performs no narrowing.
 */
public void insert_double( double value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_double", true);
      _out.write_double(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_double(value);
      }
}

/**
 * Uses write_string, the IDL narrow string encoding. insert_wstring also takes a Java String but
 * sends it with write_wstring under its own operation name.
 */
public void insert_string( String value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_string", true);
      _out.write_string(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_string(value);
      }
}

/**
 * Writes an object reference with write_Object, so the remote side receives a reference to value
 * rather than a copy of its state.
 */
public void insert_reference( org.omg.CORBA.Object value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_reference", true);
      _out.write_Object(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_reference(value);
      }
}

/**
 * Stores a TypeCode as the value itself. This is unrelated to the TypeCode that type() reports for
 * the whole DynAny.
 */
public void insert_typecode( org.omg.CORBA.TypeCode value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_typecode", true);
      _out.write_TypeCode(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_typecode(value);
      }
}

/**
 * IDL long long is 64 bits wide and maps to Java long, so any long value passes through unchanged.
 */
public void insert_longlong( long value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_longlong", true);
      _out.write_longlong(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_longlong(value);
      }
}

/**
 * Unsigned 64-bit values use the long bit pattern. For example, 2^63 (9223372036854775808) is
 * passed as Long.MIN_VALUE, and write_ulonglong sends the same eight bytes.
 */
public void insert_ulonglong( long value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_ulonglong", true);
      _out.write_ulonglong(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_ulonglong(value);
      }
}

/**
 * Uses write_wchar, the wide-character counterpart of insert_char, for the same Java char
 * argument.
 */
public void insert_wchar( char value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_wchar", true);
      _out.write_wchar(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_wchar(value);
      }
}

/**
 * Uses write_wstring, the wide-string counterpart of insert_string, for the same Java String
 * argument.
 */
public void insert_wstring( String value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_wstring", true);
      _out.write_wstring(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_wstring(value);
      }
}

/**
 * Nests an Any as one value with write_any, carrying the inner TypeCode along with its contents.
 * Compare from_any, which replaces the whole value from an Any and reports Invalid rather than
 * InvalidValue.
 */
public void insert_any( org.omg.CORBA.Any value  ) throws org.omg.CORBA.DynAnyPackage.InvalidValue {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("insert_any", true);
      _out.write_any(value);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.InvalidValueHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.InvalidValueHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      insert_any(value);
      }
}

/**
 * Every get_* method mirrors insert_*: it sends no arguments, accepts only TypeMismatch as a user
 * exception, and reads the result with the matching read_* method only after the holder shows no
 * exception id.
 */
public boolean get_boolean() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_boolean", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_boolean();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_boolean();
      }
}

/**
 * The octet comes back as a signed Java byte. For example, 200 on the wire reads as -56, and
 * applying & 0xFF restores 200.
 */
public byte get_octet() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_octet", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_octet();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_octet();
      }
}

/**
 * Reads with read_char, the narrow encoding. get_wchar reads the wide form into the same Java char
 * type.
 */
public char get_char() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_char", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_char();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_char();
      }
}

/**
 * Returns the signed 16-bit value as is, in the range -32768 to 32767.
 */
public short get_short() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_short", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_short();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_short();
      }
}

/**
 * Returns the 16 unsigned bits in a Java short. For example, 65535 reads as -1, and
 * Short.toUnsignedInt or & 0xFFFF turns it back into 65535.
 */
public short get_ushort() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_ushort", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_ushort();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_ushort();
      }
}

/**
 * IDL long arrives as a Java int, with the full signed 32-bit range.
 */
public int get_long() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_long", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_long();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_long();
      }
}

/**
 * The unsigned 32 bits land in an int. For example, 4000000000 on the wire reads as -294967296,
 * and Integer.toUnsignedLong gives back 4000000000.
 */
public int get_ulong() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_ulong", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_ulong();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_ulong();
      }
}

/**
 * Reads a 32-bit float. The remote side rejects the call with TypeMismatch if the current value is
 * of some other type, such as double.
 */
public float get_float() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_float", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_float();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_float();
      }
}

/**
 * Reads a 64-bit double with read_double. Other numeric types are not converted here; they come
 * back as TypeMismatch from the remote side.
 */
public double get_double() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_double", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_double();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_double();
      }
}

/**
 * Reads a narrow string with read_string. get_wstring is the wide counterpart, and both return a
 * Java String.
 */
public String get_string() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_string", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_string();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_string();
      }
}

/**
 * Reads an object reference with read_Object. The result is typed only as org.omg.CORBA.Object, so
 * callers narrow it to the interface they expect.
 */
public org.omg.CORBA.Object get_reference() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_reference", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_Object();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_reference();
      }
}

/**
 * Returns a TypeCode stored as the value, not the TypeCode of the DynAny itself, which type()
 * reports.
 */
public org.omg.CORBA.TypeCode get_typecode() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_typecode", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_TypeCode();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_typecode();
      }
}

/**
 * Returns the signed 64-bit value unchanged in a Java long.
 */
public long get_longlong() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_longlong", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_longlong();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_longlong();
      }
}

/**
 * Values of 2^63 and above read as negative longs. Long.toUnsignedString prints the unsigned
 * number; for example, -1 becomes 18446744073709551615.
 */
public long get_ulonglong() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_ulonglong", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_ulonglong();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_ulonglong();
      }
}

/**
 * Reads a wide char with read_wchar into a Java char, which matches what insert_wchar writes.
 */
public char get_wchar() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_wchar", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_wchar();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_wchar();
      }
}

/**
 * Reads a wide string with read_wstring, which matches what insert_wstring writes.
 */
public String get_wstring() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_wstring", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_wstring();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_wstring();
      }
}

/**
 * Reads an Any nested as one value, with its own TypeCode and contents taken from the reply.
 */
public org.omg.CORBA.Any get_any() throws org.omg.CORBA.DynAnyPackage.TypeMismatch {
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("get_any", true);
       StringHolder _id = new StringHolder();
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,_id);
       if(_id.value != null)
        {
         if(_id.value.equals(org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.id()))
          {
           throw org.omg.CORBA.DynAnyPackage.TypeMismatchHelper.read(_in);
          }
         else
          {
           throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: "+_id.value);
          }
        }
       else
        {
        return _in.read_any();
        }
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return get_any();
      }
}

/**
 * Declares no user exception, so the id holder is null. The component is read with
 * DynAnyHelper.read and refers to whichever component the remote cursor is on at the moment of the
 * call.
 */
public org.omg.CORBA.DynAny current_component() { 
	  try 
      {
       org.omg.CORBA.portable.InputStream _in = _invoke( _request("current_component", true),null);
       return org.omg.CORBA.DynAnyHelper.read(_in);
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return current_component();
      }
}

/**
 * Asks the remote object to advance its cursor and returns the boolean it replies with. The proxy
 * keeps no position of its own, so every proxy for the same target shares that one cursor.
 */
public boolean next() { 
	  try 
      {
       org.omg.CORBA.portable.InputStream _in = _invoke( _request("next", true),null);
       return _in.read_boolean();
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      return next();
      }
}

/**
 * The index is sent as an IDL long through write_long, so it covers the Java int range, negatives
 * included. The boolean reply is passed on exactly as the remote side reports it.
 */
public boolean seek( int index  ) { 
	  try 
      {
       org.omg.CORBA.portable.OutputStream _out = _request("seek", true);
      _out.write_long(index);
       org.omg.CORBA.portable.InputStream _in = _invoke(_out,null);
       return _in.read_boolean();
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      // The retry resends the same index, so a seek that had already taken effect before TRANSIENT
      // was reported leaves the cursor at that same index.
      return seek(index);
      }
}

/**
 * A void call with no arguments and a null id holder, and nothing is read from the reply. Like
 * seek, repeating it after TRANSIENT ends with the cursor in the same place.
 */
public void rewind() { 
	  try 
      {
       _invoke( _request("rewind", true),null);
      } 
    catch ( org.omg.CORBA.TRANSIENT _exception )
      {
      rewind();
      }
}

}
