/*
 * Holds one action of a rule, with every column it touches stored as a ColumnActionShadow link in
 * one set: the link whose usedInExpression is false is the column written, and the rest are
 * columns read. The lhs and rhs accessors all filter or rebuild that same set. setDeployment
 * spreads a changed deployment to the rule and to each link. Equality and hashing add deployment,
 * sourceId and sourceLstupdtNbr to the superclass's.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.AbstractAction;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Skips the handler and hibernateLazyInitializer properties that Hibernate proxies add when
 * Jackson serializes this class.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class ActionShadow extends AbstractAction implements ShadowAuditableEntity<Long>
{
   private static final long serialVersionUID = 1L;



   private RuleShadow       rule;
   private Set<ColumnActionShadow> columnActions;

   /**
    * Shadow properties
    */
   private                    Long                   sourceId;
   private int sourceLstupdtNbr;

   private Deployment deployment;



   /**
    * Rule that the action is associated with
    */
   @XmlTransient
   @JsonIgnore
   public RuleShadow getRule()
   {
      return rule;
   }

   public void setRule(RuleShadow rule)
   {
      this.rule = rule;
   }


   /**
    * ColumnAction composite objects
    */
   @XmlTransient
   @JsonIgnore
   public Set<ColumnActionShadow> getColumnActions()
   {
      // Created on the first call and kept in the field, so edits made through the returned set
      // stay with this action.
      return columnActions = Util.createNewSetIfNull(columnActions);
   }
   public void setColumnActions(Set<ColumnActionShadow> columnActions)
   {
      // Each incoming link is pointed back at this action before the set is stored; null or empty
      // input is stored as given.
      if (!Util.isNullOrEmpty(columnActions)) {
         for (ColumnActionShadow ca : columnActions) {
            ca.setAction(this);
         }
      }

      this.columnActions = columnActions;
   }

   /**
    * Output column being written to from a DATA STEP
    */
   public ColumnShadow getLhsColumn()
   {
      // Returns the column of the first left-hand link in the set's iteration order, or null if
      // there is none.
      for (ColumnActionShadow ca : getColumnActions())
      {
         if (ca.isLeftHandSide())
         {
            return ca.getColumn();
         }
      }
      return null;
   }
   public void setLhsColumn(ColumnShadow col)
   {
      // A null column only removes the first left-hand link found; read links stay.
      if (col == null) {
         if (!getColumnActions().isEmpty()) {
            ColumnActionShadow ca;
            Iterator<ColumnActionShadow> iter = getColumnActions().iterator();

            while (iter.hasNext()) {
               ca = iter.next();
               if (ca.isLeftHandSide()) {
                  iter.remove();
                  break;
               }
            }
         }
         return;
      }

      ColumnActionShadow csa = null;
      if (!getColumnActions().isEmpty()) {
         // The first left-hand link found is taken out for reuse, so this call re-adds that link
         // instead of creating a second one.
         for (Iterator<ColumnActionShadow> iter = getColumnActions().iterator(); iter.hasNext(); ) {
            ColumnActionShadow temp = iter.next();
            if (temp.isLeftHandSide()) {
               csa = temp;
               iter.remove();
               break;
            }
         }
      }

      if (csa == null) {
         csa = new ColumnActionShadow();
      }
      csa.setAction(this);
      csa.setColumn(col);
      csa.setUsedInExpression(false);
      // A reused link was taken out of the set before its fields changed, so adding it here
      // stores it once under its current hash.
      getColumnActions().add(csa);
   }



   /**
    * List of input columns being read by a DATA STEP
    */
   public List<ColumnShadow> getRhsColumns()
   {
      // Sized to all links, which is an upper bound because the left-hand link is skipped.
      List<ColumnShadow> rhsColumns = new ArrayList<>(getColumnActions().size());
      for (ColumnActionShadow ca : getColumnActions())
      {
         if (!ca.isLeftHandSide())
         {
            rhsColumns.add(ca.getColumn());
         }
      }
      return rhsColumns;
   }
   public void setRhsColumns(List<ColumnShadow> columns)
   {
      ColumnActionShadow csa;

      // All read links go first, so null or empty input clears them and any other list replaces
      // them; the left-hand link is kept.
      if (!getColumnActions().isEmpty()) {
         Iterator<ColumnActionShadow> iter = getColumnActions().iterator();
         while (iter.hasNext()) {
            csa = iter.next();
            if (!csa.isLeftHandSide()) {
               iter.remove();
            }
         }
      }

      if (Util.isNullOrEmpty(columns)) {
         return;
      }

      for (ColumnShadow col : columns) {
         csa = new ColumnActionShadow();
         csa.setAction(this);
         csa.setColumn(col);
         // Setting true is what makes isLeftHandSide false for these links.
         csa.setUsedInExpression(true);
         getColumnActions().add(csa);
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
   public int getSourceLstupdtNbr()
   {
      return sourceLstupdtNbr;
   }
   @Override
   public void setSourceLstupdtNbr(int sourceLstupdtNbr)
   {
      this.sourceLstupdtNbr = sourceLstupdtNbr;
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
      // Stops the round trip: the field is set before the links are told, and each link's call
      // back here with the same value returns at this check.
      if (Util.areBothNullOrEqual(this.deployment, deployment)) {
         return;
      }

      this.deployment = deployment;
      if (rule != null) {
         rule.setDeployment(deployment);
      }

      for (ColumnActionShadow ca : getColumnActions()) {
         ca.setDeployment(deployment);
      }
   }


   @Override
   public int hashCode() {
      final int prime = 31;
      // Each part folds in as 31 * result + part. With super hash h, no deployment, no sourceId
      // and sourceLstupdtNbr 2, this gives 31h, then 961h, then 29791h + 2, with int overflow
      // wrapping. Changing these fields while the action is in a hash-based set leaves it under
      // its old hash.
      int result = super.hashCode();

      result = prime * result +
           (getDeployment() == null ? 0 : getDeployment().hashCode());
      result = prime * result +
           (getSourceId() == null ? 0 : getSourceId().hashCode());
      result = prime * result + getSourceLstupdtNbr();
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj) { return true; }
      if (!super.equals(obj)) { return false; }

      ActionShadow other = (ActionShadow) obj;
      if (getDeployment() == null) {
         if (other.getDeployment() != null) { return false; }
      }
      else if (!getDeployment().equals(other.getDeployment())) { return false; }

      if (getSourceId() == null) {
         if (other.getSourceId() != null) { return false; }
      }
      else if (!getSourceId().equals(other.getSourceId())) { return false; }

      if (getSourceLstupdtNbr() != other.getSourceLstupdtNbr()) { return false; }

      return true;
   }
}
