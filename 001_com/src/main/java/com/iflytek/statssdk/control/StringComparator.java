/*
 * Orders values by String.compareTo, ascending lexicographic; arguments that are not String throw
 * ClassCastException.
 */
package com.iflytek.statssdk.control;

import java.util.Comparator;

final class StringComparator implements Comparator{

	final AbTestPlanController controller;
	
	StringComparator(AbTestPlanController controller) {
		this.controller = controller;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return ((String) lhs).compareTo((String) rhs);
	}

}
