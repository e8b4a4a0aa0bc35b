package lab.askiphy.atom.api.registry.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class AtomCommand {
    private final String name;
    private final int permissionLevel;

    private final List<AtomCommand> children = new ArrayList<>();

    /**
     * Creates a new AtomCommand
     * @param name The name of the command
     */
    public AtomCommand(final String name) {
        // Level 0 means the requires check passes for any source.
        this(name, 0);
    }

    /**
     * Creates a new AtomCommand
     * @param name The name of the command
     * @param permissionLevel The permission level required to use the command
     */
    public AtomCommand(final String name, final int permissionLevel) {
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    /**
     * Adds a child command
     * @param child The child command
     * @return The AtomCommand
     */
    public AtomCommand addChild(final AtomCommand child) {
        children.add(child);
        return this;
    }

    /**
     * Builds the command
     * @return The command
     */
    public LiteralArgumentBuilder<CommandSourceStack> build() {
        // Children are built recursively, so each subcommand gets its own requires check; a child
        // never inherits the parent's permission level.
        final LiteralArgumentBuilder<CommandSourceStack> builder = Commands.m_82127_(name)
                .requires(source -> source.m_6761_(permissionLevel));

        // Only subclasses that also implement ICommandLogic become executable; a plain AtomCommand
        // acts as a branch that needs a child or argument.
        if (this instanceof ICommandLogic logic) {
            builder.executes(logic::run);
        }

        for (final AtomCommand child : children) {
            builder.then(child.build());
        }

        // Arguments are attached after children, so both can coexist under the same literal.
        addArguments(builder);

        return builder;
    }

    public void addArguments(final LiteralArgumentBuilder<CommandSourceStack> builder) {
        // Override to add arguments to the command
    }

    protected void msg(final CommandContext<CommandSourceStack> ctx, final String text) {
        ctx.getSource().m_288197_(() -> Component.m_237113_(text), false);
    }

    /**
     * Return value and exceptions pass straight through to Brigadier as the command result.
     */
    @FunctionalInterface
    public interface ICommandLogic {
        int run(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException;
    }
}
