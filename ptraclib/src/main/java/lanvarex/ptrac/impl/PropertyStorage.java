package lanvarex.ptrac.impl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lanvarex.exif.lib.db.IConnection;
import lanvarex.exif.lib.db.IConnectionHandler;
import lanvarex.exif.lib.db.IPreparedStatement;
import lanvarex.exif.lib.db.IResultSet;
import lanvarex.preproc.exif.XParsing;

/**
 * Helper class to access the property records in the database table.
 */
class PropertyStorage
{
	private final IConnectionHandler _connHandler;
	
	//--------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------
	PropertyStorage(ModelMgr modelMgr) throws SQLException, XParsing
	{
		_connHandler = modelMgr.getConnHandler();
	}

	PropertyStorage(IConnectionHandler connHandler) throws SQLException
	{
		_connHandler = connHandler;
	}
	
	//--------------------------------------------------------------------
	// Property accessors
	//--------------------------------------------------------------------
	
	/**
	 * Delete a property record.
	 * @param name The name.
	 * @param type The type.
	 * @throws SQLException
	 */
	void deleteProperty(String name, PropertyType type) throws SQLException
	{
		String s_current = "DELETE FROM pt_property WHERE name=? AND type=?";
		
		try(IConnection connMain = _connHandler.getConnection())
		{
			try(IPreparedStatement statement = connMain.prepareStatement(s_current))
			{
				int param = 1;
				
				statement.setString(param++, name);
				statement.setInt(param++, type.getValue());
				
				int int_affectedRecords = statement.executeUpdate();
				
				// Exactly one row must match name and type; deleting a missing property throws.
				if(int_affectedRecords != 1)
				{
					throw new SQLException("Record not deleted");
				}
			}			
		}		
	}

	/**
	 * Get the current database patch level information. 
	 * @return The patch level or null, if no patch level information available.
	 * @throws SQLException If there are problems accessing the database.
	 */
	Integer getDatabasePatchLevel() throws SQLException
	{
		Integer retval = null;
		
		// The patch level is looked up by name only, and the first row returned is used.
		String s_statement = "SELECT value FROM pt_property WHERE name=?";
		
		try(IConnection connMain = _connHandler.getConnection())
		{
			try(IPreparedStatement statement = connMain.prepareStatement(s_statement))
			{
				statement.setString(1, PropertyName.PATCH_LEVEL.getName());
				
				try(IResultSet resultSet = statement.executeQuery())
				{
					if(resultSet.next())
					{
						String s_patchLevel = resultSet.getString(1);
						
						try
						{
							// A non-numeric stored value is treated like a missing one and yields
							// null.
							retval = Integer.parseInt(s_patchLevel);
						}
						catch(NumberFormatException e)
						{
							// no valid patch level
						}
					}
				}
			}
		}
		
		return retval;
	}

	/**
	 * Get all property records.
	 * @return The list of objects.
	 * @throws SQLException
	 */
	List<Property> getProperties() throws SQLException
	{
		List<Property> retval = new ArrayList<>();
		
		String s_statement = "SELECT name,value,type FROM pt_property";

		try(IConnection connMain = _connHandler.getConnection())
		{
			try(IPreparedStatement statement = connMain.prepareStatement(s_statement))
			{
				try(IResultSet resultSet = statement.executeQuery())
				{
					while(resultSet.next())
					{
						Property property = createProperty(resultSet);
						retval.add(property);
					}
				}
			}
		}
		
		return retval;
	}
	
	/**
	 * Get a map of all property records.
	 * @return The map.
	 * @throws SQLException
	 */
	Map<PropertyKey,Property> getPropertiesMap() throws SQLException
	{
		List<Property> list = getProperties();
		
		// Rows whose name and type coincide overwrite each other, so the last one read wins.
		TreeMap<PropertyKey,Property> retval = new TreeMap<>();

		list.forEach(property -> {
				String s_name = property.getName();
				PropertyType type = property.getType();
				retval.put(new PropertyKey(s_name, type), property);
			}
		);

		return retval;
	}
	
