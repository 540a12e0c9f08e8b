// Stand-in for NeoForge's config spec: enum values in sections of a TOML file, read and written
// with night-config. Not NeoForge's code.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class ModConfigSpec {

    private final List<EnumValue<?>> values;

    private ModConfigSpec(List<EnumValue<?>> values) {
        this.values = values;
    }

    /**
     * Reads the values from {@code file}; a missing or unknown value gives its default. A missing file
     * is written with the defaults and their comments.
     */
    public void load(Path file) {
        if (Files.exists(file)) {
            CommentedConfig config = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.THROW_ERROR);
            // Bad or missing values fall back to the default in memory only; NeoForge instead
            // corrects them and saves the file.
            values.forEach(value -> value.set(config.get(value.path)));
            return;
        }
        // A file is written only when none exists, so new keys never reach an existing file,
        // whereas NeoForge adds missing entries when it corrects the config.
        CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
        for (EnumValue<?> value : values) {
            value.set(null);
            config.set(value.path, value.get().name());
            config.setComment(value.path, value.comment);
        }
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
    }

    public static final class Builder {

        private final List<String> section = new ArrayList<>();
        private final List<EnumValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public <T extends Enum<T>> EnumValue<T> defineEnum(String name, T defaultValue) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            EnumValue<T> value = new EnumValue<>(path, comment, defaultValue);
            values.add(value);
            comment = null;
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static final class EnumValue<T extends Enum<T>> {

        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private T value;

        private EnumValue(List<String> path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        /** Takes the constant whose name matches {@code raw} in any case, or the default. */
        private void set(Object raw) {
            value = defaultValue;
            for (T constant : defaultValue.getDeclaringClass().getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(String.valueOf(raw))) {
                    value = constant;
                }
            }
        }
    }
}
