// Stand-in for NeoForge 21.1: a config's declared values, loaded from and written to a TOML file with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
	private final List<ConfigValue<?>> values;
	private final Map<List<String>, String[]> sectionComments;
	private boolean loaded;

	private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String[]> sectionComments) {
		this.values = values;
		this.sectionComments = sectionComments;
		values.forEach(v -> v.spec = this);
	}

	public boolean isLoaded() { return loaded; }

	/** Stand-in: each value's dotted path and current value (the default before loading), in declaration order. */
	public Map<String, Object> values() {
		Map<String, Object> out = new LinkedHashMap<>();
		for (ConfigValue<?> v : values) out.put(String.join(".", v.path), loaded ? v.value : v.def);
		return out;
	}

	/** Stand-in load: reads the file (a missing one is written with defaults and comments), corrects bad values, then marks loaded. */
	public void load(Path file) {
		CommentedConfig read = null;
		if (Files.exists(file)) {
			try (Reader r = Files.newBufferedReader(file)) {
				read = new TomlParser().parse(r);
			} catch (Exception e) {
				standin.Game.out.println("[config] " + file.getFileName() + " unreadable, using defaults: " + e.getMessage());
			}
		}
		boolean dirty = read == null;
		CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
		for (ConfigValue<?> v : values) {
			Object raw = read == null ? null : read.get(v.path);
			Object value = v.correct(raw, read != null);
			dirty |= value != raw;
			v.value = value;
			out.set(v.path, value);
			if (v.comment.length > 0) out.setComment(v.path, commentText(v.comment));
		}
		sectionComments.forEach((path, lines) -> out.setComment(path, commentText(lines)));
		if (dirty) {
			try {
				if (file.getParent() != null) Files.createDirectories(file.getParent());
				try (Writer w = Files.newBufferedWriter(file)) {
					new TomlWriter().write(out, w);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		loaded = true;
	}

	private static String commentText(String[] lines) {
		StringBuilder b = new StringBuilder();
		for (String line : lines) b.append(b.isEmpty() ? "" : "\n").append(' ').append(line);
		return b.toString();
	}

	public static class Builder {
		private final List<String> path = new ArrayList<>();
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private final Map<List<String>, String[]> sectionComments = new LinkedHashMap<>();
		private String[] comment = {};

		public Builder comment(String... lines) {
			comment = lines;
			return this;
		}

		/**
		 * Ignores the key; in NeoForge it sets the translation key the configuration screen shows
		 * for the entry.
		 */
		public Builder translation(String key) {
			return this;
		}

		public Builder push(String name) {
			path.addAll(List.of(name.split("\\.")));
			if (comment.length > 0) sectionComments.put(List.copyOf(path), comment);
			comment = new String[0];
			return this;
		}

		public Builder pop() {
			// Throws IllegalStateException, where NeoForge reports popping past the root with
			// IllegalArgumentException.
			if (path.isEmpty()) throw new IllegalStateException("pop() without push()");
			path.removeLast();
			return this;
		}

		public BooleanValue define(String name, boolean defaultValue) {
			return add(new BooleanValue(child(name), defaultValue, comment));
		}

		/**
		 * newElementSupplier is dropped here; NeoForge keeps it so the configuration screen can
		 * add a new list entry.
		 */
		public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
				Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
			return add(new ConfigValue<List<? extends T>>(child(name), List.copyOf(defaultValue), comment,
					List.class::isInstance, elementValidator));
		}

		public ModConfigSpec build() {
			return new ModConfigSpec(List.copyOf(values), sectionComments);
		}

		private List<String> child(String name) {
			List<String> p = new ArrayList<>(path);
			p.addAll(List.of(name.split("\\.")));
			return List.copyOf(p);
		}

		private <V extends ConfigValue<?>> V add(V value) {
			List<String> p = value.getPath();
			for (ConfigValue<?> v : values)
				if (v.path.equals(p)) throw new IllegalArgumentException("Duplicate config value " + p);
			values.add(value);
			comment = new String[0];
			return value;
		}
	}

	public static class ConfigValue<T> implements Supplier<T> {
		private final List<String> path;
		private final T def;
		private final String[] comment;
		private final Predicate<Object> validator, elementValidator;
		private ModConfigSpec spec;
		private Object value;

		ConfigValue(List<String> path, T def, String[] comment, Predicate<Object> validator,
				Predicate<Object> elementValidator) {
			this.path = path;
			this.def = def;
			this.comment = comment;
			this.validator = validator;
			this.elementValidator = elementValidator;
		}

		public List<String> getPath() { return path; }

		@Override @SuppressWarnings("unchecked")
		public T get() {
			if (spec == null || !spec.loaded) throw new IllegalStateException("Config value " + String.join(".", path) + " read before its config loaded");
			return (T) value;
		}

		/** The value to keep for what the file held (the same object if it was fine); warns about what it changes. */
		private Object correct(Object raw, boolean fileRead) {
			String name = String.join(".", path);
			if (raw == null || !validator.test(raw)) {
				if (fileRead) standin.Game.out.println("[config] " + name + (raw == null ? " missing" : " invalid: " + raw) + ", using default " + def);
				return def;
			}
			if (elementValidator == null) return raw;
			List<Object> kept = new ArrayList<>();
			for (Object e : (List<?>) raw) {
				if (elementValidator.test(e)) kept.add(e);
				else standin.Game.out.println("[config] " + name + ": dropped invalid entry " + e);
			}
			return kept.size() == ((List<?>) raw).size() ? raw : List.copyOf(kept);
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(List<String> path, boolean def, String[] comment) {
			super(path, def, comment, Boolean.class::isInstance, null);
		}
	}
}
