/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.common.configuration.polar;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.raldenix.polar.common.configuration.ConfigurationSection;

import org.yaml.snakeyaml.Yaml;

/**
 * A YAML file read through SnakeYAML; a missing or empty file gives an empty section.
 */
public class PolarConfig extends ConfigurationSection {

    public PolarConfig(Path path) {
        super(load(path));
    }

    private static Map<String, Object> load(Path path) {
        if (!Files.exists(path)) return new LinkedHashMap<>();
        try (Reader reader = Files.newBufferedReader(path)) {
            Map<String, Object> map = new Yaml().load(reader);
            return map == null ? new LinkedHashMap<>() : map;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
