/*
 * Looks up animation parameters for one named scene, keyed by level, target, animator and
 * parameter name. Construction picks a level, either the scene's own entry in the system overlay
 * array or the product-wide level. loadScene then picks a source: when a system xml resource
 * carries the scene's name, every lookup goes to AnimSceneEx; otherwise the app's own xml is
 * parsed once by AnimSceneParser into paramMap. Each getParameter call writes target, animator and
 * parameter into the shared query object and uses it as the map key. The stored string is then
 * either converted to the requested type or resolved as a resource reference. The overlay map and
 * product level are static and filled by the static initializer.
 */
package anim.scene;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.animation.AnimationUtils;

import com.hihonor.android.content.res.AnimSceneEx;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

public class AnimScene {
    /**
     * Level used when the overlay has no product-wide entry.
     */
    public static final String DEFAULT_LEVEL = "0";
    public static final String PRODUCT_LEVEL_KEY = "product_anim_level";
    public static final int SCHEME_VERSION = 3;
    public static final String TAG = "AnimScene";
    /**
     * Level for every scene that has no entry of its own in levelOverlay; set by initProductLevel.
     */
    public static String productLevel = DEFAULT_LEVEL;
    /**
     * Holds both the product level key and individual scene names, each mapped to a level string
     * read from the system overlay array.
     */
    public static Map<String, String> levelOverlay = new HashMap();
    public Context context;
    /**
     * Parsed scene values keyed by the full five-part query; stays null under the system scheme,
     * whose lookups never read it.
     */
    public Map<SceneQuery, String> paramMap;
    public boolean parseSysAnimSceneScheme;
    /**
     * Reused lookup key: loadScene fixes level and scene name, and each getParameter call
     * overwrites the other three fields, so every lookup mutates this one object.
     */
    public SceneQuery query;
    public String sceneName;

    static {
        // Runs during class initialization, when the map has just been created and is empty, so
        // the overlay is read before any constructor consults it.
        if (levelOverlay.isEmpty()) {
            initProductLevel();
        }
    }

    /**
     * Requested result type; each constant's value equals the numeric code that
     * getParameterFromSystem passes for it.
     */
    public enum ParamType {
        TYPE_STRING(0),
        TYPE_INT(1),
        TYPE_FLOAT(2),
        TYPE_BOOLEAN(3),
        TYPE_INTERPOLATOR(4);

        public int value;

        ParamType(int i) {
            this.value = i;
        }

        public int getValue() {
            return this.value;
        }
    }

    // Entries of the system array have the form "key:value"
    public static void loadLevelOverlay() {
        // getIdentifier returns 0 when the system has no such array; the overlay then stays empty
        // and every scene falls back to the default level.
        int identifier = Resources.getSystem()
                .getIdentifier("anim_level_overlay", "array", "androidhnext");
        if (identifier != 0) {
            String[] stringArray = Resources.getSystem().getStringArray(identifier);
            if (stringArray == null) {
                Log.d(TAG, "anim map is null");
                return;
            }
            for (String substring : stringArray) {
                // Splits at the first colon only, so the value part may itself contain colons;
                // e.g. "launcher:2" maps key "launcher" to level "2".
                int indexOf = substring.indexOf(":");
                String substring2 = substring.substring(0, indexOf);
                levelOverlay.put(substring2, substring.substring(indexOf + 1));
            }
        }
    }

    /**
     * Reloads the overlay and resolves the product-wide level from it; e.g. an entry
     * "product_anim_level:1" makes "1" the level for scenes without their own entry.
     */
    public static void initProductLevel() {
        loadLevelOverlay();
        if (levelOverlay.containsKey(PRODUCT_LEVEL_KEY)) {
            productLevel = levelOverlay.get(PRODUCT_LEVEL_KEY);
        } else {
            productLevel = DEFAULT_LEVEL;
        }
    }

    /**
     * The level is chosen per scene: with overlay {product_anim_level=2, launcher=1}, scene
     * "launcher" loads level "1" and any other scene loads "2". Throws if the scene can't be
     * loaded.
     */
    public AnimScene(Context context, String scene) throws AnimSceneException {
        this.context = context;
        this.sceneName = scene;
        String level = productLevel;
        if (levelOverlay.containsKey(scene)) {
            level = levelOverlay.get(scene);
        }
        loadScene(level);
    }

    /**
     * Routes to the source chosen by loadScene. The cast to T is unchecked, so the caller's
     * expected type must match what the path returns. On the parsed-scene path that is a String,
     * Integer, Float, Boolean or loaded interpolator; otherwise a ClassCastException surfaces at
     * the call site.
     */
    public <T> T getParameter(String target, String animator, String parameter, ParamType type)
            throws AnimSceneException {
        if (this.parseSysAnimSceneScheme) {
            return getParameterFromSystem(target, animator, parameter, type);
        }
        return getParameterFromScene(target, animator, parameter, type);
    }

