// Stand-in for Minecraft 1.20.1's CommandSourceStack (the game is not served here): who runs a command, where,
// with which permission level, and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final Consumer<Component> chat;

    public CommandSourceStack(ServerPlayer player, Vec3 position, ServerLevel level, int permissionLevel, Consumer<Component> chat) {
        this.player = player;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.chat = chat;
    }

    public ServerPlayer m_230896_() { return player; }
    public Vec3 m_81371_() { return position; }
    public ServerLevel m_81372_() { return level; }
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        // broadcastToOps is ignored; the game also tells other operators on success.
        chat.accept(message.get());
    }
}
