/*
 * Stores and reads every user setting, account value and sync bookkeeping entry through static
 * helpers on one private Android SharedPreferences file, so nothing is cached in memory and each
 * call reopens the file by name. Most getters supply their own default when a key is absent, and
 * most setters write one key and persist it with commit. Some values depend on each other:
 * getShowWaveform asks getProUser, which asks getDaysAboRemaining, which parses the proExpires
 * string that setProUser stores and logoutUser clears. Other entries are merged lists or sets that
 * the add methods extend and the reset methods empty.
 */
package persistence;

import android.content.Context;
import android.content.SharedPreferences;

import de.telnedor.coachyyplayer.EncryptPassword;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Holds no instance state; every member is static and keyed by a fixed preference name, so
 * renaming a key string makes values already saved on a device unreachable.
 */
public class Settings {

	/**
	 * Name of the SharedPreferences file shared by every method here; all of them open it with
	 * MODE_PRIVATE.
	 */
	public static final String PREFS_FILE = "de.telnedor.coachyyplayer";

	public Settings() {
	}
	
	public static void setLatestFilescan(Context ctx, long time) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();

		edit.putLong("lastScanTime", time);
		edit.commit();
	}
	
	/**
	 * Returns 123 when no scan time has ever been stored.
	 */
	public static long getLatestFilescan(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		return settings.getLong("lastScanTime", 123);
	}	
	
	/**
	 * Each mode has its own key, "timersettings" followed by the mode number, for example
	 * "timersettings1" for mode 1, and the result always has exactly three entries.
	 */
	public static int[] getTimerSettings(Context ctx, int buttontoolsMode) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String timersSettings = settings.getString("timersettings"+buttontoolsMode, null);
		// With nothing saved, built-in defaults are returned and not written back: mode 0 gives
		// {8, 30, 40}, mode 1 gives {5, 60, 40}, and any other mode gives {8, 60, 30}.
		if (timersSettings == null){
			int[] timerSetting = new int[3];
			if (buttontoolsMode == 0){
				timerSetting[0] = 8;
				timerSetting[1] = 30;
				timerSetting[2] = 40;
				return timerSetting;
			}
			if (buttontoolsMode == 1){
				timerSetting[0] = 5;
				timerSetting[1] = 60;
				timerSetting[2] = 40;
				return timerSetting;
			}
			timerSetting[0] = 8;
			timerSetting[1] = 60;
			timerSetting[2] = 30;
			return timerSetting;
		}
		// Expects the single-space format written by setTimerSettings, for example "8 30 40". A
		// stored value with fewer than three parts throws ArrayIndexOutOfBoundsException, and a
		// non-numeric part throws NumberFormatException.
		String[] timerSeparated = timersSettings.split(" ");
		int[] timerSetting = new int[3];
		timerSetting[0] = Integer.parseInt(timerSeparated[0]);
		timerSetting[1] = Integer.parseInt(timerSeparated[1]);
		timerSetting[2] = Integer.parseInt(timerSeparated[2]);
		return timerSetting;
	}
	/**
	 * Only the first three elements are read, so the array needs at least three; they are joined
	 * with single spaces, for example {5, 60, 40} becomes "5 60 40", which getTimerSettings splits
	 * back apart.
	 */
	public static void setTimerSettings(Context ctx, int buttontoolsMode, int[] timerSetting) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		// The leading empty string makes the + operator build a String instead of adding the ints
		// together.
		String timersToWrite = "" + timerSetting[0] + " " + timerSetting[1] + " " + timerSetting[2];
		edit.putString("timersettings"+buttontoolsMode, timersToWrite);
		edit.commit();
	}

	public static int getCrossfadeTime(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		// Defaults to 0 when unset.
		return settings.getInt("crossfadeTime", 0);
	}	
	
	public static void setCrossfadeTime(Context ctx, int seconds) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();

		edit.putInt("crossfadeTime", seconds);
		edit.commit();
	}	
	
	public static boolean getNostandby(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		// Defaults to true, unlike most flags here.
		return settings.getBoolean("nostandby", true);
	}	
	
	public static void setNostandby(Context ctx, boolean enabled) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();

		edit.putBoolean("nostandby", enabled);
		edit.commit();
	}	
	
	public static boolean getSinglePlay(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		return settings.getBoolean("singlePlay", false);
	}	
	
	public static void setSinglePlay(Context ctx, boolean enabled) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();

		edit.putBoolean("singlePlay", enabled);
		edit.commit();
	}	

	public static boolean getDetectBpm(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		// Defaults to true when unset.
		return settings.getBoolean("detectBpm", true);
	}
	
	public static void setDetectBpm(Context ctx, boolean enabled) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();

		edit.putBoolean("detectBpm", enabled);
		edit.commit();
	}	
	
	public static boolean getPulszonen(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		return settings.getBoolean("pulszonen", false);
	}

	public static void setPulszonen(Context ctx, boolean enabled) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();

		edit.putBoolean("pulszonen", enabled);
		edit.commit();
	}	

	public static boolean getUseAlternativeAudioPlayer(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		return settings.getBoolean("useAlternativeAudioPlayer", false);
	}

	public static void setUseAlternativeAudioPlayer(Context ctx, boolean enabled) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();

		edit.putBoolean("useAlternativeAudioPlayer", enabled);
		edit.commit();
	}

	public static boolean getSpotifyPlayerPitching(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		return settings.getBoolean("spotifyPlayerPitching", false);
	}

	public static void setSpotifyPlayerPitching(Context ctx, boolean enabled) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();

		edit.putBoolean("spotifyPlayerPitching", enabled);
		edit.commit();
	}

	public static boolean getExternalSpotifyPlayer(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		return settings.getBoolean("useExternalSpotifyPlayer", false);
	}

	public static void setExternalSpotifyPlayer(Context ctx, boolean enabled) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();

		edit.putBoolean("useExternalSpotifyPlayer", enabled);
		edit.commit();
	}

	public static boolean getUseSuperPoweredPlayer(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		// Defaults to true when unset.
		return settings.getBoolean("useSuperPoweredPlayer", true);
	}

	public static void setUseSuperPoweredPlayer(Context ctx, boolean enabled) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();

		edit.putBoolean("useSuperPoweredPlayer", enabled);
		edit.commit();
	}

	/**
	 * Returns false for non-pro users whatever was stored, so a saved true value takes effect
	 * again only while getProUser is true.
	 */
	public static boolean getShowWaveform(Context ctx) {
		if (!getProUser(ctx)) return false;
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		return settings.getBoolean("showWaveform", false);
	}
	
	public static void setShowWaveform(Context ctx, boolean enabled) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		
		edit.putBoolean("showWaveform", enabled);
		edit.commit();
	}
	
	public static boolean getShowMehrereTP(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		return settings.getBoolean("showMehrereTP", false);
	}
	
	public static void setShowMehrereTP(Context ctx, boolean enabled) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();

		edit.putBoolean("showMehrereTP", enabled);
		edit.commit();
	}

    /**
     * Writes the username even if hashing fails; in that case the password key keeps whatever
     * value it held before.
     */
    public static void saveLogin(Context ctx, String username, String password) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        edit.putString("username", username);
        try {
            // The password is joined with a fixed salt string and passed to
            // EncryptPassword.SHA512, so only that result is stored and getPassword returns it,
            // not the plain text.
            edit.putString("password", EncryptPassword.SHA512(password + "YOUR_PASSWORD_SALT"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // apply updates the in-memory preferences at once and writes to disk in the background,
        // unlike the commit used by most setters.
        edit.apply();
    }

    /**
     * Clears the account state in one commit: the username, the password, the last sync date and
     * the pro expiry are removed, and the pro flag is set to false.
     */
    public static void logoutUser(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        // On an Android editor, putString with null removes the key, so afterwards getUserName and
        // getPassword return "" and getLastSyncDate returns "0".
        edit.putString("username", null);
        edit.putString("password", null);
        edit.putString("lastSyncDate", null);
        edit.putBoolean("isProUser", false);
        // With proExpires gone, getDaysAboRemaining fails to parse and returns -1, so getProUser
        // reports false even before the isProUser flag is checked.
        edit.putString("proExpires", null);

        edit.commit();
    }

    public static String getUserName(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // Returns "" rather than null when no user is saved.
        return settings.getString("username", "");
    }

    public static String getPassword(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getString("password", "");
    }

    /**
     * The stored flag counts only while the subscription has not expired; an expired or
     * unparseable expiry date returns false first.
     */
    public static boolean getProUser(Context ctx) {
        if (getDaysAboRemaining(ctx) < 0) return false;
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getBoolean("isProUser", false);
    }

    /**
     * proExpires must be in the "yyyy-MM-dd HH:mm:ss" form that getDaysAboRemaining parses, or
     * getProUser will report false even when isProUser is true.
     */
    public static void setProUser(Context ctx, boolean isProUser, String proExpires) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        edit.putBoolean("isProUser", isProUser);
        edit.putString("proExpires", proExpires);

        edit.apply();
    }

    public static void setDateRegistered(Context ctx, String date) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        edit.putString("registeredDate", date);

        edit.apply();
    }

    public static String getDateRegistered(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getString("registeredDate", "");
    }

    public static void setSpotifyToken(Context ctx, String spotifyToken) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        edit.putString("spotifyToken", spotifyToken);
        edit.commit();
    }

    public static String getSpotifyToken(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // Returns null, not an empty string, when no token is stored.
        return settings.getString("spotifyToken", null);
    }

    public static long getLastTimeNewscheck(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // Defaults to 0 when no news check has been recorded.
        return settings.getLong("lastTimeNewscheck", 0L);
    }

    public static void setLastTimeNewscheck(Context ctx, long time) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        edit.putLong("lastTimeNewscheck", time);
        edit.commit();
    }

    public static int getLastNewsId(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getInt("lastNewsId", 0);
    }

    public static void setLastNewsId(Context ctx, int lastNewsId) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        edit.putInt("lastNewsId", lastNewsId);
        edit.commit();
    }

    public static int getMusikanalyseDone(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getInt("musikanalyseDone", 0);
    }

    /**
     * The new bits are ORed into the stored mask, so this can set bits but never clear them. For
     * example, stored 0b01 plus argument 0b10 saves 0b11, and passing 0 leaves the stored mask
     * unchanged.
     */
    public static void setMusikanalyseDone(Context ctx, int bitmask) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        bitmask |= settings.getInt("musikanalyseDone", 0);
        SharedPreferences.Editor edit = settings.edit();

        edit.putInt("musikanalyseDone", bitmask);
        edit.commit();
    }

    public static int getMusikanalyseClaimed(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getInt("musikanalyseClaimed", 0);
    }

    /**
     * Same OR-merge as setMusikanalyseDone, applied to a separate key: bits already claimed stay
     * set whatever value is passed.
     */
    public static void setMusikanalyseClaimed(Context ctx, int bitmask) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        bitmask |= settings.getInt("musikanalyseClaimed", 0);
        SharedPreferences.Editor edit = settings.edit();

        edit.putInt("musikanalyseClaimed", bitmask);
        edit.commit();
    }


    public static void setMusikanalyseHasToSave(Context ctx, boolean hasToSave) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        edit.putBoolean("MusikanalyseHasToSave", hasToSave);
        edit.commit();
    }

    public static boolean getMusikanalyseHasToSave(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getBoolean("MusikanalyseHasToSave", false);
    }

    public static int getNewsFrequency(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getInt("newsFrequency", 0);
    }

    public static void setNewsFrequency(Context ctx, int newsFrequency) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        edit.putInt("newsFrequency", newsFrequency);
        edit.commit();
    }

    public static boolean getShowNachrichten(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getBoolean("showNachrichten", false);
    }

    public static void setShowNachrichten(Context ctx, boolean setit ) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        edit.putBoolean("showNachrichten", setit);
        edit.commit();
    }

    public static boolean getDidShowSpotifyWarning(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getBoolean("didShowSpotifyWarning", false);
    }

    public static void setDidShowSpotifyWarning(Context ctx, boolean wert ) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        edit.putBoolean("didShowSpotifyWarning", wert);
        edit.commit();
    }

    public static boolean didAskForNews(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // Defaults to false, so the question counts as not yet asked until setDidAskForNews stores
        // true.
        return settings.getBoolean("didAskForNews", false);
    }

    public static void setDidAskForNews(Context ctx, boolean newDidAskForNews ) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        edit.putBoolean("didAskForNews", newDidAskForNews);
        edit.commit();
    }



    public static boolean getTimestampForMarkers(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getBoolean("timestampForMarkers", false);
    }

    public static void setTimestampForMarkers(Context ctx, boolean showTimestamp ) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        edit.putBoolean("timestampForMarkers", showTimestamp);
        edit.commit();
    }

    /**
     * Returns the whole days left on the subscription, counting from now until proExpires plus one
     * day, or -1 when it has expired or the date cannot be read.
     */
    public static int getDaysAboRemaining(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);

        // The "" default cannot be parsed, so a missing expiry falls into the ParseException
        // branch and gives -1.
        String proExpires = settings.getString("proExpires", "");

        // The pattern is parsed in Locale.US with the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date date = simpleDateFormat.parse(proExpires);
            if (date != null) {
                // One day (86,400,000 ms, which still fits in an int) is added before dividing.
                // For example, an expiry 12 hours ago gives -12 h + 24 h = 12 h, which returns 0,
                // so the user stays pro. An expiry 36 hours ahead gives 60 h / 24 h = 2.
                long until = (date.getTime() - new Date().getTime()) + (1000 * 60 * 60 * 24);
                if (until < 0) {
                    return -1;
                } else {
                    // Integer division truncates, so any remainder short of a full day is dropped.
                    return (int) (until / (1000 * 60 * 60 * 24));
                }
            }
        } catch (ParseException e) {
            return -1;
        }

        return -1;
    }

    /**
     * True only when the stored check time falls on the same calendar year and day of year as now,
     * in the device's default time zone. A check at 23:59 therefore no longer counts one minute
     * later.
     */
    public static boolean didCheckAboToday(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        long timeInMillis = settings.getLong("lastAboCheck", 0);

        // 0 means no check is recorded; setDidCheckAboToday(false) writes exactly this value.
        if (timeInMillis == 0) return false;

        Calendar cal_before = Calendar.getInstance();
        cal_before.setTimeInMillis(timeInMillis);
        Calendar cal_after = Calendar.getInstance();

        if (cal_after.get(Calendar.YEAR) != cal_before.get(Calendar.YEAR)) return false;
        if (cal_after.get(Calendar.DAY_OF_YEAR) != cal_before.get(Calendar.DAY_OF_YEAR)) return false;

        return true;
    }

    /**
     * Passing true records the current moment; passing false stores 0, which didCheckAboToday
     * reads as "not checked".
     */
    public static void setDidCheckAboToday(Context ctx, boolean didCheckAboToday) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        long newVal = 0;
        if (didCheckAboToday) {
            Calendar cal_after = Calendar.getInstance();
            newVal = cal_after.getTimeInMillis();
        }

        edit.putLong("lastAboCheck", newVal);
        edit.apply();
    }

    public static String getLastSyncDate(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // Defaults to the string "0" when no sync has happened or after logoutUser removed the
        // value.
        return settings.getString("lastSyncDate", "0");
    }

    public static void setLastSyncDate(Context ctx, String lastSyncDate) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        edit.putString("lastSyncDate", lastSyncDate);
        edit.commit();
    }

    public static String getLastSyncDateFremd(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // Same "0" default as getLastSyncDate, but stored under a separate key that logoutUser
        // does not clear.
        return settings.getString("lastSyncDateFremd", "0");
    }

    public static void setLastSyncDateFremd(Context ctx, String lastSyncDate) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        edit.putString("lastSyncDateFremd", lastSyncDate);
        edit.commit();
    }

    /**
     * Appends the id to a comma-and-space separated string. Adding 5 to an empty list stores "5",
     * and then adding 7 stores "5, 7". Duplicates are appended again, and the list only shrinks
     * through resetDeleteOnServer.
     */
    public static void addDeleteOnServer(Context ctx, int theId) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        // Reads the current list first; the new value is built from it and written back under the
        // same key.
        String currentDeleteOnServer = settings.getString("toDeleteOnServer", "");
        if (currentDeleteOnServer.equals("")) {
            currentDeleteOnServer+=theId;
        } else {
            currentDeleteOnServer+=", "+theId;
        }
        edit.putString("toDeleteOnServer", currentDeleteOnServer);
        edit.commit();
    }

    public static String getToDeleteOnServer(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // Returns "" when the list is empty or unset, in the same "a, b" form that
        // addDeleteOnServer builds.
        return settings.getString("toDeleteOnServer", "");
    }

    public static void resetDeleteOnServer(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        // Stores "" rather than removing the key, which addDeleteOnServer treats as an empty list.
        edit.putString("toDeleteOnServer", "");
        edit.commit();
    }

    /**
     * Same append scheme as addDeleteOnServer, kept under its own key, so the two lists never mix.
     */
    public static void addDeleteOnServerFremd(Context ctx, int theId) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        String currentDeleteOnServer = settings.getString("toDeleteOnServerFremd", "");
        if (currentDeleteOnServer.equals("")) {
            currentDeleteOnServer+=theId;
        } else {
            currentDeleteOnServer+=", "+theId;
        }
        edit.putString("toDeleteOnServerFremd", currentDeleteOnServer);
        edit.commit();
    }

    public static String getToDeleteOnServerFremd(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getString("toDeleteOnServerFremd", "");
    }

    public static void resetDeleteOnServerFremd(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        // Empties only the second list; the list used by addDeleteOnServer is left as it is.
        edit.putString("toDeleteOnServerFremd", "");
        edit.commit();
    }

    public static int getPrivateStatus(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // Defaults to 0 when unset.
        return settings.getInt("privateStatus", 0);
    }

    public static void setPrivateStatus(Context ctx, int privateStatus) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        edit.putInt("privateStatus", privateStatus);
        edit.commit();
    }

    /**
     * Ids are stored as decimal strings in one string set, so 42 is kept as "42"; adding an id
     * twice or removing an id that is absent leaves the set unchanged.
     */
    public static void setPrivate(Context ctx, int databaseId, boolean isPrivate) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        Set<String> privateTPs = settings.getStringSet("privateTP", null);
        // copy, since the set returned by getStringSet must not be modified
        Set<String> newSet = new HashSet<String>();
        if (privateTPs!= null) {
            newSet.addAll(privateTPs);
        }
        if (isPrivate) {
            // The "" prefix turns the int into the same string form that isPrivate looks up.
            newSet.add("" + databaseId);
        } else {
            newSet.remove(""+databaseId);
        }
        // The whole copied set is written back under the same key, replacing the stored one.
        edit.putStringSet("privateTP", newSet);
        edit.commit();
    }

    /**
     * Replaces the stored set with an empty one, so isPrivate returns false for every id
     * afterwards.
     */
    public static void setAllPublic(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        Set<String> newSet = new HashSet<String>();
        edit.putStringSet("privateTP", newSet);
        edit.commit();
    }

    public static boolean isPrivate(Context ctx, int databaseId) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        Set<String> privateTPs = settings.getStringSet("privateTP", null);
        // A key that was never written yields null, and every id then counts as public.
        if (privateTPs == null) return false;
        return privateTPs.contains(""+databaseId);
    }

    public static float getSchriftGroesse(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // Defaults to 1 when no font scale has been saved.
        return settings.getFloat("schriftgroesse", 1F);
    }

    public static void setSchriftGroesse(Context ctx, float newGroesse) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();

        edit.putFloat("schriftgroesse", newGroesse);
        edit.commit();
    }
}
