/*
 * Fetches advert text over HTTP and passes it to the owning AdManager, whose ads object then
 * parses it. fetchText reads the whole body into a string and returns null on an I/O failure;
 * loadAdvert maps that to the "Error" reply a server may send, so both cases stop before the owner
 * is touched.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class AdvertLoader {

	private AdManager owner;
	private String advertUrl = "http://adserver.example/MAPS/Advert.aspx?Duc=YOUR_DUC&AppId=YOUR_APP_ID&W=350&H=100&TotAds=2";

	public AdvertLoader(AdManager owner) {
		this.owner = owner;
		new Vector(1);
	}

	final void loadAdvert() {
		try {
			System.out.println("debug getStream 1");
			String response = fetchText(advertUrl);
			if (response == null)
				response = "Error";

			System.out.println("server Responde for adver Link = " + response);
			if (response.equals("Error"))
				return;

			System.out.println("debug getStream 3 = " + owner);
			// owner.ads is read only after onAdsResponse has run; a null owner or ads ends the
			// load in the catch below.
			owner.onAdsResponse(response);
			System.out.println("debug getStream 4 = " + owner.ads);
			owner.ads.parse();
			System.out.println("debug getStream 5");

		} catch (NullPointerException e) {
			System.out.println("NullPointerException in getStream =" + e);
		}
	}

	private static String fetchText(String url) {
		HttpConnection connection = null;
		InputStream inputStream = null;
		try {
			System.out.println("");
			StringBuffer buffer = new StringBuffer();

			connection = (HttpConnection) Connector.open(url);
			inputStream = connection.openInputStream();

			// getLength returns -1 when no length is sent, so that case reads to end of stream;
			// otherwise exactly length reads are made.
			long length = connection.getLength();

			if (length != -1) {
				for (int i = 0; i < length; i++) {
					int ch = inputStream.read();
					if (ch != -1) {

						char c = (char) ch;
						buffer.append(c);
					}
				}
			} else {
				int ch;

				while ((ch = inputStream.read()) != -1) {
					inputStream.available();

					char c = (char) ch;
					buffer.append(c);
				}
			}

			return buffer.toString();

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				if (connection != null)
					connection.close();
			} catch (IOException e) {
			}
		}
	}

}
