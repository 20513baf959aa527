/*
 * Implements the ORB. It keeps layered configuration properties, builds its working objects from a
 * table of replaceable implementation class names, turns object references into "IOR:" strings and
 * back, binds references through a bind interceptor and the protocol manager, and creates TypeCode
 * and DynAny values. Setup runs through set_parameters, which layers the properties and then calls
 * initialize. initialize creates the property manager, reads the debug settings, swaps
 * implementation classes for gatekeeper or older-runtime setups and registers the initial
 * services, and most other methods depend on it having run. The BOA, adapter manager, protocol
 * manager, connection factory, garbage collector and locator are created lazily, each once under
 * the ORB's own lock, and then shared. A static initializer checks tags from the stamp when the
 * class loads and can end the process.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.MessageHeader;
import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHelper;
import com.valrovio.vbroker.IOP.IORHolder;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.URLNaming.CommFailure;
import com.valrovio.vbroker.URLNaming.InvalidURL;
import com.valrovio.vbroker.URLNaming.ReqFailure;
import com.valrovio.vbroker.URLNaming.Resolver;
import com.valrovio.vbroker.URLNaming.ResolverHelper;
import com.valrovio.vbroker.gatekeeper.AliasManager;
import com.valrovio.vbroker.interceptor.BindInterceptor;
import com.valrovio.vbroker.interceptor.ClientInterceptorFactory;
import com.valrovio.vbroker.interceptor.Closure;
import com.valrovio.vbroker.interceptor.ServerInterceptorFactory;
import com.valrovio.vbroker.orb.dynamic.DynAnyImpl;
import com.valrovio.vbroker.util.PropertyManager;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BindOptions;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.Current;
import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynAnyPackage.InconsistentTypeCode;
import org.omg.CORBA.DynAnyPackage.Invalid;
import org.omg.CORBA.DynArray;
import org.omg.CORBA.DynEnum;
import org.omg.CORBA.DynSequence;
import org.omg.CORBA.DynStruct;
import org.omg.CORBA.DynUnion;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INTF_REPOS;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.OperationDef;
import org.omg.CORBA.Principal;
import org.omg.CORBA.Repository;
import org.omg.CORBA.Request;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.Skeleton;

/**
 * The orb class defines the interface of an ORB to the user as well as
 * implementation details and data structures needed globally by an ORB.
 */
