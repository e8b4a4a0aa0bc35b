/*
 * Per-player capability data holding a mana counter that code can add to and read.
 */
package lab.askiphy.atom;

import lab.askiphy.atom.api.capability.base.IAtomCapability;
import lab.askiphy.atom.api.capability.serialization.AtomCapabilityField;

public class TestCap implements IAtomCapability {

    /**
     * Marked for capability serialization. It starts at 0, and a negative addMana amount
     * subtracts.
     */
    @AtomCapabilityField
    private int mana = 0;

    public void addMana(int amount) {
        mana += amount;
    }

    public int getMana() {
        return mana;
    }

}
