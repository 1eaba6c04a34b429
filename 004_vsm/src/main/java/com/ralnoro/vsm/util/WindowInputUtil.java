package com.ralnoro.vsm.util;

import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.JoinType;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.WindowInput;

import java.util.ArrayList;
import java.util.List;

public class WindowInputUtil {

	private WindowInputUtil() {
		
	}
  

    /**
     * This method returns a null table reference if there is no stand alone fact table, otherwise the left table of the first input,
     * following left hand windows down to their inputs.
     * 
     * @param windowInputs
     *            The inputs to evaluate.
     * @return The first non-null table.
     */
    public static Table getStandaloneFactTable(List<WindowInput> windowInputs) {
        
    	// A non-null empty list makes get(0) throw IndexOutOfBoundsException rather than return
    	// null.
    	if( windowInputs == null || windowInputs.get( 0 ) == null ){
            return null;
        }
        
        WindowInput input = windowInputs.get( 0 );
        
        if( input.getLeftHandWindow() != null ){
            // Walks down through nested left-hand windows until an input carries a table directly.
            // A cycle of windows would recurse until the stack overflows.
            return getStandaloneFactTable( input.getLeftHandWindow().getWindowInputs() );
        }
        
        if( input.getLeftHandTable() != null ){
            return input.getLeftHandTable();
        }
        
        return null;
    }

    /**
     * This retrieves the left table of an WindowInput. It can be obtained from the input or from its output table
     * if a window scenario is involved.
     * 
     * @param input
     *            The input to get the left table from.
     *
     * @return The left table or null if input is null.
     */
    public static Table getLeftTable(WindowInput input) {
        // Give them back nothing if they gave us nothing.
        if (input == null) {
            return null;
        }
        // If the lefthandtable isn't null, its what we want
        Table lhs = input.getLeftHandTable();
        if (lhs != null) {
            return lhs;
        }
        ScenarioWindow lhsScenarioWindow = input.getLeftHandWindow();
        if (lhsScenarioWindow == null) {
            // Every input needs a left side: a table, or else a window whose output table stands
            // in for it.
            throw new ApplicationException("Left hand side cannot be null");
        }
        return lhsScenarioWindow.getOutputTable();
    }

    /**
     * This retrieves the right table of an WindowInput. The table can be null. It can be obtained from the input or from its output table
     * if a window scenario is involved.
     * 
     * @param input
     *            The input to get the right table from.
     *
     * @return The right table or null.
     */
    public static Table getRightTable(WindowInput input) {
        // Give them back nothing if they gave us nothing.
        if (input == null) {
            return null;
        }
        // If the table is set, let's use it.
        Table rhs = input.getRightHandTable();
        if (rhs != null) {
            return rhs;
        }
        ScenarioWindow rhsScenarioWindow = input.getRightHandWindow();
        if (rhsScenarioWindow != null) {
            return rhsScenarioWindow.getOutputTable();
        }
        return null;
    }

    /**
     * Get all of the columns in the inputs. This will be the columns on the factTable and any joined tables. Returns an empty list
     * if inputs is null.
     * 
     * @param inputs
     *            The inputs to evaluate.
     * 
     * @return A list of all the columns.
     */
    public static List<Column> getAllColumns(List<WindowInput> inputs) {

        List<Column> allColumns = new ArrayList<Column>();

        if (inputs != null) {
            // Throws NullPointerException if the fact table resolves to null, and
            // IndexOutOfBoundsException for an empty list. Right-hand columns follow in input
            // order; duplicates are not removed.
            allColumns.addAll(getFactTable(inputs).getColumns());
            for (WindowInput input : inputs) {
                Table rhs = getRightTable(input);
                if (rhs != null) {
                    allColumns.addAll(rhs.getColumns());
                }
            }
        }
        return allColumns;
    }

    /**
     * This method returns the left table of the first input.
     * 
     * @param inputs
     *            The inputs to evaluate.
     * @return The left table of the first input, or null if no inputs were passed or the first input is null.
     */
    public static Table getFactTable(List<WindowInput> inputs) {
        if (inputs == null) {
            return null;
        }
        // An empty list throws IndexOutOfBoundsException. A null first input returns null through
        // getLeftTable.
        return getLeftTable(inputs.get(0));
    }

    /**
     * This determines if the join has tables that are merged in. Returns false if they passed null or if the first input
     * has no rhs table.
     * 
     * @param inputs
     *            The inputs of a window scenario.
     * @return True if there is a join, false otherwise.
     */
    public static boolean hasJoin(List<WindowInput> inputs) {
        if (inputs == null) {
            return false;
        }
        // Only the first input decides; joins declared on later inputs are ignored.
        Table t = getRightTable(inputs.get(0));
        if (t == null) {
            return false;
        }
        return true;
    }

    /**
     * Creates a new WindowInput of the left table with join type NONE.
     * 
     * @param left
     *            The table that will be the left table. Must not be null.
     *
     * @return WindowInput A new, populated, WindowInput.
     */
    public static WindowInput createWindowInput(Table left) {

        return createWindowInput(left, null);
    }

    /**
     * Creates a new WindowInput of the left and right tables. The join type is NONE without a right table, otherwise left outer.
     * 
     * @param left
     *            The table that will be the left table. Must not be null.
     * @param right
     *            The table that will be the right table.
     *
     * @return WindowInput A new, populated, WindowInput.
     */
    public static WindowInput createWindowInput(Table left, Table right) {

        // Make sure the table isn't null, if it is, complain.
        ArgUtil.checkForNull("left", left);

        WindowInput input = new WindowInput();

        if (right == null) {
            input.setJoinType(JoinType.NONE);
        } else {
            input.setJoinType(JoinType.LEFT_OUTER_JOIN);
        }
        input.setRightHandTable(right);
        // Only the table fields are set; the window fields of the new input stay at their
        // defaults.
        input.setLeftHandTable(left);

        return input;
    }

    /**
     * Creates a new WindowInput of the left window with join type NONE.
     * 
     * @param left
     *            The window that will be the left side. Must not be null.
     *
     * @return WindowInput A new, populated, WindowInput.
     */
    public static WindowInput createWindowInput(ScenarioWindow left) {
        return createWindowInput(left, null);
    }

    /**
     * Creates a new WindowInput of the left and right windows. The join type is NONE without a right window, otherwise left outer.
     * 
     * @param left
     *            The window that will be the left side. Must not be null.
     * @param right
     *            The window that will be the right side.
     *
     * @return WindowInput A new, populated, WindowInput.
     */
    public static WindowInput createWindowInput(ScenarioWindow left, ScenarioWindow right) {

        // Make sure the window isn't null, if it is, complain.
        ArgUtil.checkForNull("left", left);

        WindowInput input = new WindowInput();

        if (right == null) {
            input.setJoinType(JoinType.NONE);
        } else {
            input.setJoinType(JoinType.LEFT_OUTER_JOIN);
        }
        input.setRightHandWindow(right);
        // Only the window fields are set; getLeftTable and getRightTable then resolve these
        // through each window's output table.
        input.setLeftHandWindow(left);

        return input;
    }
    
    
}
