// Stand-in for the server's API.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;

public interface Plugin {
    ConfigurationSection getConfig();

    void saveConfig();

    Server getServer();
}
