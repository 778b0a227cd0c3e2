package com.draririo.LevelSystem;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_12_R1.CommandExecute;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

/**
 * Answers only the command named by commandName. It sends chat messages and changes no stored data.
 */
public class Commands extends CommandExecute implements Listener, CommandExecutor  {

    public String commandName = "LevelSystem";

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender instanceof Player) {
            if(cmd.getName().equalsIgnoreCase(this.commandName)) {
                // Only the first argument is read, compared without case. With no arguments, or a
                // null first argument, nothing is sent to the player.
                if(args != null && args.length > 0 && args[0] != null) {
                    if (args[0].equalsIgnoreCase("add")) {
                        sender.sendMessage(ChatColor.GOLD + "You are" + ChatColor.GREEN + " adding" + ChatColor.GOLD + " !");
                    } else if (args[0].equalsIgnoreCase("remove")) {
                        sender.sendMessage(ChatColor.GOLD + "You are" + ChatColor.RED + " removing" + ChatColor.GOLD + " !");
                    } else {
                        sender.sendMessage(ChatColor.GOLD + "Missing arguments!");
                    }
                }
            }
            // Every player sender reaches this return whatever the arguments were. The replies
            // above are the answer, so the server sends no usage.
            return true;
        } else {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");

            return false;
        }
    }
}
