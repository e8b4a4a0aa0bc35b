/*
 * Carries one capability's serialized data from the server to clients, keyed by entity id and the
 * capability's registered name. On receipt the handler queues its work, runs it only on the client
 * side, finds the entity by id and the capability by name, and loads the tag into it through
 * deserializeInternal. The no-argument constructor and the annotated fields let the packet system
 * rebuild it.
 */
package lab.askiphy.atom.api.capability.sync;

import lab.askiphy.atom.api.capability.AtomCapability;
import lab.askiphy.atom.api.network.base.AtomPacketField;
import lab.askiphy.atom.api.network.packet.AtomPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * エンティティに付与されたCapabilityのデータを同期するためのパケット。
 * サーバーからクライアントに転送され、特定のエンティティに関連付けられたCompoundTagデータを送信します。
 */
public class CapabilitySyncPacket extends AtomPacket {

    // 同期対象エンティティのID
    @AtomPacketField
    public int entityId;
    // 同期対象のキャパビリティの識別名
    @AtomPacketField
    public String capName;
    // 同期データ (保存されたCompoundTag)
    @AtomPacketField
    public CompoundTag nbt;

    // AtomPacketシステムで必須のデフォルトコンストラクタ
    public CapabilitySyncPacket() {}

    /**
     * 同期パケットのコンストラクタ
     * @param entityId 対象エンティティのID
     * @param capName キャパビリティの識別名
     * @param nbt 同期するデータ
     */
    public CapabilitySyncPacket(int entityId, String capName, CompoundTag nbt) {
        this.entityId = entityId;
        this.capName = capName;
        this.nbt = nbt;
    }

    // --- ハンドラーロジック ---

    /**
     * パケットの受信処理。クライアントスレッドでキャパビリティのデータを更新します。
     */
    @Override
    public void handle(NetworkEvent.Context context) {
        // クライアントサイドの処理を安全に実行
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // 1. エンティティを特定
            Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
            // When no entity with this id exists on the client, the update is dropped.
            if (entity == null) return;

            // 2. 対応するキャパビリティを特定
            AtomCapability<?> cap = AtomCapability.findByName(capName);
            // A name not registered on this side also drops the update, so both sides must create
            // the capability under the same name.
            if (cap == null) return;

            // 3. データを更新
            cap.deserializeInternal(entity, nbt);
        }));
        // パケット処理が完了したことをForgeに通知
        context.setPacketHandled(true);
    }
}
