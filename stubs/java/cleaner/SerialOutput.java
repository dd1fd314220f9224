// Stands in for the outside SDK's tag codec writer.
package cleaner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

/**
 * Each field is a tag byte, a kind byte and the value: INT 4 bytes, LONG 8 bytes, STRING a 4-byte
 * length and the bytes, LIST a count and the elements at tag 0, MAP a count and each key at tag 0
 * and value at tag 1, STRUCT the fields and an END byte. All numbers are big-endian.
 */
public class SerialOutput {
	static final int INT = 0, LONG = 1, STRING = 2, LIST = 3, MAP = 4, STRUCT = 5;
	static final int END = 0xFF;

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);
	private final Charset charset;

	public SerialOutput(String charsetName) {
		charset = Charset.forName(charsetName);
	}

	public byte[] toByteArray() {
		return bytes.toByteArray();
	}

	private void head(int tag, int kind) throws IOException {
		out.writeByte(tag);
		out.writeByte(kind);
	}

	public void write(int v, int tag) {
		try {
			head(tag, INT);
			out.writeInt(v);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(long v, int tag) {
		try {
			head(tag, LONG);
			out.writeLong(v);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** null is written as "". */
	public void write(String v, int tag) {
		try {
			byte[] b = (v == null ? "" : v).getBytes(charset);
			head(tag, STRING);
			out.writeInt(b.length);
			out.write(b);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** null is written as an empty list. */
	public void write(Collection<?> v, int tag) {
		try {
			head(tag, LIST);
			out.writeInt(v == null ? 0 : v.size());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		if (v != null) {
			for (Object o : v) {
				writeValue(o, 0);
			}
		}
	}

	/** null is written as an empty map. */
	public void write(Map<?, ?> v, int tag) {
		try {
			head(tag, MAP);
			out.writeInt(v == null ? 0 : v.size());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		if (v != null) {
			for (Map.Entry<?, ?> e : v.entrySet()) {
				writeValue(e.getKey(), 0);
				writeValue(e.getValue(), 1);
			}
		}
	}

	public void writeStruct(SerialStruct v, int tag) {
		try {
			head(tag, STRUCT);
			v.writeTo(this);
			out.writeByte(END);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void writeValue(Object o, int tag) {
		if (o instanceof Integer) {
			write(((Integer) o).intValue(), tag);
		} else if (o instanceof SerialStruct) {
			writeStruct((SerialStruct) o, tag);
		} else {
			write((String) o, tag);
		}
	}
}
