/*
 * Loads clan level definitions from clans/config/clan-levels.yml under the system root when
 * constructed. On first run it creates the directory and copies the bundled default file. It then
 * reads each top-level section named level-<n> and appends one ClanLevel per section to
 * ClanLevel.CACHE. Entries are only appended here; the cache is not cleared first.
 */
package net.raldenix.sloth.system.clans.level;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.raldenix.polar.common.configuration.ConfigurationSection;
import net.raldenix.polar.common.configuration.polar.PolarConfig;
import net.raldenix.polar.common.util.ColoringUtil;
import net.raldenix.sloth.common.clans.level.ClanLevel;
import net.raldenix.sloth.system.SlothSystem;

public class ClanLevelHandler {

    public static List<ClanLevel> CACHE = new ArrayList<>();
    private final Path path;

    public ClanLevelHandler(SlothSystem system) {
        Path dir = system.getRoot().resolve("clans").resolve("config");
        // A failure to create the config directory is fatal: the IOException is rethrown unchecked
        // and stops construction.
        if (!Files.exists(dir)) {
            try {
                Files.createDirectories(dir);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        this.path = dir.resolve("clan-levels.yml");
        // Runs only when the file is absent, so existing edits are kept. A missing resource or a
        // failed write is printed, and loading still goes on with whatever is at path.
        if (!Files.exists(path)) { // Copy default config
            try (InputStream stream = getClass().getResourceAsStream("/clan-levels.yml")) {
                if (stream == null) throw new IOException("File not found");
                Files.write(path, stream.readAllBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        PolarConfig polarConfig = new PolarConfig(path);
        // getKeys(false) returns only top-level keys, so each level must be its own root section.
        for (String key : polarConfig.getConfigurationSection("").getKeys(false)) {
            // Skips plain values and any section whose key lacks the level- prefix.
            if (!polarConfig.isConfigurationSection(key) || !key.startsWith("level-")) continue;
            try {
                // For example, "level-3" gives 3. "level-x" throws NumberFormatException, which
                // the empty catch below swallows, so that section is dropped without notice.
                int level = Integer.parseInt(key.substring("level-".length()));
                ConfigurationSection config = polarConfig.getConfigurationSection(key);

                List<String> perks = config.getStringList("perks");
                // Treats a missing list as empty so the HashSet copies below don't fail. Duplicate
                // perks or upgrades collapse into one entry in the sets.
                if (perks == null) perks = List.of();

                List<String> upgrades = config.getStringList("upgrades");
                if (upgrades == null) upgrades = List.of();

                // Costs come from nested keys under costs. Levels enter the cache in the order the
                // keys come back, not sorted by level number.
                ClanLevel.CACHE.add(new ClanLevel(
                        level,
                        config.getInt("costs.money"),
                        config.getInt("costs.exp"),
                        config.getInt("costs.rubies"),
                        config.getInt("claims"),
                        config.getInt("members"),
                        config.getInt("vault-rows"),
                        config.getInt("warps"),
                        config.getInt("reward-rubies"),
                        ColoringUtil.valueOf(config.getString("clan-tag-color")),
                        new HashSet<>(perks),
                        new HashSet<>(upgrades)
                ));
            } catch (NumberFormatException ignored) {
            }
        }
    }
}
