// Stand-in for Minecraft 1.20.1's DataProvider (the game is not served here): one writer of a data run.
package net.minecraft.data;

import java.io.IOException;

public interface DataProvider {
    void run() throws IOException;
}