	/**
	 * Get a property record by its PropertyName.
	 * @param name The PropertyName.
	 * @return The property record. If not found it returns null.
	 * @throws SQLException
	 */
	Property getProperty(PropertyName name) throws SQLException
	{
		return getProperty(name.getName());
	}

	/**
	 * Get a property record by its name.
	 * @param name The name.
	 * @return The property record. If not found it returns null.
	 * @throws SQLException
	 */
	Property getProperty(String name) throws SQLException
	{
		Property retval = null;
		
		// Only the name is matched, so if the same name exists with several types an arbitrary
		// first row is returned.
		String s_statement = "SELECT name,value,type FROM pt_property WHERE name=?";

		try(IConnection connMain = _connHandler.getConnection())
		{
			try(IPreparedStatement statement = connMain.prepareStatement(s_statement))
			{
				statement.setString(1, name);
				
				try(IResultSet resultSet = statement.executeQuery())
				{
					if(resultSet.next())
					{
						retval = createProperty(resultSet);
					}
				}
			}
		}
		
		return retval;
	}

	/**
	 * Insert a property into the database.
	 * @param property The property record.
	 * @throws SQLException
	 */
	void insertProperty(Property property) throws SQLException
	{
		String s_current = "INSERT INTO pt_property (name,value,type) VALUES (?,?,?)";

		try(IConnection connMain = _connHandler.getConnection())
		{
			try(IPreparedStatement statement = connMain.prepareStatement(s_current))
			{
				int param = 1;
				
				statement.setString(param++, property.getName());
				statement.setString(param++, property.getValue());
				statement.setInt(param++, property.getType().getValue());
				
				int int_affectedRecords = statement.executeUpdate();
				
				// Exactly one row must be written or the call fails.
				if(int_affectedRecords != 1)
				{
					throw new SQLException("Record not inserted");
				}
			}
		}
	}
	
	/**
	 * Set a property. That means it updates an already existing record or inserts a new one.
	 * @param property The property record.
	 * @throws SQLException
	 */
	void setProperty(Property property) throws SQLException
	{
		// The check is by name only, but the update also matches on type, so a name stored under a
		// different type makes the update affect no rows and throw. The check and the write use
		// separate connections and are not atomic.
		if(getProperty(property.getName()) != null)
		{
			updateProperty(property);
		}
		else
		{
			insertProperty(property);
		}		
	}
	
	/**
	 * Update a property record.
	 * @param property The property record.
	 * @throws SQLException
	 */
	void updateProperty(Property property) throws SQLException
	{
		String s_current = "UPDATE pt_property SET value=? WHERE name=? AND type=?";
		
		try(IConnection connMain = _connHandler.getConnection())
		{
			try(IPreparedStatement statement = connMain.prepareStatement(s_current))
			{
				int param = 1;
				
				statement.setString(param++, property.getValue());
				statement.setString(param++, property.getName());
				statement.setInt(param++, property.getType().getValue());
				
				int affectedRecords = statement.executeUpdate();
				
				// Exactly one row must match name and type, else the update is reported as failed.
				if(affectedRecords != 1)
				{
					throw new SQLException("Record not updated");
				}
			}
		}
	}

	//--------------------------------------------------------------------
	// private methods
	//--------------------------------------------------------------------
	
	/**
	 * Create a property object from a database record
	 * @param resultSet The result set.
	 * @return The property record.
	 * @throws SQLException
	 */
	private Property createProperty(IResultSet resultSet) throws SQLException
	{	
		// The column order must match the SELECT lists: name, value, type.
		int param = 1;
		
		String name = resultSet.getString(param++);
		String value = resultSet.getString(param++);
		int int_type = resultSet.getInt(param++);
		PropertyType type = PropertyType.fromValue(int_type);
		
		return new Property(name, type, value);
	}
}
