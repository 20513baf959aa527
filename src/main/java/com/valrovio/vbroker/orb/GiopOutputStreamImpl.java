package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHelper;
import com.valrovio.vbroker.interceptor.Closure;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.Principal;
import org.omg.CORBA.portable.InputStream;

/**
 * This implementation of GiopOutputStream implements the various write
 * methods for CORBA and Java I/O.
 *
 * GiopOutputStreamImpl supports expanding its buffer to accommodate 
 * variably sized output.<br>
 *
 **/

public class GiopOutputStreamImpl extends GiopOutputStream
  implements GiopStream, OrbObject {

    /**
     * The current ORB.
     */
    private ORB _orb;

    /**
     * The internal bytes.
     */
    private byte[] _bytes;

    /**
     * The current offset within this output stream.
     */
    private int _offset;

    /**
     * Save encapsulation state information here.
     * Only the previous alignment fence is stored.
     */
    class EncapsulationState {

        /**
         * Fence to restore when the encapsulation ends. Byte order is not saved, because writers
         * keep the stream's order.
         */
        int align;

        EncapsulationState(int a) { 

            align= a; 
        }
    }

    /**
     * Offset at which data begins; -1 until set.
     */
    private int _dataOffset= -1;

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
     * Current byte order.
     */
    private boolean _byteOrder;

    private RequestHeader _request;

    private Closure _closure;

    private GiopConnection _connection;

    /**
     * Used for TypeCode chaining.
     */
    private int _nesting;
    /**
     * Maps each TypeCode written in the current top-level write to its start offset, so repeats
     * become indirections. Exists only while _nesting is above 0.
     */
    private Dictionary _typeCodes;

    GiopOutputStreamImpl() {

        _byteOrder= false;
    }

    /**
     * Init method.  Allocates the initial buffer.
     */
    public void init(ORB orb, Object[] params) {

        _orb= orb;

        // Starting capacity of 100 bytes; alignAndExtend() and expand() grow it on demand.
        _bytes= new byte[100];
    }

    public int offset() {

        return _offset;
    }

    public void offset(int offset) {

        _offset= offset;
    }

    /**
     * Returns the offset at which writing of data can commence.
     */
    public int dataOffset() {

        return _dataOffset;
    }

    public void dataOffset(int offset) {

        _dataOffset= offset;
    }

    public boolean byteOrder() {

        return _byteOrder;
    }

    public void byteOrder(boolean byteOrder) {

        _byteOrder= byteOrder;
    }

    /**
     * Start an encapsulation.  Record the current offset for later. Write
     * dummy length, byteOrder.  Create align fence.
     * @see endEncapsulation
     */
    public void startEncapsulation() {

        // Save encapsulation state.
        _encapsulations.addElement(new EncapsulationState(_align));

        // Write the dummy length.
        write_long(0);

        // Establish the new alignment boundary.
        _align= _offset;

        // Write the new byte order.
        write_boolean(_byteOrder);
    }

    /**
     * End an encapsulation.  Restore saved align fence.
     * Replace dummy length on start of encapsulation.
     * @see startEncapsulation
     */
    public void endEncapsulation() {

        int offset= _offset;

        // Counts from the fence, which sits just after the length slot, so the byte-order octet
        // and everything after it are included.
        int length= _offset - _align;

        // Retrieve the alignment fence and restore it.
        EncapsulationState e= (EncapsulationState)
          _encapsulations.lastElement();

        _encapsulations.removeElement(e);

        // Rewind to beginning of encapsulation just after length.
        _offset= _align - 4;

        // Restore the previous alignment.
        _align= e.align;

        // Write the length.
        write_long(length);

        // Restore current offset.
        _offset= offset;
    }

    /**
     * Aligns output offset to include "extra" leading bytes.
     */
    final void alignAndExtend(int alignment, int extra) {

        // Padding is measured from the current encapsulation fence, the same way the input stream
        // skips it.
        int align= (_offset - _align) % alignment;

        if (align != 0)
            _offset += (alignment - align);

        int needed= _offset + extra;

        // Uses >= so at least one spare byte always remains after the write.
        if (needed >= _bytes.length)
            expand(needed);
    }

    public byte[] bytes() {

        return _bytes;
    }

    /**
     * Returns a copy trimmed to the bytes written so far; bytes() returns the larger live buffer
     * instead.
     */
    public byte[] toByteArray() {

        int size= offset();

        byte[] bytes= new byte[size];

        System.arraycopy(_bytes, 0, bytes, 0, size);

        return bytes;
    }

    /**
     * Request stream only.
     */
    public RequestHeader request() {

        return _request;
    }

    /**
     * Request stream only.
     */
    public void request(RequestHeader request) {

        _request= request;
    }

    /**
     * Reply stream only.
     */
    public Closure closure() {

        return _closure;
    }

    /**
     * Reply stream only.
     */
    public void closure(Closure closure) {

        _closure= closure;
    }

    /**
     * Reply stream only.
     */
    public GiopConnection connection() {

        return _connection;
    }

    /**
     * Reply stream only.
     */
    public void connection(GiopConnection connection) {

        _connection= connection;
    }

    /**
     * Return an input stream "like" us.
     */
    public InputStream create_input_stream() {

        // Shares this stream's live buffer, including unused capacity, and copies the byte order.
        GiopInputStream s= _orb.newGiopInputStream(_bytes);

        s.byteOrder(byteOrder());

        return s;
    }

    /**
     * Copy length bytes starting at offset as if they were read from an
     * input stream expected to contain (at least) offset + length bytes.
     */
    public void read(byte[] buffer, int offset, int length) {

        // Copies from an absolute offset and leaves the write offset unchanged.
        System.arraycopy(_bytes, offset, buffer, 0, length);
    }

    void expand(int maxOffset) {

        // Grows at least twofold to keep appends cheap. Example: 100 bytes needing 150 grows to
        // 200; needing 350 grows to 350.
        byte[] bytes= new byte[Math.max(_bytes.length * 2, maxOffset)];

        System.arraycopy(_bytes, 0, bytes, 0, _bytes.length);

        _bytes= bytes;
    }

    /**
     * Write an Object reference
     */
    public void write_Object(org.omg.CORBA.Object o) {

        IOR ior;

        if (o == null) {
          // A null reference is written as the ORB's null IOR rather than rejected.
          ior= _orb.nullIor();
        } else {
          ior= _orb.getDelegate(o).ior(o);
        }

        IORHelper.write(this, ior);
    }

    /**
     * Write a TypeCode, implementing the optional TypeCode chaining
     * scheme if necessary.
     */
    public void write_TypeCode(org.omg.CORBA.TypeCode tc) {

        if ((tc == null) || !(tc instanceof TypeCode)) {
            throw new BAD_PARAM("Invalid TypeCode: " + tc);
        }

        try {

            // Implement TypeCode chaining & TypeCode reference.
            if (_nesting++ == 0)
                _typeCodes= new Hashtable();

            Integer i= null;

            // A TypeCode already written in this top-level call is sent as an indirection instead
            // of being repeated.
            if ((i= (Integer)_typeCodes.get(tc)) != null) {
		int offset= i.intValue();

                // write_ulong leaves the offset 4-aligned, so _offset below is the exact position
                // of the offset field.
                write_ulong(0xffffffff);

		// Write the offset of the earlier TypeCode relative to the
		// current offset.
                write_long(offset - _offset);
            } else {
                // Recorded before writing so a recursive reference inside tc finds it, at the
                // aligned kind field that an indirection points to.
                alignAndExtend(4, 4);
                _typeCodes.put(tc, new Integer(_offset));

                ((TypeCode)tc).write(this, _orb.backwardCompatible);
            }
        } finally {

            // Unlike the reader, the count always unwinds here, even when the write throws.
            if (--_nesting == 0)
                _typeCodes= null;
        }
    }

    /**
     * Write an Any.
     */
    public void write_any(Any any) {

        if (any == null) {
            throw new BAD_PARAM("Null parameter: any");
        }

        write_TypeCode(any.type());
          
        any.write_value(this);
    }

    /**
     * Write a principal.
     */
    public void write_Principal(Principal principal) {

        byte[] bytes= principal.name();

        write_long(bytes.length);

        write_octet_array(bytes, 0, bytes.length);
    }

    public void write_boolean(boolean b) {

        // true is written as octet 1 and false as octet 0; the reader accepts any non-zero octet
        // as true.
        write_octet((byte)(b ? 1 : 0));
    }

    public void write_char(char c) {

        // Only the low byte of the char is kept.
        write_octet((byte)c);
    }

    public void write_wchar(char c) {

        short s= (short)c;

        if (s <= -8193 && 
	  s >= -10240) {

          // Reject surrogate code units (0xD800-0xDFFF), which cannot be
          // encoded as a single wchar.

          throw new DATA_CONVERSION("Cannot encode Unicode character " + c +
	    " as UTF-16 value.");
        }

        write_short((short)c);
    }

    public void write_ushort(short s) {

        write_short(s);
    }

    public void write_ulong(int i) {

        write_long(i);
    }

    public void write_ulonglong(long l) {

        write_longlong(l);
    }

    public void write_octet(byte b) {

        int needed= _offset + 1;

        if (needed >= _bytes.length) {

            expand(needed);
        }

        _bytes[_offset++]= b;
    }

    public void write_short(short s) {

        alignAndExtend(2, 2);

        if (!_byteOrder) {
            _bytes[_offset++]= (byte)(s >>> 8);
            _bytes[_offset++]= (byte)s;
        }
        else {
            _bytes[_offset++]= (byte)s;
            _bytes[_offset++]= (byte)(s >>> 8);
        }
    }

    public void write_long(int i) {

        alignAndExtend(4, 4);

        if (!_byteOrder) {
            _bytes[_offset++]= (byte)(i >>> 24);
            _bytes[_offset++]= (byte)(i >>> 16);
            _bytes[_offset++]= (byte)(i >>> 8);
            _bytes[_offset++]= (byte)i;
        }
        else {
            _bytes[_offset++]= (byte)i;
            _bytes[_offset++]= (byte)(i >>> 8);
            _bytes[_offset++]= (byte)(i >>> 16);
            _bytes[_offset++]= (byte)(i >>> 24);
        }
    }

    public void write_longlong(long l) {

        alignAndExtend(8, 8);
  
        if (!_byteOrder) {
            _bytes[_offset++]= (byte)(l >>> 56);
            _bytes[_offset++]= (byte)(l >>> 48);
            _bytes[_offset++]= (byte)(l >>> 40);
            _bytes[_offset++]= (byte)(l >>> 32);
            _bytes[_offset++]= (byte)(l >>> 24);
            _bytes[_offset++]= (byte)(l >>> 16);
            _bytes[_offset++]= (byte)(l >>> 8);
            _bytes[_offset++]= (byte)l;
        }
        else {
            _bytes[_offset++]= (byte)l;
            _bytes[_offset++]= (byte)(l >>> 8);
            _bytes[_offset++]= (byte)(l >>> 16);
            _bytes[_offset++]= (byte)(l >>> 24);
            _bytes[_offset++]= (byte)(l >>> 32);
            _bytes[_offset++]= (byte)(l >>> 40);
            _bytes[_offset++]= (byte)(l >>> 48);
            _bytes[_offset++]= (byte)(l >>> 56);
        }
    }

    public void write_float(float f) {

        write_long(Float.floatToIntBits(f));
    }

    public void write_double(double d) {

        write_longlong(Double.doubleToLongBits(d));
    }

    public void write_string(String s) {

        if (s == null) {
            // null Strings are only legal in non-IIOP.
            if (_orb.nullString) {

	        // A zero length is how a null string is written; the reader returns null for it when
	        // nullString is set.
	        write_long(0);
                return;
            }

            throw new BAD_PARAM("null Strings are illegal in IIOP.  " +
			        "Please correct your application or " +
			        "run the ORB in backward " +
						"compatibility mode.");
        }

        // Leave room for trailing 0.
        int length= s.length() + 1;

        write_long(length);

        byte[] b= new byte[length];

        // Only the low byte of each char is copied, matching read_string.
        s.getBytes(0, length - 1, b, 0);

        b[length - 1]= 0x0;

	write_octet_array(b, 0, length);
    }

    public void write_wstring(String s) {

        if (s == null) {
            // null Strings are only legal in non-IIOP.
            if (_orb.nullString) {

	        write_long(0);
                return;
            }

            throw new BAD_PARAM("null Strings are illegal in IIOP.  " +
			        "Please correct your application or " +
			        "run the ORB in backward compatibility mode.");
        }

        // Leave room for trailing 0.
        int length= s.length() + 1;

        write_long(length);

        char[] c= new char[length];

        s.getChars(0, length - 1, c, 0);

        c[length - 1]= (char)0x0;

	write_wchar_array(c, 0, length);
    }

    public void write_octet_array(byte[] b, int offset, int length) {

        int needed= _offset + length;

        // Grows before copying so arraycopy never runs past the buffer.
        if (needed >= _bytes.length) {

            expand(needed);
        }

        System.arraycopy(b, offset, _bytes, _offset, length);

        // No alignment is applied; the bytes follow directly at the current offset.
        _offset= needed;
    }

    public void write_boolean_array(boolean[] b, int offset, int end) {

        for (int i= offset; i < end; i++)
            write_boolean(b[i]);
    }

    public void write_char_array(char[] c, int offset, int end) {

        for (int i= offset; i < end; i++)
            write_char(c[i]);
    }

    public void write_wchar_array(char[] c, int offset, int end) {

        for (int i= offset; i < end; i++)
            write_wchar(c[i]);
    }

    public void write_short_array(short[] s, int offset, int end) {

        for (int i= offset; i < end; i++)
            write_short(s[i]);
    }

    public void write_ushort_array(short[] s, int offset, int end) {

        write_short_array(s, offset, end);
    }

    public void write_long_array(int[] i, int offset, int end) {

        for (int idx= offset; idx < end; idx++)
            write_long(i[idx]);
    }

    public void write_ulong_array(int[] i, int offset, int end) {

        write_long_array(i, offset, end);
    }

    public void write_longlong_array(long[] l, int offset, int end) {

        for (int i= offset; i < end; i++)
            write_longlong(l[i]);
    }

    public void write_ulonglong_array(long[] l, int offset, int end) {

        write_longlong_array(l, offset, end);
    }

    public void write_float_array(float[] f, int offset, int end) {

        for (int i= offset; i < end; i++)
            write_float(f[i]);
    }

    public void write_double_array(double[] d, int offset, int end) {

        for (int i= offset; i < end; i++)
            write_double(d[i]);
    }

      // OutputStream methods

      public void close() throws IOException {
      }

      public void flush() throws IOException {
      }

      public void write(int b) throws IOException {

        write_octet((byte)b);
      }

      public void write(byte[] b) throws IOException {

        write(b, 0, b.length);
      }

      public void write(byte[] b, int off, int len) throws IOException {

        write_octet_array(b, off, len);
  }
}
