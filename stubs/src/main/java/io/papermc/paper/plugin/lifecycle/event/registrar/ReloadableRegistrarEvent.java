// Stand-in for the Paper API.
package io.papermc.paper.plugin.lifecycle.event.registrar;

public interface ReloadableRegistrarEvent<R> {

    R registrar();
}
