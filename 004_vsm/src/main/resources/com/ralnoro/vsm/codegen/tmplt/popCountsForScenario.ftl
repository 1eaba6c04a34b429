<#--
  Temp computed columns for LASRServiceImpl.getPopCountsforScenario: vsd_r<n> is 1 for a row that
  meets rule n, else 0; vsd_scenario_count is 1 for a row that meets any rule. Their sums are the
  population counts.
  Data model: rules (List<Rule>) - the scenario's rules; ruleStrs (List<String>) - their parsed
  conditions, in the same order.
-->
vsd_scenario_count = 0;
<#list ruleStrs as ruleStr>
if ${ruleStr} then vsd_r${ruleStr_index} = 1;
else vsd_r${ruleStr_index} = 0;
if vsd_r${ruleStr_index} = 1 then vsd_scenario_count = 1;
</#list>