    /**
     * Passes the scene name and lookup keys to the system implementation with a type code equal to
     * the ParamType's value (0 for string through 4 for interpolator); paramMap is not read on
     * this path.
     */
    private <T> T getParameterFromSystem(String target, String animator, String parameter,
            ParamType type) throws AnimSceneException {
        String sceneName = this.sceneName;
        switch (type) {
            case TYPE_STRING:
                return (T) AnimSceneEx
                        .getParameter(this.context, sceneName, target, animator, parameter, 0);
            case TYPE_INT:
                return (T) AnimSceneEx
                        .getParameter(this.context, sceneName, target, animator, parameter, 1);
            case TYPE_FLOAT:
                return (T) AnimSceneEx
                        .getParameter(this.context, sceneName, target, animator, parameter, 2);
            case TYPE_BOOLEAN:
                return (T) AnimSceneEx
                        .getParameter(this.context, sceneName, target, animator, parameter, 3);
            case TYPE_INTERPOLATOR:
                return (T) AnimSceneEx
                        .getParameter(this.context, sceneName, target, animator, parameter, 4);
            default:
                throw new AnimSceneException("Invalid type value");
        }
    }

    private <T> T getParameterFromScene(String target, String animator, String parameter,
            ParamType type) throws AnimSceneException {
        // Must run before the containsKey check because the key is the shared query object; a
        // combination absent from the parsed xml throws AnimSceneException rather than returning
        // null.
        setQuery(target, animator, parameter);
        if (!this.paramMap.containsKey(this.query)) {
            throw new AnimSceneException("No such parameters.");
        }
        // Values containing ":" are resource references; interpolators always come from resources
        boolean value = true;
        // For example "300" requested as TYPE_INT is converted directly, while
        // "myapp:integer/duration" or any interpolator request goes through getResourceId.
        if (this.paramMap.get(this.query).contains(":") || type == ParamType.TYPE_INTERPOLATOR) {
            value = false;
        }
        if (value) {
            return getParameterFromValue(type);
        }
        return getParameterFromResources(type);
    }

    /**
     * Resolves the stored "package:type/name" reference to an id and reads it with the Resources
     * getter matching the type; a missing resource is rethrown as AnimSceneException with the same
     * message.
     */
    private <T> T getParameterFromResources(ParamType type) throws AnimSceneException {
        int resourceId = getResourceId();
        // getIdentifier reports an unknown resource as 0, which is rejected here before any typed
        // read.
        if (resourceId == 0) {
            throw new AnimSceneException("get error resId = 0, please check parameter format");
        }
        switch (type) {
            case TYPE_STRING:
                try {
                    return (T) this.context.getResources().getString(resourceId);
                } catch (Resources.NotFoundException e) {
                    throw new AnimSceneException(e.getMessage());
                }
            case TYPE_INT:
                try {
                    return (T) new Integer(this.context.getResources().getInteger(resourceId));
                } catch (Resources.NotFoundException e) {
                    throw new AnimSceneException(e.getMessage());
                }
            case TYPE_FLOAT:
                try {
                    // Resources.getFloat exists only from API 29, so older platforms get an
                    // AnimSceneException instead of a float.
                    if (Build.VERSION.SDK_INT >= 29) {
                        return (T) new Float(this.context.getResources().getFloat(resourceId));
                    }
                    throw new AnimSceneException(
                            "Build SDK too old.To use this API,SDK should higher than 29");
                } catch (Resources.NotFoundException e1) {
                    throw new AnimSceneException(e1.getMessage());
                } catch (NumberFormatException e2) {
                    throw new AnimSceneException(e2.getMessage());
                }
            case TYPE_BOOLEAN:
                try {
                    return (T) new Boolean(this.context.getResources().getBoolean(resourceId));
                } catch (Resources.NotFoundException e4) {
                    throw new AnimSceneException(e4.getMessage());
                }
            case TYPE_INTERPOLATOR:
                try {
                    // Interpolators are always built from the referenced XML resource, because
                    // getParameterFromScene never sends them to the literal path.
                    return (T) AnimationUtils.loadInterpolator(this.context, resourceId);
                } catch (Resources.NotFoundException e5) {
                    throw new AnimSceneException(e5.getMessage());
                }
            default:
                throw new AnimSceneException("Invalid type value");
        }
    }

