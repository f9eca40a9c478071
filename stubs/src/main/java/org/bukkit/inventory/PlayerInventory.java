// Stand-in for the Paper API.
package org.bukkit.inventory;

public class PlayerInventory {

    private final ItemStack[] contents = new ItemStack[36];
    private ItemStack boots;

    public ItemStack getBoots() {
        return boots;
    }

    public void setBoots(ItemStack boots) {
        this.boots = boots;
    }

    /**
     * The live array, so writes change the inventory; Bukkit returns a copy.
     */
    public ItemStack[] getContents() {
        return contents;
    }

    public int firstEmpty() {
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] == null) {
                return slot;
            }
        }

        return -1;
    }

    // What finds no empty slot is lost.
    public void addItem(ItemStack item) {
        int slot = firstEmpty();

        if (slot >= 0) {
            contents[slot] = item;
        }
    }
}
