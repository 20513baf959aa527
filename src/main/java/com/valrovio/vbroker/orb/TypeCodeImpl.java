/*
 * Represents a CORBA TypeCode whose kind decides which fields mean anything: an init_ method fills
 * the fields for its kind, read and write move those fields through GIOP streams in one shared
 * order, and the accessors return them or throw BadKind for kinds that lack them. Recursive
 * sequences start incomplete and are patched with their enclosing TypeCode when each outer struct,
 * exception or union is initialized, via fix_recursive_tc. Structural comparison in equal unwraps
 * aliases and numbers each visited pair of non-basic TypeCodes so that cycles end instead of
 * looping. The ORB set by init is what read uses to build union labels.
 */
package com.valrovio.vbroker.orb;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public
class TypeCodeImpl
    extends TypeCode
    implements OrbObject {


    /**
     * Set only by init; read calls create_any on it for every union label, so a union cannot be
     * read before init.
     */
    private ORB _orb;
    /**
     * TCKind integer value; every accessor switches on it to decide which of the other fields hold
     * meaning.
     */
    private int _kind;
    private String _id;
    private String _name;
    /**
     * Member count for struct, union, enum, exception and estruct, but bound or length for string,
     * wstring, sequence and array; member_count and length both return this field.
     */
    private int _count;
    private String[] _memberNames;
    private org.omg.CORBA.TypeCode[] _memberTypes;
    private org.omg.CORBA.Any[] _memberLabels;
    /**
     * Index of the union member whose label is an octet, or -1 when init_union finds none.
     */
    private int _default_index;
    /**
     * Shared slot: element type for sequence and array, aliased type for alias, discriminator type
     * for union, base type for estruct, and null for struct and exception.
     */
    private org.omg.CORBA.TypeCode _contentType;
    /**
     * For a recursive sequence, how many enclosing levels up its element type lies; matched
     * against the depth that fix_recursive_tc passes down.
     */
    private int _recursiveScope;
    /**
     * Unresolved recursive sequences reachable from this TypeCode: a recursive sequence lists
     * itself, and a struct, union or exception lists members that are still incomplete.
     */
    private Vector _incompleteTypes;
    
    private
    boolean
    isIncomplete() {
        // Null and empty both count as complete, because fix_recursive_tc clears the list by
        // storing null.
        return (_incompleteTypes == null || 
                _incompleteTypes.size() <= 0) ? false : true;
    }

    private
    void
    addIncompleteTypeCode(Object component) {
        if (_incompleteTypes == null) {
            _incompleteTypes = new Vector();
        }
        _incompleteTypes.addElement(component);
    }

    /*
      Initialize the Typecode by setting the "orb" value.
    */
    public void
    init(ORB orb, Object[] args) {
        // Only the ORB is kept; args is not used.
        _orb = orb;
    }

    /*
      Initializes the TypeCode to be a basic kind of TypeCode.
      
      Throws BAD_PARAM if the TCKind value is not a basic kind.
    */
    public TypeCode
    init_primitive(org.omg.CORBA.TCKind kind) {
        // Only kinds that carry no further data are accepted, and the check comes before _kind is
        // set, so a rejected kind leaves the object unchanged.
        switch (kind.value()) {
        case org.omg.CORBA.TCKind._tk_short:
        case org.omg.CORBA.TCKind._tk_long:
        case org.omg.CORBA.TCKind._tk_ushort:
        case org.omg.CORBA.TCKind._tk_ulong:
        case org.omg.CORBA.TCKind._tk_float:
        case org.omg.CORBA.TCKind._tk_double:
        case org.omg.CORBA.TCKind._tk_boolean:
        case org.omg.CORBA.TCKind._tk_char:
        case org.omg.CORBA.TCKind._tk_octet:
        case org.omg.CORBA.TCKind._tk_any:
        case org.omg.CORBA.TCKind._tk_TypeCode:
        case org.omg.CORBA.TCKind._tk_Principal:
        case org.omg.CORBA.TCKind._tk_void:
        case org.omg.CORBA.TCKind._tk_null:
        case org.omg.CORBA.TCKind._tk_longlong:
        case org.omg.CORBA.TCKind._tk_ulonglong:
        case org.omg.CORBA.TCKind._tk_longdouble:
        case org.omg.CORBA.TCKind._tk_wchar:
        case 28:
            _kind = kind.value();
            break;
        default:
            throw new org.omg.CORBA.BAD_PARAM();
        }
        return this;
    }

    /*
      Initializes a structure TypeCode with the given "id" and "name",
      as well as a list of members.
    */
    public TypeCode
    init_struct(String id,
                String name, 
                org.omg.CORBA.StructMember[] members) {
        return init_shared(org.omg.CORBA.TCKind.tk_struct, id, name, null,
        members);
    }

    /*
      Initializes an extended structure TypeCode with the given "id", "name",
      base type and list of members.
    */
    public TypeCode
    init_estruct(String id,
                 String name,
                 org.omg.CORBA.TypeCode baseType,
                 org.omg.CORBA.StructMember[] members) {
        // The base type is kept in _contentType, where base_type and write look for it.
        return init_shared(org.omg.CORBA.TCKind.tk_estruct, id, name, baseType,
        members);
    }


    /*
      Initializes an exception TypeCode with the given "id" and "name", 
      as well as a list of members.
    */
    public TypeCode
    init_except(String id,String name,
                       org.omg.CORBA.StructMember[] members) {
        return init_shared(org.omg.CORBA.TCKind.tk_except, id, name,
        null, members);
    }

    /*
      Initializes a sequence whose element type is an enclosing TypeCode,
      "offset" levels up; it is resolved once that TypeCode is initialized.
    */
    public TypeCode
    init_recursive_sequence(int bound, int offset) {
        // The element type stays unset and the sequence lists itself as incomplete; the enclosing
        // struct, exception or union that is offset levels out fills it in. Example:
        // init_recursive_sequence(0, 1) used as a member of struct S gets S as its element type
        // when S is initialized.
        _kind = org.omg.CORBA.TCKind._tk_sequence;
        _count = bound;
        _recursiveScope = offset;
        addIncompleteTypeCode(this); 
        return this;
    }
    
    /**
     * Offers tc as the element type to every pending sequence reachable from tci, where scope is
     * tci's depth below tc. Example: a sequence with offset 2 inside struct S inside struct T; S
     * is offered at depth 1, no match, so S keeps it pending; when T is initialized, S is visited
     * at depth 1 and the sequence at depth 2, which matches, so it gets T and S's list becomes
     * null.
     */
    private
    void
    fix_recursive_tc(TypeCodeImpl tci, 
                                 int scope, 
                                 org.omg.CORBA.TypeCode tc) {
        if (!tci.isIncomplete()) {
            return;
        }

        // A sequence is resolved only when its offset equals the current depth; otherwise it is
        // left for an enclosing level further out.
        if (tci._kind == org.omg.CORBA.TCKind._tk_sequence) {
            if (tci._recursiveScope == scope) {
                tci._contentType = tc;
                tci._incompleteTypes = null;
            }
            return;
        }

        // Other kinds pass the search one level deeper into each pending member and keep only
        // those still unresolved.
        Vector newIncompleteTypes = null;
        Enumeration e = tci._incompleteTypes.elements();
        while (e.hasMoreElements()) {
            TypeCodeImpl newTci = (TypeCodeImpl)e.nextElement();
            fix_recursive_tc(newTci, scope + 1, tc);
            if (newTci.isIncomplete()) {
                if (newIncompleteTypes == null) {
                    newIncompleteTypes = new Vector();
                }
                newIncompleteTypes.addElement(newTci);
            }
        }
        tci._incompleteTypes = newIncompleteTypes;
    }


    private
    TypeCode
    init_shared(org.omg.CORBA.TCKind kind,
                       String id,
                       String name, 
                       org.omg.CORBA.TypeCode contentType,
                       org.omg.CORBA.StructMember[] members) {
        _kind = kind.value();
        _id = id;
        _name = name;
        _contentType = contentType;
        // members.length is read directly, so members cannot be null; an empty array yields a
        // TypeCode with no members.
        _count = members.length;

        _memberNames = new String[_count];
        _memberTypes = new TypeCode[_count];
        for (int i = 0; i < _count; i++) {
            _memberNames[i] = members[i].name;
            _memberTypes[i] = members[i].type;

            // Only TypeCodeImpl members can hold recursive sequences. Each is offered this
            // TypeCode at depth 1, and whatever stays pending is recorded here so an outer
            // initializer can resolve it.
            if (_memberTypes[i] instanceof TypeCodeImpl) {
                TypeCodeImpl memberTci = 
                                    (TypeCodeImpl)_memberTypes[i];
                fix_recursive_tc(memberTci, 1, this);
                if (memberTci.isIncomplete()) {
                    addIncompleteTypeCode(members[i].type); 
                }
            }
        }
        return this;
    }

    /*
      Initializes a union TypeCode value of kind tc_union.
    */
    public TypeCode
    init_union(String id,
                    String name, org.omg.CORBA.TypeCode type, 
                    org.omg.CORBA.UnionMember[] members) {
        _kind = org.omg.CORBA.TCKind._tk_union;
        _id = id;
        _name = name;
        _contentType = type;
        _default_index = -1;

        _count = members.length;
        _memberNames = new String[_count];
        _memberTypes = new TypeCode[_count];
        _memberLabels = new org.omg.CORBA.Any[_count];
        for (int i = 0; i < _count; i++) {
            // A label whose type is octet marks the default member; if several do, the last one
            // wins.
            if (members[i].label.type().kind() == 
                         org.omg.CORBA.TCKind.tk_octet) {
                _default_index = i;
            }
            _memberLabels[i] = members[i].label;
            _memberNames[i] = members[i].name;
            _memberTypes[i] = members[i].type;
            
            if (_memberTypes[i] instanceof TypeCodeImpl) {
                TypeCodeImpl memberTci = 
                                    (TypeCodeImpl)_memberTypes[i];
                fix_recursive_tc(memberTci, 1, this);
                if (memberTci.isIncomplete()) {
                    addIncompleteTypeCode(members[i].type); 
                }
            }
        }
        return this;
    }


    /*
      Initializes an enum TypeCode with the given "id", "name" and member names.
    */
    public TypeCode
    init_enum(String id,String name, String[] members) {
        _kind = org.omg.CORBA.TCKind._tk_enum;
        _id = id;
        _name = name;

        _count = members.length;
        // Names are copied into a new array, so later changes to the caller's array do not reach
        // this TypeCode.
        _memberNames = new String[_count];

        for (int i = 0; i < _count; i++) {
            _memberNames[i] = members[i];
        }
        return this;
    }


    /*
      a tc_alias TypeCode value
    */
    public TypeCode
    init_alias(String id, String name, org.omg.CORBA.TypeCode type) {
        _kind = org.omg.CORBA.TCKind._tk_alias;
        _id = id;
        _name = name;
        _contentType = type;
        return this;
    }

    /*
      Initializes an object reference TypeCode with the given "id" and "name".
    */
    public TypeCode
    init_interface(String id,String name) {
        _kind = org.omg.CORBA.TCKind._tk_objref;
        _id = id;
        _name = name;
        return this;
    }


    /*
      Initializes a string TypeCode with "bound" as the upper bound of the String.
    */
    public TypeCode
    init_string(int bound) {
        _kind = org.omg.CORBA.TCKind._tk_string;
        _count = bound;
        return this;
    }


    /*
      Initializes a wstring TypeCode with "bound" as the upper bound of the WString.
    */
    public TypeCode
    init_wstring(int bound) {
        _kind = org.omg.CORBA.TCKind._tk_wstring;
        _count = bound;
        return this;
    }
     

    /*
      Initializes a sequence TypeCode with "elementType" as the TypeCode of the
      elements and "len" as the maximum length of the sequence.
    */
    public TypeCode
    init_sequence(org.omg.CORBA.TypeCode 
                              elementType, int len) {
        _kind = org.omg.CORBA.TCKind._tk_sequence;
        _contentType = elementType;
        _count = len;
        return this;
    }
     

    /*
      Initializes an array TypeCode with "len" as the length of the Array and
      "elementType" as the TypeCode of the elements.
    */
    public TypeCode
    init_array(org.omg.CORBA.TypeCode
                            elementType, int len) {
        _kind = org.omg.CORBA.TCKind._tk_array;
        _contentType = elementType;
        _count = len;
        return this;
    }
    

    /**
     * Kinds whose parameters are wrapped in an encapsulation on the wire; read and write use this
     * same list, so both sides agree on the framing.
     */
    private
    boolean
    requiresEncapsulation(int kind) {
        switch (kind) {
        case org.omg.CORBA.TCKind._tk_objref:
        case org.omg.CORBA.TCKind._tk_struct:
        case org.omg.CORBA.TCKind._tk_union:
        case org.omg.CORBA.TCKind._tk_enum:
        case org.omg.CORBA.TCKind._tk_sequence:
        case org.omg.CORBA.TCKind._tk_array:
        case org.omg.CORBA.TCKind._tk_alias:
        case org.omg.CORBA.TCKind._tk_except:
        case org.omg.CORBA.TCKind._tk_estruct:
            return true;
        default:
            return false;
        }
    }

    public TypeCode
    read(InputStream input,
        boolean alreadyEncapsulated) {

        // The stream must be a GiopInputStream, since the encapsulation and length calls below
        // exist only there. When alreadyEncapsulated is true the caller has opened the
        // encapsulation, so none is started or ended here.
        GiopInputStream in = (GiopInputStream)input;

        _kind = in.read_long();
        if (alreadyEncapsulated == false &&
            requiresEncapsulation(_kind) == true) {
            in.startEncapsulation();
        }

        // An unknown kind throws MARSHAL before the encapsulation is closed.
        switch (_kind) {
        default:    
            throw new org.omg.CORBA.MARSHAL(
                    "Invalid TypeCode kind: " + 
                    _kind);
        case org.omg.CORBA.TCKind._tk_null:
        case org.omg.CORBA.TCKind._tk_void:
        case org.omg.CORBA.TCKind._tk_short:
        case org.omg.CORBA.TCKind._tk_long:
        case org.omg.CORBA.TCKind._tk_ushort:
        case org.omg.CORBA.TCKind._tk_ulong:
        case org.omg.CORBA.TCKind._tk_float:
        case org.omg.CORBA.TCKind._tk_double:
        case org.omg.CORBA.TCKind._tk_boolean:
        case org.omg.CORBA.TCKind._tk_char:
        case org.omg.CORBA.TCKind._tk_octet:
        case org.omg.CORBA.TCKind._tk_any:
        case org.omg.CORBA.TCKind._tk_TypeCode:
        case org.omg.CORBA.TCKind._tk_Principal:
        case org.omg.CORBA.TCKind._tk_longlong:
        case org.omg.CORBA.TCKind._tk_ulonglong:
        case org.omg.CORBA.TCKind._tk_longdouble:
        case org.omg.CORBA.TCKind._tk_wchar:
            // Primitive types not serialized
            break;

        case org.omg.CORBA.TCKind._tk_objref:
            String id = in.read_string();
            String name = in.read_string();
            init_interface(id, name);
            break;

        case org.omg.CORBA.TCKind._tk_string:
            init_string(in.read_long());
            break;

        case org.omg.CORBA.TCKind._tk_wstring:
            init_wstring(in.read_long());
            break;
        
        case org.omg.CORBA.TCKind._tk_alias:
            // Reuses the id and name locals declared in the objref case; init_alias then sets
            // kind, id, name and content type from the values just read.
            id = in.read_string();
            name = in.read_string();
            _contentType = in.read_TypeCode();
            init_alias(id, name, _contentType);
            break;

        // Sequence and array share one layout: element type, then bound or length.
        case org.omg.CORBA.TCKind._tk_sequence:
        case org.omg.CORBA.TCKind._tk_array:
            _contentType = in.read_TypeCode();
            _count = in.read_long();
            break;

        case org.omg.CORBA.TCKind._tk_enum:
            _id = in.read_string();
            _name = in.read_string();
            _count = in.read_long();
            // Each member takes at least one of the bytes left, so a larger count is corrupt.
            if (_count < 0 || _count > in.length() - in.offset()) {
                throw new org.omg.CORBA.MARSHAL("Invalid member count: " + _count);
            }
            _memberNames = new String[_count];
            for (int i = 0; i < _count; i++) {
                _memberNames[i] = in.read_string();
            }
            break;

        case org.omg.CORBA.TCKind._tk_union:
            _id = in.read_string();
            _name = in.read_string();
            _contentType = in.read_TypeCode();
            // The default index is read before the members because the loop needs it to know which
            // label arrives as a lone octet.
            _default_index = in.read_long();
            _count = in.read_long();
            // Same bound as the enum case, checked before three arrays of this size are allocated.
            if (_count < 0 || _count > in.length() - in.offset()) {
                throw new org.omg.CORBA.MARSHAL("Invalid member count: " + _count);
            }
            _memberNames = new String[_count];
            _memberTypes = new TypeCode[_count];
            _memberLabels = new org.omg.CORBA.Any[_count];
            
            for (int i = 0; i < _count; i++) {
                // Create an Any using this type code and read a value for it.
                _memberLabels[i] = _orb.create_any();
                if (i == _default_index) {
                    // The label of the default member is an octet.
                    _memberLabels[i].insert_octet(in.read_octet());
                } else {    
                    // Every other label is read as a value of the discriminator type held in
                    // _contentType.
                    _memberLabels[i].read_value(in,_contentType);
                }
                _memberNames[i] = in.read_string();
                _memberTypes[i] = in.read_TypeCode();
            }
            break;

        case org.omg.CORBA.TCKind._tk_struct:
        case org.omg.CORBA.TCKind._tk_except:
        case org.omg.CORBA.TCKind._tk_estruct:
            _id     = in.read_string();
            _name   = in.read_string();
            // Cleared so that only an estruct carries a content type after reading.
            _contentType = null;
            if (_kind == org.omg.CORBA.TCKind._tk_estruct) {
                _contentType = in.read_TypeCode(); // base type
            }
            _count  = in.read_long();
            if (_count < 0 || _count > in.length() - in.offset()) {
                throw new org.omg.CORBA.MARSHAL("Invalid member count: " + _count);
            }

            _memberNames = new String[_count];
            _memberTypes = new TypeCode[_count];
            for (int i = 0; i < _count; i++) {
                _memberNames[i] = in.read_string();
                _memberTypes[i] = in.read_TypeCode();
            }
        }
        // Closed only if this call opened it, keeping the caller's nesting balanced.
        if (alreadyEncapsulated == false &&
            requiresEncapsulation(_kind) == true) {
            in.endEncapsulation();
        }

        return this;
    }


    public void
    write(OutputStream output,
                 boolean alreadyEncapsulated) {

        // Writes the kind and then the kind's fields in exactly the order read consumes them;
        // changing one side needs the same change on the other.
        GiopOutputStream out = (GiopOutputStream)output;

        out.write_long(_kind);
        if (alreadyEncapsulated == false &&
            requiresEncapsulation(_kind) == true) {
            out.startEncapsulation();
        }
        switch (_kind) {
        case org.omg.CORBA.TCKind._tk_null:
        case org.omg.CORBA.TCKind._tk_void:
        case org.omg.CORBA.TCKind._tk_short:
        case org.omg.CORBA.TCKind._tk_long:
        case org.omg.CORBA.TCKind._tk_ushort:
        case org.omg.CORBA.TCKind._tk_ulong:
        case org.omg.CORBA.TCKind._tk_float:
        case org.omg.CORBA.TCKind._tk_double:
        case org.omg.CORBA.TCKind._tk_boolean:
        case org.omg.CORBA.TCKind._tk_char:
        case org.omg.CORBA.TCKind._tk_octet:
        case org.omg.CORBA.TCKind._tk_any:
        case org.omg.CORBA.TCKind._tk_TypeCode:
        case org.omg.CORBA.TCKind._tk_Principal:
        case org.omg.CORBA.TCKind._tk_longlong:
        case org.omg.CORBA.TCKind._tk_ulonglong:
        case org.omg.CORBA.TCKind._tk_longdouble:
	case org.omg.CORBA.TCKind._tk_wchar:
           // Primitive types not serialized
           break;

        case org.omg.CORBA.TCKind._tk_objref:
            out.write_string(_id);
            out.write_string(_name);
            break;

        case org.omg.CORBA.TCKind._tk_wstring:
        case org.omg.CORBA.TCKind._tk_string:
            out.write_long(_count);
            break;

        case org.omg.CORBA.TCKind._tk_alias:
            out.write_string(_id);
            out.write_string(_name);
            out.write_TypeCode(_contentType);
            break;

        case org.omg.CORBA.TCKind._tk_sequence:
        case org.omg.CORBA.TCKind._tk_array:
            out.write_TypeCode(_contentType);
            out.write_long(_count);
            break;

        case org.omg.CORBA.TCKind._tk_enum:
            out.write_string(_id);
            out.write_string(_name);
            out.write_long(_count);
            for (int i = 0; i < _count; i++) {
                out.write_string(_memberNames[i]);
            }
            break;

        case org.omg.CORBA.TCKind._tk_union:
            out.write_string(_id);
            out.write_string(_name); 
            out.write_TypeCode(_contentType);
            // The default index goes before the members so a reader knows, before member i,
            // whether its label is an octet.
            out.write_long(_default_index);
            out.write_long(_count);
            for (int i = 0; i < _count; i++) {
                _memberLabels[i].write_value(out);
                out.write_string(_memberNames[i]);
                out.write_TypeCode(_memberTypes[i]);
            }
            break;

        case org.omg.CORBA.TCKind._tk_struct:
        case org.omg.CORBA.TCKind._tk_except:
        case org.omg.CORBA.TCKind._tk_estruct:
            out.write_string(_id);
            out.write_string(_name); 
            if (_kind == org.omg.CORBA.TCKind._tk_estruct) {
                out.write_TypeCode(_contentType); // base type
            }
            out.write_long(_count);
            for (int i = 0; i < _count; i++) {
                out.write_string(_memberNames[i]);
                out.write_TypeCode(_memberTypes[i]);
            }
        }
        if (alreadyEncapsulated == false &&
            requiresEncapsulation(_kind) == true) {
            out.endEncapsulation();
        }
    }


    public boolean equals(Object that) {
        if (super.equals(that)) {
            return true;
        }
        // Falls back to structural comparison; any SystemException raised during it counts as not
        // equal.
        if (that != null && that instanceof org.omg.CORBA.TypeCode) {
            try {
                return equal((org.omg.CORBA.TypeCode)that);
            } catch (org.omg.CORBA.SystemException e) {
            }
        }

        return false;
    }


    public boolean equal(org.omg.CORBA.TypeCode tc) {
        // Fresh visit tables, so every top-level call starts its own cycle tracking.
        Dictionary oldSet = new Hashtable();
        Dictionary newSet = new Hashtable();
        return equal(this, tc, oldSet, newSet);
    }
    
 
    /**
     * Compares two TypeCodes by structure. oldSet and newSet map each visited non-basic TypeCode
     * on the left and right to the number of the pair it was first seen in, which lets recursive
     * types end the walk.
     */
    private static boolean equal(org.omg.CORBA.TypeCode tc1, org.omg.CORBA.TypeCode tc2, Dictionary oldSet, Dictionary newSet) {
        if (tc1 == tc2) {
            return true;
        }

        if (tc1 == null || tc2 == null) {
            return false;
        }

        try {
            // An alias on either side is unwrapped and compared through content_type's own equal,
            // which starts fresh tables, so an alias equals the type it names.
            if (tc1.kind() == org.omg.CORBA.TCKind.tk_alias) {
                return tc1.content_type().equal(tc2);
            } else if (tc2.kind() == org.omg.CORBA.TCKind.tk_alias) {
                return tc1.equal(tc2.content_type());
            }
        } catch (org.omg.CORBA.TypeCodePackage.BadKind e) {
            throw new org.omg.CORBA.INTERNAL(e.toString());
        }

        if (tc1.kind() != tc2.kind()) {
            return false;
        }

        // Two primitive TypeCodes of the same kind have nothing else to compare.
        switch (tc1.kind().value()) {
        case org.omg.CORBA.TCKind._tk_null:
        case org.omg.CORBA.TCKind._tk_void:
        case org.omg.CORBA.TCKind._tk_short:
        case org.omg.CORBA.TCKind._tk_long:
        case org.omg.CORBA.TCKind._tk_ushort:
        case org.omg.CORBA.TCKind._tk_ulong:
        case org.omg.CORBA.TCKind._tk_float:
        case org.omg.CORBA.TCKind._tk_double:
        case org.omg.CORBA.TCKind._tk_boolean:
        case org.omg.CORBA.TCKind._tk_char:
        case org.omg.CORBA.TCKind._tk_octet:
        case org.omg.CORBA.TCKind._tk_any:
        case org.omg.CORBA.TCKind._tk_TypeCode:
        case org.omg.CORBA.TCKind._tk_Principal:
        case org.omg.CORBA.TCKind._tk_longlong:
        case org.omg.CORBA.TCKind._tk_ulonglong:
        case org.omg.CORBA.TCKind._tk_longdouble:
        case org.omg.CORBA.TCKind._tk_wchar:
            // Primitive TypeCodes don't have a unique name, so they always 
	        // match.
            return true;
        }
       
        // Kinds without a name throw BadKind, which is ignored so the structural checks still run.
        try {
            if (!tc1.name().equals(tc2.name())) {
                return false;
            }
        } catch (org.omg.CORBA.TypeCodePackage.BadKind exception) {
        }

        // Recursion checks only needed for non-basic tc's.
        if (check_basic_type(tc1) == false) {
            // If both were seen in the same pair, the walk has come back around a cycle and the
            // pair is taken as equal. Example: recursive structs S1 and S2 are stored as 1 and 1;
            // when the member sequences lead back to them, both lookups give 1 and the result is
            // true. A match on one side only means the shapes differ.
            Integer i1 = (Integer) oldSet.get(tc1);
            Integer i2 = (Integer) newSet.get(tc2);

            if (i1 != null && i2 != null) {
                if (i1.intValue() == i2.intValue()) {
                    return true;
                }
                return false;
            }

	        if (i1 != null || i2 != null) {
                return false;
            }

            // Both sides get the same number, one more than the pairs recorded so far, so the
            // first pair is 1.
            i1 = new Integer(oldSet.size()+1);
            i2 = i1;

            oldSet.put(tc1, i1);
            newSet.put(tc2, i2);
        }

        // Each accessor throws BadKind for kinds it does not cover, ending this block early: a
        // sequence stops at member_count, an enum at member_type, a struct no later than
        // member_label, so only a union gets its default index compared.
        try {
            int count1 = tc1.member_count();
            int count2 = tc2.member_count();

            if (count1 != count2) {
                return false;
            }

            int i = 0;
            for (i = 0; i < count1; i++) {
		        if (!tc1.member_name(i).equals(tc2.member_name(i))) {
		            return false;
		        }
            }

            for (i = 0; i < count1; i++) {
                if (!equal(tc1.member_type(i), tc2.member_type(i), oldSet, newSet)) {
                    return false;
                }
            }
            for (i = 0; i < count1; i++) {
                if (!tc1.member_label(i).equal(tc2.member_label(i))) {
                    return false;
                }
            }

            if (tc1.default_index() != tc2.default_index()) {
                return false;
            }
        } catch (org.omg.CORBA.TypeCodePackage.BadKind exception) {
        } catch (org.omg.CORBA.TypeCodePackage.Bounds exception) {
        }

        // Length applies to string, wstring, sequence and array, content type to sequence and
        // array; other kinds throw BadKind here and the pair counts as equal.
        try {
            if (tc1.length() != tc2.length()) {
                return false;
            }

            if (!equal(tc1.content_type(), tc2.content_type(), oldSet, newSet)) {
                return false;
            }
        } catch (org.omg.CORBA.TypeCodePackage.BadKind exception) {
        }
        return true;
    }



    /*
      Returns a TypeCode Kind.
    */
    public org.omg.CORBA.TCKind
    kind() {
        return org.omg.CORBA.TCKind.from_int(_kind);
    }


    /*
      This TypeCode must be an object reference, a structure, a union, an enum,
      an alias or an exception, otherwise, it will throw a BadKind exception.
      Returns the repository id of the TypeCode.
    */
    public String
    id()
        throws org.omg.CORBA.TypeCodePackage.BadKind {

        switch (_kind) {
        case org.omg.CORBA.TCKind._tk_objref:
        case org.omg.CORBA.TCKind._tk_struct:
        case org.omg.CORBA.TCKind._tk_union:
        case org.omg.CORBA.TCKind._tk_enum:
        case org.omg.CORBA.TCKind._tk_alias:
        case org.omg.CORBA.TCKind._tk_except:
        case org.omg.CORBA.TCKind._tk_estruct:
            return _id;
        default:    
            throw new org.omg.CORBA.TypeCodePackage.BadKind();
        }
    }

    /*
      Returns the name of the TypeCode; throws the BadKind exception
      for kinds that have no name.
    */
    public String
    name()
        throws org.omg.CORBA.TypeCodePackage.BadKind {

        switch (_kind) {
        case org.omg.CORBA.TCKind._tk_objref:
        case org.omg.CORBA.TCKind._tk_struct:
        case org.omg.CORBA.TCKind._tk_union:
        case org.omg.CORBA.TCKind._tk_enum:
        case org.omg.CORBA.TCKind._tk_alias:
        case org.omg.CORBA.TCKind._tk_except:
        case org.omg.CORBA.TCKind._tk_estruct:
            return _name;
        default:    
            throw new org.omg.CORBA.TypeCodePackage.BadKind();
        }
    }

    /*
      This TypeCode must be a structure, union, enum or exception,
      otherwise, it will throw the BadKind exception. Returns the number of members
      of structure, union, enum or exception TypeCode.
    */
    public int
    member_count()
        throws org.omg.CORBA.TypeCodePackage.BadKind {
        switch (_kind) {
        case org.omg.CORBA.TCKind._tk_struct:
        case org.omg.CORBA.TCKind._tk_union:
        case org.omg.CORBA.TCKind._tk_enum:
        case org.omg.CORBA.TCKind._tk_except:
        case org.omg.CORBA.TCKind._tk_estruct:
            return _count;

        default:    
            throw new org.omg.CORBA.TypeCodePackage.BadKind();
        }
    }

    /*
      This TypeCode must be a structure, union, enum or exception,
      otherwise, it will throw the BadKind exception.
      Returns the name of a member specified by its index,
      if the index is out of range, it will throw the Bounds exception.
    */
    public String
    member_name(int index)
        throws org.omg.CORBA.TypeCodePackage.BadKind,
               org.omg.CORBA.TypeCodePackage.Bounds {
        // Any bad index, negative or too large, surfaces as Bounds by catching the array
        // exception.
        try {
            switch (_kind) {
            case org.omg.CORBA.TCKind._tk_struct:
            case org.omg.CORBA.TCKind._tk_union:
            case org.omg.CORBA.TCKind._tk_enum:
            case org.omg.CORBA.TCKind._tk_except:
            case org.omg.CORBA.TCKind._tk_estruct:
                return _memberNames[index];
            
            default:    
                throw new org.omg.CORBA.TypeCodePackage.BadKind();
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new org.omg.CORBA.TypeCodePackage.Bounds();
        }
    }

    /*
      This TypeCode must be a structure, union, or exception,
      otherwise, it will throw the BadKind exception.
      Returns the TypeCode of a member specified by its index,
      if the index is out of range, it will throw the Bounds exception.
    */
    public org.omg.CORBA.TypeCode
    member_type(int index)
        throws org.omg.CORBA.TypeCodePackage.BadKind,
               org.omg.CORBA.TypeCodePackage.Bounds {
        // Enum is not accepted here because enums keep only names and never fill _memberTypes.
        try {
            switch (_kind) {
            case org.omg.CORBA.TCKind._tk_struct:
            case org.omg.CORBA.TCKind._tk_union:
            case org.omg.CORBA.TCKind._tk_except:
            case org.omg.CORBA.TCKind._tk_estruct:
                return _memberTypes[index];

            default:    
                throw new org.omg.CORBA.TypeCodePackage.BadKind();
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new org.omg.CORBA.TypeCodePackage.Bounds();
        }
    }

    /*
      This TypeCode must be an estruct, otherwise, it will throw the BadKind exception.
      It returns the contentType for the estruct.
    */
    public org.omg.CORBA.TypeCode
    base_type()
        throws org.omg.CORBA.TypeCodePackage.BadKind {
        switch (_kind) {
        case org.omg.CORBA.TCKind._tk_estruct:
            return _contentType;
        default:    
            throw new org.omg.CORBA.TypeCodePackage.BadKind();
        }
    }

    /*
      This TypeCode must be a union, otherwise, it will throw the BadKind exception.
      It returns the label of a member specified by its index, 
      if the index is out of range, it will throw the Bounds exception.
    */
    public org.omg.CORBA.Any
    member_label(int index)
        throws org.omg.CORBA.TypeCodePackage.BadKind,
               org.omg.CORBA.TypeCodePackage.Bounds {
        try {
            // The kind check sits inside the try, but BadKind is not an array exception, so it
            // passes out unchanged.
            if (_kind != org.omg.CORBA.TCKind._tk_union) {
                throw new org.omg.CORBA.TypeCodePackage.BadKind();
            }
            return _memberLabels[index];
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new org.omg.CORBA.TypeCodePackage.Bounds();
        }
    }

    /*
      This TypeCode must be a union, otherwise, it will throw the BadKind exception.
      Returns the type of discriminator.
    */
    public org.omg.CORBA.TypeCode
    discriminator_type()
        throws org.omg.CORBA.TypeCodePackage.BadKind {
        if (_kind != org.omg.CORBA.TCKind._tk_union) {
            throw new org.omg.CORBA.TypeCodePackage.BadKind();
        }
        return _contentType;
    }

    /*
      This TypeCode must be a union, otherwise, it will throw the BadKind exception.
      Returns the default_index field for union TypeCode.
    */
    public int
    default_index()
        throws org.omg.CORBA.TypeCodePackage.BadKind {
        if (_kind != org.omg.CORBA.TCKind._tk_union) {
            throw new org.omg.CORBA.TypeCodePackage.BadKind();
        }
        return _default_index;
    }

    /*
      This TypeCode must be one of tk_string, tk_sequence, tk-array, or tk_wstring,
      otherwise, it will throw the BadKind exception.
      It returns the "length" field for the TypeCode.
    */
    public int
    length()
        throws org.omg.CORBA.TypeCodePackage.BadKind {
        // Returns _count, the same field that member_count returns for structured kinds.
        switch (_kind) {
        case org.omg.CORBA.TCKind._tk_string:
        case org.omg.CORBA.TCKind._tk_sequence:
        case org.omg.CORBA.TCKind._tk_array:
        case org.omg.CORBA.TCKind._tk_wstring:
            return _count;
        default:    
            throw new org.omg.CORBA.TypeCodePackage.BadKind();
        }
    }

    /*
      This TypeCode must be one of tk_sequence, tk_array, or tk_alias,
      otherwise, it will throw the BadKind exception.
      Returns the "elementType" for the TypeCode.
    */
    public org.omg.CORBA.TypeCode
    content_type()
        throws org.omg.CORBA.TypeCodePackage.BadKind {
        switch (_kind) {
        case org.omg.CORBA.TCKind._tk_sequence:
        case org.omg.CORBA.TCKind._tk_array:
        case org.omg.CORBA.TCKind._tk_alias:
            return _contentType;
        default:
            throw new org.omg.CORBA.TypeCodePackage.BadKind();
        }
    }

    /**
     * Indexed by TCKind value, so entries must stay in TCKind order from tk_null through
     * tk_wstring; estruct has no slot and is handled in typeCodeName.
     */
    private static String[] _tkNames =
    {
        "null",
        "void",
        "short",
        "long",
        "unsigned short",
        "unsigned long",
        "float",
        "double",
        "boolean",
        "char",
        "octet",
        "any",
        "TypeCode",
        "Principal",
        "Object",            
        "struct",
        "union",
        "enum",
        "string",
        "sequence",
        "array",
        "alias",
        "except",
        "long long",
        "unsigned long long",
        "long double",
        "wchar",
        "wstring",
    };

    public String typeCodeName() {
       // Example: kind tk_ulong gives "unsigned long"; any value outside the table other than
       // estruct gives "<invalid>".
       if ((_kind >= 0) && 
            (_kind <= org.omg.CORBA.TCKind._tk_wstring)) {
           return _tkNames[_kind];
       } else if (_kind == org.omg.CORBA.TCKind._tk_estruct) {
           return "estruct";
       } else {
           return "<invalid>";
       }
    }

    public String toString()  
    {
        try {
            // Examples: a bounded string of 10 gives string<10>, an unbounded sequence of long
            // gives sequence<long>, an array of five longs gives long[5], and a primitive falls to
            // the table name.
            switch (_kind) {
                case org.omg.CORBA.TCKind._tk_objref:
                case org.omg.CORBA.TCKind._tk_struct:
                case org.omg.CORBA.TCKind._tk_union:
                case org.omg.CORBA.TCKind._tk_enum:
                case org.omg.CORBA.TCKind._tk_alias:
                case org.omg.CORBA.TCKind._tk_except:
                case org.omg.CORBA.TCKind._tk_estruct:
                    return name();
                case org.omg.CORBA.TCKind._tk_string:
                case org.omg.CORBA.TCKind._tk_wstring:
                   if (length() == 0) {
                       return _tkNames[_kind];
                   }
                   return _tkNames[_kind]+"<"+length()+">";
                case org.omg.CORBA.TCKind._tk_sequence:
                    if (length() == 0) {
                        return "sequence<"+content_type()+">";
                    } 
                    return "sequence<"+content_type()+","+length()+">";
                case org.omg.CORBA.TCKind._tk_array:
                    return ""+content_type()+ "["+length()+"]";
                default:
                    return typeCodeName(); 
            }
        } catch (org.omg.CORBA.UserException e) {
            // The accessors declare BadKind, so it is caught here and shown inside the text.
            return "org.omg.CORBA.TypeCode[<<<"+e+">>>]";
        }
    }

    /**
     * Kinds that equal does not track for cycles: primitives plus string, wstring and objref, none
     * of which hold a member or content TypeCode that could lead back.
     */
    static boolean check_basic_type(org.omg.CORBA.TypeCode tc)
    {
        switch ((tc.kind()).value()) {
        case org.omg.CORBA.TCKind._tk_string:
        case org.omg.CORBA.TCKind._tk_objref:
        case org.omg.CORBA.TCKind._tk_short:
        case org.omg.CORBA.TCKind._tk_long:
        case org.omg.CORBA.TCKind._tk_ushort:
        case org.omg.CORBA.TCKind._tk_ulong:
        case org.omg.CORBA.TCKind._tk_double:
        case org.omg.CORBA.TCKind._tk_float:
        case org.omg.CORBA.TCKind._tk_boolean:
        case org.omg.CORBA.TCKind._tk_octet:
        case org.omg.CORBA.TCKind._tk_char:
        case org.omg.CORBA.TCKind._tk_any:
        case org.omg.CORBA.TCKind._tk_TypeCode:
        case org.omg.CORBA.TCKind._tk_Principal:
        case org.omg.CORBA.TCKind._tk_longlong:
        case org.omg.CORBA.TCKind._tk_ulonglong:
        case org.omg.CORBA.TCKind._tk_wchar:
        case org.omg.CORBA.TCKind._tk_wstring:
        case org.omg.CORBA.TCKind._tk_void:
        case org.omg.CORBA.TCKind._tk_null:
            return true;
        default:
           return false;
        }
    }

}
