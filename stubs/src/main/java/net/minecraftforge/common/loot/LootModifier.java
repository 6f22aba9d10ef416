// Stand-in for Forge's net.minecraftforge.common.loot.LootModifier: only what ordu calls, written from its calls.
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    /** The host has no loot condition types: a modifier's JSON must give "conditions": []. */
    private static final Codec<LootItemCondition[]> CONDITIONS = json -> {
        if (!json.getAsJsonArray().isEmpty())
            throw new IllegalArgumentException("Loot conditions are not supported by the host: " + json);
        return new LootItemCondition[0];
    };

    protected LootModifier(LootItemCondition[] conditionsIn) {}

    /** The "conditions" field every loot modifier's codec starts with. */
    protected static <T extends LootModifier> RecordCodecBuilder<T, LootItemCondition[]> codecStart(
            RecordCodecBuilder.Instance<T> instance) {
        return RecordCodecBuilder.of("conditions", CONDITIONS);
    }

    /** Forge runs doApply when all conditions hold; here there are none, so always. */
    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
