<#--
  Score code that only adds a throw-away variable. It lets a score action return the variables it
  is asked for (LASRServiceImpl.getData), the new variable itself is not requested and so dropped.
  Data model: none (rendered with a null model).
-->
__VSD_NEW_VAR__ = 1;
