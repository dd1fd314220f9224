/*
 * Reads file security contexts from a policy file into a path-to-context map. It also tracks
 * whether SELinux enforcement was on, saving that state in private preferences so it survives
 * restarts. init loads the file only on API levels 18 to 22; on success it records the state and
 * marks the manager ready, and disable and refreshAndCheck do nothing before then. refreshAndCheck
 * switches the device to permissive through root after recording the state. disable restores
 * enforcing when the recorded state says it was on, then clears the record.
 */
package app.cleaner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public enum SeLinuxManager {
	Instance;
	
	/**
	 * Maps an absolute path to the last field on its policy line that contains a colon, ignoring
	 * the first field.
	 */
	private static final ConcurrentHashMap<String, String> selinuxContexts = new ConcurrentHashMap<String, String>();

	private static String prefsName = "state";
	private static String prefsKey = "skey";
	private static int SE_ON = 1;
	private static int SE_OFF = 0;
	private static int SE_NULL = -1;
	/**
	 * -1 means no state is known. refreshState acts only in that case, so the stored value is read
	 * again only after disable resets it.
	 */
	private static int seLinuxState = SE_NULL;
	private static String TAG = "SELinuxInfoManager";
	private static boolean initialized = false;

	private void saveState(Context ctx, int state) {
		SharedPreferences settings = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		prefsEditor.putInt(prefsKey, state);
		prefsEditor.commit();
	}

	public void refreshState(Context ctx) {
		// A stored on with enforcement now off restores enforcing through root and leaves the
		// stored value unchanged. A stored off with enforcement on is corrected to on, and any
		// other combination records the current mode.
		if(seLinuxState!=SE_ON && seLinuxState!=SE_OFF) {
			boolean isOn = isEnforcing();
			SharedPreferences settings = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			seLinuxState = settings.getInt(prefsKey, SE_NULL);
			if(seLinuxState==SE_ON && !isOn) {
				if(CleanUtils.isRootAvailable()) {
                    RootShell.execute(-1, EncodedStrings.getSetEnforcingCommand());
                }
			} else if(seLinuxState==SE_OFF && isOn) {
				seLinuxState = SE_ON;
				saveState(ctx, seLinuxState);
			} else {
				seLinuxState = isOn ? SE_ON : SE_OFF;
				saveState(ctx, seLinuxState);
			}
		}
	}

	public void init(Context ctx) {
		int SDK_INT = Build.VERSION.SDK_INT;
		// Outside API levels 18 to 22 nothing loads and initialized stays false, so the other
		// state methods do nothing.
		if (SDK_INT >= 18 && SDK_INT <=22) {
			int res = loadPolicyFile(EncodedStrings.getFileContextsPath());
			if(res==0) {
				refreshState(ctx);
				initialized = true;
			} else {
				Log.e(TAG, "init error "+res);
			}
		}
	}
	
	public String getContext(String filePath) {
		if(!CleanUtils.isNullOrEmpty(filePath) && selinuxContexts.containsKey(filePath)){
			return selinuxContexts.get(filePath);
		}
		return null;
	}
	

	/**
	 * Restores enforcing only when the recorded state is on. The record is cleared to -1, in
	 * memory and in preferences, whatever happened before.
	 */
	public void disable(Context ctx) {
		if(initialized) {
			boolean isOn = isEnforcing();
			if(seLinuxState==SE_ON && !isOn) {
				if(CleanUtils.isRootAvailable()) {
                    RootShell.execute(-1, EncodedStrings.getSetEnforcingCommand());
                }
			}
			if(seLinuxState==SE_OFF && isOn) {
				Log.e(TAG, "SE_OFF but isOn");
			}
			seLinuxState = SE_NULL;
			saveState(ctx, seLinuxState);
		}
	}

	/**
	 * Records the current mode first so that disable can later restore it, and only then switches
	 * to permissive. Without root, nothing is switched.
	 */
	public void refreshAndCheck(Context ctx) {
		if(initialized) {
			refreshState(ctx);
			boolean isOn = isEnforcing();
			if(isOn) {
				if(CleanUtils.isRootAvailable()) {
                    RootShell.execute(-1, EncodedStrings.getSetPermissiveCommand());
                }
			}
		}
	}
	
	/**
	 * True only when getenforce prints Enforcing, in any letter case. No output or any other text
	 * counts as off.
	 */
	public boolean isEnforcing() {
		String res = RootShell.getCommandOutputs(-1, "getenforce");
		if(!CleanUtils.isNullOrEmpty(res)) {
			if("Enforcing".equalsIgnoreCase(res.trim())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns 0 after reading, -2 on a read error and -1 when the file is missing. A file still
	 * unreadable after the 644 chmod makes FileReader throw FileNotFoundException, an IOException,
	 * which also gives -2.
	 */
	private int loadPolicyFile(String path) {
		int res = -1;
		File file = new File(path);
		
        if(file.exists()) {
            if (!file.canRead()) {
            	boolean rootAvailable = CleanUtils.isRootAvailable();
            	ArrayList<String> commands = new ArrayList<String>();
            	commands.add(EncodedStrings.getRootPathPreCommand());
            	commands.add(EncodedStrings.getChmodPrefix() + "644 '" + path + "'");
            	commands.add(EncodedStrings.getRootPathPostCommand());
            	if (rootAvailable) {
            		RootShell.executeAsRoot(-1, commands);
            	} else {
            		RootShell.execute(-1, commands);
            	}
            }
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String str;
                while ((str = br.readLine()) != null) {
                    if (!CleanUtils.isNullOrEmpty(str)) {
                        if (str.startsWith("/")) {
                        	String[] selinux_info = null;
                        	// A tab split overrides a space split, so a line with both is split
                        	// only on tabs. A line with neither is skipped.
                        	if(str.contains(" ")) {
                        		selinux_info = str.split(" ");
                        	}
                            if (str.contains("\t")) {
                            	selinux_info = str.split("\t");
                            }
                            if(selinux_info!=null) {
                            	int last_pos = selinux_info.length-1;
                            	if(selinux_info.length>=2) {
                            		String path_info = selinux_info[0];
                            		String context_info = selinux_info[last_pos];
                            		if(!CleanUtils.isNullOrEmpty(path_info)) {
                            			// Walks back from the last field to the second, taking the
                            			// first one that contains a colon. For example,
                            			// "/system/bin/sh  a:b:c" splits into "/system/bin/sh", ""
                            			// and "a:b:c", and the context is found at index 2.
                            			int i = last_pos;
                            			//check contexts below
                            			do {
                            				context_info = selinux_info[i];
                            				if(!CleanUtils.isNullOrEmpty(context_info) && context_info.contains(":")) {
                            					selinuxContexts.put(path_info, context_info);
                            					break;
                            				}
	                            			i--; // step back;
                            			} while(i>=1);
                            		}
                            	}
                            }
                        }
                    }
                }
                res = 0;
            } catch (IOException e) {
                e.printStackTrace();
                res = -2;
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
		return res;
	}
}
