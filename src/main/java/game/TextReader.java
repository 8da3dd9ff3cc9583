package game;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a resource as UTF-8 lines. A missing resource gives a NullPointerException at the first
 * read.
 */
public final class TextReader {
    private InputStream in;
    private int lineNumber;

    public TextReader(String path) {
        in = getClass().getResourceAsStream(path);
    }

    /**
     * Returns the next line without its line break; at the end of the resource throws an
     * EOFException.
     */
    public String readLine() throws IOException {
        int c = in.read();
        // A file ending in a line break gives no empty last line.
        if (c < 0) {
            throw new EOFException();
        }
        // Bytes are collected and decoded at the line's end, so a multi-byte UTF-8 character is
        // never split.
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (c >= 0 && c != '\n') {
            // A \r is dropped, so files with CRLF line breaks read the same.
            if (c != '\r') {
                line.write(c);
            }
            c = in.read();
        }
        lineNumber++;
        return new String(line.toByteArray(), "UTF-8");
    }

    /** The number of lines read or skipped so far. */
    public int getLineNumber() {
        return lineNumber;
    }

    public void skipLines(int count) throws IOException {
        for (int i = 0; i < count; i++) {
            readLine();
        }
    }

    public void close() {
        try {
            in.close();
        } catch (IOException ex) {
        }
    }
}
