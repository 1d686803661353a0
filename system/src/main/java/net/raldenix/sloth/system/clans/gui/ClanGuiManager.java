/*
 * Builds the custom clan menus. Each open method supplies the placeholder values for its menu and
 * a map from item keys to Java actions. menu() wraps these in a CustomGuiConfig over the YAML
 * section, and config() reads that section once per path and caches it. A mapped item runs its
 * file-defined click actions only when its Java action returns true, so level-up and page turns
 * can stop the file's actions. levelUp and sortedMembers are also used by the legacy menus, so all
 * menus share one payment rule and one member order.
 */
package net.raldenix.sloth.system.clans.gui;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.raldenix.polar.common.configuration.ConfigurationSection;
import net.raldenix.polar.common.configuration.polar.PolarConfig;
import net.raldenix.polar.common.core.menu.ClickType;
import net.raldenix.polar.common.util.placeholder.PlaceholderBuilder;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.clans.level.ClanLevel;
import net.raldenix.sloth.common.clans.missions.MissionJob;
import net.raldenix.sloth.common.clans.warps.SlothLocation;
import net.raldenix.sloth.common.util.Utils;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.config.ClanConfigManager;
import net.raldenix.sloth.system.clans.gui.custom.ClickAction;
import net.raldenix.sloth.system.clans.gui.custom.ClickHandler;
import net.raldenix.sloth.system.clans.gui.custom.CustomGuiConfig;
import net.raldenix.sloth.system.clans.gui.custom.CustomItem;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.members.SlothMember;

/**
 * The custom menus, each over a YAML file of clans/config copied from the bundled one. A file is
 * read once and kept.
 */
public final class ClanGuiManager {

    /**
     * This is the page size used both for the page count and for the bounds of each page's slice.
     */
    private static final int MEMBERS_PER_PAGE = 10;
    /**
     * The cache is keyed by the full resolved path, so systems with different roots get separate
     * entries. Nothing here ever removes an entry.
     */
    private static final Map<Path, ConfigurationSection> CONFIGS = new ConcurrentHashMap<>();

    /**
     * The class only has static methods and is never instantiated.
     */
    private ClanGuiManager() {
    }

    /**
     * The level menu has one page. Its "levelup" item levels the clan up, then runs its actions.
     */
    public static void openLevelMenu(SlothMember member, ClanPlayer clanPlayer, Clan clan, int page) {
        menu(member, "level-menu.yml", (viewer, placeholders) -> {
            // Past the last level, next is null; {has_next} becomes false and every next-level
            // placeholder becomes an empty string.
            ClanLevel next = ClanLevel.level(clan.getLevel() + 1);
            placeholders.add("{clan_tag}", clan.getTag())
                    .add("{level}", clan.getLevel())
                    .add("{bank_money}", Utils.format(clan.getBankMoney()))
                    .add("{bank_exp}", Utils.format(clan.getBankExp()))
                    .add("{rubies}", clan.getRubies())
                    .add("{has_next}", next != null)
                    .add("{next_level}", next == null ? "" : next.level())
                    .add("{next_money}", next == null ? "" : Utils.format(next.moneyCost()))
                    .add("{next_exp}", next == null ? "" : Utils.format(next.expCost()))
                    .add("{next_rubies}", next == null ? "" : next.rubiesCost())
                    .add("{next_perks}", next == null ? "" : String.join("\n", next.perks()));
        }, Map.of("levelup", viewer -> levelUp(viewer, clan))).openMenu(member);
    }

    /**
     * Ten members a page; "previous" and "next" turn the page, then run their actions.
     */
    public static void openMemberMenu(SlothMember member, ClanPlayer clanPlayer, int page) {
        Clan clan = clanPlayer.getClan();
        if (!clanPlayer.hasClan() || clan == null) return;
        List<ClanPlayer> members = sortedMembers(clan);
        // This is ceiling division with at least one page: 0 members gives 1 page, 10 gives 1, and
        // 11 gives 2.
        int pages = Math.max(1, (members.size() + MEMBERS_PER_PAGE - 1) / MEMBERS_PER_PAGE);
        // The requested page is clamped into range: asking for page 5 of 2 shows page 1 (0-based),
        // and a negative page shows page 0.
        int shown = Math.max(0, Math.min(page, pages - 1));
        menu(member, "members-menu.yml", (viewer, placeholders) -> {
            StringJoiner lines = new StringJoiner("\n");
            // The slice for 0-based page 1 of 23 members covers indexes 10 to 19.
            for (ClanPlayer player : members.subList(shown * MEMBERS_PER_PAGE, Math.min(members.size(), (shown + 1) * MEMBERS_PER_PAGE))) {
                lines.add("&e" + player.getName() + " &7" + player.getRole().getNicename() + (player.isOnline() ? " &aonline" : " &coffline"));
            }
            // The leader may be absent, and then {leader} is an empty string.
            ClanPlayer leader = clan.getClanPlayerAdmin();
            placeholders.add("{clan_tag}", clan.getTag())
                    .add("{leader}", leader == null ? "" : leader.getName())
                    .add("{members}", lines)
                    .add("{member_count}", members.size())
                    .add("{online_count}", members.stream().filter(ClanPlayer::isOnline).count())
                    .add("{page}", shown + 1)
                    .add("{pages}", pages)
                    .add("{has_previous}", shown > 0)
                    .add("{has_next}", shown + 1 < pages);
        }, Map.of("previous", viewer -> turnPage(viewer, clanPlayer, shown - 1, pages),
                "next", viewer -> turnPage(viewer, clanPlayer, shown + 1, pages))).openMenu(member);
    }

