/*
 * Client-side proxy for a remote interface definition in an interface repository. Each call either
 * goes over the wire itself or is handed to one of several helper proxies, and all of those
 * helpers share this object's delegate. _set_delegate builds the helpers, so it must run before
 * any forwarding method; until then their fields are null and a forwarded call throws
 * NullPointerException. Only isUsingWChar and forward_declared build their own requests, and each
 * retries while the server answers TRANSIENT. Attribute and description calls go to the standard
 * InterfaceDef, Contained and IDLType proxies, and visitor calls go to the Visitable proxy.
 */
package com.valrovio.vbroker.ir;

public class _st_InterfaceDef extends com.valrovio.vbroker.ir._st_Container implements InterfaceDef
{
  public String[] _ids()
  {
    // Returns the shared static array itself, so a caller that changes an element changes it for
    // every instance.
    return __ids;
  }

  // Retries the remote call for as long as it fails with TRANSIENT.
  public boolean isUsingWChar()
  {
    // Only TRANSIENT triggers a retry, with no pause, until the stub delegate passes a failure
    // that keeps happening on; every other exception reaches the caller.
    while (true)

      try
      {
        // The true argument asks for a reply, and the boolean result is read from the stream that
        // comes back.
        org.omg.CORBA.portable.InputStream $in = _invoke(_request("isUsingWChar", true), null);
        boolean $result = $in.read_boolean();
        return $result;
      }
      catch (org.omg.CORBA.TRANSIENT _exception)
      {
        continue;
      }
  }


  // Retries the remote call for as long as it fails with TRANSIENT.
  public boolean forward_declared()
  {

    while (true)

      try
      {
        // The _get_ prefix makes this a read of the IDL attribute forward_declared rather than an
        // operation call; a reply is expected and carries the boolean.
        org.omg.CORBA.portable.InputStream $in = _invoke(_request("_get_forward_declared", true), null);
        boolean $result = $in.read_boolean();
        return $result;
      }
      catch (org.omg.CORBA.TRANSIENT _exception)
      {
        continue;
      }


  }

  /**
   * Repository ids this stub answers for, headed by this interface's own id.
   */
  private static String[] __ids = {
                                    "IDL:valrovio.com/ir/InterfaceDef:1.0",
                                    "IDL:valrovio.com/ir/Container:1.0",
                                    "IDL:valrovio.com/ir/IRObject:1.0",
                                    "IDL:omg.org/CORBA/IRObject:1.0",
                                    "IDL:valrovio.com/ir/Traversable:1.0",
                                    "IDL:omg.org/CORBA/Container:1.0",
                                    "IDL:valrovio.com/ir/Contained:1.0",
                                    "IDL:valrovio.com/ir/Visitable:1.0",
                                    "IDL:omg.org/CORBA/Contained:1.0",
                                    "IDL:valrovio.com/ir/IDLType:1.0",
                                    "IDL:omg.org/CORBA/IDLType:1.0",
                                    "IDL:omg.org/CORBA/InterfaceDef:1.0"};

  /**
   * Helper proxies, one per inherited interface whose calls are forwarded; each stays null until
   * _set_delegate fills it.
   */
  private com.valrovio.vbroker.ir.Contained __com_valrovio_vbroker_ir_Contained;
  private com.valrovio.vbroker.ir.Visitable __com_valrovio_vbroker_ir_Visitable;
  private org.omg.CORBA.Contained __org_omg_CORBA_Contained;
  private com.valrovio.vbroker.ir.IDLType __com_valrovio_vbroker_ir_IDLType;
  private org.omg.CORBA.IDLType __org_omg_CORBA_IDLType;
  private org.omg.CORBA.InterfaceDef __org_omg_CORBA_InterfaceDef;

  public void _set_delegate(org.omg.CORBA.portable.Delegate d)
  {
    // The superclass is wired first so that the Container calls inherited from it reach the same
    // remote object.
    super._set_delegate(d);
    // Every helper gets the same delegate d, so a forwarded call still targets this object's
    // remote reference and is only marshalled by that interface's own stub.
    __com_valrovio_vbroker_ir_Contained = new _st_Contained();
    ((org.omg.CORBA.portable.ObjectImpl) __com_valrovio_vbroker_ir_Contained)._set_delegate(d);
    __com_valrovio_vbroker_ir_Visitable = new _st_Visitable();
    ((org.omg.CORBA.portable.ObjectImpl) __com_valrovio_vbroker_ir_Visitable)._set_delegate(d);
    __org_omg_CORBA_Contained = new org.omg.CORBA._st_Contained();
    ((org.omg.CORBA.portable.ObjectImpl) __org_omg_CORBA_Contained)._set_delegate(d);
    __com_valrovio_vbroker_ir_IDLType = new _st_IDLType();
    ((org.omg.CORBA.portable.ObjectImpl) __com_valrovio_vbroker_ir_IDLType)._set_delegate(d);
    __org_omg_CORBA_IDLType = new org.omg.CORBA._st_IDLType();
    ((org.omg.CORBA.portable.ObjectImpl) __org_omg_CORBA_IDLType)._set_delegate(d);
    // The standard InterfaceDef proxy carries the interface-specific calls below.
    __org_omg_CORBA_InterfaceDef = new org.omg.CORBA._st_InterfaceDef();
    ((org.omg.CORBA.portable.ObjectImpl) __org_omg_CORBA_InterfaceDef)._set_delegate(d);
  }



