package lab.askiphy.atom.api.capability;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import lab.askiphy.atom.api.capability.base.IAtomCapability;
import lab.askiphy.atom.api.capability.base.ISyncableAtomCapability;
import lab.askiphy.atom.api.capability.sync.CapabilitySyncPacket;
import lab.askiphy.atom.api.network.AtomNetwork;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * AtomCapabilityの実装クラス。
 * ボイラープレートを排除し、キャパビリティの定義と同期を自動化します。
 *
 * @param <T> キャパビリティの型
 */
public class AtomCapability<T extends IAtomCapability> implements ISyncableAtomCapability {

    // 全登録済みキャパビリティのリスト（リソースロケーションとキャパビリティ名を紐付けるため）
    private static final List<AtomCapability<?>> REGISTRY = new ArrayList<>();

    // キャパビリティの識別名 (例: "my_data")
    private final String name;
    // インスタンスを生成するファクトリー
    private final Supplier<T> factory;
    // Forgeの Capability オブジェクト
    private Capability<T> capability;
    // コンストラクタで受け取ったTのClassを保持
    private final Class<T> type;

    // AtomNetwork のインスタンス (同期用)
    private static AtomNetwork NETWORK_INSTANCE;

    // 付与対象のエンティティクラス (nullなら付与しない)
    private Class<? extends Entity> attachEntityClass = null;
    // 死亡時にデータを引き継ぐかどうか
    private boolean persistOnDeath = false;

    private AtomCapability(String name, Class<T> type, Supplier<T> factory, CapabilityToken<T> token) {
        this.name = name;
        this.type = type;
        this.factory = factory;
        // CapabilityManagerからキャパビリティを取得
        this.capability = CapabilityManager.get(token);
        // Every instance joins the static registry at construction, so create() must run before
        // RegisterCapabilitiesEvent fires, or the type is never registered and nothing is
        // attached.
        REGISTRY.add(this);
    }

    /**
     * AtomNetworkインスタンスを注入します。同期パケットを登録するために必要です。
     * @param network 登録済みのAtomNetworkインスタンス
     */
    public static void setNetwork(AtomNetwork network) {
        // Only the last injected network is kept; sync() sends nothing while this is still null.
        NETWORK_INSTANCE = network;
        // 同期用パケットを登録
        network.register(CapabilitySyncPacket.class);
    }

    /**
     * AtomCapabilityを生成・登録します。
     *
     * @param name          データの識別名 (ResourceLocationのパスになります)
     * @param type          データのJavaクラス
     * @param factory       データを新規生成するためのSupplier (例: DataHoge::new)
     * @param capToken      Capabilityの取得に使用するトークン (例: new CapabilityToken<>(){})
     * @param <T>           データの型
     * @return 登録された AtomCapability
     */
    public static <T extends IAtomCapability> AtomCapability<T> create(
            String name,
            Class<T> type,
            Supplier<T> factory,
            CapabilityToken<T> capToken
    ) {
        return new AtomCapability<>(name, type, factory, capToken);
    }

    /**
     * 指定したタイプのエンティティに自動的にキャパビリティを付与するように設定します。
     * @param entityClass 付与対象のエンティティの基底クラス (例: LivingEntity.class)
     * @return このAtomCapabilityインスタンス (メソッドチェーン用)
     */
    public AtomCapability<T> attachTo(Class<? extends Entity> entityClass) {
        this.attachEntityClass = entityClass;
        return this;
    }

    /**
     * プレイヤーの死亡時にデータをコピーし、キャパビリティを引き継ぐように設定します。
     * (Playerエンティティにのみ有効)
     * @return このAtomCapabilityインスタンス (メソッドチェーン用)
     */
    public AtomCapability<T> persistOnDeath() {
        this.persistOnDeath = true;
        return this;
    }


    // --- データ取得 ---
    /**
     * 指定したエンティティから、このAtomCapabilityデータを取得し、安全なOptional型として返します。
     * @param entity 対象のエンティティ
     * @return キャパビリティデータを含むOptional
     */
    public Optional<T> get(Object entity) {
        // Anything that is not an ICapabilityProvider, including null, yields an empty Optional
        // instead of throwing.
        if (entity instanceof ICapabilityProvider provider) {
            // getCapability() は Capability<T> (this.capability) を使用します。
            return provider.getCapability(this.capability).resolve();
        }
        return Optional.empty();
    }

