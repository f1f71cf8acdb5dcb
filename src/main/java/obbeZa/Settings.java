/*
 * Resolves the handset key and IMEI. The constructor reads the saved key from the "handsetKey"
 * store, takes the IMEI from the first of two system properties that is set, and starts
 * CheckKeyTask on its own thread. fetchKeyFromServer starts a LoadTask thread, blocks until it
 * ends, then returns response, which loadUrl fills. "Error" marks each value not yet known.
 */
package obbeZa;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * The handset key used as IMEI in licence computations and server URLs: the saved key, else the
 * key server's, else the default key (see CheckKeyTask).
 */
final class Settings {
  static String key= "Error";
  static String fallbackKey= "352000000000001";
  static String fetchedKey= "Error";
  static String imei= "Error";
  static boolean checked= false;

  private MainController owner;
  private PrefStore keyStore;
  private String response= "Error";

  Settings(MainController owner) {
    this.owner= owner;
    keyStore= new PrefStore(owner.recordStore, "handsetKey");
    key= keyStore.get();
    String handsetImei= System.getProperty("com.nokia.mid.imei");
    if (handsetImei == null) {
      handsetImei= System.getProperty("phone.imei");
    }
    if (handsetImei != null) {
      imei= handsetImei;
    }
    new Thread(new CheckKeyTask(this)).start();
  }

  static void saveKey(Settings settings, String newKey) {
    settings.keyStore.set(newKey);
  }

  final void showResult(String keyInUse) {
    Alert alert= new Alert("", "Handset key in use: " + keyInUse, null, AlertType.INFO);
    MainController.display.setCurrent(alert);
  }

  /** Asks the key server on a LoadTask thread; answers its key or "Error". */
  final String fetchKeyFromServer() {
    Thread load= new Thread(new LoadTask(this, owner.buildRequestUrl(ConfigLoader.configUrls[61])));
    load.start();
    try {
      // If interrupted, returns whatever response holds at that moment.
      load.join();
    } catch (InterruptedException e) {
    }
    return response;
  }

  final void loadUrl(String url) {
    // Reset first, so a non-OK status, an empty body or any exception leaves "Error".
    response= "Error";
    try {
      HttpConnection conn= (HttpConnection) Connector.open(url);
      if (conn.getResponseCode() == HttpConnection.HTTP_OK) {
        InputStream in= conn.openInputStream();
        StringBuffer buffer= new StringBuffer();
        int ch;
        while ((ch= in.read()) != -1) {
          // Each byte becomes one char, so only single-byte text arrives intact; the result is
          // then trimmed, so "KEY\r\n" gives "KEY".
          buffer.append((char) ch);
        }
        in.close();
        if (buffer.length() > 0) {
          response= buffer.toString().trim();
        }
      }
      conn.close();
    } catch (Exception e) {
      System.out.println("key server: " + e);
    }
  }
}
