// Stand-in for the Bukkit API, not its code: only the members these plugins call, with the 1.12.2 signatures.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A section of '.'-separated paths, kept in the order they were written. */
public class MemorySection implements ConfigurationSection {

	private final Map<String, Object> map = new LinkedHashMap<>();

	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			keys.add(entry.getKey());
			if (deep && entry.getValue() instanceof MemorySection)
				for (String key : ((MemorySection) entry.getValue()).getKeys(true))
					keys.add(entry.getKey() + "." + key);
		}
		return keys;
	}

	@Override
	public boolean contains(String path) {
		// No defaults exist here, so only stored values count, unlike Bukkit, which also counts
		// defaults.
		return get(path) != null;
	}

	@Override
	public Object get(String path) {
		// An empty path looks up the key "", whereas Bukkit returns the section itself.
		int dot = path.indexOf('.');
		if (dot < 0)
			return map.get(path);
		Object section = map.get(path.substring(0, dot));
		return section instanceof MemorySection ? ((MemorySection) section).get(path.substring(dot + 1)) : null;
	}

	/** A null value removes the entry; a Map becomes a section. */
	@Override
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null)
				map.remove(path);
			else if (value instanceof Map) {
				MemorySection section = new MemorySection();
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
					section.set(String.valueOf(entry.getKey()), entry.getValue());
				map.put(path, section);
			} else
				map.put(path, value);
			return;
		}
		Object section = map.get(path.substring(0, dot));
		if (!(section instanceof MemorySection)) {
			if (value == null)
				return;
			section = new MemorySection();
			map.put(path.substring(0, dot), section);
		}
		((MemorySection) section).set(path.substring(dot + 1), value);
	}

	@Override
	public ConfigurationSection createSection(String path) {
		MemorySection section = new MemorySection();
		set(path, section);
		return section;
	}

	@Override
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	@Override
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	@Override
	public double getDouble(String path) {
		try {
			return Double.parseDouble(String.valueOf(get(path)));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		// Any non-null item becomes text here, whereas Bukkit keeps only strings and primitive
		// wrappers.
		if (value instanceof List)
			for (Object line : (List<?>) value)
				if (line != null)
					list.add(String.valueOf(line));
		return list;
	}

	@Override
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	/** The section as plain maps, for writing. */
	public Map<String, Object> toMap() {
		Map<String, Object> out = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : map.entrySet())
			out.put(entry.getKey(), entry.getValue() instanceof MemorySection ? ((MemorySection) entry.getValue()).toMap()
					: entry.getValue());
		return out;
	}
}
