/*
 * Looks up integer ability codes for a device model in shared preferences, where each model's
 * codes are stored as comma-separated text. Only models in the fixed known list are looked up; a
 * null context, an empty model or an unknown model gets an empty list. When a known model has
 * nothing stored, the defaults "0,1" are written for every known model and [0, 1] is returned.
 */
package dralenor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util2.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * get a device's ability.
 */
public class DeviceAbilityUtil {
    public static final String LOG_TAG = "VersionMismatchUtil";

    public static final ArrayList<String> KNOWN_MODEL_IDS =
            new ArrayList<>(Arrays.asList("Muses-B19P", "Muses-B19S", "Muses-B19D", "Muses-B19H", "Muses-B19R",
                    "Tumi-L19D", "Tumi-L19S", "Tumi-L19P", "TumiA-L19P", "TumiA-B19C", "TumiA-L19S", "TumiA-L19C"));

    /**
     * Opened lazily by getDeviceAbilities and then read by initDefaultAbilities without a null
     * check, so that method needs getDeviceAbilities to have reached the preference lookup first.
     */
    public static SharedPreferences prefs;

    /**
     * get device abilities.
     *
     * @param context  context
     * @param modelId modelId
     * @return abilities.
     */
    public static List<Integer> getDeviceAbilities(Context context, String modelId) {
        List<Integer> list = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(modelId)) {
            Logger2.info(LOG_TAG, "getDeviceAbility failed as context or modelId is null");
            return list;
        }
        if (!KNOWN_MODEL_IDS.contains(modelId)) {
            Logger2.info(LOG_TAG, "getDeviceAbility failed as unknown modelId = " + modelId);
            return list;
        }
        if (prefs == null) {
            prefs = context.getSharedPreferences("deviceAbility", Context.MODE_PRIVATE);
        }
        String abilities = prefs.getString(modelId, "");
        if (TextUtils.isEmpty(abilities)) {
            initDefaultAbilities(context, modelId);
            List<Integer> defaultAbility = new ArrayList<>(Arrays.asList(0, 1));
            return defaultAbility;
        }
        // Every entry must be an integer, so "0,1" gives [0, 1]; a non-numeric entry throws
        // NumberFormatException.
        String[] abilityArray = abilities.split(",");
        for (int i = 0; i < abilityArray.length; i++) {
            list.add(Integer.parseInt(abilityArray[i]));
        }
        return list;
    }

    public static void initDefaultAbilities(Context context, String model) {
        String defaultAbilityStr = prefs.getString(model, "");
        // Defaults are written for all known models in one commit, which writes synchronously, so
        // later lookups for any of them find a stored value.
        if (TextUtils.isEmpty(defaultAbilityStr)) {
            SharedPreferences.Editor edit = prefs.edit();
            for (int i = 0; i < KNOWN_MODEL_IDS.size(); i++) {
                edit.putString(KNOWN_MODEL_IDS.get(i), "0,1");
            }
            edit.commit();
        }
    }

}
