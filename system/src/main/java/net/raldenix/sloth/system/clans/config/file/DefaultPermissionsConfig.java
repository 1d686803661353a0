package net.raldenix.sloth.system.clans.config.file;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import lombok.Getter;
import net.raldenix.sloth.common.clans.perms.ClanRole;

/**
 * default-permissions.yml and default-permissions-offline.yml: per action, per role (leader
 * aside), whether a clan may change it and what it is until changed.
 */
@Getter
public class DefaultPermissionsConfig {

    private Permissions permissions;

    @Getter
    public static class Permissions {
        private ClanOnlyPermInfo invite;
        private ClanOnlyPermInfo viewbank;
        private ClanOnlyPermInfo vault;
        private ClanOnlyPermInfo kick;
        private ClanOnlyPermInfo level;
        private ClanOnlyPermInfo ban;
        private ClanOnlyPermInfo promote;
        private ClanOnlyPermInfo announcement;
        private ClanOnlyPermInfo disband;
        private ClanOnlyPermInfo economy;
        private FullPermInfo home;
        private ClanOnlyPermInfo setHome;
        private ClanOnlyPermInfo setWarp;
        private ClanOnlyPermInfo members;
        private ClanOnlyPermInfo chat;
        private FullPermInfo warp;
        @SerializedName("bank-deposit-exp")
        private ClanOnlyPermInfo bankdepositexp;
        @SerializedName("bank-withdraw-exp")
        private ClanOnlyPermInfo bankwithdrawexp;
        @SerializedName("bank-deposit-money")
        private ClanOnlyPermInfo bankdepositmoney;
        @SerializedName("bank-withdraw-money")
        private ClanOnlyPermInfo bankwithdrawmoney;

        /**
         * Defaults of an action that applies only within the clan, by role.
         */
        public static class ClanOnlyPermInfo extends HashMap<ClanRole, PermissiblePermInfo> {
        }

        /**
         * Defaults of an action that needs one for every role but the leader.
         */
        public static class FullPermInfo extends HashMap<ClanRole, PermissiblePermInfo> {
        }

        public record PermissiblePermInfo(boolean locked, @SerializedName("default") boolean defaultAllowed) {
            public boolean isLocked() {
                return locked;
            }
        }
    }
}