public class ORB
    extends org.omg.CORBA.ORB
    implements Observer {

    // Endianness of local host
    public static final boolean BIG_ENDIAN = false;
    public static final boolean LITTLE_ENDIAN = true;

    /**
     * Equal to BIG_ENDIAN. object_to_string and newIor write it as the leading byte-order flag,
     * and readers such as string_to_ior pass that first boolean to byteOrder before decoding the
     * rest.
     */
    public static final boolean JAVA_ENDIAN = false;

    public static final String OBJECT_ID = "IDL:omg.org/CORBA/Object:1.0";

    public static final int TK_ESTRUCT = 32;

    /**
     * Set by update from ORBdebug. It gates every diagnostic print in this class, and turning it
     * on also raises warn to 100.
     */
    public boolean debug = false;
    public boolean backwardCompatible = false;

    /**
     * Warning level read from ORBwarn in update; it is forced to 100 whenever debug is switched
     * on.
     */
    public int warn;

    public final int DEFAULT_OSAGENT_PORT = 14000;
    public final int DEFAULT_GATEKEEPER_PORT = 15000;

    public final byte[] EMPTY_OBJECT_KEY = new byte[0];

    
    /**
     * The properties for the ORB instance.
     */

    protected ChainProperties _properties = new ChainProperties();
    /**
     * Created in initializeSingleton and null until then, so locator(), bind() and installServices
     * need set_parameters to have run first.
     */
    protected PropertyManager _propertyManager;
    /**
     * True whenever ORBgatekeeperIOR reads as true under the getBoolean rule, so any value other
     * than "false" counts. It changes how canonize handles host names and which locator class
     * initialize installs.
     */
    private boolean _securityRestricted;
    /**
     * Host the ORB compares names against when security is restricted. set_parameters(String[],
     * Properties) sets it to the local host address, and the applet variant sets it to the
     * codebase host.
     */
    private String _codebaseAddr;

    // This flag indicates whether we are running as a proxy server.
    private boolean _proxy = false;

    private long _creationTime = System.currentTimeMillis();

    private OrbHelper _helper;

    /**
     * Cached dotted address of this host, filled on the first call to getLocalHost.
     */
    private String _localHost;

    private Dictionary _dispatchTables = new Hashtable();

    private Principal _default_principal;
    private BindOptions _default_bind_options;

    private BOA _boa;

    /**
     * When true, null strings are tolerated; initialize sets it from ORBnullString and forces it
     * on in backward-compatible mode. nullStringError is the matching message text.
     */
    public boolean nullString = false;
    public final static String nullStringError = 
        "null Strings are illegal in IIOP.  Please correct your application or run the ORB in backward compatibility mode.";

    /**
     * Set only by installJDK_1_1_classes, once it has swapped in the JDK 1.1 socket and stream
     * classes.
     */
    public boolean runningJDK_1_1 = false;

    private BindInterceptor _bindInterceptor;
    private ClientInterceptorFactory _clientInterceptorFactory;
    private ServerInterceptorFactory _serverInterceptorFactory;

    private ProtocolManager _protocolManager;

    private Registrar _registrar;

    /**
     * Maps a Thread to a Dictionary that maps a String to a ThreadLocal.
     */
    private Dictionary _threadLocalTable = new Hashtable();


    private GiopConnectionFactory _giopConnectionFactory;
    private Vector _unboundObjects = new Vector();
    private GarbageCollector _garbageCollector;
    private AdapterManager _adapterManager;

    // Locator helper, created lazily by locator().
    private Object _locator;

    // This is the class of the ProtocolHandler that will be used by this 
    // Orb instance.
    private Class _protocolHandler;

    /**
     * Requests sent through send_multiple_requests_deferred. Access is synchronized on this
     * Vector, and only get_next_response removes entries.
     */
    private Vector _requests = new Vector();

    private org.omg.CORBA.Context _default_context;

    /**
     * Service name to ServiceInit, filled by addService and read by resolve_initial_references and
     * list_initial_services.
     */
    private Hashtable _initial_services = new Hashtable();

    private String _debugDirectory;
    private boolean _debugThreads;
    private PrintStream _debugStream;
    /**
     * Per-thread debug streams keyed by thread name, used only when ORBdebugThreads is on.
     */
    private Hashtable _outputFiles = new Hashtable();

    /**
     * Lower-case hex digits for object_to_string; string_to_ior accepts either case.
     */
    private final static char[] OCTET_TO_CHAR =
    {'0', '1', '2', '3', '4', '5', '6', '7', 
     '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Interface repository cached by interface_repository after the first successful lookup.
     */
    private Repository _ir;

    // Primitive type codes, indexed by TCKind value
    private static org.omg.CORBA.TypeCode[] _primitives = {
        new TypeCodeImpl().init_primitive(TCKind.tk_null),
        new TypeCodeImpl().init_primitive(TCKind.tk_void),
        new TypeCodeImpl().init_primitive(TCKind.tk_short),
        new TypeCodeImpl().init_primitive(TCKind.tk_long),
        new TypeCodeImpl().init_primitive(TCKind.tk_ushort),
        new TypeCodeImpl().init_primitive(TCKind.tk_ulong),
        new TypeCodeImpl().init_primitive(TCKind.tk_float),
        new TypeCodeImpl().init_primitive(TCKind.tk_double),
        new TypeCodeImpl().init_primitive(TCKind.tk_boolean),
        new TypeCodeImpl().init_primitive(TCKind.tk_char),
        new TypeCodeImpl().init_primitive(TCKind.tk_octet),
        new TypeCodeImpl().init_primitive(TCKind.tk_any),
        new TypeCodeImpl().init_primitive(TCKind.tk_TypeCode),
        new TypeCodeImpl().init_primitive(TCKind.tk_Principal),
        new TypeCodeImpl().init_interface("IDL:omg.org/CORBA/Object:1.0", "Object"),
        null, null, null,
        new TypeCodeImpl().init_string(0),
        null, null, null, null,
        new TypeCodeImpl().init_primitive(TCKind.tk_longlong),
        new TypeCodeImpl().init_primitive(TCKind.tk_ulonglong),
        new TypeCodeImpl().init_primitive(TCKind.tk_longdouble),
        new TypeCodeImpl().init_primitive(TCKind.tk_wchar),
        new TypeCodeImpl().init_wstring(0),
        null, null, null, null, null};

    /**
     * Set just before the static initializer ends the process for an expired evaluation.
     */
    private static boolean evalExpired;

    static {
        // Runs once when the class loads, before any ORB instance exists. It reads tags from the
        // stamp through extractTagFromStamp and calls System.exit(1) when the checks fail, so a
        // failure stops the whole program even if only a static member was touched.
        byte[] tmpBytes = null;

        // Passes only when tag 53 is present and at least one of tags 54 and 55 is absent. A
        // missing tag 53, or both 54 and 55 present, goes to the else branch and exits.
        if(
             ((tmpBytes = extractTagFromStamp((short)53)) != null)
                 &&
             (
                ((tmpBytes = extractTagFromStamp((short)54)) == null)
                  ||
                ((tmpBytes = extractTagFromStamp((short)55)) == null)
             )
          ) {

            // The expiry check applies only when tag 51 exists and its text is exactly "Eval". Any
            // other value, or no tag 51, lets class loading finish normally.
            if((tmpBytes = extractTagFromStamp((short)51)) != null) {

              if(new String(tmpBytes, 0).equals("Eval")) {
        
              try {
                tmpBytes = extractTagFromStamp((short)2);
                // Tag 2 holds a decimal count of seconds, turned into milliseconds to compare with
                // currentTimeMillis. A missing tag or non-numeric text throws here and lands in
                // the same catch as an expired time.
                long evaluationTime=(Long.valueOf(new String(tmpBytes,0)).longValue()) *1000l;
        
                // The difference is divided into whole days. Long division truncates toward zero,
                // so a time up to one day in the past gives 0 and still passes, while anything
                // older gives a negative count and throws.
                if(((evaluationTime - System.currentTimeMillis()) / (86400*1000l)) < 0) {
        
                  // library expired .
                  throw new Exception();
                }
              }catch(Exception e){
        
                try{
        
                  // The three lines of the notice; the middle one is empty and the last is the
                  // version from getVersion.
                  String s[] = {
                    "ACME SOFTWARE, INC.","",getVersion()
                  };
                   
                  StringBuffer sb = new StringBuffer();
                   
        
                  for(int i=0;i<s.length;i++) {
                    // Each line is centred in 80 columns by prefixing (80 - length) / 2 spaces.
                    // For example, a 20-character line gets 30 spaces.
                    int j = (80-s[i].length())/2;
                    for(int k=0;k<j;k++)
                           sb.append(' ');
        
                    sb.append(s[i]);
                    sb.append('\n');
                  }
        
                  sb.append("\n");
        
                  // Shows the notice in a window. If that fails for any reason, the catch below
                  // prints a single line to standard error instead.
                  new LicenseFrame(sb.toString());
                }catch(Exception e1) {
        
                  System.err.println("License has expired.");
                }
    
                evalExpired = true;
    
                // Ends the process whether or not the notice could be shown.
                System.exit(1);
              }
            }
          }
          else {
             // Reached when the tag 53/54/55 check fails. The message goes to standard error and
             // the process exits with status 1.
             System.err.println("This product might not have been installed");
             System.err.println(" correctly. Please use the product installer");
             System.err.println(" to install the product.");
             System.exit(1);
          }
       }
    }

    /**
     * Banner text is the same string getVersion builds from the stamp tags.
     */
    public String banner() {
        return getVersion();
    }

    /**
     * Lazily creates the shared BOA with double-checked locking. The id comes from the OAid
     * property, and all later calls return the same instance.
     */
    public org.omg.CORBA.BOA BOA_init() {
        if (_boa == null) {
            synchronized (this) {
                if (_boa == null) {
                    String boaId = getString("OAid");
                    if (boaId == null) {
                        // Without OAid the "TPool" adapter id is used.
                        boaId = "TPool";
                    }
                    _boa = (BOA)BOA_init(boaId, _properties);
                }
            }
        }
        return _boa;
    }

    /**
     * Creates an adapter through the adapter manager with the given id and properties. The
     * no-argument BOA_init passes the ORB's own chained properties.
     */
    public org.omg.CORBA.BOA BOA_init(String boaId, Properties props) {
        // The locator comes first: it registers the persistent objects and may turn on proxying.
        locator();
        // When this throws OBJ_ADAPTER, _boa stays null, so boa() keeps throwing INITIALIZE and
        // the next BOA_init() call tries again.
        if (proxy()) {        
            throw new OBJ_ADAPTER("BOA not supported through a proxy server");        
        }        
        return adapterManager().init(boaId, props);
    }

    /**
     * Only valid after BOA_init has succeeded. It never creates the BOA itself.
     */
    public BOA boa() {
        if (_boa == null) {
            throw new INITIALIZE("Failed to initialize the BOA");
        }
        return _boa;
    }

    /**
     * With ORBdebugThreads on, each thread writes to its own file named after the thread, for
     * example "worker-1.out", placed under ORBdebugDir when that is set. Otherwise all output goes
     * to the shared default stream.
     */
    public PrintStream printStream() {
        if (_debugThreads) {
            String thread = Thread.currentThread().getName();
            PrintStream out = (PrintStream)_outputFiles.get(thread);
            if (out == null) {
                StringBuffer name = new StringBuffer();
                if (_debugDirectory != null) {
                    // If the file.separator property cannot be read, sysprop returns null and the
                    // path contains the text "null".
                    name.append(_debugDirectory + sysprop("file.separator"));
                }
                name.append(thread + ".out");
                try {
                    // A per-thread file is created fresh (truncated), unlike the default stream,
                    // which appends.
                    out = new PrintStream(new FileOutputStream(name.toString()));
                } catch (Exception ex) {
                    if (debug) {
                        System.err.println("Could not open debug output file: " + name);
                    }
                    // A failed open is not cached, so the next call from the same thread tries to
                    // open the file again.
                    return defaultPrintStream();
                }
                _outputFiles.put(thread, out);
            }
            return out;
        } else {
            return defaultPrintStream();
        }
    }

    /**
     * Resolves the shared debug stream once. An empty or missing ORBdebugOutput means System.out,
     * and a file that cannot be opened also falls back to System.out.
     */
    private PrintStream defaultPrintStream() {
        if (_debugStream == null) {
            synchronized (this) {
                String fileName = _properties.getProperty("ORBdebugOutput");
                if (fileName == null || fileName.equals("")) {
                    _debugStream = System.out;
                }
                if (_debugStream == null) {
                    try {
                        // Opens the file in append mode, so output from earlier runs is kept.
                        _debugStream = new PrintStream(new FileOutputStream(fileName, true));
                    } catch (Exception ex) {
                        if (debug) {
                            System.err.println("Could not open debug ouput file: " + fileName);
                        }
                        _debugStream = System.out;
                    }
                }
            }
        }
        return _debugStream;
    }

    /**
     * Each print flushes at once, so debug lines from different threads appear in call order.
     */
    public void print(Object obj) {
        printStream().print(obj);
        printStream().flush();
    }

    public void println(Object obj) {
        printStream().println(obj);
        printStream().flush();
    }

    public void println() {
        printStream().println();
        printStream().flush();
    }

    public long creationTime() {
        return _creationTime;
    }

    Dictionary dispatchTables() {
        return _dispatchTables;
    }


    /**
     * Parses the stringified reference and then builds an object from it through iorToObject. A
     * reference with no profiles therefore yields null.
     */
    public org.omg.CORBA.Object string_to_object(java.lang.String str) {
        return iorToObject(string_to_ior(str));
    }

    /**
     * Decodes an "IOR:" string. After the four-character prefix, each pair of hex digits becomes
     * one byte, and the bytes are read as a byte-order flag followed by an IOR. Every decoding
     * failure is reported as INV_OBJREF.
     */
    public IOR string_to_ior(java.lang.String str) {
        byte[] buf = null;
        try {
            int len = str.length();
            char[] chars = str.toCharArray();
            char    c;
            // The prefix must be upper-case "IOR:" exactly. An empty or shorter string raises
            // ArrayIndexOutOfBoundsException here, which the last catch turns into INV_OBJREF.
            if (chars[0] == 'I'  &&
                chars[1] == 'O'  &&
                chars[2] == 'R'  &&
                chars[3] == ':') {
                int i = 4;
                int j = 0;
                // The buffer holds half the hex digits. With an odd count, the last pass reads
                // past the end of chars, and that also ends as INV_OBJREF.
                buf   = new byte[(len-i) >> 1];
                byte[] nibble = new byte[2];
                while (i < len) {
                    for (int k = 0; k < 2; k++) {
                        c = chars[i++];
                        switch (c) {
                        case '0':
                            nibble[k] = 0;
                            break;
                        case '1':
                            nibble[k] = 1;
                            break;
                        case '2':
                            nibble[k] = 2;
                            break;
                        case '3':
                            nibble[k] = 3;
                            break;
                        case '4':
                            nibble[k] = 4;
                            break;
                        case '5':
                            nibble[k] = 5;
                            break;
                        case '6':
                            nibble[k] = 6;
                            break;
                        case '7':
                            nibble[k] = 7;
                            break;
                        case '8':
                            nibble[k] = 8;
                            break;
                        case '9':
                            nibble[k] = 9;
                            break;
                        case 'A':
                        case 'a':
                            nibble[k] = 10;
                            break;
                        case 'B':
                        case 'b':
                            nibble[k] = 11;
                            break;
                        case 'C':
                        case 'c':
                            nibble[k] = 12;
                            break;
                        case 'D':
                        case 'd':
                            nibble[k] = 13;
                            break;
                        case 'E':
                        case 'e':
                            nibble[k] = 14;
                            break;
                        case 'F':
                        case 'f':
                            nibble[k] = 15;
                            break;
                        default:
                            throw new MARSHAL("Invalid IOR character: " + 
                                              (int)c);
                        }
                        // The value written after the second digit of a pair is the one that
                        // stays. For example, "3f" gives nibble 3 then 15, so the byte is (3 << 4)
                        // | 15 = 0x3f.
                        buf[j] = (byte)((nibble[0] << 4) | nibble[1]);
                    }
                    j++;
                }
                GiopInputStream is = newGiopInputStream(buf);
                // The first encoded byte is the endianness flag written by object_to_string; it
                // must be applied before IORHelper reads any multi-byte field.
                is.byteOrder(is.read_boolean());
                return IORHelper.read(is);
            } else {
                throw new INV_OBJREF ("IOR prefix must be \"IOR:\"");
            }
        } catch (MARSHAL _m) {
            // MARSHAL, COMM_FAILURE and index errors all reach the caller as INV_OBJREF, with the
            // original exception text as its message.
            throw new INV_OBJREF(_m.toString());
        } catch (COMM_FAILURE cf) {
            throw new INV_OBJREF(cf.toString());
        } catch (ArrayIndexOutOfBoundsException aioobe) {
        	throw new INV_OBJREF(aioobe.toString());
        }
    }

    /**
     * Encodes obj as a byte-order flag plus the marshalled reference, then writes each byte as two
     * lower-case hex digits after "IOR:". string_to_ior reverses this.
     */
    public String object_to_string(org.omg.CORBA.Object obj) {
        GiopOutputStream os = newGiopOutputStream();
        os.write_boolean(JAVA_ENDIAN);
        os.write_Object(obj);
        byte[]  buf   = os.toByteArray();
        // Four prefix characters plus two per byte; a 10-byte encoding gives a 24-character
        // string.
        char[]  chars = new char[4+(buf.length<<1)];
        int     i     = 0;

        // append I O R :
        chars[i++] = 'I';
        chars[i++] = 'O';
        chars[i++] = 'R';
        chars[i++] = ':';

        byte    b;
        for (int bi = 0; bi < buf.length; bi++) {
            b = buf[bi];
            // The high nibble is masked after shifting, so a negative byte still maps into the
            // table. For example, byte -1 (0xff) gives "ff".
            chars[i++] = OCTET_TO_CHAR[(b>>4)&0x0f];
            chars[i++] = OCTET_TO_CHAR[b&0x0f];
        }
        return new String(chars);
    }

    /**
     * Connecting initializes the BOA first if needed and then marks the object ready in it.
     */
    public void connect(org.omg.CORBA.Object obj) {
        BOA_init().obj_is_ready(obj);
    }

    public void disconnect(org.omg.CORBA.Object obj) {
        BOA_init().deactivate_obj(obj);
    }

    /**
     * Creates the locator once, unless ORBdisableLocator is true. In that case it stays null, and
     * every call checks the property again.
     */
    public Object locator() {
        if (_locator == null) {

            synchronized(this) {
                if (_locator == null) {
                    // If Locator is enabled, load it now.
                    if (!_propertyManager.getBoolean("ORBdisableLocator")) {
                        _locator = create(Class_Locator);
                    }
                }
            }

        }
        return _locator;
    }

    /**
     * Reflects whether the adapter manager exists, not whether BOA_init ran. Any call to
     * adapterManager(), including the one in shutdown, makes this true.
     */
    public boolean boaInitialized() {
        if (_adapterManager == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Compares against this host's dotted address from getLocalHost.
     */
    public boolean isLocalHost(String host) {
        return isSameHost(getLocalHost(), host);
    }

    /**
     * Turns a host name into a dotted address string. A string made only of digits and dots is
     * returned unchanged. Any other character triggers resolution on its first occurrence, so the
     * outcome is decided there.
     */
    String canonize(String host) throws java.net.UnknownHostException {
        int len = host.length();
        for (int i = 0; i < len; i++) {
            switch (host.charAt(i)) {
              case '0':
              case '1':
              case '2':
              case '3':
              case '4':
              case '5':
              case '6':
              case '7':
              case '8':
              case '9':
              case '.':
                break;
              default:
                // Without restrictions, the name is resolved and its address bytes formatted.
                // UnknownHostException goes to the caller, and isSameHost treats it as a mismatch.
                if (!securityRestricted()) {   
                    return inetAddressBytesToString(InetAddress.getByName(host).getAddress());
                }
                else if(_codebaseAddr != null) {   
                    // Under restriction, only the codebase host may be resolved. Matching ignores
                    // case, and a name without a domain matches a qualified one by prefix. For
                    // example, host "alpha" matches codebase "alpha.beta", and host "alpha.beta"
                    // matches codebase "alpha".
                    String codebase = _codebaseAddr.toLowerCase();   
                    String hostname = host.toLowerCase();   
                    // A name without a domain matches a qualified name by prefix
                    boolean same;
 
                    if(codebase.indexOf(".") != -1) {   
                        if(hostname.indexOf(".") != -1)   
                            same = hostname.equals(codebase);   
                        else   
                            same = codebase.startsWith(hostname);   
                    }   
                    else {   
                        if(hostname.indexOf(".") != -1)   
                            same = hostname.startsWith(codebase);   
                        else   
                            same = hostname.equals(codebase);   
                    }   
                    if (same) {
                        return inetAddressBytesToString(InetAddress.getByName(_codebaseAddr).getAddress());
                    }
                    // A host that does not match the codebase is returned as given, unresolved.
                    // With no codebase set, the loop runs on and the host is also returned
                    // unchanged.
                    return host; 
                } 
            }
        }
        return host;
    }

    /*
     * Return true iff "host" is the same Internet address as "address".
     */
    public boolean isSameHost(String host, String address) {
        // Compares host and address: first as plain strings, then after canonize on both. An
        // unresolvable name gives false.
        if (debug) {
            print("ORB.isSameHost: " + host + " ?= " + address + " ... ");
        }

        boolean rslt;

        try {
            // The plain equality check comes first, so identical strings never need a lookup.
            rslt = (host.equals(address) ||
                    canonize(host).equals(canonize(address)));
        } catch (UnknownHostException _uh) {
            rslt = false;
        }

        if (debug) {
            println(String.valueOf(rslt));
        }

        return rslt;
    }

    /**
     * Resolves once and caches the result. If the security manager forbids the lookup, the
     * loopback address is used, and an unknown local host is an INTERNAL error.
     */
    public  String getLocalHost() {
        if (_localHost == null) {
            try {
                _localHost = inetAddressBytesToString(InetAddress.getLocalHost().getAddress());
            } catch (SecurityException sx) {
                _localHost = "127.0.0.1";
            } catch (UnknownHostException _uh) {
                throw new INTERNAL(_uh.toString());
            }
            if (debug) {
                println("ORB.getLocalHost: " + _localHost);
            }
        }
        return _localHost;
    }

    //
    // CORBA methods
    //

    public org.omg.CORBA.Context create_context (InputStream is) {
        // The stream goes to the context implementation as its single init argument.
        return (org.omg.CORBA.Context)create(Class_Context, new Object[]{is});
    }

    /**
     * Creates the OrbHelper lazily on the first call. The operation-list and interface lookups go
     * through it.
     */
    OrbHelper helper() {
        if (_helper == null) {
            _helper = (OrbHelper)create(Class_OrbHelper);
        }
        return _helper;
    }

    public NVList create_list (int count) {
        return (NVList)create(Class_NVList);
    }

    public ExceptionList create_exception_list () {
        return (ExceptionList)create(Class_ExceptionList);
    }

    public ContextList create_context_list () {
        return (ContextList)create(Class_ContextList);
    }

    public NVList create_operation_list(OperationDef oper) {
        return helper().create_operation_list(oper);
    }

    public NamedValue create_named_value(String s,
                                         Any value,
                                         int flags) {

        // The flags value is boxed so it can travel in the Object[] init arguments.
        return (NamedValue)create(Class_NamedValue, new Object[]{s, value, new Integer(flags)});
    }


    /**
     * One default context per ORB, created on first request.
     */
    public org.omg.CORBA.Context get_default_context () {
        if (_default_context == null) {
            _default_context = (org.omg.CORBA.Context)create(Class_Context);
        }
        return _default_context;
    }


    public Environment create_environment () {
        return (Environment)create(Class_Environment);
    }

    /**
     * Sends each request one-way, in array order.
     */
    public void send_multiple_requests_oneway (Request[] req) {
        for (int i=0; i < req.length; i++) {
            req[i].send_oneway();
        }
    }

    public void  send_multiple_requests_deferred (Request[] req) {
        // Each request is recorded before it is sent, so a poll started right afterwards already
        // sees it.
        synchronized(_requests) {
            for (int i=0; i < req.length; i++) {
            	_requests.addElement(req[i]);
                req[i].send_deferred();
            }
        }
    }

    /**
     * Reports whether any pending deferred request has a response, without removing it.
     * get_next_response does the removal.
     */
    public boolean poll_next_response () {
        synchronized(_requests) {
            for (Enumeration e = _requests.elements();
                 e.hasMoreElements();) {
                if (((Request)e.nextElement()).poll_response()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Blocks until some pending request has a response, checking all of them every 10 ms, and
     * returns that request after removing it. With nothing pending it returns null at once.
     */
    public Request get_next_response () {
        synchronized(_requests) {
            for (;;) {
                if (_requests.isEmpty()) {
                    return null;
                }
                for (Enumeration e = _requests.elements();
                     e.hasMoreElements();) {
                    Request req = (Request)e.nextElement();
                    if (req.poll_response()) {
                        _requests.removeElement(req);
                        return req;
                    }
                }
                // The _requests lock is held during the sleep, so send_multiple_requests_deferred
                // and poll_next_response wait until a response turns up.
                try {                    
                    Thread.sleep(10);
                } catch (InterruptedException ie) {
                    // keep polling
                }
            }
        }
    }

    public Principal default_principal () {
        return _default_principal;
    }

    public void default_principal (Principal principal) {               
        _default_principal = principal; 
    }

    public BindOptions default_bind_options () {
        return _default_bind_options;
    }

    public void default_bind_options (BindOptions options){
        _default_bind_options = options;
    }
    
    /**
     * Looks up the ServiceInit that registered this name through addService and lets it produce
     * the object. An unknown name raises InvalidName.
     */
    public org.omg.CORBA.Object resolve_initial_references (String id) 
    throws InvalidName
    {
        ServiceInit init = (ServiceInit)_initial_services.get(id);
        if (init == null) {
            throw new InvalidName();
        }
        // The id is passed on because one ServiceInit can serve several names.
        return init.resolve(id);

    }

    /**
     * Loads the repository resolver by reflection on the first call and caches the result. Any
     * failure becomes INTF_REPOS and leaves _ir null, so the next call tries again.
     */
    public Repository interface_repository () {
        if (_ir == null) {
	    try {
	        ServiceResolver sr = (ServiceResolver) Class.forName("com.valrovio.vbroker.ir.Resolver").newInstance();
	        _ir = (Repository) sr.resolve(this);
	     } catch (Exception _ex) {
		            throw new INTF_REPOS("Could not locate the interface repository: "+_ex);
            }
	}
        return _ir;
    }

    public InterfaceDef get_interface (String s) {
        return helper().get_interface(s);
    }


    public TypeCode create_tc () {
        return (TypeCode)create(Class_TypeCode);
    }

    /**
     * _primitives is indexed by TCKind value. Entries 15 to 17, 19 to 22 and 28 and above are
     * null, because those kinds need parameters. Such kinds, and values past the end of the table,
     * are reported as BAD_PARAM.
     */
    public org.omg.CORBA.TypeCode get_primitive_tc(TCKind tk) {
        try {
            org.omg.CORBA.TypeCode tc = _primitives[tk.value()];
            if (tc == null) {
                throw new ArrayIndexOutOfBoundsException();
            }
            return tc;
        } catch(ArrayIndexOutOfBoundsException _aioob) {
            throw new BAD_PARAM("Invlalid primitive type code kind: " + tk);
        }
    }

    public org.omg.CORBA.TypeCode create_struct_tc(java.lang.String id,
                                      java.lang.String name,
                                      org.omg.CORBA.StructMember[] members) {
        // Each create_*_tc call builds a fresh TypeCode through the factory and fills it with the
        // matching init_ method. Nothing is cached.
        return create_tc().init_struct(id, name, members);
    }

    public org.omg.CORBA.TypeCode create_estruct_tc(java.lang.String id,
                                      java.lang.String name,
                                      org.omg.CORBA.TypeCode baseType,
                                      org.omg.CORBA.StructMember[] members) {
        return create_tc().init_estruct(id, name, baseType, members);
    }


    public org.omg.CORBA.TypeCode create_union_tc(java.lang.String id,
                                     java.lang.String name,
                                     org.omg.CORBA.TypeCode discriminator_type,
                                     org.omg.CORBA.UnionMember[] members) {
        return create_tc().init_union(id, name, discriminator_type, members);
    }

    public org.omg.CORBA.TypeCode create_enum_tc(java.lang.String id,
                                    java.lang.String name,
                                    java.lang.String[] members) {
        return create_tc().init_enum(id, name, members);
    }

    public org.omg.CORBA.TypeCode create_alias_tc(java.lang.String id,
                                     java.lang.String name,
                                     org.omg.CORBA.TypeCode original_type) {
        return create_tc().init_alias(id, name, original_type);
    }


    public org.omg.CORBA.TypeCode create_exception_tc(java.lang.String id,
                                         java.lang.String name,
                                         org.omg.CORBA.StructMember[] members) {
        return create_tc().init_except(id, name, members);
    }

    public org.omg.CORBA.TypeCode create_interface_tc(java.lang.String id,
                                         java.lang.String name) {
        return create_tc().init_interface(id, name);
    }

    public org.omg.CORBA.TypeCode create_string_tc(int bound) {
        return create_tc().init_string(bound);
    }

    public org.omg.CORBA.TypeCode create_wstring_tc(int bound) {
        return create_tc().init_wstring(bound);
    }

    public org.omg.CORBA.TypeCode create_sequence_tc(int bound,
                                        org.omg.CORBA.TypeCode element_type) {
        // The parameters reach init_sequence in the opposite order: element type first, then
        // bound.
        return create_tc().init_sequence(element_type, bound);
    }

    public org.omg.CORBA.TypeCode create_recursive_sequence_tc(int bound,
                                                   int offset) {
        // Builds a sequence TypeCode that refers to an enclosing type by offset.
        return create_tc().init_recursive_sequence(bound, offset);
    }
        
    public org.omg.CORBA.TypeCode create_array_tc(int length,
                                     org.omg.CORBA.TypeCode element_type) {
        return create_tc().init_array(element_type, length);
    }

    public Current get_current () {
        // Always refuses; callers must obtain current objects elsewhere.
        throw new BAD_OPERATION("get_current() is deprecated.");
    }

    //
    // ORB internal methods
    //
    public GiopInputStream newGiopInputStream(byte[] buf) {
        // The byte array is passed as a single Object, so the Object overload wraps it into a
        // one-element init argument array.
        return (GiopInputStream)create(Class_GiopInputStream, buf);
    }
    
    public GiopOutputStream newGiopOutputStream() {
        return (GiopOutputStream)create(Class_GiopOutputStream);
    }

    public org.omg.CORBA.portable.OutputStream create_output_stream () {
        return newGiopOutputStream();
    }

    public Any create_any () {
        return (Any)create(Class_Any);
    }

    /**
     * The principal is created empty and then given the supplied bytes as its name.
     */
    public Principal create_Principal(byte[] bytes) {
        Principal p = (Principal)create(Class_Principal);
        p.name(bytes);
        return p;
    }

    /**
     * Registers init under every name it lists. A later init that lists the same name replaces the
     * earlier one, and a null list registers nothing.
     */
    private void addService(ServiceInit init) {
        String[] services = init.list_services();
        if (services != null) {
            for (int i = 0; i < services.length; i++) {
                _initial_services.put(services[i], init);
            }
        }
    }

    public String[] list_initial_services()
    {
        // Copies the current keys into an array sized to the table, so the order follows the
        // Hashtable enumeration.
        Enumeration enumeration = _initial_services.keys();
        String[] names = new String[_initial_services.size()];
        int index = 0;
        while (enumeration.hasMoreElements()) {
            names[index] = (String)enumeration.nextElement();
            index++;
        }
        return names;
    }

    public boolean securityRestricted() {
        return _securityRestricted;
    }

    //Setter and getter methods for proxy.
    public boolean proxy() {
        return _proxy;
    }

    public void proxy(boolean value) {
        _proxy = value;
    }

    /**
     * Formats address bytes as dotted decimal. The bytes are signed in Java, so negatives get 256
     * added; byte -1 prints as 255 and byte -64 as 192.
     */
    public static String inetAddressBytesToString(byte[] addressBytes) {
        StringBuffer rslt = new StringBuffer();
        for (int i = 0; i < addressBytes.length; i++) {
            if (i > 0) {
                rslt.append(".");
            }
            byte bi = addressBytes[i];
            if (bi < 0) {
                rslt.append(((int)bi)+256);
            } else {
                rslt.append((int)bi);
            }
        }
        return rslt.toString();
    }

    /**
     * Create the property manager and register this ORB as its observer.
     */
    protected void initializeSingleton() {
        // Builds the property manager over the chained properties and registers this ORB as its
        // observer, so update hears about property changes.
        _propertyManager = new OrbPropertyManager(_properties);
        _propertyManager.addObserver(this);

    }

    /**
     * Order matters here. The property manager must exist before anything reads properties, and
     * the class swaps for gatekeeper and JDK 1.1 must happen before create builds the affected
     * objects. Services come last, so they see a fully configured ORB.
     */
    protected void initialize() {
        initializeSingleton();

        // Calls update directly for each debug setting, so their initial values apply without
        // waiting for a change notification.
        update(_propertyManager, "ORBdebugDir");
        update(_propertyManager, "ORBdebugThreads");
        update(_propertyManager, "ORBdebug");
        update(_propertyManager, "ORBwarn");

        backwardCompatible = _propertyManager.getBoolean(
            "ORBbackCompat");

        // Backward-compatible mode turns on nullString even when ORBnullString is false.
        nullString = _propertyManager.getBoolean("ORBnullString");
        if (backwardCompatible) {
            nullString = true;
        }

        _securityRestricted = _propertyManager.getBoolean("ORBgatekeeperIOR");
        // Behind a gatekeeper, use the gatekeeper's locator and adapter listener
        if (_securityRestricted) {
            // The gatekeeper locator class replaces the default before locator() first creates
            // one. The adapter listener is swapped too, unless gatekeeper callbacks are disabled.
            updateClass(Class_Locator, "com.valrovio.vbroker.gatekeeper.BridgeEx");
            if (!(_propertyManager.getBoolean("ORBdisableGateKeeperCallbacks"))) {
                updateClass(Class_AdapterListener, "com.valrovio.vbroker.gatekeeper.AdapterListener");
            }
        }
        
        if (debug) {
            println(banner() + " started " + new Date());
            println("Acme Software: http://www.acme.example/");
            println("Local Environment:");
            println("\t" + java());
            println("\t" + platform());
        }

        // The default principal starts with an empty name.
        _default_principal = create_Principal(new byte[0]);

        installJDK_1_1_classes();

        // ORBpatch lists class names separated by commas. Each is instantiated in order, and
        // OrbObject instances are initialized with this ORB and no arguments.
        String patchList = _propertyManager.getString("ORBpatch");
        if (patchList != null) {
            try {
                StringTokenizer st = new StringTokenizer(patchList, ",");
                while (st.hasMoreTokens()) {
                    String next = st.nextToken();
                    Object inst = (Class.forName(next)).newInstance();
                    if (debug) {
                        println("Installing patch: " + next);
                    }
                    if (inst instanceof OrbObject) {
                        ((OrbObject)inst).init(this, null);
                    }
                }
            } catch (Exception ex) {
                // Any failure, including an unknown class, stops initialization with INITIALIZE.
                throw new INITIALIZE("Could not install patch: " + ex.toString());
            }
        }

        // The interceptor services register before URL naming and before the ORBservices list, so
        // a listed service that uses one of their names replaces it.
        ServiceInit init = (ServiceInit)create(Class_interceptor_Init);
        init.init(this, _properties);
        addService(init);

        init = (ServiceInit)create(Class_URLNaming_Init);
        init.init(this, _properties);
        addService(init);

        installServices(_properties);
    }

    /**
     * Returns at once when java.lang.reflect.Method is missing. Otherwise it installs the socket
     * and listener variants, and also the stream variants when the portable streams extend the
     * java.io streams.
     */
    private void installJDK_1_1_classes() {
        try {
            Class.forName("java.lang.reflect.Method");     // JDK 1.1
        } catch (ClassNotFoundException _cnfe) {
            return;
        }
        if (debug) {
            println("JDK 1.1 detected");
        }

        if ((org.omg.CORBA.portable.OutputStream.class.getSuperclass() == java.io.OutputStream.class) &&
            (org.omg.CORBA.portable.InputStream.class.getSuperclass() == java.io.InputStream.class)) {
            updateClass(Class_GiopInputStream, "com.valrovio.vbroker.orb.CaffeineInputStream");
            updateClass(Class_GiopOutputStream, "com.valrovio.vbroker.orb.CaffeineOutputStream");

        }
        updateClass(Class_TcpSocket, "com.valrovio.vbroker.orb.SmartTcpSocket");
        updateClass(Class_TcpListener, "com.valrovio.vbroker.orb.SmartTcpListener");
        runningJDK_1_1 = true;
    }

    /**
     * Each comma-separated name is tried first as com.valrovio.vbroker.services.<name>.Init and
     * then as <name>.Init. Any failure stops initialization with INITIALIZE.
     */
    private void installServices(Properties props) {
        String services = _propertyManager.getString("ORBservices");
        if (services != null) {
            try {
                StringTokenizer st = new StringTokenizer(services, ",");
                // Do this once for each listed service
                while (st.hasMoreTokens()) {
                    String tok = st.nextToken();
                    Class theClass = null;
                    try {
                        // assume it's our ORB Services
                        String s = "com.valrovio.vbroker.services.".concat(tok);
                        s = s.concat(".Init");
                        theClass =
                            Class.forName(s);
                    } catch (java.lang.ClassNotFoundException e) {
                        // try to load it from the full path
                        String s = tok.concat(".Init");
                        // Tried only when the built-in package lookup fails. If this also fails,
                        // the ClassNotFoundException reaches the outer catch and becomes
                        // INITIALIZE.
                        theClass =
                            Class.forName(s);
                    }
                    ServiceInit init =
                        (ServiceInit)theClass.newInstance();
                    // Each service gets the properties passed in and then registers its names
                    // through addService.
                    init.init(this, props);
                    addService(init);
                }
            } catch (java.lang.Exception e) {
                throw new INITIALIZE(e.toString());
            }
        }
    }

    /**
     * Initialize the ORB from the command line parameters and a properties
     * object.
     */

    protected void set_parameters(String[] args, Properties props) {
        // Collects "-ORB..." and "-OA..." flags from the command line into one Properties layer.
        // Each flag takes the next argument as its value and drops the leading dash. For example,
        // "-ORBdebug true" stores ORBdebug=true, and the value is skipped by the loop.
        if (args != null) {
            Properties p = null;
            String     s = null;
            for (int i = 0; i < args.length; i++) {
                s = args[i];
                if (s.startsWith("-OA") || s.startsWith("-ORB")) {
                    // A flag that is the last argument has no value and is ignored.
                    if (i < args.length - 1) {
                        if (p == null) {
                            p = new Properties();
                            // The layer is added to the chain once, when the first flag is seen;
                            // later flags go into the same object.
                            _properties.add(p);
                        }
                        s = args[i++];
                        p.put(s.substring(1), args[i]);
                    }
                }
            }
        }

        if (props != null)
            _properties.add(props);

        // Add the system properties to the list.
        _properties.add(new SystemProperties());

        try {
            // The local address becomes the codebase address. Any failure, such as a security
            // refusal, leaves it null.
            _codebaseAddr = getLocalHost();
        } catch (Throwable t) {
            // Just in case the security manager prevents us from going there.
        }
        
        // initialize runs only after all property layers are in place.
        initialize();
    }

    /**
     * Applet setup: adds the applet's parameters and the given properties, and derives a
     * gatekeeper IOR URL from the codebase when none is configured.
     */
    protected void set_parameters(Applet app, Properties props) {
        if (app != null)
            _properties.add(new AppletProperties(app));

        if (props != null)
            _properties.add(props);

        // Automatically create a GateKeeper IOR property if there isn't one already.
        // First, let's see if there is one.
        String gkIOR = getString("ORBgatekeeperIOR");

        // If there isn't, then we'll make one from the codebase
        if ((gkIOR == null) || (gkIOR.equals(""))) {
            // (Only if we didn't disable the gatekeeper/locator by setting the 
            // disable locator property)
            if ((app != null) && (!getBoolean("ORBdisableLocator"))) {
                try {
                    // The IOR is expected in a file named gatekeeper.ior next to the applet's
                    // code. A malformed URL leaves gkIOR as it was.
                    gkIOR = (new java.net.URL(app.getCodeBase(), 
                                "gatekeeper.ior")).toString();
                    _properties.put("ORBgatekeeperIOR", gkIOR);
                } catch (java.net.MalformedURLException _mu) {
                }
            }
        } 
                
        // If there is none, then we need to disable the locator.
        if (gkIOR == null) {
            // Only a missing value disables the locator. An empty value that was not replaced
            // stays empty and leaves the locator on.
            _properties.put("ORBdisableLocator", "true");
        }

        // Store the codebase address in an instance variable for convenience
        if (app != null) {
            // Unlike the command-line variant, the codebase address here is the applet's host
            // name, not a resolved address.
            _codebaseAddr = app.getCodeBase().getHost();
        }
        
        initialize();
    }

    /**
     * A simple routine to wrap the method System.getProperty() to catch
     * any security exceptions. Just in case the user doesn't have access
     * to the requested property, we return null.
     *
     * @param s         name of the System property to return
     * @return          returns property or null if it is not accessible
     */
    public static String sysprop(String s) { 
        // Any exception from the lookup, such as a security refusal, yields null.
        try {
            return System.getProperty(s);
        } catch (java.lang.Exception _ex) {
            return null;
        }
    }

    /**
     * The result reads like "Java: Version x from y"; unreadable properties show as "null".
     */
    public String java() {
        return "Java: Version " + 
               sysprop("java.version") +
               " from " +
               sysprop("java.vendor");
    }

    public String platform() {
        return "OS:   " +
               sysprop("os.name") +
               " version " +
               sysprop("os.version") +
               "; CPU: " +
               sysprop("os.arch");
    }

    /**
     * Get an integer property
     */ 
    public int getInt(String property) {
        // Missing or non-numeric values give 0.
        String value = getString(property);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
            }
        }
        return 0;
    }

    /**
     * Get a boolean property.
     */
    public boolean getBoolean(String property) {
        return getBoolean(property, false);
    }

    /**
     * Get an boolean property
     */ 
    public boolean getBoolean(String property, boolean defaultValue) {
        // Only a missing value uses the default. Any text other than "false", in any case, is
        // true, so "no" or "0" read as true.
        String value = getString(property);
        if (value == null) {
            return defaultValue;
        }
        if ("false".equals(value.toLowerCase())) {
            return false;
        }
        return true;
    }

    /**
     * Get a property value
     */
    public String getString(String property) {
        // Reads straight from the chained properties, not from the property manager.
        String value = _properties.getProperty(property);
        if (debug) {
            println("ORB.getProperty[" + _properties.getClass() + "]: \"" + 
                    property + "\"\t -> " + value);
        }
        return value;
    }

    /**
     * Called by the property manager on a change and by initialize at startup. arg must be the
     * property name as a String, and names not listed here are ignored.
     */
    public void update(Observable o, Object arg) {
        String property = (String)arg;
        PropertyManager propertyManager = (PropertyManager)o;
        if (property.equals("ORBwarn")) {
            warn = propertyManager.getInt(property);
        } else if (property.equals("ORBdebug")) {
            debug = propertyManager.getBoolean(property);
            if (debug) {
                // Debug mode forces the highest warning level, overriding ORBwarn.
                warn = 100;
            }
        } else if (property.equals("ORBdebugDir")) {
            _debugDirectory = propertyManager.getString(property);
        } else if (property.equals("ORBdebugThreads")) {
            _debugThreads = propertyManager.getBoolean(property);
        }
    }

    public PropertyManager getPropertyManager() {
        return _propertyManager;
    }

    public BindInterceptor bindInterceptor() {
        return _bindInterceptor;
    }

    public void bindInterceptor(BindInterceptor interceptor) {
        _bindInterceptor = interceptor;
    }


    public ClientInterceptorFactory clientInterceptorFactory() {
        return _clientInterceptorFactory;
    }

    public void clientInterceptorFactory(ClientInterceptorFactory factory) {
        _clientInterceptorFactory = factory;
    }

    public ServerInterceptorFactory serverInterceptorFactory() {
        return _serverInterceptorFactory;
    }

    public void serverInterceptorFactory(ServerInterceptorFactory factory) {
        _serverInterceptorFactory = factory;
    }

    public Dictionary threadLocalTable() {
        return _threadLocalTable;
    }

    /**
     * Get the named thread-local object of the current thread.
     */
    public ThreadLocal getThreadLocalObject(String name) {
        // _threadLocalTable maps each Thread to a Dictionary of name to ThreadLocal. A thread with
        // no entry, or a name not in its dictionary, gives null.
        Dictionary locals = (Dictionary)_threadLocalTable.get(Thread.currentThread());
        ThreadLocal result = null;
        // A thread may not have any thread-local objects.
        if (locals != null) {
            result = (ThreadLocal)locals.get(name);
        }
        if (debug) {
            println("Getting thread local object of type " + name + " for " + Thread.currentThread()
                    + " : " + result);
        }
        return result;
    }


    /**
     * The connection factory is created once with double-checked locking; the next three accessors
     * follow the same pattern.
     */
    public GiopConnectionFactory giopConnectionFactory() {
        if (_giopConnectionFactory == null) {
            synchronized(this) {
                if (_giopConnectionFactory == null) {
                    _giopConnectionFactory = (GiopConnectionFactory)create(Class_GiopConnectionFactory);
                }
            }
        }
        return _giopConnectionFactory;
    }

    public ProtocolManager protocolManager() {
        if (_protocolManager == null) {
            synchronized(this) {
                if (_protocolManager == null) {
                    _protocolManager = (ProtocolManager)create(Class_ProtocolManager);
                }
            }
        }
        return _protocolManager;
    }

    public GarbageCollector garbageCollector() {
        if (_garbageCollector == null) {
            synchronized(this) {
                if (_garbageCollector == null) {
                    _garbageCollector = (GarbageCollector)create(Class_GarbageCollector);
                }
            }
        }
        return _garbageCollector;
    }

    public AdapterManager adapterManager() {
        if (_adapterManager == null) {
            synchronized(this) {
                if (_adapterManager == null) {
                    _adapterManager = (AdapterManager)create(Class_AdapterManager);
                }
            }
        }
        return _adapterManager;
    }

    public Vector unboundObjects() {
        return _unboundObjects;
    }

    public Class protocolHandler() {
        return _protocolHandler;
    }

    public void protocolHandler(Class protocolHandler) {
        _protocolHandler = protocolHandler;
    }

    private Resolver _resolver;

    /**
     * Resolves a URL object name through the URLNamingResolver initial service, which is narrowed
     * once and cached.
     */
    public org.omg.CORBA.Object resolve_web_name(String name) {
        if (_resolver == null) {
            try {
                // The URL naming service registered in initialize supplies this name. Without it,
                // resolution fails with INITIALIZE.
                _resolver = ResolverHelper.narrow(resolve_initial_references("URLNamingResolver"));
            } catch (InvalidName ex) {
                throw new INITIALIZE("Cannot used URL object name: URLNaming not installed.");
            }
        }
        try {
            // Resolver failures are mapped to CORBA system exceptions: a bad URL to BAD_PARAM, a
            // bad reference to INV_OBJREF, an HTTP problem to COMM_FAILURE.
            return _resolver.locate(name);
        } catch (InvalidURL iu) {
            throw new BAD_PARAM("Bad URL format passed in URL object name: " + iu);
        } catch (ReqFailure rf) {
            throw new INV_OBJREF("Invalid object ref returned by URL resolver: " + rf);
        } catch (CommFailure cf) {
            throw new COMM_FAILURE("Http-server communication problem: " + cf);
        }
    
    }

    /**
     * An easier way to create a object reference.
     */
    public org.omg.CORBA.Object  bind(String repId,      // Repository ID
                                      String name,       // Object name
                                      String host,        // Host name
                                      BindOptions bo) {  // Options
        // Shorthand for a normal bind with no principal.
        return bind(repId, name, host, bo, null, true);
    }

    /**
     * Binds obj to a live delegate for ior, or fails with a system exception. The bind interceptor
     * may first swap the IOR. The loop then asks the protocol manager for a protocol, installs a
     * stub delegate and binds it, and on any SystemException lets the interceptor supply another
     * IOR to retry. If no working IOR remains and the first profile is a locator profile from
     * newIor, the object counts as not found. isBind chooses the bind or rebind family of
     * interceptor calls.
     */
    public void bind(
        org.omg.CORBA.Object obj,
        IOR ior,
        BindOptions bind,
        Principal principal,
        boolean isBind) {
        // 1: bind through a protocol, 0: the object has to be located
        int bindResult = 1;
    
        // make sure the locator is loaded
        locator();

        // retrieve interceptor object from local ORB
        BindInterceptor bindInterceptor = bindInterceptor();
    
        // put ior into a holder
        IORHolder iorHolder = new IORHolder(ior);
        // create an instance of the closure
        Closure closure = new Closure();
    
        // this result indicates whether or not the interceptor has
        // replaced the ior contained in the holder variable
        boolean iorChanged;
        // The interceptor may place a different IOR in the holder and return true to say so.
        if(isBind)
            iorChanged = bindInterceptor.bind( iorHolder, obj, closure );
        else
            iorChanged = bindInterceptor.rebind( iorHolder, obj, closure );

        if(iorChanged) {
            ior = iorHolder.value;
            bindResult = 1;
            if (debug) {
                println("object reference found : " + ior );
            }
        } else if( iorHolder.value.profiles[0].tag == 1447645952 ) { // gatekeeper locator profile
            bindResult = 0;
        }
    
        // Proxying is tried when this ORB is a proxy server or ORBalwaysProxy is true.
        boolean tryProxy = proxy() | _propertyManager.getBoolean("ORBalwaysProxy");
        if (bindResult == 1) {
          boolean retry;
          do {
            retry = false; // pessimistic assumption
            try {
                // Get a transport to service this IOR.
                ProtocolManager.Protocol protocol = protocolManager().getProtocol(ior);
                // A missing protocol throws INV_OBJREF inside the try, so it too reaches the
                // interceptor's failure handler.
                if (protocol == null) {
                    // We couldn't bind over any transport protocol.
                    throw new INV_OBJREF("Invalid IOR: " + ior);

                } else {
                    // The delegate is attached before options, principal and bind are applied, so
                    // a later failure leaves obj holding this delegate.
                    StubDelegate delegate = (StubDelegate)protocol.createStubDelegate(obj, ior);
                    ((org.omg.CORBA.portable.ObjectImpl)obj)._set_delegate(delegate);
                    if (bind != null) {
                        delegate.bind_options(obj, bind);
                    }
                    if ( principal != null) {
                        delegate.principal(obj, principal);
                    }
                
                    // try proxying only once
                    if (tryProxy) 
                    {
                        // Cleared on the first pass, so at most one forced failure happens per
                        // bind.
                        tryProxy = false;   
                        // Except for an AliasManager, the first successful protocol lookup is
                        // turned into a COMM_FAILURE before delegate.bind. That sends control to
                        // the failure handler, where the interceptor can supply a proxy IOR.
                        if (!(obj instanceof AliasManager))
                        {
                            throw new COMM_FAILURE("Proxying is enabled");                              
                        }
                    }   
                    delegate.bind(obj);                    
                }
            
            } catch (SystemException systemException) {
                if (debug) {
                    println("bind failed: " + systemException );
                }
                // The interceptor decides whether to retry, and may place a new IOR in the holder.
                if(isBind)
                    retry = bindInterceptor.bind_failed( iorHolder, obj, closure );
                else
                    retry = bindInterceptor.rebind_failed( iorHolder, obj, closure );

                // The next pass binds the IOR the interceptor left in the holder.
                if(retry) {
                    ior = iorHolder.value;
                } else {
                    // A failed IOR that is still a locator profile is reported as not found. Any
                    // other failure goes back to the caller unchanged.
                    if( iorHolder.value.profiles[0].tag == 1447645952 ) {
                        bindResult = 0;
                    } else {
                        throw systemException;
                    }                    
                }            
            }
          } while (retry);
        }

        // Builds a readable not-found error from the repository id and the name and host stored in
        // the locator profile.
        if( bindResult == 0 ) {
            // The IOR still carries a gatekeeper locator profile, so the
            // object could not be found.
            LocatorProfileBody profileBody;
            GiopInputStream profileStream;

            // The profile data is decoded with the same layout newIor writes.
            profileStream = newGiopInputStream(iorHolder.value.profiles[0].profile_data);

            // the first octet of the profile body gives its byte order
            profileStream.byteOrder(profileStream.read_boolean());
            profileBody = LocatorProfileBodyHelper.read(profileStream);

            // For example, repository id "IDL:Bank/Account:1.0" and name "Checking" with no host
            // produce three lines: the heading, the repository id and the object name.
            String error = "\n" + "  Could not locate the following object:";

            if (iorHolder.value.type_id != null) {
                error += "\n\t repository id : " + iorHolder.value.type_id;
            }

            if (profileBody.object_name != null && !profileBody.object_name.equals("")) {
                error += "\n\t   object name : " + profileBody.object_name;
            }

            if (profileBody.host != null && !profileBody.host.equals("")) {
                error += "\n\t     host name : " + profileBody.host;
            }

            error += "\n";

            throw new NO_IMPLEMENT(error);
        }

        // The success callback receives the IOR that was finally bound, which may differ from the
        // argument after interceptor replacements.
        if ( isBind ) {
            bindInterceptor.bind_succeeded( ior, obj, closure );
        }
        else {
            bindInterceptor.rebind_succeeded( ior, obj, closure );
        }
    }

    /**
     * Resolves a repository id, name and host to an object. A name that parses as a URL goes to
     * URL naming. Otherwise local persistent objects are tried, then a new stub is bound, or left
     * unbound when binding is deferred, through a locator IOR built by newIor.
     */
    public org.omg.CORBA.Object  bind(String repId,      // Repository ID
                                      String name,       // Object name
                                      String host,        // Host name
                                      BindOptions bo,
                                      Principal principal,  // Principal
                                      boolean isBind) {          

        org.omg.CORBA.Object        object;
        IOR                         ior;

        if (debug) {
            println("ORB.bind: " + 
                    "repId=" + repId +
                    ",objectName=" + name + 
                    ",hostName=" + host);
        }

	    // A null name is treated as an empty name, which does not parse as a URL.
	    if (name == null) {
            name = "";

        }
 
        try {                         
            new URL(name);
             
            return resolve_web_name(name);           
        } catch (MalformedURLException mue) {           

            // If it is a local invocation, we first try to find who holds the object
            if (boaInitialized() && (host == null || isLocalHost(host))) {
                // With a server side present and no host or a local host, a persistent object
                // registered in this ORB under the same repository id and name is returned
                // directly.
                object = _adapterManager.getObject(new PersistentId(this, repId, name));
                if (object != null) {
                    if (debug) {
                        println("local object found: " + object );
                    }                

                    return object;
                }
            }

            if (host != null) {
                try {
                    // An unresolvable host becomes BAD_PARAM.
                    host = canonize(host);
                } catch (java.net.UnknownHostException _uh) {
                    throw new BAD_PARAM(_uh.toString());
                }
            }

            // A missing host is stored as an empty string in the locator profile.
            if (host == null) {
                host = "";
            }

            // The defaults can themselves be null, and then no options are applied.
            if (bo == null) {
                bo = default_bind_options();
            }

            object = (org.omg.CORBA.Object)create(Class_ObjectImpl);

            ior = newIor(repId, name, host);

            if (debug) {
                println("remote object created : " + object);
            }
  
            // With defer_bind, the object gets an unbound delegate holding the IOR and options,
            // and no network work happens now.
            if (bo != null && bo.defer_bind) {
                // Initialize the delegate but don't bind.
                Delegate delegate = (Delegate)create(Class_UnboundStubDelegate, new Object[]{ior, bo});
                ((org.omg.CORBA.portable.ObjectImpl)object)._set_delegate(delegate);
            } else {
                bind(object, ior, bo, principal, isBind);
            }
                
            return object;
        }

      }
 
    /**
     * Builds a one-profile IOR. The profile data is a byte-order flag followed by the marshalled
     * LocatorProfileBody of name and host. bind and the not-found report recognise this profile by
     * its tag.
     */
    public IOR newIor(String repId, String name, String host) {
        LocatorProfileBody profileBody = new LocatorProfileBody(name, host);
        GiopOutputStream os = newGiopOutputStream();
        // the byte order flag comes first
        os.write_boolean(JAVA_ENDIAN);
        LocatorProfileBodyHelper.write(os, profileBody);
        byte[] profileData = os.toByteArray();
        TaggedProfile profile = new TaggedProfile(1447645952, profileData); // gatekeeper locator profile
    
        TaggedProfile[] profiles = {profile};

        return new IOR(repId, profiles);
    }

    /**
     * Converts the header's numeric message type into the GIOP MsgType name.
     */
    public String messageType(MessageHeader header) {
        return MsgType.from_int(header.message_type).toString();
    }

    //------------------------------------------------------------

    int swapInPlace(int i)
    {
        
        // Reverses the byte order of an int; 0x11223344 becomes 0x44332211. The masks keep the
        // four parts apart, so the additions act as ORs.
        return  ((i << 24) & 0xff000000) +
                (((i >> 8) << 16) & 0x00ff0000) +
                (((i >> 16) << 8) & 0x0000ff00) +
                ((i >> 24) & 0xff);

    }

    /**
     * An IOR with an empty type id and no profiles, which iorToObject maps to null.
     */
    IOR nullIor() {
        TaggedProfile[] profiles = new TaggedProfile[0];
        return new IOR("", profiles);
    }

    /**
     * Construct an object from an IOR.
     *
     * @param ior the ior of the object interface the caller wants to 
     *      manipulate
     */
    public org.omg.CORBA.Object iorToObject(IOR ior) {
        if (debug) {
            println("IOR: " + ior);
        }

        // An IOR without profiles represents a null CORBA object, hence return null
        if (ior.profiles.length == 0) {
            return null;
        }

        // If this ORB is a server ORB, then we first need to search in the local
        // objects.
        if (boaInitialized()) {
            // Objects served by this ORB are returned directly instead of being reached through a
            // stub.
            org.omg.CORBA.Object object = adapterManager().getObject(ior);
            if (object != null) {
                return object;
            }
        }

        org.omg.CORBA.portable.ObjectImpl impl = (ObjectImpl)create(Class_ObjectImpl);

        // Remote references get a fresh object with an unbound delegate holding the IOR and no
        // bind options.
        impl._set_delegate((Delegate)create(Class_UnboundStubDelegate, new Object[]{ior, null}));

        return impl;
    }

    //----------------------------------------------------------------------------
    // Implementation class names, indexed by the Class_ constants below
    private String[] _className = {
      "com.valrovio.vbroker.orb.ObjectImpl",
      "com.valrovio.vbroker.orb.GiopStubDelegate",
      "com.valrovio.vbroker.orb.SkeletonDelegateImpl",
      "com.valrovio.vbroker.orb.BoaImpl",
      "com.valrovio.vbroker.orb.GiopOutputStreamImpl",
      "com.valrovio.vbroker.orb.GiopInputStreamImpl",
      "com.valrovio.vbroker.orb.NVListImpl",
      "com.valrovio.vbroker.orb.NamedValueImpl",
      "com.valrovio.vbroker.orb.AnyImpl",
      "com.valrovio.vbroker.orb.TypeCodeImpl",
      "com.valrovio.vbroker.orb.ContextImpl",
      "com.valrovio.vbroker.orb.EnvironmentImpl",
      "com.valrovio.vbroker.URLNaming.Init",
      "com.valrovio.vbroker.interceptor.HandlerRegistryImpl",
      "com.valrovio.vbroker.orb.RequestImpl",
      "com.valrovio.vbroker.orb.dynamic.OrbHelperImpl",
      "com.valrovio.vbroker.orb.ExceptionListImpl",
      "com.valrovio.vbroker.orb.ContextListImpl",
      "com.valrovio.vbroker.orb.PrincipalImpl",
      "com.valrovio.vbroker.orb.TcpSocket",
      "com.valrovio.vbroker.gatekeeper.UpstreamSocketEx",
      "com.valrovio.vbroker.orb.ServerRequestImpl",
      "com.valrovio.vbroker.orb.TcpListener",
      "com.valrovio.vbroker.ds.DSUser",
      "com.valrovio.vbroker.orb.BoaStreamThread",
      "com.valrovio.vbroker.orb.Patch",
      "com.valrovio.vbroker.orb.IiopProtocolImpl",
      "com.valrovio.vbroker.orb.TcpConnection",
      "com.valrovio.vbroker.orb.GiopConnectionFactoryImpl",
      "com.valrovio.vbroker.orb.UnboundStubDelegate",
      "com.valrovio.vbroker.orb.TcpConnectionFactory",
      "com.valrovio.vbroker.orb.ProtocolManagerImpl",
      "com.valrovio.vbroker.orb.GiopConnectionImpl",
      "com.valrovio.vbroker.ds.DSFactory",
      "com.valrovio.vbroker.interceptor.Init",
      "com.valrovio.vbroker.orb.GarbageCollector",
      "com.valrovio.vbroker.orb.AdapterManagerImpl",
      "com.valrovio.vbroker.orb.NormalAdapterListener",
      "com.valrovio.vbroker.ssl.SSLSocket",
      "com.valrovio.vbroker.orb.dynamic.DynBasicImpl",
      "com.valrovio.vbroker.orb.dynamic.DynStructImpl",
      "com.valrovio.vbroker.orb.dynamic.DynUnionImpl",
      "com.valrovio.vbroker.orb.dynamic.DynSequenceImpl",
      "com.valrovio.vbroker.orb.dynamic.DynArrayImpl",
      "com.valrovio.vbroker.orb.dynamic.DynEnumImpl",
      "com.valrovio.vbroker.orb.dynamic.DynFixedImpl",
      "com.valrovio.vbroker.orb.LiopProtocolImpl"
      };

//----------------------------------------------------------------------------
    public static final int 
                Class_ObjectImpl                    =  0,
                Class_StubDelegate                  =  1,
                Class_SkeletonDelegate              =  2,
                Class_BOA                           =  3,
                Class_GiopOutputStream              =  4,
                Class_GiopInputStream               =  5,
                Class_NVList                        =  6,
                Class_NamedValue                    =  7,
                Class_Any                           =  8,
                Class_TypeCode                      =  9,
                Class_Context                       = 10,
                Class_Environment                   = 11,
                Class_URLNaming_Init                = 12,
                Class_interceptor_HandlerRegistry   = 13,
                Class_Request                       = 14,
                Class_OrbHelper                     = 15,
                Class_ExceptionList                 = 16,
                Class_ContextList                   = 17,
                Class_Principal                     = 18,
                Class_TcpSocket                     = 19,
                Class_TunnelSocket                  = 20,
                Class_ServerRequest                 = 21,
                Class_TcpListener                   = 22,
                Class_Locator                       = 23,
                Class_BoaThread                     = 24,
                Class_OrbPatch                      = 25,
                Class_IiopProtocol                  = 26,
                Class_TcpConnection                 = 27,
                Class_GiopConnectionFactory         = 28,
                Class_UnboundStubDelegate           = 29,
                Class_TcpConnectionFactory          = 30,
                Class_ProtocolManager               = 31,
                Class_GiopConnection                = 32,
                Class_LocatorFactory                = 33,
                Class_interceptor_Init              = 34,
                Class_GarbageCollector              = 35,
                Class_AdapterManager                = 36,
                Class_AdapterListener               = 37,
                Class_SSLSocket                     = 38,
                Class_DynBasic                      = 39,
                Class_DynStruct                     = 40,
                Class_DynUnion                      = 41,
                Class_DynSequence                   = 42,
                Class_DynArray                      = 43,
                Class_DynEnum                       = 44,
                Class_DynFixed                      = 45,
                Class_LiopProtocol                  = 46,
                Class_Count                         = 47;

//----------------------------------------------------------------------------
    private Class[] _class = new Class[Class_Count];  // initially null

//----------------------------------------------------------------------------
    public void updateClass(int classId, String className)
    {
        // _className and the Class_ constants form a table. Each constant indexes one
        // implementation name, _class caches the loaded Class at the same index, and Class_Count
        // equals the number of names (47). A new id past the end grows both arrays to id + 1,
        // keeping existing entries.
        if (classId >= _className.length) {
            String[] newClassNames = new String[classId+1];
            System.arraycopy(_className, 0, newClassNames, 0, _className.length);
            _className = newClassNames;

            Class[] newClasses = new Class[classId+1];
            System.arraycopy(_class, 0, newClasses, 0, _class.length);
            _class = newClasses;
        }

        // Clearing the cached Class makes the next create load the new name. Objects already
        // created, such as a cached locator, keep their old class.
        _className[classId] = className;
        _class[classId] = null;
    }

    /**
     * The null literal resolves to the Object[] overload, so the object receives no init arguments
     * rather than an array holding null.
     */
    public Object create(int id) {
        return create(id, null);
    }

    /**
     * Wraps a single argument into a one-element array. A null here still becomes an array holding
     * null, unlike create(id).
     */
    public Object create(int id, Object arg) {
        return create(id, new Object[]{arg});
    }

    /**
     * Instantiates the cached class with its no-argument constructor. OrbObject instances get
     * init(this, initArgs), while non-OrbObject classes accept only null arguments and raise
     * INTERNAL otherwise.
     */
    private Object doCreate(int id, Object[] initArgs) {
        try {
            Object o;
            // try to create new instance.  If this class hasn't been
            // loaded before, then _class[id] will be null, so we will
            // get a NullPointerException.
            o = _class[id].newInstance();
            if (o instanceof OrbObject) {
                // we're creating an OrbObject
                ((OrbObject)o).init(this, initArgs);
            } else if (initArgs != null) {
                // We have init arguments, but we don't know what to do with them
                throw new INTERNAL();
            }
            return o;
        } catch (IllegalAccessException iae) {
            if (debug) {
                iae.printStackTrace();
            }
            throw new INTERNAL(iae.toString());
        } catch (InstantiationException ie) {
            if (debug) {
                ie.printStackTrace();
            }
            throw new INTERNAL(ie.toString());
        }
    }

    /**
     * Loads classes lazily. A NullPointerException from doCreate triggers Class.forName on the
     * configured name, and the creation is tried once more. A second NullPointerException,
     * including one raised inside an object's init, goes to the caller.
     */
    public Object create(int id, Object[] initArgs) {
        try {
            return doCreate(id, initArgs);
        } catch (NullPointerException npe) {
            try {
                if (debug) {
                    println("Loading class: " + id + ":" + _className[id] + ":" + _class[id]);
                }
                _class[id] = Class.forName(_className[id]);
            } catch (Exception e) {
                throw new INTERNAL(e.toString());
            }
            return doCreate(id, initArgs);
        }
    }

    //------------------------------------
    public ObjectId toObjectId(byte[] bytes)
    {
        // Classifies an object key. Keys shorter than 12 bytes, or without the three-byte
        // 'P','M','C' signature after the byte-order flag, are foreign ids. Otherwise the
        // following long picks the id kind.
        if(bytes.length < 12) {
            return new ForeignId(this, bytes);
        }
        GiopInputStream in = newGiopInputStream(bytes);
        in.byteOrder(in.read_boolean());
        byte[] sig = new byte[3];
        in.read_octet_array(sig, 0, 3);
        if(sig[0] != (byte)'P' || sig[1] != (byte)'M' || sig[2] != (byte)'C') {
            return new ForeignId(this, bytes);
        }
        // Kinds 0, 1, 3 and 4 map to persistent, transient, key and service ids. Kind 2 and any
        // other value are INTERNAL errors.
        switch (in.read_long()) {
          case 0:
            return new PersistentId(this, in);
          case 1:
            return new TransientId(this, in);
          case 3:
            return new KeyId(this, in);
          case 4:
            return new ServiceId(this, in);
          default:
            throw new INTERNAL();
        }
    }

    //------------------------------------
    // Get the delegate for this objref.  If there is no delegate,
    // then we attempt to connect it (in the case of DSI).  Otherwise
    // we re-throw the BAD_OPERATION.
    //------------------------------------
    public Delegate getDelegate(org.omg.CORBA.Object objref) {
        // A servant that has no delegate yet gets one by connecting it to the BOA. Other objects
        // without a delegate pass on the BAD_OPERATION.
        try {
            return (Delegate)((org.omg.CORBA.portable.ObjectImpl)objref)._get_delegate();
        } catch (BAD_OPERATION bo) {
            if (objref instanceof Skeleton ||
                objref instanceof DynamicImplementation) {
                connect(objref);
                return (Delegate)((org.omg.CORBA.portable.ObjectImpl)objref)._get_delegate();
            } else {
                throw bo;
            }
        }
    }


    //------------------------------------
    // RepId to IDL : go through the repId collecting the "/" or ":"
    // separated parts without a "." and join them with "::".
    //------------------------------------

    public String repIdToIdlName(String repId) {      
         // Drops a leading "IDL:", splits on '/' and ':', discards parts containing a dot and
         // joins the rest with "::". For example, "IDL:Bank/Account:1.0" gives "Bank::Account" and
         // "IDL:omg.org/CORBA/Object:1.0" gives "CORBA::Object". If every part is dropped, the
         // result is null.
         String name = repId;  
         if (name.startsWith("IDL:"))
             name  = name.substring(4);
         StringTokenizer st = new StringTokenizer(name,"/:");         

         String idlName = null;
         while(st.hasMoreElements()){
           String value = st.nextToken();
           if (value.indexOf('.') == -1) { // check if the string has a "." in it
             if (idlName == null)
                 idlName = value;
              else 
                 idlName += "::" + value;
           } //end of if      
         } //end of while      

         // This line writes to System.out, not to printStream().
         if (debug)
     System.out.println("Converted RepId: " + repId + " to IDL: " + idlName);         
         return idlName;
    } //end of method repIdToIdlName
        
    /**
     * When called from an adapter's own thread, the shutdown runs on a new thread and this method
     * returns at once. Otherwise it runs on the calling thread.
     */
    public void shutdown() {
        ServerThreadInfo info = ServerThreadInfo.instance(this);
        if (info.adapter == null) {
            adapterManager().shutdown();
        } else {
            // On an adapter thread, shut down from a separate thread.
            new Thread(new Runnable() {
                public void run() {
                    adapterManager().shutdown();
                }
            }).start();
        }
    }

    /**
     * Joins stamp tags 4, 3 and 7 as "A [B] (C)", leaving out any part whose tag is missing. With
     * none present the result is empty.
     */
    public static String getVersion() { 
        StringBuffer version = new StringBuffer();
        byte[] bytes = null;
        if((bytes = extractTagFromStamp((short)4)) != null) {
            version.append(new String(bytes, 0));
        }
        if((bytes = extractTagFromStamp((short)3)) != null) {
            version.append(" [");
            version.append(new String(bytes, 0));
            version.append("]");
        }
        if((bytes = extractTagFromStamp((short)7)) != null) {
            version.append(" (");
            version.append(new String(bytes, 0));
            version.append(")");
        }
        return version.toString();
    }


    /**
     * Unique stamp string 
     */
    private static String           
        getStampString() {
          // The three stamp accessors pass straight through to ORBstamp.
          return ORBstamp.getStampString();
        }
    
    private static int              getStampStringLength() { 
       return ORBstamp.getStampStringLength();
    }
    
    private static boolean          checkStampStringLength() { 
      return ORBstamp.checkStampStringLength();
    }
    


/**
 * extracts the designated tag from the ORBstamp
 * @return tag data in a byte array, else null when absent 
 */

  private static byte[] 
      extractTagFromStamp(short tag)           { 


    // Finds one tag in the stamp string and returns its data bytes, or null when the length check
    // is true, the "@@@@" markers are missing or no record has the tag. The first matching record
    // wins.
    if(checkStampStringLength()) {
      return null;
    }

    if( !getStampString().startsWith("@@@@")) return null;
    if( !getStampString().endsWith("@@@@")  ) return null;

    byte[] tmp = new byte[getStampStringLength()];
    // The deprecated getBytes copies the low byte of each character and stops one short of the
    // buffer length, so the last byte stays 0.
    getStampString().getBytes(0,tmp.length-1,tmp,0);

    ByteArrayInputStream bis = new ByteArrayInputStream(tmp); 

    /* Skip first 11 garbage bytes */
    bis.skip(11L);
    
    /* Get the number of tags */
    int tagCount = bis.read();
  
    /* Decrement tagCount, because the policy tag is not part of tags */
    tagCount--;

    // Skip the policy data
    bis.skip(20L);

    /* Read that many tags and check the value */
    for(int i=1; i<=tagCount; i++) { 
      // Each record is a tag byte, a flag byte and a length byte, followed by the data.
      int t = bis.read();
      int f = bis.read();
      int l = bis.read();

      boolean encrypted = false;

      // Flag bit 0x40 marks transformed data. One byte is skipped and counted against the length,
      // and the rest is reversed below before being returned.
      if( (f & 0x40) == 0x40 ) {
        encrypted = true;
        l--;
        bis.skip(1L); // skip one byte
      }

      byte[] tmp1 = new byte[l];
      for(int x=1;x<=l;x++) {
          tmp1[x-1] = (byte)bis.read();
      }

      byte[] rawData = null;

      if( encrypted )        {
         
         final long rbits = -13;
         final long seed  = -7;

         int len = tmp1.length;
         byte[] tmp2 = new byte[len];

         // The reversal runs from the end: the last byte uses only the seed, the first byte uses
         // the result for the last byte, and each middle byte, right to left, uses the result for
         // its right neighbour.
         tmp2[len-1] = (byte) (tmp1[len-1] - seed);
         tmp2[0] = (byte) (tmp1[0]     - seed  - (tmp2[len-1] % rbits));

         for(int x=len-2;x>0; x--)
            tmp2[x] = (byte) (tmp1[x] - (tmp2[x+1] % rbits) - seed);
             
         rawData = tmp2;
      }
      else 
         rawData = tmp1;


      if( (t == tag) && (encrypted) )   
        return rawData; 

      if( t == tag )
        return rawData;
    }

    // No record carried the tag.
    return null;
  }

    /**
     * Chooses a DynAny class from the TypeCode kind: aliases are unwrapped to their content type,
     * simple kinds get the basic DynAny, and struct, exception, union, enum, sequence and array
     * kinds each get their own class. Any other kind raises INTERNAL.
     */
    public DynAny create_dyn(org.omg.CORBA.TypeCode type) {


        try { 
            switch (type.kind().value()) {
              // The recursion follows chains of aliases until it reaches a non-alias type.
              case TCKind._tk_alias:
                try {
                    return create_dyn(type.content_type());
                } catch (BadKind b) {
                    throw new INTERNAL(b.toString());
                }
              case TCKind._tk_null:
              case TCKind._tk_void:
              case TCKind._tk_char:
              case TCKind._tk_wchar:
              case TCKind._tk_octet:
              case TCKind._tk_any:
              case TCKind._tk_TypeCode:
              case TCKind._tk_objref:
              case TCKind._tk_short:
              case TCKind._tk_ushort:
              case TCKind._tk_long:
              case TCKind._tk_ulong:
              case TCKind._tk_longlong:
              case TCKind._tk_ulonglong:
              case TCKind._tk_float:
              case TCKind._tk_double:
              case TCKind._tk_Principal:              
              case TCKind._tk_string:
              case TCKind._tk_wstring:
              case TCKind._tk_boolean:
                return create_basic_dyn_any(type);
                    
              case TCKind._tk_struct:
              case TCKind._tk_except:
                return create_dyn_struct(type);
              case TCKind._tk_union:
                return create_dyn_union(type);
              case TCKind._tk_enum:
                return create_dyn_enum(type);
              case TCKind._tk_sequence:
                return create_dyn_sequence(type);
              case TCKind._tk_array:
                return create_dyn_array(type);
                
              default:
                throw new INTERNAL("DynAny not supported for type: " + type);
            }
        } catch (InconsistentTypeCode itc) {
            throw new INTERNAL(itc.toString());
        }
    }

    /**
     * Builds a DynAny for the value's type and copies the value in. Invalid from from_any is
     * ignored, so the DynAny is returned without that value.
     */
    public DynAny create_dyn_any(Any a) {
        DynAny d = create_dyn(a.type());
        try {
            d.from_any(a);
        } catch (Invalid i) {
            // ignored; the DynAny is returned as created
        }
        return d;
    }

    /**
     * Creates the DynAny class for id with no init arguments and then sets its type.
     */
    private DynAny create_dyn(int id, org.omg.CORBA.TypeCode type) throws InconsistentTypeCode {
        DynAnyImpl d = (DynAnyImpl)create(id);
        d.type(type);
        return d;
    }

    /**
     * Only TypeCodes that TypeCodeImpl.check_basic_type accepts get a basic DynAny; others raise
     * InconsistentTypeCode.
     */
    public DynAny create_basic_dyn_any(org.omg.CORBA.TypeCode type) throws InconsistentTypeCode {
        if (TypeCodeImpl.check_basic_type(type)) {
            return create_dyn(Class_DynBasic, type);
        } else {
            throw new InconsistentTypeCode();
        }
    }

    /**
     * The struct, sequence, array, union and enum variants all go through create_dyn(int,
     * TypeCode) with their own class id.
     */
    public DynStruct create_dyn_struct(org.omg.CORBA.TypeCode type) throws InconsistentTypeCode {
        return (DynStruct)create_dyn(Class_DynStruct, type);
    }

    public DynSequence create_dyn_sequence(org.omg.CORBA.TypeCode type) throws InconsistentTypeCode {
        return (DynSequence)create_dyn(Class_DynSequence, type);
    }

    public DynArray create_dyn_array(org.omg.CORBA.TypeCode type) throws InconsistentTypeCode {
        return (DynArray)create_dyn(Class_DynArray, type);
    }

    public DynUnion create_dyn_union(org.omg.CORBA.TypeCode type) throws InconsistentTypeCode {
        return (DynUnion)create_dyn(Class_DynUnion, type);
    }

    public DynEnum create_dyn_enum(org.omg.CORBA.TypeCode type) throws InconsistentTypeCode {
        return (DynEnum)create_dyn(Class_DynEnum, type);
    }

}
