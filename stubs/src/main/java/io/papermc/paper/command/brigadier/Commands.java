// Stand-in for the Paper API.
package io.papermc.paper.command.brigadier;

public interface Commands {

    void register(String label, BasicCommand command);
}
