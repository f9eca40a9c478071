// Stand-in for the Paper API.
package org.bukkit;

public enum Sound {
    ENTITY_SLIME_JUMP
}
