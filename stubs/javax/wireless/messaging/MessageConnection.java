// Stand-in for the Wireless Messaging API (JSR 120): interfaces only, with just the members
// game.SmsSender calls. The phone supplies the real API; no registry serves it here.
package javax.wireless.messaging;

import java.io.IOException;
import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
