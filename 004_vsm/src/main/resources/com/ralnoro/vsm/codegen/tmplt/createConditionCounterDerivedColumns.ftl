<#--
  Temp computed column for LASRServiceImpl.getRecordCountForConditionFilter: 1 for a row that meets
  the condition, else 0, so its sum is the number of matching rows.
  Data model: allFiltersColName (String) - the column; allFiltersStr (String) - the parsed condition.
-->
<#if allFiltersStr?has_content>
if ${allFiltersStr} then ${allFiltersColName} = 1;
else ${allFiltersColName} = 0;
<#else>
${allFiltersColName} = 1;
</#if>
