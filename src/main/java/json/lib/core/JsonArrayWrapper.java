/*
 * Wraps a Gson JsonArray and converts it with one shared Gson instance, either element by element
 * into beans of a single class or back into JSON text.
 */
package json.lib.core;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed JSON array (what JsonUtils.parseArray hands back): its elements can be turned into beans
 * of one class, or the array written back as JSON text.
 */
public class JsonArrayWrapper {
    /**
     * Gson instances are thread-safe, so one static instance serves every wrapper.
     */
    private static final Gson GSON = new Gson();

    private final JsonArray array;

    public JsonArrayWrapper(JsonArray array) {
        this.array = array;
    }

    /**
     * Each element becomes one bean of the given class, in array order; a JSON null stays null.
     */
    public <T> List<T> toBeanList(Class<T> clazz) {
        List<T> list = new ArrayList<>(array.size());
        for (JsonElement element : array) {
            // An element that does not fit the class throws JsonSyntaxException out of the whole
            // call, and the partly filled list is not returned.
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }

    public String toJsonText() {
        return GSON.toJson(array);
    }
}
