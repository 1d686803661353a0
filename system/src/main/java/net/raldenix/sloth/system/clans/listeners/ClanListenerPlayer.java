/*
 * Handles member join and disconnect events for the clan system. On join it loads the member's
 * ClanPlayer, or generates one, sends its serialized data to the member's server, then calls
 * login. On disconnect it logs out an existing ClanPlayer and sends the server a payload with
 * remove set to true. Lombok @Data supplies a constructor for the two final fields.
 */
package net.raldenix.sloth.system.clans.listeners;

import lombok.Data;
import net.raldenix.polar.common.util.gson.JsonBuilder;
import net.raldenix.sloth.common.messages.collection.clan.SlothMessageClanPlayerDataResponse;
import net.raldenix.sloth.system.SlothSystem;
import net.raldenix.sloth.system.clans.ClanSystem;
import net.raldenix.sloth.system.clans.members.ClanPlayer;
import net.raldenix.sloth.system.events.EventHandler;
import net.raldenix.sloth.system.events.Listener;
import net.raldenix.sloth.system.events.type.member.MemberDisconnectEvent;
import net.raldenix.sloth.system.events.type.member.MemberJoinEvent;
import net.raldenix.sloth.system.members.SlothMember;

@Data
public class ClanListenerPlayer implements Listener {

    private final SlothSystem system;
    private final ClanSystem clanSystem;

    @EventHandler
    public void onJoin(MemberJoinEvent event) {
        SlothMember member = event.getMember();
        ClanPlayer player = clanSystem.getPlayerDao().get(member.getUniqueId())
                .orElseGet(() -> {
                    return clanSystem.getPlayerDao().generateClanPlayer(member);
                });

        // The serialized snapshot is taken before login() runs.
        member.sendMessageServer(new SlothMessageClanPlayerDataResponse(member.getUniqueId(), member.getName(), player.serialize().getAsJsonObject()));
        player.login();
    }

    @EventHandler
    public void onDisconnect(MemberDisconnectEvent event) {
        SlothMember member = event.getMember();
        // Sends nothing when the DAO has no entry for this member.
        clanSystem.getPlayerDao().get(member.getUniqueId()).ifPresent(player -> {
            player.logout();
            member.sendMessageServer(new SlothMessageClanPlayerDataResponse(
                    member.getUniqueId(),
                    member.getName(),
                    JsonBuilder.object().add("remove", true).build()
            ));
        });
    }

}
