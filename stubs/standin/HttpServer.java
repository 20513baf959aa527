// Stand-in for the web server that holds stringified IORs for URL naming: GET returns a file of its
// directory, PUT stores one, and every answer starts with an HTTP/1.0 status line.
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class HttpServer extends Thread
{
    private ServerSocket _socket;
    private File _dir;

    /**
     * Listens on the loopback port (0 picks a free one) and serves the files under dir.
     */
    public HttpServer(int port, File dir) throws IOException {
	_socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	_dir = dir;
	setDaemon(true);
    }

    public int port() {
	return _socket.getLocalPort();
    }

    public void close() throws IOException {
	_socket.close();
    }

    public void run() {
	try {
	    while (true) {
		final Socket s = _socket.accept();
		new Thread() {
		    public void run() {
			try {
			    serve(s, s.getInputStream());
			} catch (IOException e) {
			} finally {
			    try { s.close(); } catch (IOException e) {}
			}
		    }
		}.start();
	    }
	} catch (IOException e) {
	    // closed
	}
    }

    /**
     * Answers the one request read from is, which comes from the connection s.
     */
    protected void serve(Socket s, InputStream is) throws IOException {
	DataInputStream in = new DataInputStream(new BufferedInputStream(is));
	String request = in.readLine();
	if (request == null)
	    return;
	String[] words = request.split(" ");
	int length = 0;
	for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
	    if (line.toLowerCase().startsWith("content-length:"))
		length = Integer.parseInt(line.substring(15).trim());
	}
	OutputStream out = s.getOutputStream();
	if (words.length < 2) {
	    answer(out, "400 Bad Request", null);
	    return;
	}
	if (words[0].equals("GET")) {
	    byte[] body = get(words[1]);
	    answer(out, body == null ? "404 Not Found" : "200 OK", body);
	} else if (words[0].equals("PUT")) {
	    byte[] body = new byte[length];
	    in.readFully(body);
	    answer(out, put(words[1], body) ? "201 Created" : "403 Forbidden", null);
	} else {
	    // HEAD, which HTTP/1.0 servers are expected to support, gets 501 here like any method but
	    // GET and PUT.
	    answer(out, "501 Not Implemented", null);
	}
    }

    /**
     * The contents of the file at path, or null if there is none.
     */
    protected byte[] get(String path) throws IOException {
	// The path is used as it came, with no percent-decoding and no split at a query.
	File f = new File(_dir, path);
	if (!f.isFile())
	    return null;
	InputStream in = new FileInputStream(f);
	try {
	    return in.readAllBytes();
	} finally {
	    in.close();
	}
    }

    /**
     * Stores body as the file at path; false if it can't be written there.
     */
    private boolean put(String path, byte[] body) {
	try {
	    OutputStream out = new FileOutputStream(new File(_dir, path));
	    out.write(body);
	    out.close();
	    return true;
	} catch (IOException e) {
	    return false;
	}
    }

    private static void answer(OutputStream out, String status, byte[] body) throws IOException {
	ByteArrayOutputStream head = new ByteArrayOutputStream();
	head.write(("HTTP/1.0 " + status + "\r\nContent-Length: " + (body == null ? 0 : body.length) + "\r\n\r\n").getBytes("ISO-8859-1"));
	if (body != null)
	    head.write(body);
	out.write(head.toByteArray());
	out.flush();
    }

    /**
     * Usage: standin.HttpServer <port, 0 for a free one> <directory>
     */
    public static void main(String[] args) throws IOException {
	HttpServer server = new HttpServer(Integer.parseInt(args[0]), new File(args[1]));
	System.out.println("HTTP stand-in on 127.0.0.1:" + server.port() + " serving " + args[1]);
	server.run();
    }
}
