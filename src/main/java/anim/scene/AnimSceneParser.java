/*
 * Turns a scene xml resource into a flat map from a five-part SceneQuery (scene, level, target,
 * animator, parameter) to that parameter's val string. load finds the xml by scene name in the
 * app's package, parseResource opens it, and parse walks the pull events with a small state
 * machine. That machine tracks the last opened element in curTag and the current names in
 * tempQuery. Each parameter element copies tempQuery into a new key, so later name changes leave
 * stored keys intact. Structural or attribute errors abort with AnimSceneException, and an xml
 * without any parameter yields null.
 */
package anim.scene;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AnimSceneParser {
    public static final String TAG = "AnimSceneUtil";
    public static final String TAG_ANIMATOR = "animator";
    public static final String TAG_LEVEL = "level";
    public static final String TAG_PARAMETER = "parameter";
    public static final String TAG_SCENE = "scene";
    public static final String TAG_TARGET = "target";
    public static final String TAG_XML = "xml";

    /**
     * A scene with no xml in the app's package gives id 0, and getXml then throws
     * Resources.NotFoundException; parser and I/O errors are converted to that same exception
     * type.
     */
    public static Map<SceneQuery, String> load(Context context, String sceneName)
            throws AnimSceneException, Resources.NotFoundException {
        Resources resources = context.getResources();
        try {
            return parseResource(context, sceneName,
                    resources.getIdentifier(sceneName, "xml", context.getPackageName()));
        } catch (XmlPullParserException | IOException e) {
            throw new Resources.NotFoundException("Can't load animation scene " + sceneName);
        }
    }

    public static Map<SceneQuery, String> parseResource(Context context, String sceneName, int resId)
            throws AnimSceneException, XmlPullParserException, IOException {
        XmlResourceParser parser = context.getResources().getXml(resId);
        return parse(parser, sceneName);
    }

    // Expects nesting scene > level > target > animator > parameter
    public static Map<SceneQuery, String> parse(XmlPullParser pullParser, String sceneName)
            throws IOException, XmlPullParserException, AnimSceneException {
        int eventType;
        // Starting as scene means the first element may be level even without an enclosing scene
        // element; target, animator or parameter as the first element are rejected.
        String curTag = TAG_SCENE;
        String nextTag = null;
        // The depth at entry marks where parsing stops: an end tag at or above it, or the end of
        // the document.
        int depth = pullParser.getDepth();
        Map<SceneQuery, String> parseMap = new HashMap();
        SceneQuery tempQuery = new SceneQuery();
        while (true) {
            eventType = pullParser.next();
            // Event codes are the XmlPullParser constants: 1 end of document, 2 start tag, 3 end
            // tag. Finishing is valid only if the last opened element was a parameter, so a
            // trailing empty level, target or animator is rejected. Other end tags are ignored, so
            // curTag records the last opened element rather than the current nesting.
            if ((eventType == 3 && pullParser.getDepth() <= depth) || eventType == 1) {
                if (curTag.equals(TAG_PARAMETER)) {
                    break;
                }
                throw new AnimSceneException("parser error, invalid structure");
            } else if (eventType == 2) {
                nextTag = pullParser.getName();
                int tagIndex;
                switch (nextTag) {
                    case TAG_TARGET:
                        tagIndex = 2;
                        break;
                    case TAG_ANIMATOR:
                        tagIndex = 3;
                        break;
                    case TAG_LEVEL:
                        tagIndex = 1;
                        break;
                    case TAG_SCENE:
                        tagIndex = 0;
                        break;
                    case TAG_PARAMETER:
                        tagIndex = 4;
                        break;
                    default:
                        tagIndex = -1;
                        break;
                }
                // Allowed transitions: scene is accepted anywhere and only stamps the caller's
                // scene name; level follows scene or parameter, target follows level or parameter,
                // animator follows target or parameter, and parameter follows animator or another
                // parameter. Any other element name is an invalid tag.
                if (tagIndex == 0) {
                    tempQuery.setSceneName(sceneName);
                } else if (tagIndex != 1) {
                    if (tagIndex != 2) {
                        if (tagIndex != 3) {
                            if (tagIndex != 4) {
                                throw new AnimSceneException("parser error, invalid tag");
                            } else if (curTag.equals(TAG_ANIMATOR) || curTag.equals(TAG_PARAMETER)) {
                                String nameVal = getNameAttr(pullParser);
                                String valVal = getValAttr(pullParser);
                                if (nameVal == null || valVal == null) {
                                    throw new AnimSceneException(
                                            "parser error, lack of parameter name or value attr");
                                }
                                tempQuery.setParameter(nameVal);
                                // A fresh key is copied from tempQuery so the stored entry
                                // survives later changes. E.g. level "1", target "icon", animator
                                // "scale" and parameter "duration" with val "300" store that
                                // five-part key mapped to "300"; a repeated combination overwrites
                                // the earlier value.
                                parseMap.put(new SceneQuery(tempQuery.getSceneName(),
                                        tempQuery.getLevel(),
                                        tempQuery.getTarget(),
                                        tempQuery.getAnimator(),
                                        tempQuery.getParameter()), valVal);
                            } else {
                                throw new AnimSceneException("parser error, invalid structure");
                            }
                        } else if (curTag.equals(TAG_TARGET) || curTag.equals(TAG_PARAMETER)) {
                            String nameVal2 = getNameAttr(pullParser);
                            if (nameVal2 == null) {
                                throw new AnimSceneException(
                                        "parser error, lack of animator name attr");
                            }
                            tempQuery.setAnimator(nameVal2);
                        } else {
                            throw new AnimSceneException("parser error, invalid structure");
                        }
                    } else if (curTag.equals(TAG_LEVEL) || curTag.equals(TAG_PARAMETER)) {
                        String nameVal3 = getNameAttr(pullParser);
                        if (nameVal3 == null) {
                            throw new AnimSceneException("parser error, lack of target name attr");
                        }
                        // Allowed after a parameter, so a new target can start under the same
                        // level; an animator must then be named again before the next parameter,
                        // because parameter only follows animator or parameter.
                        tempQuery.setTarget(nameVal3);
                    } else {
                        throw new AnimSceneException("parser error, invalid structure");
                    }
                } else if (curTag.equals(TAG_SCENE) || curTag.equals(TAG_PARAMETER)) {
                    String nameVal4 = getNameAttr(pullParser);
                    if (nameVal4 == null) {
                        throw new AnimSceneException("parser error, lack of level name attr");
                    }
                    tempQuery.setLevel(nameVal4);
                } else {
                    throw new AnimSceneException("parser error, invalid structure");
                }
                // Updated only for start tags, after the transition check has passed.
                curTag = nextTag;
            }
        }
        // An empty result is reported as null, which AnimScene treats as a load error.
        if (parseMap.isEmpty()) {
            return null;
        }
        return parseMap;
    }

    /**
     * Reads the name attribute without namespace; a missing one is logged and returned as null,
     * and parse turns that into an AnimSceneException naming the element kind.
     */
    public static String getNameAttr(XmlPullParser parser) {
        String attrVal = parser.getAttributeValue(null, "name");
        if (attrVal == null) {
            Log.e(TAG, "parser incorrectly, the name attr doesn't exist in this tag " + parser
                    .getName());
        }
        return attrVal;
    }

    /**
     * Same as getNameAttr for the val attribute, which only parameter elements must carry.
     */
    public static String getValAttr(XmlPullParser parser) {
        String attrVal = parser.getAttributeValue(null, "val");
        if (attrVal == null) {
            Log.e(TAG, "parser incorrectly, the val attr doesn't exist in this tag " + parser
                    .getName());
        }
        return attrVal;
    }
}
