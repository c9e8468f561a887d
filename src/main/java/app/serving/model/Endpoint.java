/*
 * Holds an endpoint's name, label, tag set and description as public mutable fields; only name and
 * tags have getters.
 */
package app.serving.model;

import java.util.Set;

public class Endpoint {
    public String name;
    public String label;
    public Set<String> tags;
    public String description;

    public Set<String> getTags() {
        return tags;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the caller's set itself, so later changes to that set show through getTags.
     */
    public void setTags(Set<String> tags) {
        this.tags = tags;
    }
}