    /**
     * An out-of-range page returns false, so the file's actions for that item do not run.
     * Otherwise the menu reopens, recounting members and pages, and the method returns true.
     */
    private static boolean turnPage(SlothMember viewer, ClanPlayer clanPlayer, int page, int pages) {
        if (page < 0 || page >= pages) return false;
        openMemberMenu(viewer, clanPlayer, page);
        return true;
    }

    public static void openMissionsMenu(SlothMember member, Clan clan) {
        menu(member, "missions-menu.yml", (viewer, placeholders) -> {
            placeholders.add("{clan_tag}", clan.getTag());
            // Each mission job gets its own placeholder, named by its lowercased name after
            // "progress_"; a job with no recorded progress shows 0.
            for (MissionJob job : MissionJob.values()) {
                placeholders.add("{progress_" + job.name().toLowerCase() + "}", clan.getMissionJobProgress().getOrDefault(job, 0));
            }
            SlothLocation home = clan.getHome();
            // The coordinates are cut to whole numbers while yaw and pitch stay as they are, in
            // the order world, x, y, z, yaw, pitch, server.
            placeholders.add("{has_home}", home != null)
                    .add("{home}", home == null ? "" : home.world() + " " + (int) home.x() + " " + (int) home.y() + " " + (int) home.z()
                            + " " + home.yaw() + " " + home.pitch() + " " + home.server());
        }, Map.of()).openMenu(member);
    }

    /**
     * Pays the next level's costs from the clan's bank money, bank exp and rubies, then levels up
     * and pays out the level's reward rubies. Refused when the clan cannot pay or has no next level.
     */
    public static boolean levelUp(SlothMember member, Clan clan) {
        ClanLevel next = ClanLevel.level(clan.getLevel() + 1);
        if (next == null) {
            member.sendMessage(ClanLang.GUI_LEVEL_MAX);
            return false;
        }
        // All three costs are checked before anything is taken, so a clan short on any one of them
        // pays nothing.
        if (clan.getBankMoney() < next.moneyCost() || clan.getBankExp() < next.expCost() || clan.getRubies() < next.rubiesCost()) {
            member.sendMessage(ClanLang.GUI_LEVEL_CANNOTAFFORD, next.level());
            return false;
        }
        // The costs are paid first and the level changes next; the reward rubies are added only
        // after onLevelUp.
        clan.setBankMoney(clan.getBankMoney() - next.moneyCost());
        clan.setBankExp(clan.getBankExp() - next.expCost());
        clan.takeRubies(next.rubiesCost());
        clan.onLevelUp(next.level());
        clan.addRubies(next.rewardRubies());
        return true;
    }

    /**
     * Highest role first, then by name.
     */
    public static List<ClanPlayer> sortedMembers(Clan clan) {
        // Negating the role value puts higher roles first; members with equal roles are ordered by
        // name, ignoring case.
        return clan.getClanPlayers().stream()
                .sorted(Comparator.comparingInt((ClanPlayer player) -> -player.getRole().getValue())
                        .thenComparing(ClanPlayer::getName, String.CASE_INSENSITIVE_ORDER))
                .toList();
    }

    /**
     * A menu over the file whose items named in actions first run their action, and then the file's
     * click actions only if it answered true.
     */
    private static CustomGuiConfig menu(SlothMember member, String file, BiConsumer<SlothMember, PlaceholderBuilder> placeholders,
                                        Map<String, Predicate<SlothMember>> actions) {
        return new CustomGuiConfig(config(member, file)) {
            @Override
            public void registerPlaceholders(SlothMember viewer, PlaceholderBuilder arguments) {
                placeholders.accept(viewer, arguments);
            }

            @Override
            protected CustomItem handleItem(PlaceholderBuilder placeholderBuilder, String key, ConfigurationSection item, Map<ClickType, List<ClickAction>> clickActions) {
                // The super call builds the item with the click actions from the file; that
                // handler is kept so it can be chained after the Java action.
                CustomItem customItem = super.handleItem(placeholderBuilder, key, item, clickActions);
                Predicate<SlothMember> action = actions.get(key);
                ClickHandler fileActions = customItem.getClickHandler();
                if (action != null) {
                    customItem.setClickHandler((viewer, clickType, arguments) -> {
                        // If the Java action answers false, the file's actions for this click are
                        // skipped.
                        if (action.test(viewer)) fileActions.onClick(viewer, clickType, arguments);
                    });
                }
                return customItem;
            }
        };
    }

    private static ConfigurationSection config(SlothMember member, String file) {
        Path dir = member.getSystem().getRoot().resolve("clans").resolve("config");
        // On the first use of a path, the bundled default is copied if missing and then parsed. An
        // IOException is thrown as an UncheckedIOException, and in that case nothing is cached, so
        // the next call tries again.
        return CONFIGS.computeIfAbsent(dir.resolve(file), path -> {
            try {
                return new PolarConfig(ClanConfigManager.copyDefault(dir, file));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
