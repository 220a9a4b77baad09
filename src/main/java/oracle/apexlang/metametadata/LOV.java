/*
 * Describes a list of values read by Jackson: a LOVType kind, optional inline LOVValue entries, an
 * optional component type id and a not-supported flag. getValues never returns null, so callers
 * can loop over the values without checking.
 */
package oracle.apexlang.metametadata;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.List;

public class LOV {
    private LOVType type;
    @JsonProperty(required = false)
    private List<LOVValue> values;
    @JsonProperty(required = false)
    private String componentTypeId;
    /**
     * A primitive, so an absent key leaves it false.
     */
    @JsonProperty(required = false)
    private boolean notSupported;

    /**
     * Returns an immutable empty List.of() when no values were set, so iteration is safe but
     * adding to the result throws. When values were set, the stored list itself comes back, and it
     * can be changed.
     */
    public List<LOVValue> getValues() {
        if (values == null) {
            return List.of();
        }
        return values;
    }

    public LOVType getType() {
        return type;
    }

    public String getComponentTypeId() {
        return componentTypeId;
    }

    public boolean isNotSupported() {
        return notSupported;
    }

    public void setType(LOVType type) {
        this.type = type;
    }

    @JsonProperty(required = false)
    public void setValues(List<LOVValue> values) {
        this.values = values;
    }

    @JsonProperty(required = false)
    public void setComponentTypeId(String componentTypeId) {
        this.componentTypeId = componentTypeId;
    }

    @JsonProperty(required = false)
    public void setNotSupported(boolean notSupported) {
        this.notSupported = notSupported;
    }

    /**
     * As with ConditionType, each constant's JSON string, written through getValue, equals its
     * name.
     */
    public enum LOVType {
        STATIC("STATIC"),
        COMPONENT("COMPONENT"),
        EVENTS("EVENTS"),
        SLOTS("SLOTS"),
        GRID_COLUMNS("GRID_COLUMNS"),
        PLUGINS("PLUGINS"),
        PLUGIN_ACTION_POSITIONS("PLUGIN_ACTION_POSITIONS"),
        PLUGIN_ACTION_TEMPLATES("PLUGIN_ACTION_TEMPLATES"),
        TEMPLATE_OPTIONS("TEMPLATE_OPTIONS");

        private final String value;

        LOVType(String value) {
            this.value = value;
        }

        @JsonValue
        public String getValue() {
            return value;
        }
    }

}
