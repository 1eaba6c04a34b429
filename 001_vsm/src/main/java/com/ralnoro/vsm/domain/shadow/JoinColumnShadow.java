/*
 * Pairs a left and a right ColumnShadow under one WindowInputShadow, with a sourceId and a
 * deployment. setDeployment forwards a changed deployment to the window input and both columns.
 * Equality and hashing use only the superclass's fields plus deployment and sourceId, so the
 * column pair does not take part.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.AbstractDomainEntity;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.util.Util;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class JoinColumnShadow extends AbstractDomainEntity implements ShadowDomainEntity<Long>
{
   private static final long serialVersionUID = 1L;



   // Owner link; its getter is left out of JSON and XML, while both columns are serialized.
   private WindowInputShadow windowInput;
   private ColumnShadow      leftColumn;
   private ColumnShadow      rightColumn;



   private Long       sourceId;
   private Deployment deployment;



   public JoinColumnShadow() { }



   @XmlTransient
   @JsonIgnore
   public WindowInputShadow getWindowInput()
   {
      return windowInput;
   }
   public void setWindowInput(WindowInputShadow windowInput)
   {
      this.windowInput = windowInput;
   }


   public ColumnShadow getLeftColumn()
   {
      return leftColumn;
   }
   public void setLeftColumn(ColumnShadow leftColumn)
   {
      this.leftColumn = leftColumn;
   }



   public ColumnShadow getRightColumn()
   {
      return rightColumn;
   }
   public void setRightColumn(ColumnShadow rightColumn)
   {
      this.rightColumn = rightColumn;
   }




   @Override
   public Long getSourceId()
   {
      return sourceId;
   }
   @Override
   public void setSourceId(Long sourceId)
   {
      this.sourceId = sourceId;
   }



   @Override
   @XmlTransient
   @JsonIgnore
   public Deployment getDeployment()
   {
      return deployment;
   }
   @Override
   public void setDeployment(Deployment deployment)
   {
      // Unchanged values return here, so a call coming back from the window input or a column
      // ends.
      if (Util.areBothNullOrEqual(this.deployment, deployment)) {
         return;
      }

      // Assigned before the three forwards, each of which may call back with the same value.
      this.deployment = deployment;
      if (windowInput != null) {
         windowInput.setDeployment(deployment);
      }

      if (leftColumn != null) {
         leftColumn.setDeployment(deployment);
      }

      if (rightColumn != null) {
         rightColumn.setDeployment(deployment);
      }
   }


   @Override
   public int hashCode() {
      final int prime = 31;
      int result = super.hashCode();

      result = prime * result +
           (getDeployment() == null ? 0 : getDeployment().hashCode());
      // With super hash h, deployment null and sourceId 7, the result is 31*31h + 7 = 961h + 7;
      // changing either column leaves it unchanged.
      result = prime * result +
           (getSourceId() == null ? 0 : getSourceId().hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj) { return true; }
      if (!super.equals(obj)) { return false; }

      JoinColumnShadow other = (JoinColumnShadow) obj;
      if (getDeployment() == null) {
         if (other.getDeployment() != null) { return false; }
      }
      else if (!getDeployment().equals(other.getDeployment())) { return false; }

      if (getSourceId() == null) {
         if (other.getSourceId() != null) { return false; }
      }
      else if (!getSourceId().equals(other.getSourceId())) { return false; }

      return true;
   }
}
