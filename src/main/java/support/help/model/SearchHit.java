/*
 * One search hit: an id and a map from field name to highlighted fragments. getTitle and
 * getContent return the first fragment under the title or content key.
 */
package support.help.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SearchHit implements Serializable {
    public static final String TITLE_KEY = "title";

    public static final String CONTENT_KEY = "content";

    public String _id;

    public Map<String, List<String>> highlight;

    /**
     * Returns an empty string, never null, when the map, the key or the list is missing or empty;
     * for example, a title entry holding [a, b] gives a, and an empty list gives an empty string.
     */
    private String firstHighlight(String key) {
        if (highlight != null && highlight.containsKey(key)) {
            List<String> list = highlight.get(key);
            return (list == null || list.isEmpty()) ? "" : list.get(0);
        }
        return "";
    }

    public Map<String, List<String>> getHighlight() {
        return highlight;
    }

    public String getContent() {
        return firstHighlight(CONTENT_KEY);
    }

    public String getTitle() {
        return firstHighlight(TITLE_KEY);
    }

    public String getId() {return _id;}

    public void setHighlight(Map<String, List<String>> highlight) {
        this.highlight = highlight;
    }

    public void setId(String _id) {
        this._id = _id;
    }
}
