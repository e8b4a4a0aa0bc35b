package lab.askiphy.atom.api.capability.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * AtomCapability内のフィールドが自動的にNBTとして保存・読み込みされることを示すアノテーション。
 *
 * このアノテーションが付与されたフィールドは、IAtomCapabilityインターフェースのデフォルト実装を通して、
 * 自動的に保存・読み込みが行われます。
 *
 * 対応型: int, long, float, double, boolean (およびそのラッパー型), String, CompoundTag, UUID, BlockPos, ItemStack, Enum。
 * 上記以外の型に対しては、
 * ユーザーはこのアノテーションを使用せず、デフォルトのIAtomCapabilityメソッドをオーバーライドして手動で保存/読み込みを実装してください。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AtomCapabilityField {
    // NBTキーとして使用する名前 (空ならフィールド名を使用)
    String value() default "";
}
