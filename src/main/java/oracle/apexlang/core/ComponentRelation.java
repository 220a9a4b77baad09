/*
 * Pairs a component type with the depending-on rule that governs its relation; both values are
 * stored as given and only read back.
 */
package oracle.apexlang.core;

import oracle.apexlang.metametadata.ComponentType;

public class ComponentRelation {

    private ComponentType componentType;
    private ComponentType.DependingOn dependingOn;

    public ComponentRelation(ComponentType componentType, ComponentType.DependingOn dependingOn) {
        this.componentType = componentType;
        this.dependingOn = dependingOn;
    }

    public ComponentType getComponentType() {
        return componentType;
    }

    public ComponentType.DependingOn getDependingOn() {
        return dependingOn;
    }
}
