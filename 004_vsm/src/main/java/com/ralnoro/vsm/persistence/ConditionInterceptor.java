/*
 * Converts the expression text of rule conditions and actions into store-ready form just before
 * Hibernate writes them. Hibernate calls onSave for inserts and onFlushDirty for changed entities,
 * and both hand their state array to one shared method. That method recognises four entity types,
 * reads the expression from the entity, converts it with the parsing service under the current
 * locale, and writes the result into the matching slot of the state array that Hibernate persists.
 */
package com.ralnoro.vsm.persistence;

import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.vsm.domain.Action;
import com.ralnoro.vsm.domain.Condition;
import com.ralnoro.vsm.domain.shadow.ActionShadow;
import com.ralnoro.vsm.domain.shadow.RuleConditionShadow;
import com.ralnoro.vsm.service.ExpressionParsingService;
import com.ralnoro.vsm.service.ExpressionParsingServiceImpl;
import com.ralnoro.vsm.web.filter.LocaleHolderForParsing;

import java.io.Serializable;
import java.util.Locale;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

/**
 * Interceptor that converts the expressions of rule conditions and actions into their store-ready form
 * whenever they are saved or flushed.
 */
public class ConditionInterceptor extends EmptyInterceptor {

	/**
	 * Created directly with new, so each interceptor instance holds its own parsing service.
	 */
	private ExpressionParsingService expressionParsingService = new ExpressionParsingServiceImpl();

	/**
	 * Hibernate calls this at flush time for a changed entity; currentState is the array it will
	 * write, so edits made to it reach the database.
	 */
	@Override
	public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState,
			String[] propertyNames, Type[] types) {
		return modifyConditionOrActionIfNecessary(entity, propertyNames, currentState);
	}

	/**
	 * Returns true only when the entity is one of the four handled types and its expression is
	 * non-null; Hibernate reads true as "state was modified". The expression comes from the
	 * entity's getter, but the converted text goes only into the state array.
	 */
	private boolean modifyConditionOrActionIfNecessary(Object entity, String[] propertyNames, Object[] state) {
		if (entity instanceof RuleConditionShadow) {
			RuleConditionShadow condition = (RuleConditionShadow) entity;
			String expression = condition.getrhsExpression();

			if (expression != null) {
				// The parsing-specific locale takes priority; the general LocaleHolder is the
				// fallback.
				Locale locale = LocaleHolderForParsing.get();
				if (null == locale) {
					locale = LocaleHolder.get();
				}

				// The slot is found by property name, so the mapping's property order does not
				// matter; if no property has this name nothing is changed, yet true is still
				// returned.
				for (int i = 0; i < propertyNames.length; i++) {
					if ("rhsExpression".equals(propertyNames[i])) {
						// The locale is passed in its toString form; for example, Locale.US
						// becomes "en_US".
						state[i] = expressionParsingService.getStoreReadyExpression(expression, locale.toString());
					}
				}
				return true;
			}
		} else if (entity instanceof Condition) {
			Condition condition = (Condition) entity;
			String expression = condition.getrhsExpression();

			if (expression != null) {
				Locale locale = LocaleHolderForParsing.get();
				if (null == locale) {
					locale = LocaleHolder.get();
				}

				for (int i = 0; i < propertyNames.length; i++) {
					if ("rhsExpression".equals(propertyNames[i])) {
						state[i] = expressionParsingService.getStoreReadyExpression(expression, locale.toString());
					}
				}
				return true;
			}
		} else if (entity instanceof Action) {
			Action action = (Action) entity;
			String expression = action.getActionText();

			if (expression != null) {
				Locale locale = LocaleHolderForParsing.get();
				if (null == locale) {
					locale = LocaleHolder.get();
				}

				for (int i = 0; i < propertyNames.length; i++) {
					if ("actionText".equals(propertyNames[i])) {
						state[i] = expressionParsingService.getStoreReadyExpression(expression, locale.toString());
					}
				}
				return true;
			}
		} else if (entity instanceof ActionShadow) {
			ActionShadow action = (ActionShadow) entity;
			String expression = action.getActionText();

			if (expression != null) {
				Locale locale = LocaleHolderForParsing.get();
				if (null == locale) {
					locale = LocaleHolder.get();
				}

				for (int i = 0; i < propertyNames.length; i++) {
					if ("actionText".equals(propertyNames[i])) {
						state[i] = expressionParsingService.getStoreReadyExpression(expression, locale.toString());
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Called before a new entity is inserted; it applies the same conversion as a flush.
	 */
	@Override
	public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
		return modifyConditionOrActionIfNecessary(entity, propertyNames, state);
	}
}
