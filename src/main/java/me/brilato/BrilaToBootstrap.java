/*
 * Implements Paper's plugin bootstrap hook with an empty body, so nothing happens at bootstrap
 * time.
 */
package me.brilato;

import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;

import org.jetbrains.annotations.NotNull;

public class BrilaToBootstrap implements PluginBootstrap {

    @Override
    public void bootstrap(@NotNull BootstrapContext context) {
    }
}
