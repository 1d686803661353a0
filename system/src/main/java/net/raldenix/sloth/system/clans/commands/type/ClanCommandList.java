/*
 * Builds a paged text listing of clans for the sender. It removes the wilderness, safe zone and
 * war zone from the full clan list and sorts the rest by online members, using total members to
 * break ties. It then puts the wilderness back at the top and takes out the requested page of nine
 * rows. The header comes from the main config with its page placeholders filled in. Nothing is
 * listed while the clan system is locked.
 */
package net.raldenix.sloth.system.clans.commands.type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.util.Input;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.commands.ClanCommand;
import net.raldenix.sloth.system.clans.perms.Permission;
import net.raldenix.sloth.system.commands.multi.SubCommand;
import net.raldenix.sloth.system.members.CommandSender;

@Data
@FieldDefaults(makeFinal = true, level = AccessLevel.PRIVATE)
public class ClanCommandList implements SubCommand {

    ClanSystem system;
    ClanCommand commandManager;
    String usage = "list";
    List<String> aliases = Collections.singletonList("ls");

    @Override
    public String getDescription() {
        return ClanLang.COMMAND_LIST_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        if (this.system.isLocked()) {
            sender.sendMessage(ClanLang.COMMAND_LOCK_IS_LOCKED.getMessage());
            return true;
        }

        if(!Permission.LIST.has(sender)) {
            sender.sendMessage(ClanLang.GENERIC_NOPERMISSION, "view clan list");
            return true;
        }

        // The list is edited in place below; each special zone is removed if it is present.
        ArrayList<Clan> clanList = this.system.getClanDao().getAllClans();
        clanList.remove(this.system.getClanDao().getWilderness());
        clanList.remove(this.system.getClanDao().getSafeZone());
        clanList.remove(this.system.getClanDao().getWarZone());

        if (!sender.hasPermission(Permission.SHOW_BYPASS_EXEMPT.toString())) {
        }

        // List.sort is stable, so the second sort by online count keeps the member-count order
        // among clans with equal online counts. The result puts the most online first, then the
        // most members.
        clanList.sort(compare(Clan::getClanPlayers)); // sort by userbase
        clanList.sort(compare(clan -> clan.getClanPlayersWhereOnline(true))); // then by online userbase

        ArrayList<String> lines = new ArrayList<>();
        // The wilderness is added after sorting, so it always fills the first row of page 1
        // whatever its size. It also means the list holds at least one entry, which keeps
        // pagecount at least 1.
        clanList.add(0, this.system.getClanDao().getWilderness());
        int pageheight = 9;
        int pagenumber = 1;
        
        
        if(args.length > 0) {
            // An argument that is not a number falls back to page 1.
            pagenumber = Input.tryInteger(args[0]).orElse(1);
        }
        
        // For example, 20 entries give (20 + 8) / 9 = 3 pages, and page 3 holds 2 rows; 9 give 1.
        int pagecount = (clanList.size() + pageheight - 1) / pageheight;
        
        // Pages out of range are clamped: with 3 pages, "7" shows page 3, and "0" or "-2" shows
        // page 1.
        if(pagenumber > pagecount) {
            pagenumber = pagecount;
        }else if (pagenumber < 1) {
            pagenumber = 1;
        }
        
        // For page 3 of 20 entries, start is 18 and end is 27, which is cut to 20, giving the last
        // 2 rows.
        int start = (pagenumber-1)*pageheight;
        int end = start + pageheight;
        if(end > clanList.size()) {
            end = clanList.size();
        }
        
        String header = this.system.getSystem().getClanSystem().getConfigManager().getMainConfig().commands().list().getHeader();
        header = header
                .replace("{pagenumber}", String.valueOf(pagenumber))
                .replace("{pagecount}", String.valueOf(pagecount));
        lines.add(header);
        for(Clan clan : clanList.subList(start, end)) {
            // For the wilderness, the third value is the number of online players without a clan
            // rather than a member count.
            if(clan.isWilderness()) {
                lines.add(ClanLang.COMMAND_LIST_ENTRY.getMessage(new Object[]{
                        clan.getTag(),
                        clan.getOnlinePlayers().size(),
                        this.system.getOnlinePlayers().stream().filter(p -> !p.hasClan()).count()
                }));
            } else {
                lines.add(ClanLang.COMMAND_LIST_ENTRY.getMessage(new Object[]{
                        clan.getTag(),
                        clan.getOnlinePlayers().size(),
                        clan.getSize()
                }));
            }
        }

        sender.sendMessage(lines);
        return true;
    }

    /**
     * Builds a descending comparator on the size of the collection that func returns. For sizes 3
     * and 5 it returns 1, so the clan with 5 comes first; equal sizes give 0.
     */
    private Comparator<Clan> compare(Function<Clan, ? extends Collection<?>> func) {
        return (clan1, clan2) -> {
            int clan1Size = func.apply(clan1).size();
            int clan2Size = func.apply(clan2).size();

            if (clan1Size < clan2Size) {
                return 1;
            } else if (clan1Size > clan2Size) {
                return -1;
            } else {
                return 0;
            }
        };
    }

    @Override
    public Collection<String> onTabComplete(CommandSender sender, String[] args) {
        return Collections.emptyList();
    }

    @Override
    public boolean hasPermission(CommandSender sender) {
        return Permission.LIST.has(sender);
    }

}
