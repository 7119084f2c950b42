/*
 * Contract for an action that runs a rating flow and returns a boolean.
 */
package com.iflytek.elpmobile.paper.evaluation;

public interface EvaluationTrigger {
	public boolean evaluate();
}
