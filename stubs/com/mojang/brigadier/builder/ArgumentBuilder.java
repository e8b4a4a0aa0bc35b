// Stand-in for brigadier's ArgumentBuilder (the library is not served here): a command tree node built fluently.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The builder tree is walked directly; brigadier first builds command nodes from it.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final String name;
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    protected ArgumentBuilder(String name) {
        this.name = name;
    }

    // A child with the name of an existing one is merged into it (its command and children are added).
    public T then(ArgumentBuilder<S, ?> child) {
        for (ArgumentBuilder<S, ?> old : arguments) {
            if (old.name.equals(child.name)) {
                if (child.command != null) old.command = child.command;
                for (ArgumentBuilder<S, ?> grandchild : child.arguments) old.then(grandchild);
                return getThis();
            }
        }
        arguments.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public String getName() {
        return name;
    }

    public List<ArgumentBuilder<S, ?>> getArguments() {
        return arguments;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    @SuppressWarnings("unchecked")
    private T getThis() {
        return (T) this;
    }
}
