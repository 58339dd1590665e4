package com.welvitro.testing;

/**
 * Resolves a dotted path such as "Parent.ViewID" by one withParameter call per segment.
 */
public class ObjectPathResolver {
	/**
	 * Returns null when props is null or a segment yields no query; otherwise the final result as
	 * a Variant, which is empty for a null or unsupported value.
	 */
	public static Variant resolve(ObjectQuery props, String path) {
		String[] names = path.split("\\.");
		ObjectQuery query = props;
		for (int i = 0; i < names.length && query != null; ++i) {
			query = query.withParameter(names[i]);
		}
		return (query != null) ? Variant.fromObject(query.getResult()) : null;
	}
}