    // --- ForgeEvent リスナー (AtomCapability.init()で登録される) ---
    public static void init(IEventBus modBus) {
        // 1. キャパビリティ登録イベントをリッスン
        modBus.addListener((RegisterCapabilitiesEvent event) -> onRegisterCaps(event));
        // 2. エンティティへの付与イベントをリッスン
        MinecraftForge.EVENT_BUS.addGenericListener(Entity.class, (AttachCapabilitiesEvent<Entity> event) -> onAttachEntity(event));
        // 3. プレイヤー死亡時のコピーイベントをリッスン
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.Clone event) -> onPlayerClone(event));
    }

    // キャパビリティの型を登録
    private static void onRegisterCaps(RegisterCapabilitiesEvent event) {
        // Registration uses the raw Class kept from create(), since the generic type T is erased
        // at runtime.
        for (AtomCapability<?> cap : REGISTRY) {
            // 内部の非ジェネリック型変数の値で登録
            event.register(cap.type);
        }
    }

    // エンティティにキャパビリティを付与
    private static void onAttachEntity(AttachCapabilitiesEvent<Entity> event) {
        Entity target = event.getObject();
        for (AtomCapability<?> cap : REGISTRY) {
            // attachTo() で設定されたクラスのインスタンスか確認
            if (cap.attachEntityClass != null && cap.attachEntityClass.isInstance(target)) {
                cap.attachInternal(event);
            }
        }
    }

    /**
     * 内部的に呼び出される付与処理。
     * どのキャパビリティ(名前など)が付与されたかを識別できるようにします。
     */
    private void attachInternal(AttachCapabilitiesEvent<Entity> event) {
        // Each entity gets its own fresh instance from the factory, so the factory must return a
        // new object on every call.
        T instance = factory.get(); // データを新規生成

        // The provider is invalidated through the event listener, so the data is no longer
        // reachable once the entity is removed.
        AtomCapProvider<T> provider = new AtomCapProvider<>(capability, instance); // Providerを生成

        // RL(ResourceLocation)を生成。 "atom:name" という形式で登録
        event.addCapability(new ResourceLocation("atom", name), provider);
        // キャパビリティを無効化するリスナーを追加
        event.addListener(provider::invalidate);
    }


    // プレイヤーのクローン時、死亡によるものならデータをコピー
    private static void onPlayerClone(PlayerEvent.Clone event) {
        // Each capability is copied on its own; a capability without persistOnDeath() starts from
        // the factory's defaults on the new player. The game has already invalidated the old
        // player's capabilities, so they are revived for the copy and invalidated again after it.
        event.getOriginal().reviveCaps();
        for (AtomCapability<?> cap : REGISTRY) {
            // persistOnDeath() が true に設定されており、かつ死亡時の場合のみ
            if (cap.persistOnDeath && event.isWasDeath()) {
                // 内部的な型安全性を保ったままコピーを実行
                cap.copyDataInternal(event.getOriginal(), event.getEntity());
            }
        }
        event.getOriginal().invalidateCaps();
    }

    /**
     * 内部的に呼び出される死亡時コピー。型Tが保証されているため、ここで型チェックが可能。
     */
    private void copyDataInternal(Player oldPlayer, Player newPlayer) {
        // The copy happens only when both the old and the new player carry the capability;
        // otherwise it is silently skipped.
        this.get(oldPlayer).ifPresent((oldData) -> {
            this.get(newPlayer).ifPresent((newData) -> {
                newData.copyFrom(oldData);
            });
        });
    }

    /**
     * ユーザー向け：データを取得し、存在する場合に操作します。
     * @param target 対象のインスタンス (Playerなど)
     * @param action データ(T)を引数に取るロジック
     */
    public void ifPresent(Object target, Consumer<T> action) {
        this.get(target).ifPresent(action);
    }

    /**
     * ユーザー向け：データが存在するかどうかを確認します。
     * @param target 対象のインスタンス
     * @return データが存在すれば true
     */
    public boolean isPresent(Object target) {
        return this.get(target).isPresent();
    }

    /**
     * ユーザー向け：安全にデータの値を取り出します。
     * データがない場合は指定したデフォルト値を返します。
     */
    public <R> R map(Object target, Function<T, R> mapper, R defaultValue) {
        return this.get(target).map(mapper).orElse(defaultValue);
    }

    /**
     * 内部処理用：同期受信時などに、CompoundTagの内容をCapabilityのデータに適用します。
     * (CapabilitySyncPacketと連携)
     */
    public void deserializeInternal(Entity entity, CompoundTag nbt) {
        this.ifPresent(entity, (data) -> {
            data.deserializeNBT(nbt);
        });
    }

    /**
     * 内部処理用：現在のデータをCompoundTagに変換します。
     * 同期の送信準備やデータの保存時に使用可能です。
     */
    public CompoundTag serializeNBT(Object target) {
        // A missing capability serializes as an empty tag, so callers cannot tell "absent" apart
        // from "no saved fields".
        return this.get(target)
                .map(IAtomCapability::serializeNBT)
                .orElse(new CompoundTag());
    }

    /**
     * このAtomCapabilityデータを、クライアントへ同期します (ServerSide)。
     *
     * @param entity データの同期対象となるエンティティ (サーバーサイド)
     */
    @Override
    public void sync(Entity entity) {
        // サーバーサイドでのみ実行
        if (entity.m_9236_().f_46443_) return; // isRemote check
        // The packet carries the entity's numeric id and this name; the client resolves both again
        // in its own world and registry.
        if (NETWORK_INSTANCE == null) return; // ネットワークが注入されていない場合は実行しない

        this.ifPresent(entity, (data) -> {
            // データをCompoundTagに変換
            CompoundTag nbt = data.serializeNBT();
            // 同期パケットを作成
            CapabilitySyncPacket packet = new CapabilitySyncPacket(entity.m_19879_(), this.name, nbt);

            // 同期対象：エンティティがPlayerの場合、そのプレイヤーに送信
            if (entity instanceof ServerPlayer player) {
                // A player's own data goes to that player and then to every client, so the owning
                // player receives the packet twice.
                NETWORK_INSTANCE.sendToPlayer(packet, player);
                // 全クライアントに送信
                NETWORK_INSTANCE.sendToAll(packet);
            } else {
                // Player以外のエンティティの場合、全クライアントに送信
                NETWORK_INSTANCE.sendToAll(packet);
            }
        });
    }

    // 識別名からキャパビリティを検索 (見つからなければ null)
    public static AtomCapability<?> findByName(String name) {
        // Lookup is a linear scan that returns the first match, so two capabilities created with
        // the same name make the later one unreachable by name.
        for (AtomCapability<?> cap : REGISTRY) {
            if (cap.name.equals(name)) return cap;
        }
        return null;
    }

}
