package oracle.apexlang.core;

/**
 * ComponentGroup stores the name of a group in APEX-Lang and its ranges.
 */
public class ComponentGroup {
    String name;
    Range range;
    /**
     * The group keeps two ranges: one for the whole group and one for its name alone.
     */
    Range nameRange;

    public ComponentGroup(String name, Range range, Range nameRange){
        this.name = name;
        this.range = range;
        this.nameRange = nameRange;
    }

    public String getName(){
        return this.name;
    }

    public Range getRange(){
        return this.range;
    }

    public Range getNameRange(){
        return this.nameRange;
    }

}