    /**
     * Converts the literal string stored for the current query into the requested type.
     */
    private <T> T getParameterFromValue(ParamType type) throws AnimSceneException {
        String str = this.paramMap.get(this.query);
        switch (type) {
            case TYPE_STRING:
                return (T) str;
            case TYPE_INT:
                try {
                    // Only a lowercase "0x" prefix is read as hexadecimal: "0x1F" becomes 31,
                    // while "31" or "-5" are parsed as decimal. Malformed digits become an
                    // AnimSceneException prefixed with NumberFormatException.
                    if (str.startsWith("0x")) {
                        return (T) new Integer(
                                Integer.parseInt(this.paramMap.get(this.query).substring(2), 16));
                    }
                    return (T) new Integer(this.paramMap.get(this.query));
                } catch (Resources.NotFoundException e) {
                    throw new AnimSceneException(e.getMessage());
                } catch (NumberFormatException e2) {
                    throw new AnimSceneException("NumberFormatException: " + e2.getMessage());
                } catch (ClassCastException e3) {
                    throw new AnimSceneException("ClassCastException: " + e3.getMessage());
                }
            case TYPE_FLOAT:
                try {
                    // Parsed as a decimal float, e.g. "0.85" gives 0.85f; unlike resource floats
                    // this needs no API level check.
                    return (T) new Float(this.paramMap.get(this.query));
                } catch (NumberFormatException e4) {
                    throw new AnimSceneException("NumberFormatException: " + e4.getMessage());
                } catch (ClassCastException e5) {
                    throw new AnimSceneException("ClassCastException: " + e5.getMessage());
                } catch (Resources.NotFoundException e6) {
                    throw new AnimSceneException(e6.getMessage());
                }
            case TYPE_BOOLEAN:
                try {
                    // Only the exact strings "true" and "false" are accepted, so values such as
                    // "1" or "TRUE" throw instead of being read leniently.
                    if (this.paramMap.get(this.query).equals("true") || this.paramMap.get(this.query)
                            .equals("false")) {
                        return (T) new Boolean(this.paramMap.get(this.query));
                    }
                    throw new AnimSceneException(
                            "parameter is not a boolean value, please check.");
                } catch (Resources.NotFoundException e7) {
                    throw new AnimSceneException(e7.getMessage());
                }
            // Also reached by TYPE_INTERPOLATOR, which has no literal form.
            default:
                throw new AnimSceneException("Invalid type value");
        }
    }

    // Resource references have the form "package:type/name"
    private int getResourceId() throws AnimSceneException {
        int identifier;
        // Splitting on both ':' and '/' turns "myapp:integer/duration" into ["myapp", "integer",
        // "duration"]; any other part count, such as a name with an extra slash, is rejected.
        String[] split = this.paramMap.get(this.query).split("[:/]");
        if (split == null || split.length != 3) {
            throw new AnimSceneException("Incorrect parameter name.");
        }
        // The package part is used only when the system scheme flag is set; otherwise the name and
        // type are looked up in the app's own package, whatever the prefix says.
        if (this.parseSysAnimSceneScheme) {
            identifier = this.context.getResources()
                    .getIdentifier(split[2], split[1], split[0]);
        } else {
            identifier = this.context.getResources()
                    .getIdentifier(split[2], split[1], this.context.getPackageName());
        }
        return identifier;
    }

    /**
     * The presence of a system xml resource named after the scene decides the source: a non-zero
     * id selects the system path and local parsing is skipped.
     */
    private void detectSysAnimSceneScheme() {
        try {
            if (this.context.getResources()
                    .getIdentifier(this.sceneName, "xml", "androidhnext") == 0) {
                this.parseSysAnimSceneScheme = false;
            } else {
                this.parseSysAnimSceneScheme = true;
            }
        } catch (InvalidParameterException e) {
            Log.d(TAG, "invalid parameters: " + e.getMessage());
            this.parseSysAnimSceneScheme = false;
        }
    }

    private void loadScene(String level) throws AnimSceneException {
        // Level and scene name are written into query once here; only target, animator and
        // parameter change per lookup.
        this.query = new SceneQuery();
        this.query.setLevel(level);
        this.query.setSceneName(this.sceneName);
        try {
            // Detection must precede parsing, because paramMap is only loaded for the local
            // scheme.
            detectSysAnimSceneScheme();
            if (!this.parseSysAnimSceneScheme) {
                this.paramMap = AnimSceneParser.load(this.context, this.sceneName);
                // The parser returns null when the xml holds no parameter entries, which counts as
                // a load failure.
                if (this.paramMap == null) {
                    throw new AnimSceneException("The parsed xml content is empty!");
                }
            }
        } catch (AnimSceneException | Resources.NotFoundException e) {
            throw new AnimSceneException(e.getMessage());
        }
    }

    private void setQuery(String target, String animator, String parameter) {
        this.query.setTarget(target);
        this.query.setAnimator(animator);
        this.query.setParameter(parameter);
    }
}
