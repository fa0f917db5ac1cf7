package stanford.netdb.util;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a classpath resource (client_version, compatible_versions, ...) as text.
 */
public class Resource_Reader {

	/** The whole text of the resource, line ends included. */
	public static String string_data(String resource) throws Exception {
		return string_data(resource, false);
	}

	/** With single_line set, line ends are dropped and the text is trimmed. */
	public static String string_data(String resource, boolean single_line) throws Exception {
		InputStream in = Resource_Reader.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) {
			throw new Exception("Resource '" + resource + "' was not found.");
		}
		try (in) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return single_line ? text.replaceAll("[\r\n]", "").trim() : text;
		}
	}
}
