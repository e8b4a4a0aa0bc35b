/*
 * Gives each capability data class default NBT save and load that hand off to AtomCapSerializer,
 * which reads and writes that class's annotated fields by reflection. copyFrom moves data by
 * serializing the source and deserializing the result into this instance, so an implementation
 * that overrides serializeNBT or deserializeNBT also changes what copyFrom copies.
 */
package lab.askiphy.atom.api.capability.base;

import lab.askiphy.atom.api.capability.serialization.AtomCapSerializer;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * すべてのAtomCapabilityの実装が継承すべき基底インターフェース。
 * Forge標準のINBTSerializable<CompoundTag>を継承し、NBT保存/読み込みのインターフェースを提供します。
 * データの内部処理のヘルパーメソッドも提供します。
 */
public interface IAtomCapability extends INBTSerializable<CompoundTag> {

    /**
     * 別のAtomCapabilityから現在のデータに値をコピーするためのメソッド。
     * 主に、プレイヤーが死亡してクローンされる際などにデータを引き継ぐために使用されます。
     *
     * @param source コピー元となるAtomCapabilityのインスタンス
     */
    default void copyFrom(IAtomCapability source) {
        // NBTを介してデータをコピー
        this.deserializeNBT(source.serializeNBT());
    }

    /**
     * ForgeのINBTSerializableに必要なserializeNBTメソッドのデフォルト実装。
     * ユーザーが @AtomCapabilityField アノテーションを付けたフィールドを、リフレクションを使って
     * 自動的にNBTタグとして保存します。
     *
     * @return 保存されたデータを含むCompoundTag
     */
    @Override
    default CompoundTag serializeNBT() {
        // A new tag is built on each call; null fields and fields of unsupported types leave no
        // entry in it.
        CompoundTag tag = new CompoundTag();
        // 内部のヘルパーを呼び出して、全フィールドの保存を実行
        AtomCapSerializer.save(this, tag);
        return tag;
    }

    /**
     * ForgeのINBTSerializableに必要なdeserializeNBTメソッドのデフォルト実装。
     * ユーザーが @AtomCapabilityField アノテーションを付けたフィールドを、リフレクションを使って
     * 自動的にNBTタグから読み込み、フィールドに値を設定します。
     *
     * @param nbt データが格納されているCompoundTag
     */
    @Override
    default void deserializeNBT(CompoundTag nbt) {
        // 内部のヘルパーを呼び出して、全フィールドの読み込みを実行
        AtomCapSerializer.load(this, nbt);
    }
}
