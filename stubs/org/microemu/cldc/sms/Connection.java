// Stand-in SMS sender behind Connector.open("sms://NUMBER") (JSR 120 is not in MicroEmulator):
// MicroEmulator's ConnectorImpl instantiates org.microemu.cldc.<scheme>.Connection and calls
// ConnectionImplementation.openConnection. Each sent message is appended as one line
// "NUMBER<TAB>TEXT" (backslash, CR, LF escaped as \\ \r \n) to the outbox file named by the system
// property "sms.outbox" (default: sms-outbox.txt in the working directory), UTF-8.
package org.microemu.cldc.sms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {
	private static final Object LOCK = new Object();
	private String address;
	private boolean closed;

	/**
	 * The mode and timeouts arguments are ignored.
	 */
	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
			throws IOException {
		if (!name.startsWith("sms://")) {
			throw new IllegalArgumentException("Not an sms URL: " + name);
		}
		Connection c = new Connection();
		c.address = name;
		return c;
	}

	/**
	 * Only text messages are made; JSR 120 also defines binary ones, which give
	 * IllegalArgumentException here.
	 */
	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException("Unsupported message type: " + type);
		}
		Text t = new Text();
		t.setAddress(address);
		return t;
	}

	/**
	 * A null message gives IllegalArgumentException here, where JSR 120 specifies
	 * NullPointerException.
	 */
	public void send(Message msg) throws IOException {
		if (closed) {
			throw new IOException("Connection closed");
		}
		if (!(msg instanceof TextMessage)) {
			throw new IllegalArgumentException("Not a text message");
		}
		String number = number(msg.getAddress() != null ? msg.getAddress() : address);
		if (number.length() == 0) {
			throw new IllegalArgumentException("No destination number");
		}
		String text = ((TextMessage) msg).getPayloadText();
		StringBuffer line = new StringBuffer(number).append('\t');
		for (int i = 0; text != null && i < text.length(); i++) {
			char ch = text.charAt(i);
			line.append(ch == '\\' ? "\\\\" : ch == '\n' ? "\\n" : ch == '\r' ? "\\r" : String.valueOf(ch));
		}
		line.append('\n');
		String path = System.getProperty("sms.outbox", "sms-outbox.txt");
		synchronized (LOCK) {
			OutputStream out = new FileOutputStream(new File(path), true);
			try {
				out.write(line.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		}
	}

	public void close() throws IOException {
		closed = true;
	}

	/** "sms://+123:5000" -> "+123" */
	private static String number(String url) {
		String s = url.startsWith("sms://") ? url.substring(6) : url;
		int colon = s.indexOf(':');
		return colon == -1 ? s : s.substring(0, colon);
	}

	static final class Text implements TextMessage {
		private String address, text;

		public String getAddress() {
			return address;
		}

		public void setAddress(String a) {
			address = a;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String t) {
			text = t;
		}
	}
}
