/*
 * Links one ActionShadow to one ColumnShadow and records whether the column is read in the
 * expression or is the column the action writes; isLeftHandSide is simply the negation of
 * usedInExpression. setDeployment passes a changed deployment on to both ends. Equality and
 * hashing combine the superclass's result with deployment, action and column.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.AbstractDomainEntity;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.util.Util;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class ColumnActionShadow extends AbstractDomainEntity implements ShadowDomainEntity<Long>
{
   private static final long serialVersionUID = 1L;



   // Back-reference kept in step by ActionShadow, which sets it whenever it creates a link or
   // accepts a set of links.
   private ActionShadow  action;
   private ColumnShadow  column;
   // false marks the written column; ActionShadow creates read links with true.
   private boolean       usedInExpression;



   /**
    * Shadow properties
    */
   private Deployment deployment;
   private Long       sourceId;


   /**
    * Action this column belongs to
    */
   public ActionShadow getAction()
   {
      return action;
   }

   // Plain assignment; the link is not added to the action's set here.
   public void setAction(ActionShadow action)
   {
      this.action = action;
   }

   /**
    * Column that belongs to an {@link ActionShadow}
    */
   public ColumnShadow getColumn()
   {
      return column;
   }

   public void setColumn(ColumnShadow column)
   {
      this.column = column;
   }


   public boolean isLeftHandSide()
   {
      return !usedInExpression;
   }
   public boolean isUsedInExpression()
   {
      return usedInExpression;
   }
   public void setUsedInExpression(boolean usedInExpression)
   {
      this.usedInExpression = usedInExpression;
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
      // An unchanged value, both null included, returns at once, which is how the call coming back
      // from the action ends.
      if (Util.areBothNullOrEqual(this.deployment, deployment)) {
         return;
      }

      this.deployment = deployment;
      if (getAction() != null) {
         getAction().setDeployment(deployment);
      }
      if (getColumn() != null) {
         getColumn().setDeployment(deployment);
      }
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
   public int hashCode() {
      final int prime = 31;
      int result = super.hashCode();

      result = prime * result +
           (getDeployment() == null ? 0 : getDeployment().hashCode());
      // Hashing the action brings in its deployment, sourceId and sourceLstupdtNbr, so a link's
      // hash changes whenever those fields of its action change.
      result = prime * result +
           (getAction() == null ? 0 : getAction().hashCode());
      result = prime * result +
           (getColumn() == null ? 0 : getColumn().hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj) { return true; }
      if (!super.equals(obj)) { return false; }

      ColumnActionShadow other = (ColumnActionShadow) obj;

      if (getDeployment() == null) {
         if (other.getDeployment() != null) { return false; }
      }
      else if (!getDeployment().equals(other.getDeployment())) { return false; }

      if (getAction() == null) {
         if (other.getAction() != null) { return false; }
      }
      else if (!getAction().equals(other.getAction())) { return false; }

      if (getColumn() == null) {
         if (other.getColumn() != null) { return false; }
      }
      else if (!getColumn().equals(other.getColumn())) { return false; }

      return true;
   }
}
