// Stand-in for the Bukkit API, not its code: only the members these plugins call, with the 1.12.2 signatures.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {

	Set<String> getKeys(boolean deep);

	boolean contains(String path);

	Object get(String path);

	void set(String path, Object value);

	ConfigurationSection createSection(String path);

	String getString(String path);

	boolean getBoolean(String path);

	double getDouble(String path);

	List<String> getStringList(String path);

	ConfigurationSection getConfigurationSection(String path);
}
