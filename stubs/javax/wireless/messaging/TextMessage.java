// Stand-in for the Wireless Messaging API (JSR 120): interfaces only, with just the members
// game.SmsSender calls. The phone supplies the real API; no registry serves it here.
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String data);
}
