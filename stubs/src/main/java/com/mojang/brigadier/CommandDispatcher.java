// Stand-in for Brigadier: a command tree of literals and arguments, parsed word by word.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
	private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

	/**
	 * Brigadier's register builds the node and returns it; here the builder is only stored and
	 * nothing is returned.
	 */
	public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> args = new HashMap<>();
		List<ArgumentBuilder<S, ?>> options = roots;
		ArgumentBuilder<S, ?> node = null;
		// Input is split on spaces and each node takes exactly one word, so unlike Brigadier no
		// argument can span several words.
		for (String word : input.strip().split(" +")) {
			ArgumentBuilder<S, ?> next = null;
			CommandSyntaxException error = null;
			for (ArgumentBuilder<S, ?> child : options)
				if (child instanceof LiteralArgumentBuilder<?> l && l.getLiteral().equals(word) && child.getRequirement().test(source)) next = child;
			for (int i = 0; next == null && i < options.size(); i++) {
				if (!(options.get(i) instanceof RequiredArgumentBuilder<?, ?> r) || !options.get(i).getRequirement().test(source)) continue;
				try {
					args.put(r.getName(), r.getType().parse(word));
					next = options.get(i);
				} catch (CommandSyntaxException e) {
					error = e;
				}
			}
			if (next == null) throw error != null ? error : new CommandSyntaxException(node == null
					? "Unknown or incomplete command, see below for error" : "Incorrect argument for command: " + word);
			node = next;
			options = next.getArguments();
		}
		if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
		return node.getCommand().run(new CommandContext<>(source, args));
	}
}
