package oracle.apexlang;

import java.nio.charset.StandardCharsets;

/**
 * One file of an application: its bytes, read as UTF-8 text for source files.
 */
public class APEXAppFile {

    private byte[] content;

    public APEXAppFile(byte[] content) {
        this.content = content;
    }

    public APEXAppFile(String content) {
        setContentString(content);
    }

    public byte[] getContent() {
        return content;
    }

    public void setContentString(String content) {
        this.content = content.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Returns the content as text.
     */
    @Override
    public String toString() {
        return new String(content, StandardCharsets.UTF_8);
    }
}
