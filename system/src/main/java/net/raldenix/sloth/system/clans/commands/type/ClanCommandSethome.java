/*
 * Starts setting a clan's home from the sender's position. The checks run in a fixed order: system
 * lock, known clan player, clan membership, permission, homes enabled in config.yml, and finally a
 * sender that is a member. Each failed check messages the sender and still returns true. Past the
 * checks, a listener for input responses is registered first, and then the player's server is
 * asked for their location. When the matching answer arrives, the listener reads it as JSON with
 * ClanDao.GSON, sets the clan's home and tells the clan who set it.
 */
package net.raldenix.sloth.system.clans.commands.type;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Data;
import net.raldenix.polar.client.listener.IncomingListener;
import net.raldenix.sloth.common.clans.lang.ClanLang;
import net.raldenix.sloth.common.clans.warps.SlothLocation;
import net.raldenix.sloth.common.command.CommandType;
import net.raldenix.sloth.common.messages.collection.bukkit.SlothMessageMemberInput;
import net.raldenix.sloth.common.messages.collection.bukkit.SlothMessageMemberInputReponse;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.clan.Clan;
import net.raldenix.sloth.system.clans.commands.ClanCommand;
import net.raldenix.sloth.system.clans.dao.ClanDao;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.clans.perms.PermissibleAction;
import net.raldenix.sloth.system.clans.perms.Permission;
import net.raldenix.sloth.system.commands.multi.SubCommand;
import net.raldenix.sloth.system.members.CommandSender;
import net.raldenix.sloth.system.members.SlothMember;

import org.jetbrains.annotations.NotNull;

/**
 * Subcommand that sets the clan's single home where the player stands. The location comes from
 * the player's server, which answers a LOCATION input request; the home is set when it does.
 */
@AllArgsConstructor
@Data
public class ClanCommandSethome implements SubCommand {

    private final ClanSystem system;
    private final ClanCommand commandManager;
    private final String usage = "sethome";

    @Override
    public String getDescription() {
        return ClanLang.COMMAND_SETHOME_DESCRIPTION.getMessage();
    }

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        // The lookup is done before the lock check but only used after it. A sender with no clan
        // record gets null here and ends at the ERROR message.
        ClanPlayer clanPlayer = system.getPlayerDao().get(sender.getUniqueId()).orElse(null);

        if (system.isLocked()) {
            sender.sendMessage(ClanLang.COMMAND_LOCK_IS_LOCKED.getMessage());
            return true;
        }

        if (clanPlayer == null) {
            sender.sendMessage(ClanLang.ERROR);
            return true;
        }

        if (!clanPlayer.hasClan()) {
            sender.sendMessage(ClanLang.GENERIC_MEMBERONLY.getMessage());
            return true;
        }

        Clan clan = clanPlayer.getClan();

        // Either the SETHOME server permission or the clan's SETHOME access allows it, as for
        // delhome.
        if (!Permission.SETHOME.has(sender) && !clan.hasAccess(clanPlayer, PermissibleAction.SETHOME)) {
            sender.sendMessage(ClanLang.GENERIC_NOPERMISSION, "set the clan home");
            return true;
        }

        // This is the clans.homes.enabled flag of config.yml; when it is false, the command
        // refuses even senders who pass the permission check.
        if (!system.getConfigManager().getMainConfig().clans().homes().isEnabled()) {
            sender.sendMessage(ClanLang.COMMAND_SETHOME_DISABLED);
            return true;
        }

        // The pattern binding gives the member object that the listener and the location request
        // both use; any sender that is not a member stops here.
        if (!(sender instanceof SlothMember member)) {
            sender.sendMessage(ClanLang.COMMAND_NOT_PLAYER);
            return true;
        }

        // The listener is in place before the request goes out; only this player's LOCATION
        // answer for "sethome" sets the home, within ten seconds.
        system.getSystem().get().addIncomingListener(SlothMessageMemberInputReponse.class, new IncomingListener<>(10000) {
            @Override
            protected IncomingListenerResult onReceive(SlothMessageMemberInputReponse message) {
                // Any response for another player, another data name or another request type is
                // passed over with RETURN; only a match sets the home and answers REMOVE.
                if (!message.getUuid().equals(member.getUniqueId()) || !message.getDataName().equals("sethome")
                        || message.getType() != SlothMessageMemberInput.RequestType.LOCATION) {
                    return IncomingListenerResult.RETURN;
                }
                // The clan here is the one captured when the command ran, not looked up again when
                // the answer arrives.
                clan.setHome(ClanDao.GSON.fromJson(message.getInput(), SlothLocation.class));
                clan.msg(ClanLang.COMMAND_SETHOME_SET, clanPlayer.describeTo(clan, true));
                return IncomingListenerResult.REMOVE;
            }
        });
        // The data name "sethome" must stay equal to the one the listener compares against, or no
        // answer will ever match.
        member.sendMessageServer(new SlothMessageMemberInput(member.getUniqueId(), member.getName(), "sethome", true,
                SlothMessageMemberInput.RequestType.LOCATION));
        return true;
    }

    @Override
    public Collection<String> onTabComplete(CommandSender sender, String[] args) {
        // The command takes no arguments, so nothing is offered.
        return Collections.emptyList();
    }

    @Override
    public @NotNull CommandType getCommandType() {
        return CommandType.PLAYER;
    }

    @Override
    public boolean hasPermission(CommandSender sender) {
        // A known player in no clan is refused outright. For anyone else only the SETHOME server
        // permission counts; clan access is not consulted here, unlike in onCommand.
        Optional<ClanPlayer> player = system.getPlayerDao().get(sender.getUniqueId());
        if (player.isPresent() && !player.get().hasClan()) {
            return false;
        }
        return Permission.SETHOME.has(sender);
    }
}
