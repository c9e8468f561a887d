/*
 * Plain bean for a help-centre toolbar entry; title and type are strings that stay null until set.
 */
package model;

/**
 * An entry of the help centre's tool bar: its title and the kind of tool it opens.
 */
public class ToolbarItem {
    private String title;

    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
