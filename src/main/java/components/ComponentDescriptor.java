/*
 * Describes a component by its entries, its class and an owning descriptor.
 */
package components;

import entries.ComponentEntry;

public interface ComponentDescriptor {

    public ComponentEntry[] getEntries();

    public Class<?> getComponentClass();

    public ComponentDescriptor getOwner();
}
