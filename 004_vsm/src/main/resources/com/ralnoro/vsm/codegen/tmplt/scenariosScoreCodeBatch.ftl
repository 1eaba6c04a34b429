<#--
  Scenario code of a deployed window (WindowGenerator.generateBatchCode), run in the deployment
  code after the window's columns: the scenario code of the interactive run, writing the alerts
  (one row per scenario that fires), as run mode 0 does. Empty when no scenario has rules or no
  rule has an action column, as the interactive run then skips the scenarios.
  Data model: deployment (Deployment) - name; scenarios (List<Scenario>); actionColumns
  (List<Column>); window (ScenarioWindow); scenarioIdColName (String).
-->
<#assign hasRules = false>
<#list scenarios as scenario><#if scenario.events?has_content><#assign hasRules = true></#if></#list>
<#if hasRules && actionColumns?has_content>
<#assign runMode = 0>
<#assign simulationMode = false>
/* Scenarios of window ${window.name!}, deployment ${deployment.name!} */
<#include "scenariosScoreCode.ftl">
</#if>
