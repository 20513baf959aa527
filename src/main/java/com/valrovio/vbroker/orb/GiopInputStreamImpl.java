package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHelper;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.Principal;

/**
 * The GIOP input stream implementation.<br>
 *
 * Standard OrbObject implementation.<br>
 *
 * Implements all the read methods of GiopInputStream, Java InputStream, CORBA
 * InputStream.<br>
 *
 * Also supports startEncapsulation, endEncapsulation, dataOffset.<br>
 *
 * Based on a packed byte array.<br>
 *
 **/

public class GiopInputStreamImpl extends GiopInputStream
  implements GiopStream, OrbObject {

  /**
   * ORB this stream was created by; it supplies object references, TypeCodes, Anys, Principals and
   * the string and compatibility flags.
   */
  private ORB _orb;
  /**
   * Packed message bytes handed to init(); reads index straight into this array.
   */
  private byte[] _bytes;
  /**
   * Next byte to read. Every read advances it, and align() may move it past padding first.
   */
  private int _offset;
  private int _dataOffset;
  /**
   * false reads multi-byte values high byte first, true low byte first; startEncapsulation()
   * replaces it from the stream.
   */
  private boolean _byteOrder;

  /**
   * Maps the start offset of each TypeCode read so far to that TypeCode, so indirections (kind
   * 0xffffffff) can be resolved. Exists only while read_TypeCode() is nested.
   */
  private Dictionary _typeCodes;
  /**
   * Logical end used by available(); starts as the array length and can be set lower with
   * length(int).
   */
  private int _length;
  /**
   * Depth of read_TypeCode() calls; the map is created when it goes from 0 to 1.
   */
  private int _nesting;

  /**
   * Save encapsulation state information here.
   * byteOrder and align are stored here.
   */
  final class EncapsulationState {
    int align;
    boolean byteOrder;
    EncapsulationState(int a, boolean b) { align = a; byteOrder = b; }
  }

  /**
   * Save encapsulation state across entire stream.  Vector is used as a
   * stack to allow for nested encapsulations.
   */
  private Vector _encapsulations= new Vector();

  /**
   * Storage for the current alignment boundary.  This value is saved/set 
   * at startEncapsulation()/endEncapsulation().
   */
  private int _align;


  /**
   * Starts high byte first with a zero alignment fence, so alignment counts from the start of the
   * array.
   */
  GiopInputStreamImpl() {

    _byteOrder = false;
  }


  /**
   * params[0] must be the byte array to read; it is used as given, and its length becomes the
   * readable length.
   */
  public void init(ORB orb, Object[] params) {

    _orb = orb;
    _bytes = (byte[])params[0];
    _length = _bytes.length;
  }

  public int offset() {

    return _offset;
  }

  public void offset(int offset) {

    _offset = offset;
  }

  public int dataOffset() {

    return _dataOffset;
  }

  public void dataOffset(int dataOffset) {

    _dataOffset = dataOffset;
  }

  public void length(int l) {

    _length = l;
  }

  public int length() {

    return _length;
  }

  public boolean byteOrder() {

    return _byteOrder;
  }

  public void byteOrder(boolean byteOrder) {

    _byteOrder = byteOrder;
  }

  /**
   * Start an encapsulation.  Read length, save byteOrder.  Create align 
   * fence.
   * @see endEncapsulation
   */
  public void startEncapsulation() {

    // Discard the length.
    read_long();

    // Save encapsulation state.
    _encapsulations.addElement(new EncapsulationState(_align, _byteOrder));

    // Establish the new alignment boundary.
    _align = _offset;

    // Set the new byte order.
    _byteOrder = read_boolean();
  }

  /**
   * End an encapsulation.  Restore byteOrder & saved align fence.
   * @see startEncapsulation
   */
  public void endEncapsulation() {

    // Retrieve the latest encapsulation state pushed onto the stack.
    EncapsulationState e= (EncapsulationState)((_encapsulations.lastElement()));

    // Remove it from the stack.
    _encapsulations.removeElement(e);

    // Restore alignment, byteOrder.
    _align = e.align;
    _byteOrder = e.byteOrder;
  }

  /**
   * Align input offset.
   */
  final void align(int alignment) {

    // Alignment counts from the innermost encapsulation's fence, not from the array start. For
    // example, offset 13, fence 4, alignment 4: (13-4)%4=1, so 3 pad bytes are skipped and reading
    // resumes at 16.
    int align= (_offset - _align) % alignment;
    if (align != 0)
      _offset += (alignment - align);
  }

  public byte[] bytes() {

    return _bytes;
  }

  /**
   * Read and return an Object reference
   */
  public org.omg.CORBA.Object read_Object() {

    IOR ior= IORHelper.read(this);

    return _orb.iorToObject(ior);
  }

  /**
   * Read and return a TypeCode
   */
  public org.omg.CORBA.TypeCode read_TypeCode() {

    // The start is the aligned kind field, where an indirection points.
    align(4);
    int startOffset= _offset;

    // The kind decides between an indirection and a full TypeCode; for a full one the offset is
    // rewound below.
    int kind= read_long();

    TypeCode tc= null;

    try {

      // Implement TypeCode chaining & TypeCode reference.
      if (_nesting++ == 0)
        _typeCodes= new Hashtable();

      // 0xffffffff marks an indirection: a signed long follows, giving the position of an earlier
      // TypeCode in this stream.
      if (kind == 0xffffffff) {

        // TypeCode reference found.

        int offset= _offset + 4;

        int referenceOffset= read_long();

        // The TypeCode offset refers to the ulong after the kind of
        // the top-level type code.  It doesn't make sense to reference
        // a top-level type code (that's the same thing as self-reference).
        // So either we're at the top level and the offset points past
        // the kind (so we subtract 4 from its value) or we're nested
        // and the offset points past the kind and the length so we don't
        // subtract anything.
        int realReferenceOffset= offset + referenceOffset;
        if (!_orb.backwardCompatible)
          realReferenceOffset -= 4;

        tc= (TypeCode)_typeCodes.get(new Integer(realReferenceOffset));

        if (tc == null)
          throw new MARSHAL("Invalid TypeCode offset: " +
			    realReferenceOffset + "/" + referenceOffset);
      }
      else {

	// Create a new TypeCode.

	// Rewind to the start so the TypeCode reads its own kind.
	_offset= startOffset;

	tc= _orb.create_tc();

	// Registered before tc.read() so a nested indirection back to this TypeCode can find it while
	// it is still being read.
	_typeCodes.put(new Integer(startOffset), tc);

	tc.read(this, _orb.backwardCompatible);
      }
    }
    finally {

      // The nesting count and map are reset only when not in backward-compatible mode.
      if (!_orb.backwardCompatible)
        if (--_nesting == 0)
          _typeCodes= null;
    }

    return tc;
  }

  /**
   * Read and return a CORBA Principal.
   */
  public Principal read_Principal() {

    int length= read_long();

    byte[] bytes= readByteArray(length);

    return _orb.create_Principal(bytes);
  }

  public Any read_any() {

    org.omg.CORBA.TypeCode tc= read_TypeCode();

    Any a= _orb.create_any();

    a.read_value(this, tc);
    return a;
  }

  public boolean read_boolean() {

    byte b= read_octet();

    // Any non-zero octet reads as true.
    return (b == (byte)0x00) ? false : true;
  }

  public char read_char() {

    byte b= read_octet();

    // Each octet becomes one char with a zero high byte.
    return (char)(b & 0xff);
  }

  public char read_wchar() {

    short s= read_short();

    if (s <= -8193 &&
	s >= -10240) {

      // Reject surrogate code units (0xD800-0xDFFF), which cannot be
      // converted to a single Unicode wchar.
      throw new DATA_CONVERSION("Cannot convert UTF-16 value to Unicode");
    }

    return (char)s;
  }

  public byte read_octet() {

    try {
      // An over-read surfaces as MARSHAL, never as an array exception.
      byte b= _bytes[_offset++];

      return b;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      // Rethrow this as MARSHAL.
      throw new MARSHAL(e.toString());
    }
  }

  public short read_ushort() {

    return read_short();
  }

  public short read_short() {

    try {
      // Pad bytes are skipped before the bounds are touched; if padding runs past the end, MARSHAL
      // is thrown.
      align(2);

      int b0= (int)_bytes[_offset++] & 0xff;
      int b1= (int)_bytes[_offset++] & 0xff;

      int s;

      // Example: bytes 0x01 0x02 give 0x0102 when reading high byte first and 0x0201 when reading
      // low byte first.
      if (!_byteOrder)
	s= (b0 << 8) + b1;
      else
	s= b0 + (b1 << 8);

      return (short)s;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      // Rethrow this as MARSHAL.
      throw new MARSHAL(e.toString());
    }
  }

  public int read_ulong() {

    return read_long();
  }

  public int read_long() {

    try {
      align(4);

      int b0= (int)_bytes[_offset++] & 0xff;
      int b1= (int)_bytes[_offset++] & 0xff;
      int b2= (int)_bytes[_offset++] & 0xff;
      int b3= (int)_bytes[_offset++] & 0xff;

      int l;

      if (!_byteOrder)
	l= (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
      else
	l= b0 + (b1 << 8) + (b2 << 16) + (b3 << 24);

      return l;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      // Rethrow this as MARSHAL.
      throw new MARSHAL(e.toString());
    }
  }

  public long read_ulonglong() {

    return read_longlong();
  }

  public long read_longlong() {

    try {
      align(8);

      long b0= (long)_bytes[_offset++] & 0xff;
      long b1= (long)_bytes[_offset++] & 0xff;
      long b2= (long)_bytes[_offset++] & 0xff;
      long b3= (long)_bytes[_offset++] & 0xff;
      long b4= (long)_bytes[_offset++] & 0xff;
      long b5= (long)_bytes[_offset++] & 0xff;
      long b6= (long)_bytes[_offset++] & 0xff;
      long b7= (long)_bytes[_offset++] & 0xff;

      long l;

      if (!_byteOrder)
	l= (b0 << 56) + (b1 << 48) + (b2 << 40) + (b3 << 32) +
	   (b4 << 24) + (b5 << 16) + (b6 << 8) + b7;
      else
	l= b0 + (b1 << 8) + (b2 << 16) + (b3 << 24) +
	   (b4 << 32) + (b5 << 40) + (b6 << 48) + (b7 << 56);

      return l;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      // Rethrow this as MARSHAL.
      throw new MARSHAL(e.toString());
    }
  }

  public float read_float() {

    // The float's IEEE bits travel as a 4-byte long, so the same alignment and byte order apply.
    return Float.intBitsToFloat(read_long());
  }

  public double read_double() {

    return Double.longBitsToDouble(read_longlong());
  }

  public String read_string() {

    int length= read_long();

    // A length of zero means a null string, which is accepted only when the ORB's nullString flag
    // is set.
    if (length == 0) {
      // Null strings are only legal in non-IIOP.
      if (_orb.nullString)
	return null;

      throw new MARSHAL("null Strings are illegal in IIOP.  " +
			"Please correct your application or " +
			"run the ORB in backward compatibility mode.");
    }

    // Skip trailing '\0';
    return new String(readByteArray(length), 0, 0, length - 1);
  }

  public String read_wstring() {

    int length= read_long();

    if (length == 0) {
      // Null strings are only legal in non-IIOP.
      if (_orb.nullString)
	return null;

      throw new MARSHAL("null Strings are illegal in IIOP.  " +
			"Please correct your application or " +
			"run the ORB in backward compatibility mode.");
    }

    // Each wchar takes at least 2 bytes, so a count beyond half the remaining bytes cannot be
    // satisfied; rejecting it avoids allocating a huge array.
    if (length < 0 || length > (_bytes.length - _offset) / 2)
      throw new MARSHAL("Invalid length: " + length);

    // Skip trailing '\0';
    char[] chars= new char[length - 1];

    read_wchar_array(chars, 0, length - 1);

    // Discard the trailing null character.
    read_wchar();

    return new String(chars);
  }

  public void read_octet_array(byte[] b, int offset, int length) {

    try {

      System.arraycopy(_bytes, _offset, b, offset, length);

      _offset += length;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      // Rethrow this as MARSHAL.
      throw new MARSHAL(e.toString());
    }
  }

  /**
   * Read a byte array without a length.
   */
  public byte[] readByteArray(int length) {

    byte[] bytes= null;

    // The length is checked against the bytes left before allocating, so a corrupt length cannot
    // force a huge allocation.
    if (length < 0 || length > _bytes.length - _offset)
      throw new MARSHAL("Invalid length: " + length);

    try {

        // Allocate the array.
        bytes= new byte[length];
    }
    catch (OutOfMemoryError e) {

        // Serialized per class, so only one stream at a time forces a collection and retries.
        synchronized(getClass()) {

            _orb.println("Forcing garbage collection" +
                        " due to limited memory...");

            System.gc();

            try {

                // Retry once.
                bytes= new byte[length];
            }
            catch (OutOfMemoryError ee) {
                // Give up.
                throw new NO_RESOURCES("Could not allocate " +
                                                 length + " bytes");
            }
        }
    }

    read_octet_array(bytes, 0, length);

    return bytes;
  }

  public void read_boolean_array(boolean[] s, int offset, int end) {

    for (int i= offset; i < end; i++)
      s[i]= read_boolean();
  }

  public void read_char_array(char[] s, int offset, int end) {

    for (int i= offset; i < end; i++)
      s[i]= read_char();
  }

  public void read_wchar_array(char[] s, int offset, int end) {

    for (int i= offset; i < end; i++)
      s[i]= read_wchar();
  }

  public void read_short_array(short[] s, int offset, int end) {

    for (int i= offset; i < end; i++)
      s[i]= read_short();
  }

  public void read_ushort_array(short[] s, int offset, int end) {

    read_short_array(s, offset, end);
  }

  public void read_long_array(int[] s, int offset, int end) {

    for (int i= offset; i < end; i++)
      s[i]= read_long();
  }

  public void read_ulong_array(int[] s, int offset, int end) {

    read_long_array(s, offset, end);
  }

  public void read_longlong_array(long[] s, int offset, int end) {

    for (int i= offset; i < end; i++)
      s[i]= read_longlong();
  }

  public void read_ulonglong_array(long[] s, int offset, int end) {

    read_longlong_array(s, offset, end);
  }

  public void read_float_array(float[] s, int offset, int end) {

    for (int i= offset; i < end; i++)
      s[i]= read_float();
  }

  public void read_double_array(double[] s, int offset, int end) {

    for (int i= offset; i < end; i++)
      s[i]= read_double();
  }

  // InputStream methods

  public int available() {

    // Measured against the logical length, not the array size; negative results are clamped to 0.
    int n= _length - offset();

    if (n < 0)
      n= 0;

    return n;
  }

  public void close() throws IOException {
  }

  public void mark(int readLimit) {
  }

  public void reset() throws IOException {

    throw new IOException("mark/reset not supported");
  }

  public boolean markSupported() {

    return false;
  }

  /**
   * A request past the end moves to the array end and returns only the bytes that were available.
   */
  public long skip(long n) throws IOException {

    int l= available();

    if (n <= l) {
	_offset += n;
	return n;
    }
    else {
	_offset= _bytes.length;
	return l;
    }
  }

  public int read() throws IOException {

    if (available() > 0)
      return ((int)read_octet() & 0xff);

    return -1;
  }

  public int read(byte[] b) throws IOException {

    return read(b, 0, b.length);
  }

  public int read(byte[] b, int off, int len) throws IOException {

    // A null buffer skips len bytes instead of copying them.
    if (b == null)
      return (int)skip(len);

    int l= available();

    if (l > 0) {
      // Copies at most what is available and at most what fits after off in the caller's buffer.
      if (l < len)
	len= l;

      // Prevent overrun of the caller's buffer.
      if (b.length - off < len)
        len= b.length - off;

      System.arraycopy(_bytes, _offset, b, off, len);

      _offset += len;

      return len;
    }

    return -1;
   }
}
