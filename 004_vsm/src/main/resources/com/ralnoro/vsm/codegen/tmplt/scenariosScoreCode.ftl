<#--
  Score code running a window's scenarios over its output rows (WindowGenerator.runScenarios).
  Rule columns VSD_RULE_<rule id> are 1 for a row that meets the rule; a rule that fires runs its
  actions (action column = action text) in execution order. A scenario fires when one of its rules
  fires; it sets VSD_SCENARIO_FIRE, VSD_SCENARIO_NAME, VSD_SCENARIO_ID, VSD_RISK_FLG,
  VSD_ENTITY_KEY (its entity key columns, else the window's partition keys, joined with |) and
  VSD_ENTITY_TYPE. Run mode 0 writes one row per scenario that fires (the alerts); any other run
  mode writes every row once, with the first scenario that fires. With vsdWinSimExpColumns the
  simulation export columns are set as well.
  Data model: scenarios (List<Scenario>) - name, id, riskFactor, entityType, entityKeyColumns, events
  (List<Rule>: id, condition.expression, actionsByExecutionOrder (List<Action>: lhsColumn,
  actionText)); scenarioIdColName (String); actionColumns (List<Column>) - name, dataType,
  dataLength; runMode (int); window (ScenarioWindow); simulationMode (boolean);
  vsdWinSimExpColumns (Map, optional) - VSD_TRIAL_RUN_NUMBER, VSD_TRIAL_RUN_CREATED (a SAS datetime
  literal), VSD_DEPLOYMENT_ID, VSD_DEPLOYMENT_NAME.
-->
length VSD_SCENARIO_NAME $ 255 VSD_ENTITY_KEY $ 1024 VSD_ENTITY_TYPE $ 255 VSD_WINDOW_NAME $ 25;
<#list actionColumns as col>
<#if (col.dataType!"") == "CHARACTER">
length ${col.name} $ ${col.dataLength!255};
</#if>
</#list>
<#list actionColumns as col>
${col.name} = <#if (col.dataType!"") == "CHARACTER">''<#else>.</#if>;
</#list>
<#list scenarios as scenario>
<#list scenario.events![] as rule>
VSD_RULE_${(rule.id?c)!"null"} = 0;
</#list>
</#list>
VSD_SCENARIO_FIRE = 0;
VSD_SCENARIO_NAME = '';
${scenarioIdColName} = .;
VSD_RISK_FLG = 0;
VSD_ENTITY_KEY = '';
VSD_ENTITY_TYPE = '';
VSD_WINDOW_NAME = '${encodeLabel(window.name!"")}';
<#if vsdWinSimExpColumns??>
length VSD_DEPLOYMENT_NAME $ 32;
VSD_TRIAL_RUN_NUMBER = ${vsdWinSimExpColumns.VSD_TRIAL_RUN_NUMBER!"."};
VSD_TRIAL_RUN_CREATED = ${vsdWinSimExpColumns.VSD_TRIAL_RUN_CREATED!"."};
VSD_DEPLOYMENT_ID = ${vsdWinSimExpColumns.VSD_DEPLOYMENT_ID!"."};
VSD_DEPLOYMENT_NAME = '${encodeLabel(vsdWinSimExpColumns.VSD_DEPLOYMENT_NAME!"")}';
VSD_WINDOW_ID = <#if window.id??>${window.id?c}<#else>.</#if>;
</#if>
<#list scenarios as scenario>
<#if scenario.events?has_content>

/* Scenario ${scenario_index + 1} */
_vsd_fire = 0;
<#list scenario.events as rule>
<#if rule.condition??>
if ${rule.condition.expression} then do;
   VSD_RULE_${(rule.id?c)!"null"} = 1;
   _vsd_fire = 1;
<#list rule.actionsByExecutionOrder![] as action>
<#if action.lhsColumn?? && action.lhsColumn.name?has_content && action.actionText?has_content>
   ${action.lhsColumn.name} = ${action.actionText};
</#if>
</#list>
end;
</#if>
</#list>
<#assign keyCols = scenario.entityKeyColumns![]>
<#if !keyCols?has_content><#assign keyCols = window.partitionKeyColumns![]></#if>
if _vsd_fire = 1<#if runMode != 0> and VSD_SCENARIO_FIRE = 0</#if> then do;
   VSD_SCENARIO_FIRE = 1;
   VSD_SCENARIO_NAME = '${encodeLabel(scenario.name!"")}';
   ${scenarioIdColName} = <#if scenario.id??>${scenario.id?c}<#else>.</#if>;
   VSD_RISK_FLG = <#if scenario.riskFactor>1<#else>0</#if>;
<#if keyCols?has_content>
   VSD_ENTITY_KEY = catx('|'<#list keyCols as col>, ${col.name}</#list>);
</#if>
   VSD_ENTITY_TYPE = '${encodeLabel((scenario.entityType.name)!"")}';
<#if runMode == 0>
   output;
</#if>
end;
</#if>
</#list>
