/* Stand-in for Cling's DIDL container (not served): a folder holding containers and items. */
package org.fourthline.cling.support.model.container;

import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.item.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks the searchable flag and the create and search classes of Cling's Container.
 */
public class Container extends DIDLObject {
    private final List<Container> containers = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();
    private Integer childCount;

    public Integer getChildCount() {
        return childCount;
    }

    public void setChildCount(Integer childCount) {
        this.childCount = childCount;
    }

    public List<Container> getContainers() {
        return containers;
    }

    public void addContainer(Container container) {
        containers.add(container);
    }

    public List<Item> getItems() {
        return items;
    }

    public void addItem(Item item) {
        items.add(item);
    }
}
