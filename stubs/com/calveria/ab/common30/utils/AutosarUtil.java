package com.calveria.ab.common30.utils;

import java.util.NoSuchElementException;

import org.eclipse.emf.common.util.TreeIterator;

/**
 * Stand-in for the host tool's 3.x model helper: walks the instances of a type in a model's
 * contents.
 */
public final class AutosarUtil {

	private AutosarUtil() {
	}

	/**
	 * The elements of a content tree that are instances of a type, subtypes included, in tree
	 * order.
	 */
	public static <T> TreeIterator<T> instanceIterator(TreeIterator<?> contents, Class<T> type) {
		return new TreeIterator<T>() {
			private T next;

			@Override
			public boolean hasNext() {
				while (next == null && contents.hasNext()) {
					Object o = contents.next();
					if (type.isInstance(o)) {
						next = type.cast(o);
					}
				}
				return next != null;
			}

			@Override
			public T next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				T result = next;
				next = null;
				return result;
			}

			@Override
			public void prune() {
				contents.prune();
			}
		};
	}
}
