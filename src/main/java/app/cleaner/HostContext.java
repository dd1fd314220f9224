/*
 * Lets code read strings from the host's resources rather than from its own context.
 */
package app.cleaner;

import android.content.res.Resources;

/**
 * A context whose host supplies the Resources that strings are read from.
 */
public interface HostContext {

	Resources getHostResources();
}
