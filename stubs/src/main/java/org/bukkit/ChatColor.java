// Stand-in for the Paper API.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    RED('c'),
    GREEN('a');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    // The given character becomes the section sign wherever a colour or format code follows it.
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
