// Stand-in for JSR 120 javax.wireless.messaging.MessageConnection: what Connector.open("sms://...")
// answers (members used by obbeZa.SmsScreen). Implemented by org.microemu.cldc.sms.Connection.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message msg) throws IOException;
}
