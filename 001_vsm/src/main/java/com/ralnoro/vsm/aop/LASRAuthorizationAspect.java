/*
 * Runs before each LASRClientOperations method that takes a Table and a LASRActionOptions, and
 * attaches a signature to the options. The advised method's name picks a Tasks value from the
 * injected map. When a non-temp table has no physical interface yet, TableService loads one. The
 * signature handler then builds the signature from the options, the task ordinal and the table.
 * setTasksByMethodName must be called before any advised call runs.
 */
package com.ralnoro.vsm.aop;

import com.ralnoro.lasr.LASRActionOptions;
import com.ralnoro.lasr.Tasks;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.lasr.DefaultLASRSignatureRequestHandler;
import com.ralnoro.vsm.lasr.LASRRuntimeException;
import com.ralnoro.vsm.service.TableService;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Aspect
public class LASRAuthorizationAspect {

	private static final Logger logger = LoggerFactory.getLogger(LASRAuthorizationAspect.class);

    private TableService _tableService;

    /**
     * Keys are the advised method names as the join point signature reports them; a name with no
     * entry makes the advice throw.
     */
    private Map<String, Tasks> _tasksByMethodName;
    private DefaultLASRSignatureRequestHandler _lasrSignatureRequestHandler;

    @Autowired
    public void setLasrSignatureRequestHandler(
            DefaultLASRSignatureRequestHandler lasrSignatureRequestHandler) {
        _lasrSignatureRequestHandler = lasrSignatureRequestHandler;
    }

    @Autowired
    public void setTableService(TableService tableService) {
        _tableService = tableService;
    }


    public void setTasksByMethodName(Map<String, Tasks> taskMaps) {
        _tasksByMethodName = taskMaps;
    }
    
	@Before("execution(public * com.ralnoro.vsm.lasr.LASRClientOperations.*(com.ralnoro.vsm.domain.Table, com.ralnoro.lasr.LASRActionOptions+)) && args(table,options)")
	public void authorizeAction(JoinPoint joinPoint, Table table, LASRActionOptions options) throws Throwable {

		if (table == null) {
			throw new LASRRuntimeException("Table Interface was not passed in");
		}

		// The task is resolved before any table work, so an unmapped method fails before
		// TableService or the signature handler is called.
		Tasks task = getTask(joinPoint.getSignature().getName());
        long st = System.currentTimeMillis();
		// If this is the first time a physical interface is needed but does not
		// exist, then we need to update the table from the physical metadata
		if (!table.isTempTable() && table.getPhyTableInterface() == null) {
			_tableService.updatePhysicalInterface(table);
		}
		
		// A temp table that has no physical interface gets no signature, and its options pass on
		// unchanged.
		if (table.getPhyTableInterface() != null) {
		    byte[] signature = _lasrSignatureRequestHandler.handleSignatureRequest(options,
                    task.ordinal(), table);
		    
		    options.setSignature(signature);
		}
        long ed = System.currentTimeMillis();
        
        if (logger.isDebugEnabled()) logger.debug(task.name() + ".setSignature:  " + (ed - st) + " ms");
	}
	
	private Tasks getTask(String name) {
		Tasks task =  _tasksByMethodName.get( name);
		if (task == null ) {
			throw new LASRRuntimeException("Unable to find Task for method:  " + name);
		}
		return task;
	}
	
	
}
