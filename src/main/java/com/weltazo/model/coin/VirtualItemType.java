/*
 * One line of virtual items in a game-centre event: the kind, the item's name and how many.
 */
package com.weltazo.model.coin;

import com.weltazo.em.TypeVirtualItem;

public class VirtualItemType {

    private TypeVirtualItem itemType;
    private String itemName;
    private int itemNum;

    public VirtualItemType(TypeVirtualItem itemType, String itemName, int itemNum) {
        this.itemType = itemType;
        this.itemName = itemName;
        this.itemNum = itemNum;
    }

    public TypeVirtualItem getItemType() {
        return itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemNum() {
        return itemNum;
    }
}
