// Stand-in for JSR 120 javax.wireless.messaging.Message (Wireless Messaging API), which neither
// MicroEmulator nor any registry provides: compile-time API with the members the callers use.
package javax.wireless.messaging;

public interface Message {
	String getAddress();

	void setAddress(String address);
}
