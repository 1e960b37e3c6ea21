/*
 * Looks up text by key in a bundled binary resource and keeps each value found in a hashtable, so
 * later lookups skip the file. The resource holds an int count followed by that many key/value
 * pairs in modified UTF-8. A key that isn't found is not cached, so each request for it rescans
 * the resource and logs the warning again.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

final class StringTable {
    private Hashtable cache;

    StringTable()  {
        this.cache = new Hashtable();
    }

    private String loadFromResource(String key) {
        InputStream in = null;

        String valueUtf8 = null;
        DataInputStream dataIn = null;
        try {
            // Opens "/s.bin" resource
            in = this.getClass().getResourceAsStream("/s.bin");
            dataIn = new DataInputStream(in);

            // First read tells, how many items are stored
            int rozsah = dataIn.readInt();

            // Iterate each keys and values
            for (; rozsah > 0; rozsah--) {

                // Read key
                String readed = dataIn.readUTF();

                // Read the value
                String value = dataIn.readUTF();

                // If key found
                if (readed.equals(key)) {
                    // Only the first matching pair counts, and its value is trimmed.
                    valueUtf8 = value.trim();
                    break; // Parsing is finished
                }
            }

        } catch (Throwable e) {
            // A missing resource, a short file or a bad string all end here and leave the result
            // null.
            GameMain.log("ERROR executing getString: " + e.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                }
            }

        }

        if (valueUtf8 == null) {
            GameMain.log("WARNING getString(" + key + ") returns null!");
        }

        return valueUtf8;
    }

    final String get(String key) {
        String value;
        if (this.cache.containsKey(key)) {
            value = (String)this.cache.get(key);
        } else {
            value = loadFromResource(key);
            if (value != null) {
                this.cache.put(key, value);
            }
        }

        return value;
    }
}
