/*
 * Extraction of bundled assets to disk: extractFile copies under a temporary name and renames it
 * into place, so the final name only appears once a complete copy exists. resolveFile and
 * extractAsset are the same operation under other names.
 */
package app.cleaner;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an asset into a directory. A file already there is kept, so a newer one placed there
 * stays. Returns the file's absolute path, or null when the asset can't be copied.
 */
public final class FileHelper {

	public static String extractFile(Context context, String name, String dir) {
		File file = new File(dir, name);
		if (!file.exists()) {
			// Writing to name.tmp first means a crash mid-copy leaves no partial file under the
			// real name.
			File tmp = new File(dir, name + ".tmp");
			InputStream in = null;
			OutputStream out = null;
			try {
				in = context.getAssets().open(name);
				out = new FileOutputStream(tmp);
				byte[] buf = new byte[8192];
				int n;
				// read returns -1 at end of stream; the > 0 test ends the loop there.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				// Closed before the rename so all bytes are flushed; setting it to null keeps
				// finally from closing it a second time.
				out.close();
				out = null;
				if (!tmp.renameTo(file)) {
					return null;
				}
			} catch (IOException e) {
				Log.e("FileHelper", "extract " + name + ": " + e);
				// Drops the partial temporary copy.
				tmp.delete();
				return null;
			} finally {
				close(in);
				close(out);
			}
		}
		return file.getAbsolutePath();
	}

	public static String resolveFile(Context context, String name, String dir) {
		return extractFile(context, name, dir);
	}

	public static String extractAsset(Context context, String name, String dir) {
		return extractFile(context, name, dir);
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
