/*
 * Starts the plugin. On enable it logs to the console, registers EventsClass for game events and
 * Commands for the LevelSystem command, then loads the config.
 */
package com.draririo.LevelSystem;

import com.draririo.LevelSystem.EventsClass.EventsClass;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class LevelSystem extends JavaPlugin implements Listener   {

    @Override
    public void onEnable() {
        getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Level system has been enabled!");
        getServer().getPluginManager().registerEvents(new EventsClass(), this);
        getCommand("LevelSystem").setExecutor(new Commands());
        LoadConfig();
    }

    @Override
    public void onDisable() {
        getServer().getConsoleSender().sendMessage(ChatColor.RED + "Level system has been disabled");
    }

    public void LoadConfig() {
        // copyDefaults adds keys from the bundled default config that the saved file lacks.
        // saveConfig writes them out before reloadConfig reads the file back.
        getConfig().options().copyDefaults(true);
        saveConfig();
        reloadConfig();
    }
}
