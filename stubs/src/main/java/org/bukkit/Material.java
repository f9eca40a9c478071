// Stand-in for the Paper API.
package org.bukkit;

public enum Material {
    AIR,
    STONE,
    LEATHER_BOOTS,
    CHAINMAIL_BOOTS,
    IRON_BOOTS,
    GOLDEN_BOOTS,
    DIAMOND_BOOTS,
    NETHERITE_BOOTS
}
