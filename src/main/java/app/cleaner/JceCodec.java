/*
 * Keyed container for SerialStruct values: put serialises a struct with SerialOutput into the map,
 * encode writes the whole map as one length-prefixed array, decode parses such an array back, and
 * get rebuilds a struct by reading an entry into a fresh instance. The charset must be set before
 * put and get, as both use it for the struct bodies.
 */
package app.cleaner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import cleaner.SerialInput;
import cleaner.SerialOutput;
import cleaner.SerialStruct;

/**
 * Named structs in one byte array: an int count, then per entry the name (writeUTF), the body's
 * length and the body, which holds the struct's fields as SerialOutput writes them.
 */
public class JceCodec {
	/**
	 * Default comes from CharsetConfig; only struct bodies use it, keys always go through
	 * writeUTF.
	 */
	private String charset = CharsetConfig.charsetName;
	/**
	 * LinkedHashMap keeps insertion order, so encode writes entries in the order they were put; a
	 * repeated key replaces the body but keeps its first position.
	 */
	private final Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();

	public void setCharset(String charset) {
		this.charset = charset;
	}

	/** Empties the container; call it after setCharset, before put or decode. */
	public void prepare() {
		entries.clear();
	}

	public void put(String key, SerialStruct value) {
		SerialOutput out = new SerialOutput(charset);
		value.writeTo(out);
		// The struct is stored as bytes, so later changes to value are not seen here.
		entries.put(key, out.toByteArray());
	}

	public byte[] encode() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			// Count first so decode knows how many entries follow; e.g. one entry "a" with a
			// 3-byte body encodes to 4 + (2 + 1) + 4 + 3 = 14 bytes.
			out.writeInt(entries.size());
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				out.writeUTF(e.getKey());
				out.writeInt(e.getValue().length);
				out.write(e.getValue());
			}
		} catch (IOException e) {
			// writeUTF throws for a key longer than 65535 encoded bytes, which surfaces here as
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** Bytes that don't parse leave the container empty. */
	public void decode(byte[] data) {
		entries.clear();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				String key = in.readUTF();
				int len = in.readInt();
				// Checking against the bytes left stops a corrupt length from forcing a huge
				// allocation; e.g. len 100 with 40 bytes left aborts.
				if (len < 0 || len > in.available()) {
					throw new IOException("bad length " + len);
				}
				byte[] body = new byte[len];
				in.readFully(body);
				entries.put(key, body);
			}
		} catch (IOException | RuntimeException e) {
			// All or nothing: entries parsed before the error are dropped too. A null array also
			// ends here, and bytes after the n-th entry are ignored.
			entries.clear();
		}
	}

	/** A new struct of proto's class read from the entry, or null if it is missing or bad. */
	@SuppressWarnings("unchecked")
	public <T extends SerialStruct> T get(String key, T proto) {
		byte[] body = entries.get(key);
		if (body == null) {
			return null;
		}
		try {
			// proto only supplies the class through newInit; the struct that is filled and
			// returned is the new instance.
			T value = (T) proto.newInit();
			value.readFrom(new SerialInput(body, charset));
			return value;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
