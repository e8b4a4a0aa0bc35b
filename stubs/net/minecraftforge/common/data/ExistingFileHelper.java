// Stand-in for Forge's ExistingFileHelper (Forge is not served here): nothing here checks that a file exists.
package net.minecraftforge.common.data;

public class ExistingFileHelper {}
