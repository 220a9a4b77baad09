package oracle.apexlang.metametadata;

/**
 * A property group; its name is the group's name in the source files.
 */
public class Group {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
