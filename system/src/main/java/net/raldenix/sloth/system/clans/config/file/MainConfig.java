/*
 * Holds config.yml as Gson fills it from the YAML tree. Each nested class is one section of the
 * file. Fields marked fluent are reached without the get prefix, so the homes flag is read as
 * getMainConfig().clans().homes().isEnabled().
 */
package net.raldenix.sloth.system.clans.config.file;

import java.util.List;

import lombok.Getter;
import lombok.experimental.Accessors;

/**
 * config.yml.
 */
@Getter
public class MainConfig {

    /**
     * The clan command's name, then its aliases.
     */
    private List<String> commandBase;
    /**
     * Fluent accessors make these getters commands(), clans() and logging() instead of
     * getCommands() and so on.
     */
    @Accessors(fluent = true)
    private Commands commands;
    @Accessors(fluent = true)
    private Clans clans;
    @Accessors(fluent = true)
    private Logging logging;

    @Getter
    public static class Commands {
        @Accessors(fluent = true)
        private ListCommand list;
    }

    @Getter
    public static class ListCommand {
        /**
         * {pagenumber} and {pagecount} are replaced.
         */
        private String header;
    }

    /**
     * The class-level fluent setting applies to every field here, giving other(), specialCase(),
     * chat(), homes() and protection().
     */
    @Getter
    @Accessors(fluent = true)
    public static class Clans {
        private Other other;
        private SpecialCase specialCase;
        private Chat chat;
        private Homes homes;
        private Protection protection;
    }

    @Getter
    public static class Other {
        /**
         * This is a double, so fractions of a minute can be configured.
         */
        private double considerClansReallyOfflineAfterXMinutes;
        private boolean separateOfflinePerms;
        private boolean allowMultipleColeaders;
    }

    @Getter
    public static class SpecialCase {
        private boolean permanentClansDisableLeaderPromotion;
    }

    @Getter
    public static class Chat {
        /**
         * A String.format pattern taking the role prefix and tag.
         */
        private String tagFormat;
        private boolean broadcastDescriptionChanges;
    }

    @Getter
    public static class Homes {
        private boolean enabled;
    }

    @Getter
    public static class Protection {
        private boolean warZonePreventMonsterSpawns;
    }

    @Getter
    public static class Logging {
        private boolean clanCreate;
        private boolean clanDisband;
        private boolean clanLeave;
        private boolean clanKick;
    }
}
