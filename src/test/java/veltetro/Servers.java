package veltetro;

import calc.CalcImpl;
import calc._st_Calc;

import com.valrovio.vbroker.ds.AgentRun;
import com.valrovio.vbroker.ir.CalcIR;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;

import org.omg.CORBA.ORB;
import org.omg.CORBA.RepositoryHelper;

import standin.GateKeeper;
import standin.HttpServer;
import standin.InterfaceRepository;

/**
 * What a DynamicRequest reaches in these tests: the directory agent, the Interface Repository
 * holding calc's interface, the calc server "calc1" (its IOR in calc.ior, served over HTTP) and a
 * gatekeeper. close also ends the ORBs of the locators handed out.
 */
class Servers
{
    AgentRun run = new AgentRun();
    File dir;
    HttpServer http;
    GateKeeper gk;
    private Vector locators = new Vector();

    Servers() throws Exception
    {
        // The ORBs and the agent port used below come from run, so it is started first.
        run.before();
        // The repository is made ready before RepositoryHelper.bind below looks it up to define
        // calc's interface.
        run.orb().BOA_init().obj_is_ready(new InterfaceRepository("ir"));
        ORB server = run.orb();
        CalcImpl impl = new CalcImpl("calc1");
        server.BOA_init().obj_is_ready(impl);
        CalcIR.define(RepositoryHelper.bind(server));
        dir = Files.createTempDirectory("veltetro").toFile();
        FileWriter w = new FileWriter(new File(dir, "calc.ior"));
        w.write(server.object_to_string(impl) + "\n");
        w.close();
        // Port 0 picks a free port; url reads the one actually bound.
        http = new HttpServer(0, dir);
        http.start();
        // The gatekeeper also works in dir; close deletes its gatekeeper.ior there.
        gk = new GateKeeper(run.orb(), 0, dir);
    }

    String url(String file)
    {
        return "http://127.0.0.1:" + http.port() + "/" + file;
    }

    UrlIorServerLocator urlLocator(String url)
    {
        return (UrlIorServerLocator) add(new UrlIorServerLocator(url));
    }

    VisibrokerServerLocator agentLocator(String name)
    {
        return (VisibrokerServerLocator) add(new VisibrokerServerLocator("127.0.0.1", run.agent.port(), _st_Calc.ID, name));
    }

    VisibrokerGateKeeperServerLocator gateKeeperLocator(String name, boolean tunnel)
    {
        return (VisibrokerGateKeeperServerLocator) add(new VisibrokerGateKeeperServerLocator(gk.url(), _st_Calc.ID, name, tunnel));
    }

    /** Keeps a locator (one the customizer made, too) so that close ends its ORB. */
    ServerLocator add(ServerLocator locator)
    {
        locators.addElement(locator);
        return locator;
    }

    /** A request for the method through the locator, its signature inspected. */
    DynamicRequest request(String method, ServerLocator locator) throws DynamicRequestException
    {
        DynamicRequest request = new DynamicRequest();
        request.setMethodName(method);
        // Added before inspect so that close ends the locator's ORB even when inspect throws.
        request.setServerLocator(add(locator));
        request.inspect();
        return request;
    }

    /** Ends every ORB, the locators' first. */
    void close() throws Exception
    {
        // The locators' ORBs end first, while the servers they reach are still up.
        for (int i = 0; i < locators.size(); i++) {
            ServerLocator l = (ServerLocator) locators.elementAt(i);
            // Locators with no ORB are skipped.
            if (l.getOrb() != null) {
                AgentRun.end(l.getOrb());
            }
        }
        gk.close();
        http.close();
        run.after();
        // The files go first because File.delete fails on a directory that is not empty.
        new File(dir, "calc.ior").delete();
        new File(dir, "gatekeeper.ior").delete();
        dir.delete();
    }
}
