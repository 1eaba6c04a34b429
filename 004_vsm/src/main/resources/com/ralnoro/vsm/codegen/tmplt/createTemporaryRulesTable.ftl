<#--
  Score code for an empty simulation rules table (LASRServiceImpl.createWinSimRulesTmpTable). The
  six rule columns are defined with their types and lengths and no row is kept; the rule records
  are appended afterwards.
  Data model: scenarioIdColumn (String) - name of the scenario id column.
-->
length VSD_SCENARIO_NAME $ 255 VSD_RULE_CONDITIONS $ 2048;
VSD_TRIAL_RUN_NUMBER = .;
VSD_WINDOW_ID = .;
${scenarioIdColumn} = .;
VSD_SCENARIO_NAME = '';
VSD_RULE_ID = .;
VSD_RULE_CONDITIONS = '';
delete;
