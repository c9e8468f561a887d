/*
 * Describes one named function with an on/off flag and a String property map. The NAME_KEY,
 * ENABLE_KEY and PROPS_KEY constants serve as the Gson JSON names, so each key is defined once.
 * getProp and putProp both return null instead of throwing when the map is absent.
 */
package support.help.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * description: 功能配置
 */
public class FunctionConfig implements Serializable {
    public static final String NAME_KEY = "name";

    public static final String ENABLE_KEY = "enable";

    public static final String PROPS_KEY = "props";

    @SerializedName(NAME_KEY)
    public String name;

    /**
     * Boolean, not boolean, so it is null when the JSON omits the key; check it before unboxing.
     */
    @SerializedName(ENABLE_KEY)
    public Boolean enable;

    @SerializedName(PROPS_KEY)
    public Map<String, String> props;

    public String getName() {
        return name;
    }

    public String getProp(String key) {
        if (props == null) {
            return null;
        }
        return props.get(key);
    }

    public Map<String, String> getProps() {
        return props;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Unlike AppInfo.addFunction, this never creates the map: with props null, nothing is stored
     * and null is returned; otherwise it returns the key's previous value, or null if there was
     * none.
     */
    public String putProp(String key, String val) {
        if (props == null) {
            return null;
        }
        return props.put(key, val);
    }

    public void setProps(Map<String, String> props) {
        this.props = props;
    }

    @Override
    public String toString() {
        return "Function{" +
                "name='" + name + '\'' +
                ", enable=" + enable +
                ", props=" + props +
                '}';
    }
}
