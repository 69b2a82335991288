// Stand-in for NeoForge 21.1: a typed key for model data (compared by identity).
package net.neoforged.neoforge.client.model.data;

public class ModelProperty<T> {
}
