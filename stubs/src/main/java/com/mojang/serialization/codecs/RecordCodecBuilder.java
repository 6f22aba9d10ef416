// Stand-in for Mojang's com.mojang.serialization.codecs.RecordCodecBuilder: only what ordu calls, plus the
// host's field reader that Forge's LootModifier.codecStart builds on.
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

/** Reads an F from a JSON object, towards a record of type O. */
public final class RecordCodecBuilder<O, F> {
    private final Function<JsonObject, F> reader;

    private RecordCodecBuilder(Function<JsonObject, F> reader) {
        this.reader = reader;
    }

    /** Host: the field {@code name} of the object, read with its codec (null when absent). */
    public static <O, F> RecordCodecBuilder<O, F> of(String name, Codec<F> codec) {
        return new RecordCodecBuilder<>(json -> json.has(name) ? codec.parse(json.get(name)) : null);
    }

    /** Host: the record made from the field's value (as DataFixerUpper's Products.P1.apply). */
    public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function<F, R> constructor) {
        return new RecordCodecBuilder<>(reader.andThen(constructor));
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return json -> record.reader.apply(json.getAsJsonObject());
    }

    /** The builder's type witness. */
    public static final class Instance<O> {
    }
}
