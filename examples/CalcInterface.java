import org.omg.CORBA.ExceptionDef;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OperationMode;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.ParameterMode;
import org.omg.CORBA.PrimitiveKind;
import org.omg.CORBA.Repository;
import org.omg.CORBA.RepositoryHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 * Puts the IDL of CalcServer's object into the Interface Repository found through the directory
 * agent, as an IDL-to-repository compiler would, so that the server can answer _get_interface:
 * exception Failure { long code; }; interface Calc { long compute(in long a, out long doubled,
 * inout string text); oneway void note(in string s); void fail(in long code) raises (Failure); };
 * Run with -ORBagentAddr and -ORBagentPort.
 */
public class CalcInterface
{
    /**
     * The repository ids created here must match those the stub and skeleton use ("IDL:Calc:1.0",
     * "IDL:Failure:1.0").
     */
    public static void main(String[] args) {
        ORB orb = ORB.init(args, null);
        Repository repo = RepositoryHelper.bind(orb);
        // Every TypeCode field gets tk_void. Only the IDLType arguments describe the real types.
        TypeCode none = orb.get_primitive_tc(TCKind.tk_void);
        IDLType longType = repo.get_primitive(PrimitiveKind.pk_long),
            stringType = repo.get_primitive(PrimitiveKind.pk_string),
            voidType = repo.get_primitive(PrimitiveKind.pk_void);
        // Failure is defined first because fail's raises list refers to it.
        ExceptionDef failure = repo.create_exception("IDL:Failure:1.0", "Failure", "1.0",
                                                     new StructMember[] { new StructMember("code", none, longType) });
        InterfaceDef calc = repo.create_interface("IDL:Calc:1.0", "Calc", "1.0", new InterfaceDef[0]);
        calc.create_operation("IDL:Calc/compute:1.0", "compute", "1.0", longType, OperationMode.OP_NORMAL,
                              new ParameterDescription[] { new ParameterDescription("a", none, longType, ParameterMode.PARAM_IN),
                                  new ParameterDescription("doubled", none, longType, ParameterMode.PARAM_OUT),
                                  new ParameterDescription("text", none, stringType, ParameterMode.PARAM_INOUT) },
                              new ExceptionDef[0], new String[0]);
        // note is OP_ONEWAY, so it returns void, has only in parameters and raises nothing.
        calc.create_operation("IDL:Calc/note:1.0", "note", "1.0", voidType, OperationMode.OP_ONEWAY,
                              new ParameterDescription[] { new ParameterDescription("s", none, stringType, ParameterMode.PARAM_IN) },
                              new ExceptionDef[0], new String[0]);
        calc.create_operation("IDL:Calc/fail:1.0", "fail", "1.0", voidType, OperationMode.OP_NORMAL,
                              new ParameterDescription[] { new ParameterDescription("code", none, longType, ParameterMode.PARAM_IN) },
                              new ExceptionDef[] { failure }, new String[0]);
        System.out.println("Defined " + calc.id() + " in the Interface Repository.");
        orb.shutdown();
    }
}
