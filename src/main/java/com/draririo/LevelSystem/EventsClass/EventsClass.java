/*
 * Turns player activity into xp stored in the plugin config under players.<name>, with an xp and a
 * level key for each name. Joining creates the entry with xp 0 and level 1. Each enabled handler
 * (join, kill, respawn, item pickup) adds its configured value to xp, saves, then calls
 * CheckLevelUp. CheckLevelUp raises the stored level while xp meets the next threshold, and on its
 * last call hands off to updateXp, which draws progress on the vanilla xp bar when XpBar is on.
 * Messages are built from config templates by filling in %total% and %earned%.
 */
package com.draririo.LevelSystem.EventsClass;

import com.draririo.LevelSystem.LevelSystem;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;

public class EventsClass implements Listener {

    /**
     * This is the LevelSystem plugin's config. Every handler reads its settings from it and stores
     * player xp and level in it.
     */
    private Plugin plugin = LevelSystem.getPlugin(LevelSystem.class);

    @EventHandler()
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Only a missing entry is seeded, so returning players keep their xp and level. Level
        // starts at 1 because CheckLevelUp reads the threshold at the index equal to the level.
        if(plugin.getConfig().get("players." + player.getName()) == null) {
            plugin.getConfig().set("players." + player.getName() + ".xp", 0);
            plugin.getConfig().set("players." + player.getName() + ".level", 1);
            plugin.getServer().getConsoleSender().sendMessage(ChatColor.AQUA + player.getName() + ChatColor.GOLD + " has been added to Config!");
            // The save runs at once, so the new entry reaches disk even when onJoin xp is turned
            // off.
            plugin.saveConfig();
        }
        // XP ADDING
        if (plugin.getConfig().getBoolean("onJoin.enabled")) {
            // The (int) cast needs an Integer already stored, which the block above ensures for
            // new names. CheckLevelUp runs after the new xp is set, as in the other handlers.
            int current = (int) plugin.getConfig().get("players." + player.getName() + ".xp");
            int onJoinValue = (int) plugin.getConfig().get("onJoin.value");
            int xp = current + onJoinValue;
            plugin.getConfig().set("players." + player.getName() + ".xp", xp);
            plugin.saveConfig();
            CheckLevelUp(player);
            // MESSAGE Sender
            if (plugin.getConfig().getBoolean("onJoin.message.enabled")) {
                // CheckLevelUp changes only the level, so total is exactly the sum written just
                // above.
                Integer total = plugin.getConfig().getInt("players." + player.getName() + ".xp");
                Integer earned = plugin.getConfig().getInt("onJoin.value");
                String totalstring = total.toString();
                String earnedstring = earned.toString();
                // With XpBar on, CheckLevelUp's last call has already drawn the bar, so this
                // redraw shows the same values.
                if(plugin.getConfig().getBoolean("XpBar")) {
                    updateXp(player);
                }
                if (total !=  null && earned !=null) {
                    // Both replace and replaceAll swap every occurrence. replaceAll takes a regex,
                    // but %earned% holds no special characters, so it matches literally.
                    // translateAlternateColorCodes then turns & codes into colours.
                    String ConfigMessage = plugin.getConfig().getString("onJoin.message.message").replace("%total%", totalstring).replaceAll("%earned%", earnedstring);
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',ConfigMessage));
                } else {
                    player.sendMessage(ChatColor.RED + "NULL");
                }
            }
        }
    }
    @EventHandler
    public void onKill(PlayerDeathEvent event){
        // Deaths without a player killer, such as falls or mob kills, give no xp.
        if(event.getEntity().getKiller() == null) return;
        Player killer = event.getEntity().getKiller();
        if (plugin.getConfig().getConfigurationSection("onKill").getBoolean("enabled") && plugin.getConfig().getBoolean("onKill.enabled")) {
            // Unlike onJoin, this handler creates no entry, so it relies on the killer having
            // joined and been seeded first. The same holds for the respawn and pickup handlers.
            int current = (int) plugin.getConfig().get("players." + killer.getName() + ".xp");
            int onKillValue = (int) plugin.getConfig().get("onKill.value");
            int xp = current + onKillValue;
            plugin.getConfig().set("players." + killer.getName() + ".xp", xp);
            plugin.saveConfig();
            CheckLevelUp(killer);
            // MESSAGE Sender
            if (plugin.getConfig().getBoolean("onKill.message.enabled")) {
                Integer total = plugin.getConfig().getInt("players." + killer.getName() + ".xp");
                Integer earned = plugin.getConfig().getInt("onKill.value");
                String totalstring = total.toString();
                String earnedstring = earned.toString();
                if (total != null && earned != null) {
                    String ConfigMessage = plugin.getConfig().getString("onKill.message.message").replace("%total%", totalstring).replaceAll("%earned%", earnedstring);
                    killer.sendMessage(ChatColor.translateAlternateColorCodes('&', ConfigMessage));
                } else {
                    killer.sendMessage(ChatColor.RED + "NULL");
                }
            }
        }
    }
    @EventHandler
    public void onDeath(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        if (plugin.getConfig().getBoolean("onDeath.enabled")) {
            int current = (int) plugin.getConfig().get("players." + player.getName() + ".xp");
            int onDeathValue = (int) plugin.getConfig().get("onDeath.value");
            int xp = current + onDeathValue;
            plugin.getConfig().set("players." + player.getName() + ".xp", xp);
            plugin.saveConfig();
            CheckLevelUp(player);

            // MESSAGE Sender
            if (plugin.getConfig().getBoolean("onDeath.message.enabled")) {
                Integer total = plugin.getConfig().getInt("players." + player.getName() + ".xp");
                Integer earned = plugin.getConfig().getInt("onDeath.value");
                String totalstring = total.toString();
                String earnedstring = earned.toString();
                if (total !=  null && earned !=null) {
                    String ConfigMessage = plugin.getConfig().getString("onDeath.message.message").replace("%total%", totalstring).replaceAll("%earned%", earnedstring);
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',ConfigMessage));
                } else {
                    player.sendMessage(ChatColor.RED + "NULL");
                }
            }
        }
    }
    @EventHandler
    public void onItemPickup(EntityPickupItemEvent event){
        // Other entities can pick up items too, but only players earn xp. Each pickup event counts
        // once, whatever the stack size.
        if(!(event.getEntity() instanceof Player)) return;
        Player player = (Player) event.getEntity();

        if (plugin.getConfig().getBoolean("onItemPickup.enabled")) {
            int current = (int) plugin.getConfig().get("players." + player.getName() + ".xp");
            int onItemPickupValue = (int) plugin.getConfig().get("onItemPickup.value");
            int xp = current + onItemPickupValue;
            plugin.getConfig().set("players." + player.getName() + ".xp", xp);
            plugin.saveConfig();
            CheckLevelUp(player);

            // MESSAGE Sender
            if (plugin.getConfig().getBoolean("onItemPickup.message.enabled")) {
                Integer total = plugin.getConfig().getInt("players." + player.getName() + ".xp");
                Integer earned = plugin.getConfig().getInt("onItemPickup.value");
                String totalstring = total.toString();
                String earnedstring = earned.toString();
                if (total !=  null && earned !=null) {
                    String ConfigMessage = plugin.getConfig().getString("onItemPickup.message.message").replace("%total%", totalstring).replaceAll("%earned%", earnedstring);
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',ConfigMessage));
                } else {
                    player.sendMessage(ChatColor.RED + "NULL");
                }
            }
        }
    }

    private void CheckLevelUp(final Player player) {
        // Index L holds the total xp needed to go from level L to L+1. Levels start at 1, so the 0
        // at index 0 is never read here.
        final ArrayList<Integer> levels = new ArrayList<>();
        levels.add(0);
        levels.add(1000);
        levels.add(2500);
        levels.add(5000);
        levels.add(10000);
        levels.add(15000);
        levels.add(25000);
        levels.add(35000);
        levels.add(50000);
        levels.add(75000);
        levels.add(100000);
        levels.add(130000);
        levels.add(160000);
        levels.add(200000);
        levels.add(350000);
        levels.add(400000);
        levels.add(500000);
        levels.add(650000);
        levels.add(800000);
        levels.add(1000000);
        levels.add(1250000);
        levels.add(1500000);
        levels.add(1800000);
        levels.add(2250000);
        levels.add(3000000);
        levels.add(5000000);
        Integer LSLevel = plugin.getConfig().getInt("players." + player.getName() + ".level");
        // Example: at level 1 with 2600 xp, 2600 >= levels.get(1) = 1000 gives level 2. The
        // recursive call finds 2600 >= 2500 and gives level 3. The next call finds 2600 < 5000 and
        // stops.
        if(plugin.getConfig().getInt("players." + player.getName() + ".xp") >= levels.get(LSLevel)){
            plugin.getConfig().set("players." + player.getName() + ".level", LSLevel + 1);
            // The message runs before the recursion, so several level-ups are announced in order.
            // In the example above, "2" is sent and then "3", because %level% shows the new level.
            // With XpBar on, the last call fills the bar after it is reset here.
            if(plugin.getConfig().getBoolean("LevelUpMessage.enabled")) {
                String ConfigMessage = plugin.getConfig().getString("LevelUpMessage.message").replace("%level%", String.valueOf(LSLevel + 1));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&',ConfigMessage));
                // The vanilla level number is set here only when the message is on. With
                // LevelUpMessage off, it changes only through updateXp.
                player.setLevel(plugin.getConfig().getInt("players." + player.getName() + ".level"));
                player.setExp(0);
            }
            CheckLevelUp(player);
        } else {
            if(plugin.getConfig().getBoolean("XpBar")) {
                updateXp(player);
            }
        }
        // Every call in the recursion saves, so the file is written once per call, one more time
        // than the number of levels gained.
        plugin.saveConfig();
    }

    /**
     * This list starts with an extra 0, so index level+1 holds the xp needed to leave the current
     * level, and index level holds the xp at which it was reached. At level 1 they are 1000 and 0.
     */
    private void updateXp(Player player) {
        final ArrayList<Integer> levels = new ArrayList<>();
        Integer LSLevel = plugin.getConfig().getInt("players." + player.getName() + ".level");
        Integer LSNextLevel = LSLevel + 1;

        levels.add(0);
        levels.add(0);
        levels.add(1000);
        levels.add(2500);
        levels.add(5000);
        levels.add(10000);
        levels.add(15000);
        levels.add(25000);
        levels.add(35000);
        levels.add(50000);
        levels.add(75000);
        levels.add(100000);
        levels.add(130000);
        levels.add(160000);
        levels.add(200000);
        levels.add(350000);
        levels.add(400000);
        levels.add(500000);
        levels.add(650000);
        levels.add(800000);
        levels.add(1000000);
        levels.add(1250000);
        levels.add(1500000);
        levels.add(1800000);
        levels.add(2250000);
        levels.add(3000000);
        levels.add(5000000);

        // The bar is cleared, then redrawn from the stored level and xp.
        player.setLevel(0);
        player.setExp(0);
        Integer xp = plugin.getConfig().getInt("players." + player.getName() + ".xp");
        // Casting the numerator to float avoids integer division, which would give 0 for any
        // partial progress. Example: level 2 with 1750 xp gives (1750 - 1000) / (2500 - 1000) =
        // 0.5, times 100 is 50.
        float Exp = ((float) (xp - levels.get(LSLevel)) / (levels.get(LSNextLevel)-levels.get(LSLevel))) * 100;
        // Flooring at hundredths truncates: 1999 xp at level 2 gives 66.6, which is kept as 0.66,
        // so the bar never rounds up early.
        Exp = (float) (Math.floor(Exp)/100);
        player.setLevel(plugin.getConfig().getInt("players." + player.getName() + ".level"));
        player.setExp(Exp);
    }
}
