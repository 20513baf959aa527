package com.valrovio.vbroker.ir;

/**
 * Client stub for the vendor Repository: id registration calls are sent directly, and standard
 * lookup and creation calls are forwarded to a standard Repository stub.
 */
public class _st_Repository extends com.valrovio.vbroker.ir._st_Container implements Repository
{
  public String[] _ids()
  {
    return __ids;
  }

  // Retries the remote call for as long as it fails with TRANSIENT.
  public void private_add_id(com.valrovio.vbroker.ir.Contained contained)
  {
    // A new request is built on each attempt, because an output stream cannot be reused once
    // invoked; only TRANSIENT causes a resend, until the stub delegate passes a failure on.
    while (true)

      try
      {
        org.omg.CORBA.portable.OutputStream $out = _request("private_add_id", true);
        // The argument is marshalled inside the loop, so it is written again on every retry.
        ContainedHelper.write($out, contained);
        _invoke($out, null);
        return;
      }
      catch (org.omg.CORBA.TRANSIENT _exception)
      {
        continue;
      }


  }

  // Retries the remote call for as long as it fails with TRANSIENT.
  public void private_remove_id(com.valrovio.vbroker.ir.Contained contained)
  {
    // Same TRANSIENT retry as private_add_id; a request whose effect went through before
    // the failure may be sent again.
    while (true)

      try
      {
        org.omg.CORBA.portable.OutputStream $out = _request("private_remove_id", true);
        ContainedHelper.write($out, contained);
        _invoke($out, null);
        return;
      }
      catch (org.omg.CORBA.TRANSIENT _exception)
      {
        continue;
      }

  }

  private static String[] __ids = {
                                    "IDL:valrovio.com/ir/Repository:1.0",
                                    "IDL:valrovio.com/ir/Container:1.0",
                                    "IDL:valrovio.com/ir/IRObject:1.0",
                                    "IDL:omg.org/CORBA/IRObject:1.0",
                                    "IDL:valrovio.com/ir/Traversable:1.0",
                                    "IDL:omg.org/CORBA/Container:1.0",
                                    "IDL:omg.org/CORBA/Repository:1.0"};

  private org.omg.CORBA.Repository __org_omg_CORBA_Repository;

  /**
   * The standard Repository stub takes the same delegate; forwarding methods fail with
   * NullPointerException until this has run.
   */
  public void _set_delegate(org.omg.CORBA.portable.Delegate d)
  {
    super._set_delegate(d);
    __org_omg_CORBA_Repository = new org.omg.CORBA._st_Repository();
    ((org.omg.CORBA.portable.ObjectImpl) __org_omg_CORBA_Repository)._set_delegate(d);
  }


  public org.omg.CORBA.Contained lookup_id(String search_id)
  {
    return __org_omg_CORBA_Repository.lookup_id(search_id);
  }

  public org.omg.CORBA.PrimitiveDef get_primitive(org.omg.CORBA.PrimitiveKind kind)
  {
    return __org_omg_CORBA_Repository.get_primitive(kind);
  }

  /**
   * The bound is passed on unchecked; its meaning, including zero, is decided by the repository.
   */
  public org.omg.CORBA.StringDef create_string(int bound)
  {
    return __org_omg_CORBA_Repository.create_string(bound);
  }


  public org.omg.CORBA.WstringDef create_wstring(int bound)
  {
    return __org_omg_CORBA_Repository.create_wstring(bound);
  }

  public org.omg.CORBA.SequenceDef create_sequence(int bound, org.omg.CORBA.IDLType element_type)
  {
    return __org_omg_CORBA_Repository.create_sequence(bound, element_type);
  }

  public org.omg.CORBA.ArrayDef create_array(int length, org.omg.CORBA.IDLType element_type)
  {
    return __org_omg_CORBA_Repository.create_array(length, element_type);
  }


}
