package com.ralnoro.vsm.util;

import com.ralnoro.vsm.domain.shadow.ShadowDomainEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.springframework.beans.BeanWrapperImpl;

/**
 * Static helpers for null-safe handling of strings, collections and maps.
 */
public final class Util {

	private Util() {
	}

	/**
	 * @return the given list, or a new empty list if it is null
	 */
	public static <T> List<T> createNewListIfNull(List<T> list) {
		// The new list is stored nowhere, so the caller must keep the returned value.
		return (list == null) ? new ArrayList<T>() : list;
	}

	/**
	 * @return the given set, or a new empty set if it is null
	 */
	public static <T> Set<T> createNewSetIfNull(Set<T> set) {
		return (set == null) ? new HashSet<T>() : set;
	}

	/**
	 * Empties the given list in place (so holders of the same list see it empty), or creates a new
	 * empty list if it is null.
	 * 
	 * @return the emptied list or the new list
	 */
	public static <T> List<T> clearListOrCreateNewIfNull(List<T> list) {
		if (list == null) {
			return new ArrayList<T>();
		}
		// Throws UnsupportedOperationException for a fixed-size or unmodifiable list such as one
		// from Arrays.asList.
		list.clear();
		return list;
	}

	public static boolean isNullOrEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNullOrEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isNullOrEmpty(String s) {
		// A string of only spaces counts as not empty here; see isNullOrEmptyAfterTrim.
		return s == null || s.length() == 0;
	}

	/**
	 * @return true if the string is null, empty or only whitespace
	 */
	public static boolean isNullOrEmptyAfterTrim(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Null-safe equals: true if both are null or if <code>o1.equals(o2)</code>.
	 */
	public static boolean areBothNullOrEqual(Object o1, Object o2) {
		// Only o1.equals decides, so an equals that is not symmetric can give different results
		// for swapped arguments.
		return (o1 == null) ? (o2 == null) : o1.equals(o2);
	}

	/**
	 * @return a new, modifiable map holding the single given entry
	 */
	public static Map<String, Object> asMap(String key, Object value) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(key, value);
		return map;
	}

	/**
	 * Indexes shadow entities by their source id. A null collection gives an empty map; of two
	 * entities with the same source id the later one is kept.
	 */
	public static <T extends ShadowDomainEntity<Long>> Map<Long, T> asMapBySourceId(Collection<T> entities) {
		// Keeps the order of the collection. A later duplicate replaces the value but the key
		// keeps its first position.
		Map<Long, T> map = new LinkedHashMap<Long, T>();
		if (entities != null) {
			for (T entity : entities) {
				// A null entity throws NullPointerException; a null source id becomes a null key.
				map.put(entity.getSourceId(), entity);
			}
		}
		return map;
	}

	/**
	 * Indexes beans by the value of the named readable property, which must be of the given key type.
	 * A null collection gives an empty map; of two beans with the same key the later one is kept.
	 */
	public static <K, T> Map<K, T> asMapByProperty(Collection<T> beans, String property, Class<K> keyType) {
		Map<K, T> map = new LinkedHashMap<K, T>();
		if (beans != null) {
			for (T bean : beans) {
				// Throws ClassCastException when the value is not of keyType, and fails when the
				// property is not readable; a null value becomes a null key.
				map.put(keyType.cast(new BeanWrapperImpl(bean).getPropertyValue(property)), bean);
			}
		}
		return map;
	}

	/**
	 * @return true if the string (trimmed) is a decimal number such as <code>1</code>, <code>-2.5</code> or
	 * <code>1E3</code>, that is if {@link #toBigDecimal(String)} gives a number
	 */
	public static boolean isNumberLiteral(String s) {
		return toBigDecimal(s) != null;
	}

	/**
	 * @return the number the string (trimmed) stands for, or null if it is null or not a number
	 */
	public static BigDecimal toBigDecimal(String s) {
		if (isNullOrEmptyAfterTrim(s)) {
			return null;
		}
		try {
			// Trimming makes " 12 " parse. Accepts "+1", ".5" and "1E3"; rejects "1,5", "NaN" and
			// "Infinity".
			return new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * @return the number as an Integer (fraction dropped), or null if it is null
	 */
	public static Integer toInteger(Number n) {
		// The fraction is cut toward zero: 2.9 gives 2, -2.9 gives -2. Values outside the int
		// range are not rejected and give a wrong number.
		return (n == null) ? null : Integer.valueOf(n.intValue());
	}

	/**
	 * Creates a column name that starts with the given prefix and is unique, for temporary columns.
	 * The name is at most 32 characters long (plus any prefix longer than 16 characters).
	 */
	public static String generateUniqueColumnName(String prefix) {
		// A UUID without its dashes is 32 hex characters.
		String unique = UUID.randomUUID().toString().replace("-", "");
		// Prefix "TMP_" (4 chars) takes 28 characters, 32 in all; a 20-character prefix still
		// takes 16, 36 in all. A null prefix throws NullPointerException.
		return prefix + unique.substring(0, Math.max(16, 32 - prefix.length()));
	}

}
