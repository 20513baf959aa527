/*
 * Client-side proxy for a remote operation definition in an interface repository. Only
 * isUsingWChar builds its own request, and it retries while the server answers TRANSIENT. The
 * operation's attributes are passed to a standard OperationDef proxy that _set_delegate creates,
 * so that method must run before any of them; otherwise the null field throws
 * NullPointerException.
 */
package com.valrovio.vbroker.ir;

public class _st_OperationDef extends com.valrovio.vbroker.ir._st_Contained implements OperationDef
{
  public String[] _ids()
  {
    // The static array is returned itself, not a copy.
    return __ids;
  }

  // Retries the remote call for as long as it fails with TRANSIENT.
  public boolean isUsingWChar()
  {
    // Retries with no delay while the server reports TRANSIENT, until the stub delegate passes a
    // failure on; any other exception ends the call.
    while (true)

      try
      {
        // Sent as an operation name with a reply expected; the boolean result is read from the
        // stream that comes back.
        org.omg.CORBA.portable.InputStream $in = _invoke(_request("isUsingWChar", true), null);
        boolean $result = $in.read_boolean();
        return $result;
      }
      catch (org.omg.CORBA.TRANSIENT _exception)
      {
        continue;
      }
  }



  /**
   * Ids of the interfaces this stub answers for, headed by its own.
   */
  private static String[] __ids = {
                                    "IDL:valrovio.com/ir/OperationDef:1.0",
                                    "IDL:valrovio.com/ir/Contained:1.0",
                                    "IDL:valrovio.com/ir/IRObject:1.0",
                                    "IDL:omg.org/CORBA/IRObject:1.0",
                                    "IDL:valrovio.com/ir/Visitable:1.0",
                                    "IDL:omg.org/CORBA/Contained:1.0",
                                    "IDL:omg.org/CORBA/OperationDef:1.0"};

  private org.omg.CORBA.OperationDef __org_omg_CORBA_OperationDef;

  public void _set_delegate(org.omg.CORBA.portable.Delegate d)
  {
    // The superclass is wired first so that inherited Contained calls use the same delegate as the
    // helper proxy.
    super._set_delegate(d);
    __org_omg_CORBA_OperationDef = new org.omg.CORBA._st_OperationDef();
    ((org.omg.CORBA.portable.ObjectImpl) __org_omg_CORBA_OperationDef)._set_delegate(d);
  }




  /**
   * Each attribute setter or getter below is one remote call through the helper, and nothing is
   * cached here.
   */
  public void contexts(String[] rhs)
  {
    __org_omg_CORBA_OperationDef.contexts(rhs);
  }

  public String[] contexts()
  {
    return __org_omg_CORBA_OperationDef.contexts();
  }

  public void mode(org.omg.CORBA.OperationMode rhs)
  {
    __org_omg_CORBA_OperationDef.mode(rhs);
  }

  public org.omg.CORBA.OperationMode mode()
  {
    return __org_omg_CORBA_OperationDef.mode();
  }

  public void exceptions(org.omg.CORBA.ExceptionDef[] rhs)
  {
    __org_omg_CORBA_OperationDef.exceptions(rhs);
  }

  public org.omg.CORBA.ExceptionDef[] exceptions()
  {
    return __org_omg_CORBA_OperationDef.exceptions();
  }

  public void params(org.omg.CORBA.ParameterDescription[] rhs)
  {
    __org_omg_CORBA_OperationDef.params(rhs);
  }

  public org.omg.CORBA.ParameterDescription[] params()
  {
    return __org_omg_CORBA_OperationDef.params();
  }

  /**
   * Returns the result type as a TypeCode, while result_def returns the repository object that
   * defines it.
   */
  public org.omg.CORBA.TypeCode result()
  {
    return __org_omg_CORBA_OperationDef.result();
  }

  public void result_def(org.omg.CORBA.IDLType rhs)
  {
    __org_omg_CORBA_OperationDef.result_def(rhs);
  }

  public org.omg.CORBA.IDLType result_def()
  {
    return __org_omg_CORBA_OperationDef.result_def();
  }


}
