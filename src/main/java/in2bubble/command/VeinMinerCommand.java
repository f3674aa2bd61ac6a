/*
 * Turns the /veinminer command into a chat settings menu. Each call to onCommand may first apply
 * one subcommand to the static PluginConfig fields (toggles, limits, custom block entries) and
 * save them. It then always redraws one page through renderMenu. Each page is built from
 * TextComponents whose click events run further /veinminer subcommands, so every button click
 * comes back into onCommand, changes state and redraws. The "main", "general", "advanced" and
 * "custom" page names tie the subcommands to the page each one returns to. Non-admin players only
 * ever see a read-only summary.
 */
package in2bubble.command;

import in2bubble.VeinMinerPlugin;
import in2bubble.config.PluginConfig;
import in2bubble.logic.ChainBreakerLogic;

import java.util.Locale;
import java.util.function.BiConsumer;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.Tag;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Stateless apart from the plugin reference: all settings live in PluginConfig's static fields, so
 * changes made here are seen by every other reader of PluginConfig at once.
 */
public final class VeinMinerCommand implements CommandExecutor {

    /**
     * Used to load and save the configuration and to read the plugin's version for the menu
     * headers.
     */
    private final VeinMinerPlugin plugin;

    public VeinMinerCommand(VeinMinerPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Draws the main page with no sound and no config change; unlike a bare /veinminer, it does
     * not play the opening pling.
     */
    public void showMainMenu(Player player) {
        renderMenu(player, "main");
    }

    /**
     * Returns true on every path, so the server never shows the command's usage text; input errors
     * are reported through chat messages, sounds or silently ignored parse failures.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Senders that are not players (such as the console) cannot click chat buttons, so the
        // only thing they can run is "reload", which re-reads the config without clamping against
        // any world.
        if (!(sender instanceof Player)) {
            if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
                // Re-reads the saved configuration into PluginConfig's static fields, replacing
                // any unsaved in-memory state.
                PluginConfig.load(plugin);
                sender.sendMessage("[VeinMiner] Configuration reloaded successfully.");
                return true;
            }
            sender.sendMessage("Only players can open the interactive config menu.");
            return true;
        }
        // From here on a player world exists, which the limit getters and clampCustomEntryCounts
        // need.
        Player player = (Player) sender;

        // Page to redraw after the subcommand; unknown subcommands and the bare command keep this
        // and land on the main page.
        String currentPage = "main";

        // A bare /veinminer, which the back button also sends, opens the main page with a neutral
        // pling.
        if (args.length == 0) {
            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.8f, 1.0f);
        } else {
            // Lower-casing with Locale.ROOT keeps the switch matching no matter what the server's
            // default locale is; for example "TOGGLE" becomes "toggle".
            String sub = args[0].toLowerCase(Locale.ROOT);
            // Changing settings requires the admin permission; opening the menu does not
            if (!sub.equalsIgnoreCase("menu") && !player.hasPermission("veinminer.admin")) {
                player.sendMessage(ChatColor.RED + "You do not have permission to modify settings.");
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 0.8f, 0.5f);
                return true;
            }
            switch (sub) {
                case "menu": {
                    // The optional second argument is used as the page name as given
                    // (lower-cased); a name that renderMenu does not know falls back to the main
                    // page.
                    if (args.length > 1) {
                        currentPage = args[1].toLowerCase(Locale.ROOT);
                    }
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.8f, 1.0f);
                    break;
                }
                case "toggle": {
                    // Without a feature argument nothing is toggled or saved, but the main page is
                    // still redrawn.
                    if (args.length > 1) {
                        String feature = args[1].toLowerCase(Locale.ROOT);
                        boolean enabledNow = false;
                        if (feature.equals("ore")) {
                            PluginConfig.isOreEnabled = !PluginConfig.isOreEnabled;
                            enabledNow = PluginConfig.isOreEnabled;
                        } else if (feature.equals("tree")) {
                            PluginConfig.isTreeEnabled = !PluginConfig.isTreeEnabled;
                            enabledNow = PluginConfig.isTreeEnabled;
                        } else if (feature.equals("shovel")) {
                            PluginConfig.isShovelEnabled = !PluginConfig.isShovelEnabled;
                            enabledNow = PluginConfig.isShovelEnabled;
                        }
                        // Saved right after the flip so that the change survives a reload or
                        // restart.
                        PluginConfig.save(plugin);
                        // Pitch gives audible feedback on the new state: 1.4 when the feature is
                        // now on, 0.65 when it is now off.
                        float pitchToggle = enabledNow ? 1.4f : 0.65f;
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.8f, pitchToggle);
                    }
                    // Feature toggles live on the main page, so the redraw returns there and shows
                    // the new [ENABLED]/[DISABLED] label.
                    currentPage = "main";
                    break;
                }
                // Same flip, save and pitch pattern as "toggle", for the flags shown on the
                // advanced page; the keys here must match the ones sendAdvancedMenu passes in its
                // click commands.
                case "toggleadv": {
                    if (args.length > 1) {
                        String feature = args[1].toLowerCase(Locale.ROOT);
                        boolean enabledNow = false;
                        if (feature.equals("sakura")) {
                            PluginConfig.sakuraFallAnimationEnabled = !PluginConfig.sakuraFallAnimationEnabled;
                            enabledNow = PluginConfig.sakuraFallAnimationEnabled;
                        } else if (feature.equals("sounds")) {
                            PluginConfig.modBreakSoundsEnabled = !PluginConfig.modBreakSoundsEnabled;
                            enabledNow = PluginConfig.modBreakSoundsEnabled;
                        } else if (feature.equals("protection")) {
                            PluginConfig.toolProtectionEnabled = !PluginConfig.toolProtectionEnabled;
                            enabledNow = PluginConfig.toolProtectionEnabled;
                        } else if (feature.equals("drops")) {
                            PluginConfig.focusedDropsEnabled = !PluginConfig.focusedDropsEnabled;
                            enabledNow = PluginConfig.focusedDropsEnabled;
                        } else if (feature.equals("mixedore")) {
                            PluginConfig.mixedOreMiningEnabled = !PluginConfig.mixedOreMiningEnabled;
                            enabledNow = PluginConfig.mixedOreMiningEnabled;
                        } else if (feature.equals("leaves")) {
                            PluginConfig.breakLeavesWithTrees = !PluginConfig.breakLeavesWithTrees;
                            enabledNow = PluginConfig.breakLeavesWithTrees;
                        } else if (feature.equals("warningsound")) {
                            PluginConfig.lowDurabilityWarningSound = !PluginConfig.lowDurabilityWarningSound;
                            enabledNow = PluginConfig.lowDurabilityWarningSound;
                        }
                        PluginConfig.save(plugin);
                        float pitchToggle = enabledNow ? 1.4f : 0.65f;
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.8f, pitchToggle);
                    }
                    // Returns to the advanced page, where the flipped flag is shown.
                    currentPage = "advanced";
                    break;
                }
                case "cyclecustommode": {
                    // Two-way cycle: DYNAMIC becomes CUSTOM and anything else becomes DYNAMIC.
                    PluginConfig.customScalingMode = (PluginConfig.customScalingMode == PluginConfig.CustomScalingMode.DYNAMIC) 
                            ? PluginConfig.CustomScalingMode.CUSTOM 
                            : PluginConfig.CustomScalingMode.DYNAMIC;
                    // The mode change can change the maximum chain limit for this world, so
                    // existing custom entry counts are re-clamped before saving.
                    PluginConfig.clampCustomEntryCounts(player.getWorld());
                    PluginConfig.save(plugin);
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.8f, 1.1f);
                    currentPage = "general";
                    break;
                }
                case "setcustommultiplier": {
                    if (args.length > 1) {
                        try {
                            int val = Integer.parseInt(args[1]);
                            // Keeps the multiplier in 1..10; the menu buttons send the current
                            // value plus or minus one, so at 1 a click on [-] sends 0, which is
                            // clamped back to 1, and 12 would become 10.
                            PluginConfig.customDurabilityMultiplier = Math.max(1, Math.min(10, val));
                            PluginConfig.save(plugin);
                            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.8f, 1.2f);
                        } catch (NumberFormatException ignored) {}
                    }
                    currentPage = "general";
                    break;
                }
                case "setcustommaxblocks": {
                    if (args.length > 1) {
                        try {
                            int val = Integer.parseInt(args[1]);
                            // Keeps the maximum in 2..256; the menu buttons step by 8, so 252 + 8
                            // = 260 is stored as 256 and 4 - 8 = -4 is stored as 2.
                            PluginConfig.customMaxBlocks = Math.max(2, Math.min(256, val));
                            // A lower maximum can leave custom entries above the new limit, so
                            // they are clamped before the save.
                            PluginConfig.clampCustomEntryCounts(player.getWorld());
                            PluginConfig.save(plugin);
                            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.8f, 1.2f);
                        } catch (NumberFormatException ignored) {}
                    }
                    currentPage = "general";
                    break;
                }
                case "reload": {
                    // Discards in-memory changes by reloading from the saved configuration, then
                    // clamps entries against the limit for the player's world.
                    PluginConfig.load(plugin);
                    PluginConfig.clampCustomEntryCounts(player.getWorld());
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 0.8f, 1.2f);
                    currentPage = "general";
                    break;
                }
                case "reset": {
                    // Restores default values, then clamps entries to the limit for this world,
                    // because defaults may not fit the current maximum.
                    PluginConfig.resetToDefaults(plugin);
                    PluginConfig.clampCustomEntryCounts(player.getWorld());
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 0.8f, 0.5f);
                    currentPage = "general";
                    break;
                }
                case "addcustom": {
                    ItemStack handItem = player.getInventory().getItemInMainHand();
                    // Only items that are blocks can become custom entries; air or a non-block
                    // item such as a tool gets the error message instead.
                    if (handItem != null && handItem.getType() != Material.AIR && handItem.getType().isBlock()) {
                        Material type = handItem.getType();
                        // Builds a namespaced id from the enum name; for example OAK_LOG becomes
                        // "minecraft:oak_log".
                        String blockId = "minecraft:" + type.name().toLowerCase(Locale.ROOT);
                        int count = 16;
                        if (args.length > 1) {
                            try {
                                count = Integer.parseInt(args[1]);
                            } catch (NumberFormatException ignored) {}
                        }
                        // The upper bound comes from PluginConfig and takes the player's world, so
                        // the allowed count can differ between worlds.
                        int maxLimit = PluginConfig.getCustomBlockMaxChainBreakLimit(player.getWorld());
                        if (count > maxLimit) {
                            player.sendMessage(ChatColor.YELLOW + "[VeinMiner] Limit clamped to the maximum allowed: " + maxLimit + " blocks.");
                            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 0.8f, 0.7f);
                        }
                        // Final count is kept in 2..maxLimit; with maxLimit 64, a request of 100
                        // warns and stores 64, a request of 1 is raised to 2 without a message,
                        // and a count that does not parse stays at 16.
                        count = Math.max(2, Math.min(maxLimit, count));
                        String tool = "PICKAXE";
                        // An explicit tool argument is upper-cased and accepted only if it is
                        // PICKAXE, AXE or SHOVEL; any other word leaves the default PICKAXE and
                        // skips the guessing below.
                        if (args.length > 2) {
                            String inputTool = args[2].toUpperCase();
                            if (inputTool.equals("PICKAXE") || inputTool.equals("AXE") || inputTool.equals("SHOVEL")) {
                                tool = inputTool;
                            }
                        } else {
                            // With no tool argument the tool is guessed: logs and leaves map to
                            // AXE, blocks that ChainBreakerLogic counts as shovel-mineable map to
                            // SHOVEL, and everything else stays PICKAXE.
                            if (Tag.LOGS.isTagged(type) || Tag.LEAVES.isTagged(type)) {
                                tool = "AXE";
                            } else if (ChainBreakerLogic.isShovelMineable(type)) {
                                tool = "SHOVEL";
                            }
                        }
                        // Re-adding a block that already has an entry updates that entry in place
                        // (count, tool, enabled) instead of adding a duplicate to the list.
                        PluginConfig.CustomEntry existing = ChainBreakerLogic.findMatchingEntry(type);
                        if (existing != null) {
                            existing.count = count;
                            existing.toolType = tool;
                            existing.enabled = true;
                        } else {
                            // New entries are appended to the end, so existing list indexes used
                            // by the custom page buttons stay the same.
                            PluginConfig.customEntries.add(new PluginConfig.CustomEntry(blockId, count, tool, true));
                        }
                        PluginConfig.save(plugin);
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.8f, 1.5f);
                        currentPage = "custom";
                    } else {
                        player.sendMessage(ChatColor.RED + "[VeinMiner] You must hold a valid block in your main hand.");
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 0.8f, 0.5f);
                        currentPage = "custom";
                    }
                    break;
                }
                case "removecustom": {
                    if (args.length > 1) {
                        try {
                            int index = Integer.parseInt(args[1]);
                            // Index is a position in customEntries as numbered by sendCustomMenu;
                            // out-of-range or non-numeric values change nothing, yet the custom
                            // page is still redrawn.
                            if (index >= 0 && index < PluginConfig.customEntries.size()) {
                                PluginConfig.customEntries.remove(index);
                                PluginConfig.save(plugin);
                                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.8f, 0.5f);
                            }
                        } catch (NumberFormatException ignored) {}
                    }
                    currentPage = "custom";
                    break;
                }
                case "setcustomcount": {
                    // Needs both an index and a value; if either does not parse, the whole change
                    // is skipped.
                    if (args.length > 2) {
                        try {
                            int index = Integer.parseInt(args[1]);
                            int val = Integer.parseInt(args[2]);
                            if (index >= 0 && index < PluginConfig.customEntries.size()) {
                                int maxLimit = PluginConfig.getCustomBlockMaxChainBreakLimit(player.getWorld());
                                PluginConfig.CustomEntry entry = PluginConfig.customEntries.get(index);
                                // Refuses only when the entry is already at a bound and the
                                // request goes past it; for example with maxLimit 64 and count 64,
                                // a request of 68 is refused with a message, but with count 62 a
                                // request of 66 is clamped and stored as 64.
                                if (val > maxLimit && entry.count == maxLimit) {
                                    player.sendMessage(ChatColor.RED + "[VeinMiner] Already at the maximum limit of " + maxLimit + " blocks for this difficulty!");
                                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 0.8f, 0.5f);
                                } else if (val < 2 && entry.count == 2) {
                                    player.sendMessage(ChatColor.RED + "[VeinMiner] Already at the minimum limit of 2 blocks!");
                                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 0.8f, 0.5f);
                                } else {
                                    // Any other request is clamped to 2..maxLimit; for example
                                    // count 4 with a request of 0 is stored as 2.
                                    entry.count = Math.max(2, Math.min(maxLimit, val));
                                    PluginConfig.save(plugin);
                                    player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.8f, 1.2f);
                                }
                            }
                        } catch (NumberFormatException ignored) {}
                    }
                    currentPage = "custom";
                    break;
                }
                // Unknown subcommands change nothing and fall through to a redraw of the main
                // page.
                default:
                    break;
            }
        }

        // Every path for a player ends here, so the menu is redrawn after each change and the
        // player sees the result at once.
        renderMenu(player, currentPage);
        return true;
    }

    /**
     * Picks the page to draw; admins get the page they asked for, while everyone else gets the
     * read-only summary no matter which page was requested.
     */
    private void renderMenu(Player player, String page) {
        // A hundred blank lines push earlier chat out of view, so each redraw looks like a fresh
        // page instead of piling up below the old menu.
        for (int i = 0; i < 100; i++) {
            player.sendMessage("");
        }

        // Clamp custom entry counts to the current limits before showing the menu
        PluginConfig.clampCustomEntryCounts(player.getWorld());

        // Checked again here because renderMenu is also reached through showMainMenu and through
        // the "menu" subcommand, which skip the admin check in onCommand.
        if (!player.hasPermission("veinminer.admin")) {
            sendNonOpMenu(player);
        } else {
            // Unrecognised page names fall to the main page through the shared default branch.
            switch (page) {
                case "general":
                    sendGeneralMenu(player);
                    break;
                case "custom":
                    sendCustomMenu(player);
                    break;
                case "advanced":
                    sendAdvancedMenu(player);
                    break;
                case "main":
                default:
                    sendMainMenu(player);
                    break;
            }
        }
    }

    /**
     * Builds one row per feature: a plain label with a clickable child component whose click runs
     * the matching /veinminer subcommand and whose hover shows a description.
     */
    private void sendMainMenu(Player player) {
        player.sendMessage("   \u00A76\u00A7l\u2726 \u00A7e\u00A7lALL-IN-ONE VEINMINER & TREEFELLER \u00A77v" + plugin.getDescription().getVersion() + " \u00A76\u00A7l\u2726");
        player.sendMessage("  \u00a77\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");

        // 1. Pickaxe / Ore Mining Toggle
        TextComponent pickaxeRow = new TextComponent("  \u00A7d\u26CF  \u00A7d\u00A7lPICKAXE \u00A77(Ores)        \u00A77\u00BB  ");
        TextComponent pickaxeToggle = new TextComponent(PluginConfig.isOreEnabled ? "\u00A7a\u00A7l[ENABLED]" : "\u00A7c\u00A7l[DISABLED]");
        // RUN_COMMAND makes the client send this command on click, which comes back into
        // onCommand's "toggle" case with "ore".
        pickaxeToggle.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer toggle ore"));
        pickaxeToggle.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new Content[]{new Text("\u00A7d\u26A1 Breaks entire ore veins instantly while sneaking.")}));
        pickaxeRow.addExtra(pickaxeToggle);
        // Sent through spigot() because click and hover events need the component form of the
        // message; plain sendMessage would drop them.
        player.spigot().sendMessage(pickaxeRow);

