// Stand-in for NeoForge 21.1: a yes / no / use-the-default answer.
package net.neoforged.neoforge.common.util;

public enum TriState {
	TRUE, FALSE, DEFAULT;

	public boolean isTrue() { return this == TRUE; }

	public boolean isDefault() { return this == DEFAULT; }
}
