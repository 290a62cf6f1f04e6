/*
 * Kinds of virtual item; the AIR side passes the constant's name as "itemtype", e.g.
 * [{"itemtype":"clothes","itemname":"衣服","itemnum":1}].
 */
package com.weltazo.em;

public enum TypeVirtualItem {
    clothes, weapon, equipment, prop, material, pet, other
}