        // 2. Axe / Tree Felling Toggle
        TextComponent axeRow = new TextComponent("  \u00A7a\uD83E\uDE93  \u00A7a\u00A7lAXE \u00A77(Trees)             \u00A77\u00BB  ");
        TextComponent axeToggle = new TextComponent(PluginConfig.isTreeEnabled ? "\u00A7a\u00A7l[ENABLED]" : "\u00A7c\u00A7l[DISABLED]");
        axeToggle.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer toggle tree"));
        axeToggle.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new Content[]{new Text("\u00A7a\u26A1 Fells entire trees and their leaves instantly while sneaking.")}));
        axeRow.addExtra(axeToggle);
        player.spigot().sendMessage(axeRow);

        // 3. Shovel / Digging Toggle
        TextComponent shovelRow = new TextComponent("  \u00A76\uD83E\uDD44  \u00A76\u00A7lSHOVEL \u00A77(Soils)         \u00A77\u00BB  ");
        TextComponent shovelToggle = new TextComponent(PluginConfig.isShovelEnabled ? "\u00A7a\u00A7l[ENABLED]" : "\u00A7c\u00A7l[DISABLED]");
        shovelToggle.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer toggle shovel"));
        shovelToggle.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new Content[]{new Text("\u00A76\u26A1 Digs a 3x3 area of soil (dirt, sand, gravel) while sneaking.")}));
        shovelRow.addExtra(shovelToggle);
        player.spigot().sendMessage(shovelRow);

        // 4. Custom Block Manager Panel
        TextComponent systemRow = new TextComponent("  \u00A7b\u2699  \u00A7b\u00A7lCUSTOM BLOCK MANAGER \u00A77\u00BB  ");
        TextComponent systemToggle = new TextComponent("\u00A73[MANAGE]");
        // The manage buttons only switch pages through "menu <page>", which changes no settings.
        systemToggle.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer menu general"));
        systemToggle.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new Content[]{new Text("\u00A7b\u26A1 Click to manage Custom Block Logic & Limits")}));
        systemRow.addExtra(systemToggle);
        player.spigot().sendMessage(systemRow);

        // 5. Advanced Options Panel
        TextComponent advRow = new TextComponent("  \u00A73\u2694  \u00A73\u00A7lADVANCED SETTINGS  \u00A77\u00BB  ");
        TextComponent advToggle = new TextComponent("\u00A7b[MANAGE]");
        advToggle.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer menu advanced"));
        advToggle.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new Content[]{new Text("\u00A73\u26A1 Click to manage Visuals & Gameplay rules")}));
        advRow.addExtra(advToggle);
        player.spigot().sendMessage(advRow);

        // 6. Custom Block List editor
        TextComponent customRow = new TextComponent("  \u00A7e\uD83D\uDCE6  \u00A7e\u00A7lCUSTOM BLOCK LIST   \u00A77\u00BB  ");
        TextComponent customToggle = new TextComponent("\u00A73[MANAGE]");
        customToggle.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer menu custom"));
        customToggle.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new Content[]{new Text("\u00A7e\u26A1 Click to manage Custom Block Break Rules")}));
        customRow.addExtra(customToggle);
        player.spigot().sendMessage(customRow);

        player.sendMessage("  \u00a77\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");

        // Reset to Defaults Button
        TextComponent resetBtn = new TextComponent("            \u00A7c\u00A7l[\u2716 RESET TO DEFAULT]");
        // Sends the "reset" subcommand, which restores defaults and then shows the general page,
        // not this one.
        resetBtn.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer reset"));
        resetBtn.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new Content[]{new Text("\u00A7cReset all configuration values to defaults")}));
        player.spigot().sendMessage(resetBtn);
    }

    /**
     * Shows the scaling mode and, only in CUSTOM mode, the adjustable multiplier and maximum; it
     * ends with the effective limits for the player's current world.
     */
    private void sendGeneralMenu(Player player) {
        player.sendMessage("      \u00A76\u00A7l\u2726 \u00A7b\u00A7lCUSTOM BLOCK MANAGER \u00A76\u00A7l\u2726");
        player.sendMessage("  \u00a77\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        player.sendMessage("  \u00A77Control how Custom Blocks (defined in the");
        player.sendMessage("  \u00A77Custom Block List) affect tool durability");
        player.sendMessage("  \u00A77and their max break limits.");
        player.sendMessage("");

        // Custom Scaling Mode Toggle
        TextComponent modeRow = new TextComponent("  \u00A7fScaling Mode:         \u00A77\u00BB  ");
        // The label is the enum constant's name, so it reads DYNAMIC or CUSTOM, whichever is
        // active.
        TextComponent modeToggle = new TextComponent("\u00A7e\u00A7l[" + PluginConfig.customScalingMode.name() + "]");
        modeToggle.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer cyclecustommode"));
        modeToggle.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new Content[]{new Text("\u00A7e\u26A1 Click to cycle between DYNAMIC (world difficulty) and CUSTOM limits")}));
        modeRow.addExtra(modeToggle);
        player.spigot().sendMessage(modeRow);

        // In DYNAMIC mode the stored custom multiplier and maximum are not offered for editing
        // here; only the explanation text is shown.
        if (PluginConfig.customScalingMode == PluginConfig.CustomScalingMode.CUSTOM) {
            player.sendMessage("  \u00A78\u00BB \u00A77Customize specific limits below.");
            
            TextComponent durRow = new TextComponent("  \u00A7fDurability Cost Multi: \u00A77\u00BB  ");
            TextComponent decDur = new TextComponent("\u00A7c\u00A7l[-] ");
            // Each button holds the target value worked out when the page is drawn (current minus
            // or plus one); onCommand clamps it, so a stale or out-of-range value cannot leave the
            // 1..10 range.
            decDur.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer setcustommultiplier " + (PluginConfig.customDurabilityMultiplier - 1)));
            TextComponent valDur = new TextComponent("\u00A7a" + PluginConfig.customDurabilityMultiplier + "x ");
            TextComponent incDur = new TextComponent("\u00A7a\u00A7l[+]");
            incDur.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer setcustommultiplier " + (PluginConfig.customDurabilityMultiplier + 1)));
            durRow.addExtra(decDur);
            durRow.addExtra(valDur);
            durRow.addExtra(incDur);
            player.spigot().sendMessage(durRow);

            TextComponent maxRow = new TextComponent("  \u00A7fMax Blocks Limit:      \u00A77\u00BB  ");
            TextComponent decMax = new TextComponent("\u00A7c\u00A7l[-] ");
            // Steps of 8; with 64 the buttons send 56 and 72, and onCommand keeps the result in
            // 2..256.
            decMax.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer setcustommaxblocks " + (PluginConfig.customMaxBlocks - 8)));
            TextComponent valMax = new TextComponent("\u00A7e" + PluginConfig.customMaxBlocks + " ");
            TextComponent incMax = new TextComponent("\u00A7a\u00A7l[+]");
            incMax.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer setcustommaxblocks " + (PluginConfig.customMaxBlocks + 8)));
            maxRow.addExtra(decMax);
            maxRow.addExtra(valMax);
            maxRow.addExtra(incMax);
            player.spigot().sendMessage(maxRow);
        } else {
            player.sendMessage("  \u00A78\u00BB \u00A77Limits are automatically decided");
            player.sendMessage("    \u00A77by the world difficulty.");
        }

        player.sendMessage("");
        player.sendMessage("  \u00A7d\u00A7l\u2605 ACTIVE LIMITS");
        // Both values come from PluginConfig's getters with the player's world, so they show the
        // limits in force there, which in CUSTOM mode can differ from the raw values edited above.
        int maxChain = PluginConfig.getCustomBlockMaxChainBreakLimit(player.getWorld());
        int durMultiplier = PluginConfig.getCustomBlockDurabilityMultiplier(player.getWorld());
        player.sendMessage("  \u00A78\u00BB \u00A7fMax Custom Limit: \u00A7e" + maxChain + " Blocks");
        player.sendMessage("  \u00A78\u00BB \u00A7fDurability Cost:  \u00A7a" + durMultiplier + "x Multiplier");

        player.sendMessage("  \u00a77\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        sendBackButton(player);
    }

    /**
     * Draws one toggle row per advanced flag through a local helper, so the label, current state,
     * click command and hover text of each row stay together.
     */
    private void sendAdvancedMenu(Player player) {
        player.sendMessage("         \u00A76\u00A7l\u2726 \u00A73\u00A7lADVANCED SETTINGS \u00A76\u00A7l\u2726");
        player.sendMessage("  \u00a77\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");

        // Helper functional interface to add advanced settings toggles
        BiConsumer<String[], String> addToggle = (arr, key) -> {
            String name = arr[0];
            String hoverDesc = arr[1];
            TextComponent row = new TextComponent("  \u00A7f" + name + "  \u00A77\u00BB  ");
            
            boolean isEnabled = false;
            // Reads the flag that belongs to the key; a key with no case here stays false and is
            // shown as [DISABLED].
            switch (key) {
                case "sakura": isEnabled = PluginConfig.sakuraFallAnimationEnabled; break;
                case "sounds": isEnabled = PluginConfig.modBreakSoundsEnabled; break;
                case "drops": isEnabled = PluginConfig.focusedDropsEnabled; break;
                case "protection": isEnabled = PluginConfig.toolProtectionEnabled; break;
                case "warningsound": isEnabled = PluginConfig.lowDurabilityWarningSound; break;
                case "mixedore": isEnabled = PluginConfig.mixedOreMiningEnabled; break;
                case "leaves": isEnabled = PluginConfig.breakLeavesWithTrees; break;
            }

            TextComponent toggle = new TextComponent(isEnabled ? "\u00A7a\u00A7l[ENABLED]" : "\u00A7c\u00A7l[DISABLED]");
            // The same key becomes the toggleadv argument, so it has to match a branch in
            // onCommand's "toggleadv" case for the click to have any effect.
            toggle.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer toggleadv " + key));
            toggle.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, 
                    new Content[]{new Text(hoverDesc)}));
            row.addExtra(toggle);
            player.spigot().sendMessage(row);
        };

        // Each call passes {label, hover text} as a two-element array plus the key; the trailing
        // spaces in the labels line the toggle buttons up in a column.
        addToggle.accept(new String[] { "Sakura Particles:      ", "\u00A7d\u26A1 Toggles the falling leaf particles when breaking trees." }, "sakura");
        addToggle.accept(new String[] { "Mod Break Sounds:      ", "\u00A76\u26A1 Toggles the custom satisfying break sounds. If disabled, plays vanilla sounds." }, "sounds");
        addToggle.accept(new String[] { "Focused Drops:         ", "\u00A7a\u26A1 Teleports all broken block drops directly to your location." }, "drops");
        addToggle.accept(new String[] { "Tool Protection:       ", "\u00A7b\u26A1 Prevents tools from completely breaking, leaving 1 durability." }, "protection");
        addToggle.accept(new String[] { "Low Durability Warn:   ", "\u00A7c\u26A1 Plays a warning sound when your tool durability is dangerously low." }, "warningsound");
        addToggle.accept(new String[] { "Mixed Ore Mining:      ", "\u00A7e\u26A1 Allows breaking different adjacent ores in a single chain." }, "mixedore");
        addToggle.accept(new String[] { "Break Leaves With Trees:", "\u00A72\u26A1 Destroys the tree's leaves simultaneously when felling logs." }, "leaves");

        player.sendMessage("  \u00a77\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        sendBackButton(player);
    }


    /**
     * Lists every custom entry with its list index, so the -, + and remove buttons address entries
     * by position in customEntries.
     */
    private void sendCustomMenu(Player player) {
        player.sendMessage("             \u00A76\u00A7l\u2726 \u00A7e\u00A7lCUSTOM BLOCK LIST \u00A76\u00A7l\u2726");
        player.sendMessage("  \u00a77\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");

        // An empty list shows a short notice instead of rows, but the add button and back button
        // are still drawn.
        if (PluginConfig.customEntries.isEmpty()) {
            player.sendMessage("  \u00A77No custom block overrides configured.");
        } else {
            for (int i = 0; i < PluginConfig.customEntries.size(); i++) {
                PluginConfig.CustomEntry entry = PluginConfig.customEntries.get(i);
                // Drops the namespace prefix for display; for example "minecraft:oak_log" is shown
                // as OAK_LOG.
                String displayName = entry.blockId.replace("minecraft:", "").toUpperCase(Locale.ROOT);
                // Names longer than 14 characters are cut to 11 plus "..." (14 in total); for
                // example DEEPSLATE_DIAMOND_ORE becomes DEEPSLATE_D....
                if (displayName.length() > 14) {
                    displayName = displayName.substring(0, 11) + "...";
                }
                StringBuilder sb = new StringBuilder(displayName);
                // Shorter names are padded with spaces to 14 so the buttons line up; STONE gets 9
                // trailing spaces.
                while (sb.length() < 14) {
                    sb.append(" ");
                }
                displayName = sb.toString();

                // The tool is shown by its first four characters at most: PICKAXE becomes PICK,
                // SHOVEL becomes SHOV and AXE stays AXE.
                TextComponent line = new TextComponent("  \u00A78\u00BB \u00A7f" + displayName + " \u00A77(" + entry.toolType.substring(0, Math.min(4, entry.toolType.length())) + ")  \u00A77\u00BB  ");

                TextComponent decBtn = new TextComponent("\u00A7c\u00A7l[-] ");
                // Buttons carry the target count (current plus or minus 4); onCommand clamps it to
                // 2..limit or refuses it when the entry already sits at that bound.
                decBtn.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer setcustomcount " + i + " " + (entry.count - 4)));
                decBtn.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new Content[]{new Text("\u00A7cClick to decrease count limit by 4")}));

                TextComponent val = new TextComponent("\u00A7e" + entry.count + " ");

                TextComponent incBtn = new TextComponent("\u00A7a\u00A7l[+]  ");
                incBtn.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer setcustomcount " + i + " " + (entry.count + 4)));
                incBtn.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new Content[]{new Text("\u00A7aClick to increase count limit by 4")}));

                TextComponent removeBtn = new TextComponent("\u00A7c[\u274C]");
                // Removing shifts every later entry down by one, so the list is redrawn right
                // after to renumber the buttons.
                removeBtn.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer removecustom " + i));
                removeBtn.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new Content[]{new Text("\u00A7c\u26A1 Click to remove this rule")}));

                line.addExtra(decBtn);
                line.addExtra(val);
                line.addExtra(incBtn);
                line.addExtra(removeBtn);
                player.spigot().sendMessage(line);
            }
        }

        player.sendMessage("");
        // Add entry button
        TextComponent addBtn = new TextComponent("        \u00A7b\u00A7l[\u2795 ADD HELD BLOCK]");
        // The button passes count 16 and no tool, so addcustom guesses the tool from the block.
        addBtn.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer addcustom 16"));
        // Hover text is built from a single Text whose embedded newline splits the tooltip into
        // two lines.
        addBtn.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new Content[]{new Text("\u00A7d\u26A1 Click to register the block in your hand with limit 16\n\u00A77Guesses tool automatically based on the block type.")}));
        player.spigot().sendMessage(addBtn);

        player.sendMessage("  \u00a77\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        sendBackButton(player);
    }

    /**
     * Shows the three main feature states as plain messages with no click events, so players
     * without the admin permission get nothing they can click.
     */
    private void sendNonOpMenu(Player player) {
        player.sendMessage("   \u00A76\u00A7l\u2726 \u00A7e\u00A7lALL-IN-ONE VEINMINER & TREEFELLER \u00A77v" + plugin.getDescription().getVersion() + " \u00A76\u00A7l\u2726");
        player.sendMessage("  \u00a77\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        player.sendMessage("  \u00A7c\u00A7l\u26A0 \u00A7cYou must be an OP or have Admin");
        player.sendMessage("  \u00A7cpermissions to modify any settings.");
        player.sendMessage("");
        // Built from the same flags as the main menu rows, so admins and other players see the
        // same states.
        player.sendMessage("  \u00A7d\u26CF  \u00A7d\u00A7lPICKAXE \u00A77(Ores)        \u00A77\u00BB  " + (PluginConfig.isOreEnabled ? "\u00A7a\u00A7l[ENABLED]" : "\u00A7c\u00A7l[DISABLED]"));
        player.sendMessage("  \u00A7a\uD83E\uDE93  \u00A7a\u00A7lAXE \u00A77(Trees)             \u00A77\u00BB  " + (PluginConfig.isTreeEnabled ? "\u00A7a\u00A7l[ENABLED]" : "\u00A7c\u00A7l[DISABLED]"));
        player.sendMessage("  \u00A76\uD83E\uDD44  \u00A76\u00A7lSHOVEL \u00A77(Soils)         \u00A77\u00BB  " + (PluginConfig.isShovelEnabled ? "\u00A7a\u00A7l[ENABLED]" : "\u00A7c\u00A7l[DISABLED]"));
        player.sendMessage("  \u00a77\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
    }

    /**
     * Shared by the three sub-pages; the bare command it sends lands on the main page with the
     * opening pling.
     */
    private void sendBackButton(Player player) {
        TextComponent backBtn = new TextComponent("            \u00A7b\u00A7l[\u25C0 BACK TO MENU]");
        backBtn.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/veinminer"));
        backBtn.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new Content[]{new Text("\u00A7b\u26A1 Go back to the main settings page")}));
        player.spigot().sendMessage(backBtn);
    }
}
