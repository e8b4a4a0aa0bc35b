/*
 * Builds Brigadier command trees from AtomCommand objects, dispatches input strings at a chosen
 * permission level, and checks the return values, the chat output and the exact error messages.
 * Each run registers a fresh tree in a new dispatcher. The source's message consumer copies each
 * message into the chat list, which the tests read after running.
 */
package lab.askiphy.atom.api.registry.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

import org.junit.jupiter.api.Test;

class AtomCommandTest {
    /**
     * Filled by the command source's consumer with the text of each message the commands send.
     */
    private final List<String> chat = new ArrayList<>();

    /** A command that runs and returns the given result. */
    static class Runs extends AtomCommand implements AtomCommand.ICommandLogic {
        private final int result;

        /**
         * Gives each instance its own name, required permission level and return value.
         */
        Runs(String name, int permissionLevel, int result) {
            super(name, permissionLevel);
            this.result = result;
        }

        @Override
        public int run(CommandContext<CommandSourceStack> ctx) {
            // Goes to the source's consumer, so it lands in chat before the result is returned.
            msg(ctx, "ran " + result);
            return result;
        }
    }

    /** A branch that has a child and also an int argument of its own. */
    static class Branch extends AtomCommand {
        /**
         * Uses the one-argument constructor; the tests reach this branch and its leaf at level 0.
         */
        Branch() {
            super("branch");
            addChild(new Runs("leaf", 0, 1));
        }

        @Override
        public void addArguments(LiteralArgumentBuilder<CommandSourceStack> builder) {
            // An int argument beside the literal child. It returns 100 + n, so "root branch 7"
            // gives 107 and sends no message.
            builder.then(Commands.m_82129_("n", IntegerArgumentType.integer())
                    .executes(ctx -> 100 + IntegerArgumentType.getInteger(ctx, "n")));
        }
    }

    private int run(AtomCommand command, String input, int permissionLevel) throws CommandSyntaxException {
        // A new dispatcher per call keeps registrations from earlier runs out of the tree.
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        dispatcher.register(command.build());
        // The source carries only the permission level and the chat consumer; its other parts are
        // null.
        return dispatcher.execute(input, new CommandSourceStack(null, null, null, permissionLevel, c -> chat.add(c.getString())));
    }

    private String refused(AtomCommand command, String input, int permissionLevel) {
        // Returns the exception's message so tests can compare the exact text and position.
        return assertThrows(CommandSyntaxException.class, () -> run(command, input, permissionLevel)).getMessage();
    }

    @Test
    void childrenAndArgumentsLiveTogetherUnderAPlainCommand() throws CommandSyntaxException {
        // The root is a plain AtomCommand with two children and no logic of its own.
        AtomCommand root = new AtomCommand("root").addChild(new Branch()).addChild(new Runs("two", 0, 2));
        assertEquals(2, run(root, "root two", 0));
        assertEquals(1, run(root, "root branch leaf", 0));
        assertEquals(107, run(root, "root branch 7", 0));
        // Only Runs sends messages, so the argument path adds nothing to chat.
        assertEquals(List.of("ran 2", "ran 1"), chat);
        // Neither a plain AtomCommand nor a branch runs by itself.
        assertEquals("Unknown or incomplete command, see below for error at position 4: root<--[HERE]", refused(root, "root", 4));
        // The errors are checked at level 4, so a missing permission is not what causes them.
        assertEquals("Unknown or incomplete command, see below for error at position 11: ...oot branch<--[HERE]", refused(root, "root branch", 4));
        assertEquals("Expected integer at position 12: ...ot branch <--[HERE]", refused(root, "root branch x", 4));
        // No child is named "three", so the dispatcher reports an incorrect argument right after
        // "root ".
        assertEquals("Incorrect argument for command at position 5: root <--[HERE]", refused(root, "root three", 4));
        assertEquals("Unknown or incomplete command, see below for error at position 0: <--[HERE]", refused(root, "other", 4));
    }

    @Test
    void eachLevelChecksItsOwnPermission() throws CommandSyntaxException {
        // The root needs level 2 and runs itself; its children need 0 and 4.
        AtomCommand root = new Runs("root", 2, 5).addChild(new Runs("open", 0, 6)).addChild(new Runs("admin", 4, 7));
        assertEquals(5, run(root, "root", 2));
        assertEquals(6, run(root, "root open", 2));
        assertEquals(7, run(root, "root admin", 4));
        // The child needs its own level 4; the root's level 2 is not enough.
        assertEquals("Incorrect argument for command at position 5: root <--[HERE]", refused(root, "root admin", 2));
        // Without the root's level 2 even its open child is out of reach.
        assertEquals("Unknown or incomplete command, see below for error at position 0: <--[HERE]", refused(root, "root open", 0));
    }
}
