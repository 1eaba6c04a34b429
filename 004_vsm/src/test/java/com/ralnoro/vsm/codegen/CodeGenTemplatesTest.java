/*
 * Builds domain objects in memory, renders them through WindowGenerator and CodeGenUtil, and
 * checks the produced text for expected fragments rather than comparing it whole. The hooks set
 * the parsing locale before each test and clear it after, so the generation step can read it.
 */
package com.ralnoro.vsm.codegen;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.Action;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.Operator;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.RuleCondition;
import com.ralnoro.vsm.domain.Scenario;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.util.WindowGenerator;
import com.ralnoro.vsm.web.filter.LocaleHolderForParsing;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The code templates, rendered through the code paths that use them.
 */
public class CodeGenTemplatesTest {

	@Before
	public void setUp() {
		// generateBatchCode parses the column expressions with the parsing locale.
		LocaleHolderForParsing.set(Locale.US);
	}

	@After
	public void tearDown() {
		// Clearing here keeps the locale from staying on the holder for tests that run later.
		LocaleHolderForParsing.clear();
	}

	/**
	 * Used for the input columns and for the condition and action columns alike; only the name,
	 * type and data length are set.
	 */
	private static Column column(String name, DataType type, int length) {
		Column col = new Column(name, type);
		col.setDataLength(length);
		return col;
	}

	/**
	 * The deployment code of an aggregation window with one scenario rule, as
	 * DeploymentServiceImpl.generateCodeForWindow builds it, holds the window's expression, its
	 * aggregation, the rule condition and the rule's action.
	 */
	@Test
	public void deploymentCodeHoldsWindowExpressionsAndRuleCondition() {
		Column customer = column("CUST_ID", DataType.CHARACTER, 10);
		Table input = new Table();
		input.setName("TRANSACTIONS");
		input.setPhysicalName("TRANSACTIONS");
		input.setLibref("SALES");
		input.setColumns(Arrays.asList(customer, column("AMOUNT", DataType.NUMERIC, 8)));
		Table output = new Table();
		output.setName("CUST_TOTALS");
		output.setPhysicalName("CUST_TOTALS");
		output.setLibref("VSDOUT");

		ScenarioWindow window = new ScenarioWindow(1L);
		window.setName("CUST_TOTALS");
		window.setType("AGGREGATION");
		window.setInputTable(input);
		window.addSingleInput(input);
		window.setOutputTable(output);
		// The partition key is the same Column object that the input table lists first.
		window.setPartitionKeyColumns(Arrays.asList(customer));

		OutputColumn total = new OutputColumn();
		total.setName("AMOUNT_TOTAL");
		total.setExpression("AMOUNT * 2");
		total.setAggrFunction("SUM");
		total.setDerived(true);
		total.setDataType(DataType.NUMERIC);
		total.setExecutionOrder(1);
		total.setLookbackPeriod(1);
		window.addOutputColumn(total);

		RuleCondition condition = new RuleCondition(new Operator(">"), "1000");
		// This column carries the output column's name, so the condition text asserted below
		// refers to AMOUNT_TOTAL compared with 1000.
		condition.setOperand1Column(column("AMOUNT_TOTAL", DataType.NUMERIC, 8));
		Rule rule = new Rule(7L);
		rule.setCondition(condition);
		Action action = new Action();
		action.setLhsColumn(column("ALERT_FLAG", DataType.CHARACTER, 1));
		action.setActionText("'Y'");
		action.setExecutionOrder(1);
		rule.addAction(action);
		Scenario scenario = new Scenario(3L);
		scenario.setName("Big spender");
		scenario.addRule(rule);
		window.addScenario(scenario);

		Deployment deployment = new Deployment();
		deployment.setName("DEP1");

		// The deployment is passed in, and the scenario name assertion below shows the scenario's
		// values reaching the code.
		String code = new WindowGenerator(window).generateBatchCode(deployment);

		// The whole generated code is the failure message, so a failed check shows what was
		// produced. The first three checks trace the output column: its expression goes into agg0,
		// is summed into _agg0_SUM_, and that sum is assigned to AMOUNT_TOTAL.
		assertTrue(code, code.contains("agg0 = AMOUNT * 2;"));
		assertTrue(code, code.contains("sum(b.agg0) as _agg0_SUM_"));
		assertTrue(code, code.contains("AMOUNT_TOTAL = _agg0_SUM_;"));
		assertTrue(code, code.contains("if (AMOUNT_TOTAL > 1000) then do;"));
		assertTrue(code, code.contains("ALERT_FLAG = 'Y';"));
		assertTrue(code, code.contains("VSD_SCENARIO_NAME = 'Big spender';"));
		// The data step target is the output table's libref joined to its physical name.
		assertTrue(code, code.contains("data VSDOUT.CUST_TOTALS;"));
	}

	/** A template name without a template fails with NoCodeTemplateFoundException, wrapped. */
	@Test
	public void missingTemplateRaisesNoCodeTemplateFoundException() {
		try {
			CodeGenUtil.getTemplate("noSuchTemplate", new HashMap<String, Object>());
			fail("no exception");
		} catch (ApplicationException e) {
			// getTemplate is expected to wrap the failure in an ApplicationException whose cause
			// is NoCodeTemplateFoundException, and that cause's message ends with the requested
			// template name.
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof NoCodeTemplateFoundException);
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().endsWith("noSuchTemplate"));
		}
	}
}
