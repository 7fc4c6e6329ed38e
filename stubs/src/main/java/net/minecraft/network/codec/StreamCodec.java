// Stand-in for Minecraft's StreamCodec: writes a value to a buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.Function;

public interface StreamCodec<B, V> {
	V decode(B buffer);

	void encode(B buffer, V value);

	default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
		StreamCodec<B, V> codec = this;
		return new StreamCodec<>() {
			@Override
			public O decode(B buffer) {
				return to.apply(codec.decode(buffer));
			}

			@Override
			public void encode(B buffer, O value) {
				codec.encode(buffer, from.apply(value));
			}
		};
	}

	/** Writes the ten parts in order and builds the value from them, read in the same order. */
	static <B, C, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> StreamCodec<B, C> composite(
		StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
		StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
		StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
		StreamCodec<? super B, T4> codec4, Function<C, T4> getter4,
		StreamCodec<? super B, T5> codec5, Function<C, T5> getter5,
		StreamCodec<? super B, T6> codec6, Function<C, T6> getter6,
		StreamCodec<? super B, T7> codec7, Function<C, T7> getter7,
		StreamCodec<? super B, T8> codec8, Function<C, T8> getter8,
		StreamCodec<? super B, T9> codec9, Function<C, T9> getter9,
		StreamCodec<? super B, T10> codec10, Function<C, T10> getter10,
		Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, C> factory
	) {
		// Minecraft's StreamCodec also has composite overloads for fewer parts, such as one or
		// two, while this stub offers only the ten-part form.
		return new StreamCodec<>() {
			@Override
			public C decode(B buffer) {
				return factory.apply(codec1.decode(buffer), codec2.decode(buffer), codec3.decode(buffer),
					codec4.decode(buffer), codec5.decode(buffer), codec6.decode(buffer), codec7.decode(buffer),
					codec8.decode(buffer), codec9.decode(buffer), codec10.decode(buffer));
			}

			@Override
			public void encode(B buffer, C value) {
				codec1.encode(buffer, getter1.apply(value));
				codec2.encode(buffer, getter2.apply(value));
				codec3.encode(buffer, getter3.apply(value));
				codec4.encode(buffer, getter4.apply(value));
				codec5.encode(buffer, getter5.apply(value));
				codec6.encode(buffer, getter6.apply(value));
				codec7.encode(buffer, getter7.apply(value));
				codec8.encode(buffer, getter8.apply(value));
				codec9.encode(buffer, getter9.apply(value));
				codec10.encode(buffer, getter10.apply(value));
			}
		};
	}

	/**
	 * Minecraft takes DataFixerUpper's Function10 here, while this stub declares its own interface
	 * with the same apply shape.
	 */
	interface Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> {
		R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10);
	}
}
