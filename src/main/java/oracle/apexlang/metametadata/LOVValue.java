/*
 * Holds one entry of a list of values: a name, a string r, a string-to-string map d, and
 * deprecated and internal flags.
 */
package oracle.apexlang.metametadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class LOVValue {
    private String name;

    private String r;
    private Map<String, String> d;
    /**
     * Both flags are primitives, so an entry that omits them reads as not deprecated and not
     * internal.
     */
    @JsonProperty(required = false)
    private boolean isDeprecated;
    @JsonProperty(required = false)
    private boolean isInternal;

    public String getName() {
        return name;
    }

    public String getR() {
        return r;
    }

    public Map<String, String> getD() {
        return d;
    }

    public boolean isDeprecated() {
        return isDeprecated;
    }

    public boolean isInternal() {
        return isInternal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setR(String r) {
        this.r = r;
    }

    public void setD(Map<String, String> d) {
        this.d = d;
    }

    /**
     * The setter and the getter drop the is prefix that the field name carries.
     */
    @JsonProperty(required = false)
    public void setDeprecated(boolean isDeprecated) {
        this.isDeprecated = isDeprecated;
    }

    @JsonProperty(required = false)
    public void setInternal(boolean isInternal) {
        this.isInternal = isInternal;
    }
}
