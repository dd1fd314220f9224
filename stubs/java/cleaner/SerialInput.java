// Stands in for the outside SDK's tag codec reader.
package cleaner;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads what SerialOutput writes, front to back. Fields under a lower tag than the one asked for
 * are skipped; a higher tag, a struct's end or the end of the bytes mean the field is absent. An
 * absent required field, or bytes that don't parse, throw a RuntimeException.
 */
public class SerialInput {
	private final ByteBuffer in;
	private final Charset charset;

	public SerialInput(byte[] data, String charsetName) {
		in = ByteBuffer.wrap(data);
		charset = Charset.forName(charsetName);
	}

	/** The kind of the field under tag, its head consumed, or -1 when absent. */
	private int find(int tag, boolean required) {
		while (in.hasRemaining()) {
			int t = in.get(in.position()) & 0xFF;
			if (t == SerialOutput.END || t > tag) {
				break;
			}
			in.get();
			int kind = in.get() & 0xFF;
			if (t == tag) {
				return kind;
			}
			skip(kind);
		}
		if (required) {
			throw new IllegalStateException("missing required tag " + tag);
		}
		return -1;
	}

	private void skip(int kind) {
		switch (kind) {
			case SerialOutput.INT:
				in.getInt();
				break;
			case SerialOutput.LONG:
				in.getLong();
				break;
			case SerialOutput.STRING:
				readString();
				break;
			case SerialOutput.LIST:
			case SerialOutput.MAP:
				int n = count() * (kind == SerialOutput.MAP ? 2 : 1);
				for (int i = 0; i < n; i++) {
					in.get();
					skip(in.get() & 0xFF);
				}
				break;
			case SerialOutput.STRUCT:
				skipToEnd();
				break;
			default:
				throw new IllegalStateException("bad kind " + kind);
		}
	}

	private void skipToEnd() {
		while ((in.get(in.position()) & 0xFF) != SerialOutput.END) {
			in.get();
			skip(in.get() & 0xFF);
		}
		in.get();
	}

	private int count() {
		int n = in.getInt();
		if (n < 0 || n > in.remaining()) {
			throw new IllegalStateException("bad count " + n);
		}
		return n;
	}

	private String readString() {
		byte[] b = new byte[count()];
		in.get(b);
		return new String(b, charset);
	}

	private static void expect(int kind, int want) {
		if (kind != want) {
			throw new IllegalStateException("kind " + kind + ", expected " + want);
		}
	}

	public int read(int def, int tag, boolean required) {
		int kind = find(tag, required);
		if (kind < 0) {
			return def;
		}
		expect(kind, SerialOutput.INT);
		return in.getInt();
	}

	public long read(long def, int tag, boolean required) {
		int kind = find(tag, required);
		if (kind < 0) {
			return def;
		}
		expect(kind, SerialOutput.LONG);
		return in.getLong();
	}

	public String read(int tag, boolean required) {
		int kind = find(tag, required);
		if (kind < 0) {
			return null;
		}
		expect(kind, SerialOutput.STRING);
		return readString();
	}

	/** A fresh struct of the template's class, or null when absent. */
	public SerialStruct readStruct(SerialStruct template, int tag, boolean required) {
		int kind = find(tag, required);
		if (kind < 0) {
			return null;
		}
		expect(kind, SerialOutput.STRUCT);
		SerialStruct s = template.newInit();
		s.readFrom(this);
		skipToEnd();
		return s;
	}

	/**
	 * A new list or map whose elements take the type of the template's first element (or only
	 * entry), or null when absent. The template is not changed.
	 */
	public Object readContainer(Object template, int tag, boolean required) {
		int kind = find(tag, required);
		if (kind < 0) {
			return null;
		}
		if (template instanceof Map) {
			expect(kind, SerialOutput.MAP);
			Map.Entry<?, ?> proto = ((Map<?, ?>) template).entrySet().iterator().next();
			int n = count();
			Map<Object, Object> map = new HashMap<Object, Object>();
			for (int i = 0; i < n; i++) {
				Object k = readValue(proto.getKey(), 0);
				map.put(k, readValue(proto.getValue(), 1));
			}
			return map;
		}
		expect(kind, SerialOutput.LIST);
		Object proto = ((List<?>) template).get(0);
		int n = count();
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < n; i++) {
			list.add(readValue(proto, 0));
		}
		return list;
	}

	private Object readValue(Object proto, int tag) {
		if (proto instanceof Integer) {
			return read(0, tag, true);
		} else if (proto instanceof SerialStruct) {
			return readStruct((SerialStruct) proto, tag, true);
		}
		return read(tag, true);
	}
}
