<#--
  Batch code of a deployed transformation window (WindowGenerator.generateBatchCode): a SAS program
  that reads the window input (joining the dimension tables), computes every output column that is
  not copied from the input, in execution order, keeps the rows that meet the window condition, runs
  the scenario code and writes the window's output table.
  Data model: the keys of deploymentCode; used here: columnManager (ColumnManager) - actionCols;
  deployment (Deployment) - name, majorVersion, minorVersion; window (ScenarioWindow) - name, type,
  conditionText, inputTable, outputTable, outputColumns (sorted by execution order); windowInputCols
  (List<Column>); needSchema (boolean); windowInputs (List<WindowInput>); firstWindowInput
  (WindowInput); scenariosScoreCode, dateTimeStamp (String).
-->
<#macro tableRef table>${table.libref!"work"}.${table.physicalName!table.name}</#macro>
<#assign inputNames = []>
<#list windowInputCols as col><#assign inputNames = inputNames + [col.name?lower_case]></#list>
<#assign cond = window.conditionText!"">
/*---------------------------------------------------------------------------
 * Window:     ${window.name!} (${window.type!})
 * Deployment: ${deployment.name!} version ${deployment.majorVersion!0}.${deployment.minorVersion!0}
 * Generated:  ${dateTimeStamp}
 *-------------------------------------------------------------------------*/

/* Window input */
<#if needSchema>
proc sql;
   create table work.vsd_input as
   select _vsd_f.*
<#list windowInputs as input>
<#if input.resolvedRightTable?? && input.firstJoinColumn??>
<#assign alias = input.rightHandAlias!"">
<#list input.resolvedRightTable.columns as col>
<#if col.name?lower_case != input.firstJoinColumn.leftColumn.name?lower_case>
        , ${alias}.${col.name} as ${alias}_<#if (col.name?length > 29)>${col.name?substring(0, 29)}<#else>${col.name}</#if>
</#if>
</#list>
</#if>
</#list>
   from <@tableRef firstWindowInput.resolvedLeftTable/> as _vsd_f
<#list windowInputs as input>
<#if input.resolvedRightTable?? && input.firstJoinColumn??>
      left join <@tableRef input.resolvedRightTable/> as ${input.rightHandAlias!""}
         on _vsd_f.${input.firstJoinColumn.leftColumn.name} = ${input.rightHandAlias!""}.${input.firstJoinColumn.rightColumn.name}
</#if>
</#list>
   ;
quit;
<#else>
data work.vsd_input;
   set <@tableRef window.inputTable/>;
run;
</#if>

/* Window columns */
data work.vsd_window;
   set work.vsd_input;
<#list window.outputColumns as col>
<#if (col.dataType!"") == "CHARACTER" && !inputNames?seq_contains(col.name?lower_case)>
   length ${col.name} $ ${col.dataLength!255};
</#if>
</#list>
<#list window.outputColumns as col>
<#if !(col.name?lower_case == (col.expression!"")?lower_case && inputNames?seq_contains(col.name?lower_case))>
   ${col.name} = ${col.expression!col.name};
</#if>
</#list>
<#if cond?has_content>
   if ${cond};
</#if>
   keep<#list window.outputColumns as col> ${col.name}</#list>;
run;
<#assign result = "work.vsd_window">
<#if scenariosScoreCode?trim?has_content>

/* Scenarios */
data work.vsd_scored;
   set work.vsd_window;
${scenariosScoreCode}
   drop _vsd_fire;
run;
<#assign result = "work.vsd_scored">
</#if>
<#assign outTable = window.outputTable>

/* Window output */
proc datasets library=${outTable.libref!"work"} nolist;
   delete ${outTable.physicalName!outTable.name};
quit;

data <@tableRef outTable/>;
   set ${result};
<#list window.outputColumns as col>
<#if col.label?has_content>
   label ${col.name} = '${encodeLabel(col.label)}';
</#if>
<#if col.columnFormat?has_content>
   format ${col.name} ${col.columnFormat};
</#if>
</#list>
<#if scenariosScoreCode?trim?has_content>
<#list columnManager.actionCols as col>
<#if col.label?has_content>
   label ${col.name} = '${encodeLabel(col.label)}';
</#if>
</#list>
</#if>
run;
