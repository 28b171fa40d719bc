// Stand-in for the HBase client's Bytes utility: strings to and from UTF-8 bytes.
package unnamed;

import java.nio.charset.StandardCharsets;

public class Bytes {

	public static byte[] toBytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	public static String toString(byte[] b) {
		if (b == null)
			return null;
		return new String(b, StandardCharsets.UTF_8);
	}
}
