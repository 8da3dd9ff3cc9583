package game;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends the purchase SMS. In mode 1 the text is prefix + item + suffix; a null suffix is mode 0,
 * where the text is the command in prefix as it is.
 */
final class SmsSender {
    static String address;
    static String prefix;
    static String suffix;

    /** Set only by tests: the connection a send goes through instead of opening "sms://". */
    static MessageConnection connection;

    /**
     * Says whether the message went out; any failure (no SMS support, no network, refused) is
     * unpaid.
     */
    static boolean send(byte item) {
        MessageConnection conn = connection;
        try {
            if (conn == null) {
                conn = (MessageConnection) Connector.open("sms://" + address);
            }
            TextMessage message = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            // The item is appended as a decimal number: prefix "A", item 5 and suffix "B" give
            // "A5B".
            message.setPayloadText(suffix == null ? prefix : prefix + item + suffix);
            conn.send(message);
            return true;
        }
        catch (Exception e) {
            System.out.println("sms failed: " + e);
            return false;
        }
        finally {
            // The connection is closed after the send, a test connection too. A failing close is
            // ignored and does not change the result.
            try {
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception e) {
            }
        }
    }
}
