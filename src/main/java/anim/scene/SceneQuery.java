/*
 * Five-part value key for animation parameters. Two queries are equal when all five strings match,
 * with two nulls counting as a match, and the hash is built from the same five fields so queries
 * work as hash-map keys.
 */
package anim.scene;

import java.util.Objects;

/**
 * Path of one animation parameter in a scene: scene, level, target, animator and parameter name.
 * Used as the key of the parsed scene's parameter map.
 */
public class SceneQuery {
    private String sceneName;

    private String level;

    private String target;

    private String animator;

    private String parameter;

    /**
     * Leaves all five parts null; the setters fill them in afterwards.
     */
    public SceneQuery() {
    }

    public SceneQuery(String sceneName, String level, String target, String animator, String parameter) {
        this.sceneName = sceneName;
        this.level = level;
        this.target = target;
        this.animator = animator;
        this.parameter = parameter;
    }

    public String getSceneName() {
        return sceneName;
    }

    /**
     * The setters change fields that equals and hashCode use, so a query changed after being put
     * into a hash map is no longer found under its new hash.
     */
    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getAnimator() {
        return animator;
    }

    public void setAnimator(String animator) {
        this.animator = animator;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SceneQuery)) {
            return false;
        }
        SceneQuery that = (SceneQuery) other;
        return Objects.equals(sceneName, that.sceneName) && Objects.equals(level, that.level)
                && Objects.equals(target, that.target) && Objects.equals(animator, that.animator)
                && Objects.equals(parameter, that.parameter);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sceneName, level, target, animator, parameter);
    }

    @Override
    public String toString() {
        // Joins the parts with slashes and prints null for unset parts, e.g. scene "s" and level
        // "1" with the rest unset give "s/1/null/null/null".
        return sceneName + "/" + level + "/" + target + "/" + animator + "/" + parameter;
    }
}
