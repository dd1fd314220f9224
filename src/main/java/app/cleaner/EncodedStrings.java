/*
 * Central source of the names and command fragments the cleaner uses: asset names that get
 * extracted and made readable or executable, and shell fragments that remount /system or /
 * read-write before a change and read-only after it. Pre and post commands come in pairs for the
 * /data, /system and root directory cases.
 */
package app.cleaner;

/**
 * Names of the engine's asset files and the shell commands run around them. On API 21 and above
 * the callers add "_fpie" to the names of the executables.
 */
public final class EncodedStrings {

	/** The engine's signature list, read by the native library. */
	public static String getLibFileName() {
		return "virus.lib";
	}

	/** Helper that lists unreadable directories ("5 DIR"). */
	public static String getDataFileName() {
		return "data";
	}

	/** The same tool as getIaToolName. */
	public static String getIaFileName() {
		return "ia";
	}

	/** Extracted by FileInfoManager: the same helper as getDataFileName. */
	public static String getDataHelperName() {
		return "data";
	}

	/** A data file beside that helper. */
	public static String getDataConfigName() {
		return "data.cfg";
	}

	/** Clears the immutable and append-only attributes ("-ia P", "-R -ia P"). */
	public static String getIaToolName() {
		return "ia";
	}

	/** Cleaning tool, modes 0, 2, 3 and 6. */
	public static String getCleanToolName() {
		return "clean";
	}

	/** Multi-call tool that runs the command it is given ("rm P"). */
	public static String getRemoveToolName() {
		return "remove";
	}

	/** Callers append the bare lib file name. */
	public static String getLibFileCommand() {
		return "chmod 644 ";
	}

	public static String getDataFileCommand() {
		// Makes the data helper executable; callers append its name.
		return "chmod 755 ";
	}

	/** Makes a tool executable. */
	public static String getRunPrefix() {
		return "chmod 755 ";
	}

	/** Callers add " 755 'path'". */
	public static String getChmodCommand() {
		return "chmod";
	}

	public static String getChmodPrefix() {
		// Differs from getChmodCommand only by the trailing space, so a mode can follow directly.
		return "chmod ";
	}

	/** /data is mounted read-write: nothing to do around a chmod there. */
	public static String getDataPathPreCommand() {
		// true is a shell no-op that exits 0, so the same pre, chmod, post sequence works for
		// every path type.
		return "true";
	}

	public static String getDataPathPostCommand() {
		return "true";
	}

	public static String getSystemPathPreCommand() {
		// Remounts /system writable so a change there can succeed; getSystemPathPostCommand puts
		// it back to read-only.
		return "mount -o remount,rw /system";
	}

	public static String getSystemPathPostCommand() {
		return "mount -o remount,ro /system";
	}

	/** Before and after a chmod of a file in the root directory. */
	public static String getRootPathPreCommand() {
		return "mount -o remount,rw /";
	}

	public static String getRootPathPostCommand() {
		return "mount -o remount,ro /";
	}

	/** Run as root before a clean. */
	public static String getPreCleanCommand() {
		return "mount -o remount,rw /system";
	}

	public static String getPackageCommandPrefix() {
		// Callers append a package name after the trailing space.
		return "pm uninstall ";
	}

	/** Removes what an uninstalled package leaves behind. */
	public static String getPackageCleanupPrefix() {
		// A package name must be appended before this is run.
		return "rm -rf /data/data/";
	}

	public static String getFileContextsPath() {
		// SELinux file context list at the root of the filesystem.
		return "/file_contexts";
	}

	public static String getSetPermissiveCommand() {
		// Switches SELinux to permissive; getSetEnforcingCommand switches it back to enforcing.
		return "setenforce 0";
	}

	public static String getSetEnforcingCommand() {
		return "setenforce 1";
	}
}