  public org.omg.CORBA.OperationDef create_operation(String id, String name, String version, org.omg.CORBA.IDLType result,
                                                     org.omg.CORBA.OperationMode mode, org.omg.CORBA.ParameterDescription[] params, org.omg.CORBA.ExceptionDef[] exceptions, String[] contexts)
  {
    // Creates the operation remotely inside this interface and returns its new definition.
    return __org_omg_CORBA_InterfaceDef.create_operation(id, name, version, result, mode, params, exceptions, contexts);
  }

  public org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription describe_interface()
  {
    return __org_omg_CORBA_InterfaceDef.describe_interface();
  }

  public org.omg.CORBA.AttributeDef create_attribute(String id, String name, String version, org.omg.CORBA.IDLType type, org.omg.CORBA.AttributeMode mode)
  {
    return __org_omg_CORBA_InterfaceDef.create_attribute(id, name, version, type, mode);
  }

  /**
   * This is the repository's is_a on the described interface, which asks whether that interface is
   * or inherits from interfaceId; it is not the object-reference _is_a check.
   */
  public boolean is_a(String interfaceId)
  {
    return __org_omg_CORBA_InterfaceDef.is_a(interfaceId);
  }



  /**
   * The setter and getter for the base interface list both pass straight through to the remote
   * attribute, and nothing is cached here.
   */
  public void base_interfaces(org.omg.CORBA.InterfaceDef[] rhs)
  {
    __org_omg_CORBA_InterfaceDef.base_interfaces(rhs);
  }

  public org.omg.CORBA.InterfaceDef[] base_interfaces()
  {
    return __org_omg_CORBA_InterfaceDef.base_interfaces();
  }


  /**
   * The four visitor calls all go through the Visitable proxy.
   */
  public boolean isSoftVisited(com.valrovio.vbroker.ir.Visitor visitor)
  {
    return __com_valrovio_vbroker_ir_Visitable.isSoftVisited(visitor);
  }

  public boolean isVisited(com.valrovio.vbroker.ir.Visitor visitor)
  {
    return __com_valrovio_vbroker_ir_Visitable.isVisited(visitor);
  }

  public boolean visit(com.valrovio.vbroker.ir.Visitor visitor)
  {
    return __com_valrovio_vbroker_ir_Visitable.visit(visitor);
  }


  public boolean canVisit(String visitKey, com.valrovio.vbroker.ir.Visitor visitor)
  {
    return __com_valrovio_vbroker_ir_Visitable.canVisit(visitKey, visitor);
  }

  /**
   * Naming, versioning, moving and describing go to the standard Contained proxy, and the setters
   * change the remote definition directly.
   */
  public void move(org.omg.CORBA.Container newContainer, String newName, String newVersion)
  {
    __org_omg_CORBA_Contained.move(newContainer, newName, newVersion);
  }

  public org.omg.CORBA.ContainedPackage.Description describe()
  {
    return __org_omg_CORBA_Contained.describe();
  }

  public void version(String rhs)
  {
    __org_omg_CORBA_Contained.version(rhs);
  }

  public String version()
  {
    return __org_omg_CORBA_Contained.version();
  }

  public void id(String rhs)
  {
    __org_omg_CORBA_Contained.id(rhs);
  }

  public String id()
  {
    return __org_omg_CORBA_Contained.id();
  }

  public org.omg.CORBA.Container defined_in()
  {
    return __org_omg_CORBA_Contained.defined_in();
  }

  public org.omg.CORBA.Repository containing_repository()
  {
    return __org_omg_CORBA_Contained.containing_repository();
  }

  public void name(String rhs)
  {
    __org_omg_CORBA_Contained.name(rhs);
  }

  public String name()
  {
    return __org_omg_CORBA_Contained.name();
  }

  public String absolute_name()
  {
    return __org_omg_CORBA_Contained.absolute_name();
  }

  /**
   * The TypeCode comes from the standard IDLType proxy.
   */
  public org.omg.CORBA.TypeCode type()
  {
    return __org_omg_CORBA_IDLType.type();
  }


}
