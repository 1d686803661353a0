package net.raldenix.sloth.system.clans.config;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import lombok.Getter;
import net.raldenix.sloth.system.SlothSystem;
import net.raldenix.sloth.system.clans.config.file.DefaultPermissionsConfig;
import net.raldenix.sloth.system.clans.config.file.MainConfig;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads the YAML files of clans/config, copied from the bundled defaults when missing. Keys are
 * the field names in lower case with dashes: allowMultipleColeaders is allow-multiple-coleaders.
 */
@Getter
public class ClanConfigManager {

    private static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES).create();

    private final MainConfig mainConfig;
    private final DefaultPermissionsConfig permissionsConfig;
    private final DefaultPermissionsConfig offlinePermissionsConfig;

    public ClanConfigManager(SlothSystem system) throws IOException {
        Path dir = system.getRoot().resolve("clans").resolve("config");
        Files.createDirectories(dir);
        this.mainConfig = load(dir, "config.yml", MainConfig.class);
        this.permissionsConfig = load(dir, "default-permissions.yml", DefaultPermissionsConfig.class);
        this.offlinePermissionsConfig = load(dir, "default-permissions-offline.yml", DefaultPermissionsConfig.class);
    }

    /**
     * Copies a bundled file into the config folder unless it is there already.
     */
    public static Path copyDefault(Path dir, String name) throws IOException {
        Path path = dir.resolve(name);
        if (!Files.exists(path)) {
            try (InputStream stream = ClanConfigManager.class.getResourceAsStream("/" + name)) {
                if (stream == null) throw new IOException("Bundled file not found: " + name);
                Files.write(path, stream.readAllBytes());
            }
        }
        return path;
    }

    private static <T> T load(Path dir, String name, Class<T> type) throws IOException {
        // the permission files share their values through many aliases
        LoaderOptions options = new LoaderOptions();
        options.setMaxAliasesForCollections(500);
        try (Reader reader = Files.newBufferedReader(copyDefault(dir, name))) {
            return GSON.fromJson(GSON.toJsonTree(new Yaml(options).load(reader)), type);
        }
    }
}
