package com.ralnoro.vsm.domain;

import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.vsm.util.Util;

import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Jackson ignores the proxy bookkeeping properties, so that Hibernate-proxied tables serialize.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public abstract class AbstractTable extends AbstractAuditableDomainEntity
{

	/* Please increment the suid if you modify any properties of this class */
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The name. */
	private String name;

	/** The fqid. */
	private String fqid;

	/** The physical name for computing in the Compute Server. */
	private String physicalName;

	/** The desc. */
	private String desc;

	/** if the Table belongs to Libname which require quotes. */
	private boolean quotesNeeded;

	/** The Language Element Id of library the table belongs to. */
	private String libraryFqid;

	private String libref;

	/** The name of library the table belongs to. */
	private String libraryName;

	/** the engine of the Library the table belongs to. */
	private String engine;

	/** The name Metadata Folder path the table belongs to. */
	private String folderPath;

	/** The Metadata host the library physically resides on,or null. */
	private String host;

	// The port is a primitive int, so an unset port reads as 0 rather than null.
	private int port;

	/** The installationLocation for the metadata content server. */
	private String installLoc;

	/** The lasr library table belongs to - if a lasr table. */
	private String lasrTag;

	private boolean smpMode;

	/** The phy table interface. */
	private PhysicalTableInterface phyTableInterface;

	// A value of -1 means the row count is not known yet. It keeps an unknown count apart from a
	// real count of 0.
	private long rowCount = -1;

	private TableRole role;

	private List<String> partitionKeys;

	/**
	 * Gets the fqid.
	 * 
	 * @return the fqid
	 */
	public String getFqid()
	{
		return this.fqid;
	}

	/**
	 * Sets the fqid.
	 * 
	 * @param fqid the new fqid
	 */
	public void setFqid(final String fqid)
	{
		this.fqid = fqid;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Sets the name.
	 * 
	 * @param tableName
	 *            the new name
	 */
	public void setName(final String tableName)
	{
		this.name = tableName;
	}

	/**
	 * Gets the full name. This format locates the table at an arbitrary level
	 * in the Metadata Folder Structure.
	 * 
	 * @return the full name
	 */
	public String getFullName()
	{
		// The full name is the folder path and the name joined with "/". A folder path of
		// "/Shared/Data" and a name of "T1" give "/Shared/Data/T1". A null folder path gives the
		// literal "null/T1".
		return this.folderPath + "/" + this.name;
	}

	/**
	 * Gets the physical name.
	 * 
	 * @return the physical name
	 */
	public String getPhysicalName()
	{
		return this.physicalName;
	}

	/**
	 * Sets the physical name.
	 * 
	 * @param physicalName
	 *            the new physical name
	 */
	public void setPhysicalName(final String physicalName)
	{
		this.physicalName = physicalName;
	}

	/**
	 * Gets the desc.
	 * 
	 * @return the desc
	 */
	public String getDesc()
	{
		return this.desc;
	}

	/**
	 * Sets the desc.
	 * 
	 * @param desc
	 *            the new desc
	 */
	public void setDesc(final String desc)
	{
		this.desc = desc;
	}

	/**
	 * Checks if is quotes needed.
	 * 
	 * @return true, if is quotes needed
	 */
	public boolean isQuotesNeeded()
	{
		return this.quotesNeeded;
	}

	/**
	 * Sets the quotes needed.
	 * 
	 * @param quotesNeeded
	 *            the new quotes needed
	 */
	public void setQuotesNeeded(final boolean quotesNeeded)
	{
		this.quotesNeeded = quotesNeeded;
	}

	/**
	 * Gets the library fqid.
	 * 
	 * @return the library fqid
	 */
	public String getLibraryFqid()
	{
		return this.libraryFqid;
	}

	/**
	 * Sets the library fqid.
	 * 
	 * @param libraryFqid
	 *            the new library fqid
	 */
	public void setLibraryFqid(final String libraryFqid)
	{
		this.libraryFqid = libraryFqid;
	}

	public String getLibref()
	{
		return this.libref;
	}

	public void setLibref(final String libref)
	{
		this.libref = libref;
	}

	/**
	 * Gets the library name.
	 * 
	 * @return the library name
	 */
	public String getLibraryName()
	{
		return this.libraryName;
	}

	/**
	 * Sets the library name.
	 * 
	 * @param libraryName
	 *            the new library name
	 */
	public void setLibraryName(final String libraryName)
	{
		this.libraryName = libraryName;
	}

	/**
	 * Gets the engine.
	 * 
	 * @return the engine
	 */
	public String getEngine()
	{
		return this.engine;
	}

	/**
	 * Sets the engine.
	 * 
	 * @param engine
	 *            the new engine
	 */
	public void setEngine(final String engine)
	{
		this.engine = engine;
	}

	/**
	 * Gets the folder path.
	 * 
	 * @return the folder path
	 */
	public String getFolderPath()
	{
		return this.folderPath;
	}

	/**
	 * Sets the folder path.
	 * 
	 * @param folderPath
	 *            the new folder path
	 */
	public void setFolderPath(final String folderPath)
	{
		this.folderPath = folderPath;
	}

	/**
	 * Gets the host.
	 * 
	 * @return the host
	 */
	public String getHost()
	{
		return this.host;
	}

	/**
	 * Sets the host.
	 * 
	 * @param host
	 *            the new host
	 */
	public void setHost(final String host)
	{
		this.host = host;
	}

	/**
	 * Gets the port.
	 * 
	 * @return the port
	 */
	public int getPort()
	{
		return this.port;
	}

	/**
	 * Sets the port.
	 * 
	 * @param port
	 *            the new port
	 */
	public void setPort(final int port)
	{
		this.port = port;
	}

	/**
	 * Gets the install loc.
	 * 
	 * @return the install loc
	 */
	public String getInstallLoc()
	{
		return this.installLoc;
	}

	/**
	 * Sets the install loc.
	 * 
	 * @param installLoc
	 *            the new install loc
	 */
	public void setInstallLoc(final String installLoc)
	{
		this.installLoc = installLoc;
	}

	/**
	 * Gets the lasr tag.
	 * 
	 * @return the lasr tag
	 */
	public String getLasrTag()
	{
		return this.lasrTag;
	}

	/**
	 * Sets the lasr tag.
	 * 
	 * @param lasrTag
	 *            the new lasr tag
	 */
	public void setLasrTag(final String lasrTag)
	{
		this.lasrTag = lasrTag;
	}

	/**
	 * Gets the LASR table name
	 * 
	 * @return the LASR tag + "." + upper-cased Physical Name, or the Physical
	 *         Name if there is no LASR tag
	 */
	public String getLasrTableName()
	{
		// The prefix is used only when the LASR tag holds a non-whitespace character, so "", "  "
		// and null all return the physical name as it is.
		if (StringUtils.isNotBlank(getLasrTag()))
		{
			// Only the physical name is upper-cased. With a tag of "Lib" and a physical name of
			// "sales", the result is "Lib.SALES". A null physical name gives "Lib.null".
			return getLasrTag() + "." + StringUtils.upperCase(getPhysicalName());
		}
		else
		{
			return getPhysicalName();
		}
	}
	
	/**
	 * Checks if is Smp Mode
	 * 
	 * @return true, is Smp mode
	 */
	public boolean isSmpMode()
	{
		return this.smpMode;
	}

	/**
	 * Sets the Smp Mode on the SAS Table
	 * 
	 * @param smpMode
	 *            the new smp mode
	 */
	public void setSmpMode(final boolean smpMode)
	{
		this.smpMode = smpMode;
	}

	/**
	 * Gets the phy table interface.
	 * 
	 * @return the phy table interface
	 */
	@XmlTransient
	@JsonIgnore
	public PhysicalTableInterface getPhyTableInterface()
	{
		return this.phyTableInterface;
	}

	/**
	 * Sets the phy table interface.
	 * 
	 * @param phyTable
	 *            the new phy table interface
	 */
	public void setPhyTableInterface(final PhysicalTableInterface phyTable)
	{
		this.phyTableInterface = phyTable;
	}

	/**
	 * If the lasrTag is blank then it is a temp table
	 * 
	 * @return true or false.
	 */
	public boolean isTempTable()
	{
		// A table counts as temporary exactly when getLasrTableName() returns no prefix. Both
		// tests use the same blank check on lasrTag.
		return StringUtils.isBlank(this.lasrTag);
	}

	public long getRowCount()
	{
		return this.rowCount;
	}

	public void setRowCount(final long rowCount)
	{
		this.rowCount = rowCount;
	}

	public List<String> getPartitionKeys()
	{
		// This getter lazily fills and stores the list, so callers can add keys to the returned
		// list directly. Calling it has the side effect of replacing a null field.
		return this.partitionKeys = Util.createNewListIfNull(this.partitionKeys);
	}

	public void setPartitionKeys(List<String> partitionKeys)
	{
		this.partitionKeys = partitionKeys;
	}

	public TableRole getRole()
	{
		return this.role;
	}

	public void setRole(TableRole role)
	{
		this.role = role;
	}

}
