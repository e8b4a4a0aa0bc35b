package lab.askiphy.atom.api.capability.base;

import net.minecraft.world.entity.Entity;

/**
 * エンティティのデータ同期処理を持つAtomCapabilityのためのインターフェース。
 */
public interface ISyncableAtomCapability {

    /**
     * 指定したエンティティのデータを同期します。
     *
     * @param entity データ同期対象となるエンティティのインスタンス
     */
    public void sync(Entity entity);
}
