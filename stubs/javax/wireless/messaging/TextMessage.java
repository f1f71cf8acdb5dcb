// Stand-in for JSR 120 javax.wireless.messaging.TextMessage: a message with a text payload
// (members used by obbeZa.SmsScreen and the SMS sender org.microemu.cldc.sms.Connection).
package javax.wireless.messaging;

public interface TextMessage extends Message {
	String getPayloadText();

	void setPayloadText(String text);
}
