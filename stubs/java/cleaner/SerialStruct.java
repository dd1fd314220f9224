// Stands in for the outside SDK's struct base of its tag codec.
package cleaner;

/** A struct that writes its fields under ascending tags and reads them back in that order. */
public abstract class SerialStruct {

	public abstract void writeTo(SerialOutput out);

	public abstract void readFrom(SerialInput in);

	/** A fresh instance to decode into, so decoding never fills a shared template. */
	public SerialStruct newInit() {
		try {
			return getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
