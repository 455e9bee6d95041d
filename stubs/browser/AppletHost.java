/*
 * A plain stand-in, written for this project, for the browser and its Java plug-in, which no
 * registry serves any more: it reads the page that the registration servlet answers for a URL,
 * creates the applet class the page names, gives it its parameters, a document base, a code base
 * and an applet context, and shows it in a window. Links the applet follows open the same way.
 * Usage: java ... browser.AppletHost http://localhost:8080/LIGHTRegistrationServer[?query]
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AppletHost implements AppletStub, AppletContext {

  private static final Pattern PARAM =
    Pattern.compile("<PARAM NAME=\"([^\"]*)\" VALUE=\"([^\"]*)\">", Pattern.CASE_INSENSITIVE);

  private final URL page;
  private final Map parameters = new HashMap();
  private final Map streams = new HashMap();
  private final StringBuffer text = new StringBuffer();
  private Applet applet;

  public static void main(String[] args) throws Exception {
    new AppletHost(new URL(args[0])).show();
  }

  /** Reads the page and its applet parameters. */
  public AppletHost(URL page) throws Exception {
    this.page = page;
    HttpURLConnection connection = (HttpURLConnection)page.openConnection();
    InputStream in = connection.getResponseCode() < 400
      ? connection.getInputStream() : connection.getErrorStream();
    Reader reader = new InputStreamReader(in, "ISO-8859-1");
    for (int c = reader.read(); c != -1; c = reader.read())
      text.append((char)c);
    reader.close();
    Matcher m = PARAM.matcher(text);
    while (m.find())
      parameters.put(m.group(1).toUpperCase(), unescape(m.group(2)));
  }

  /** @return the applet the page names, with this host as its stub, or null if it names none */
  public Applet createApplet() throws Exception {
    String code = getParameter("code");
    if (code == null)
      return null;
    if (code.endsWith(".class"))
      code = code.substring(0, code.length() - ".class".length());
    applet = (Applet)Class.forName(code).getDeclaredConstructor().newInstance();
    applet.setStub(this);
    return applet;
  }

  /** Shows the applet in a window, or the page itself when it holds no applet. */
  public void show() throws Exception {
    JFrame frame = new JFrame(page.toString());
    if (createApplet() == null) {
      frame.getContentPane().add(new JScrollPane(new JTextArea(text.toString())));
    } else {
      frame.getContentPane().add(applet);
      applet.init();
      applet.start();
    }
    frame.setSize(620, 640);
    frame.setVisible(true);
  }

  private static String unescape(String value) {
    return value.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&amp;", "&");
  }

  // AppletStub

  public boolean isActive() { return true; }

  /** The folder of the servlet, ending in "/" */
  public URL getDocumentBase() {
    try {
      String url = page.toString();
      int query = url.indexOf('?');
      if (query >= 0)
        url = url.substring(0, query);
      return new URL(url.substring(0, url.lastIndexOf('/') + 1));
    } catch (Exception e) {
      return page;
    }
  }

  public URL getCodeBase() {
    try {
      return new URL(getParameter("codebase"));
    } catch (Exception e) {
      return getDocumentBase();
    }
  }

  public String getParameter(String name) {
    return (String)parameters.get(name.toUpperCase());
  }

  public AppletContext getAppletContext() { return this; }

  public void appletResize(int width, int height) { }

  // AppletContext

  public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }

  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

  public Applet getApplet(String name) { return null; }

  public Enumeration getApplets() { return Collections.enumeration(Collections.singleton(applet)); }

  /** Opens the linked page in a window of its own, as a browser would. */
  public void showDocument(URL url) {
    try {
      new AppletHost(url).show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void showDocument(URL url, String target) { showDocument(url); }

  public void showStatus(String status) { System.out.println(status); }

  public void setStream(String key, InputStream stream) { streams.put(key, stream); }

  public InputStream getStream(String key) { return (InputStream)streams.get(key); }

  public Iterator getStreamKeys() { return streams.keySet().iterator(); }
}
