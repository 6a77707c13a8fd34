/*
 * Serves the /install endpoints that take the application from an unconfigured state to a usable
 * one. Whether FModelMgr holds a model manager marks a connected database. storeAppConfiguration
 * saves the configuration and initializes the database only while no model manager exists.
 * createSuperUser then requires the model manager and no existing super user. The status endpoints
 * report these states without a session, while reading and saving the administrator settings go
 * through BaseCntrl's configuration manager behind a session check.
 */
package lanvarex.ptrac.cntrl;

import io.swagger.v3.oas.annotations.Operation;

import java.io.IOException;
import java.sql.SQLException;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import lanvarex.exif.lib.db.DatabaseSpec;
import lanvarex.exif.lib.db.EDatabaseType;
import lanvarex.lib.log.Log;
import lanvarex.ptrac.err.XAuthorization;
import lanvarex.ptrac.err.XBase;
import lanvarex.ptrac.err.XInternal;
import lanvarex.ptrac.err.XSession;
import lanvarex.ptrac.exif.EUserRole;
import lanvarex.ptrac.exif.FModelMgr;
import lanvarex.ptrac.exif.IConfiguration;
import lanvarex.ptrac.exif.XIllegalOperation;
import lanvarex.ptrac.gs.ConvAdminSettings;
import lanvarex.ptrac.gs.GsAdminSettings;
import lanvarex.ptrac.gs.GsConfigurationData;
import lanvarex.ptrac.gs.GsCredentials;
import lanvarex.ptrac.gs.GsDatabaseType;
import lanvarex.ptrac.web.core.AppConfiguration;
import lanvarex.ptrac.web.core.Configuration;
import lanvarex.ptrac.web.core.XConfigError;
import lanvarex.ptrac.web.core.XNoConfigAvailable;

@RestController
public class InstallCntrl extends BaseCntrl {
  private final static String PREFIX = "/install";
  
  public InstallCntrl() {
  }
  
  @Operation(summary = "Create super user.")
  @PostMapping(value = PREFIX + "/createSuperUser", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody Boolean createSuperUser(@RequestBody GsCredentials request)
      throws SQLException, XIllegalOperation {
    // The database must be connected first; otherwise the call fails with XIllegalOperation before
    // the user manager is touched.
    if (FModelMgr.hasModelMgr()) {
      // This endpoint takes no session key, so this check is what stops it from creating a second
      // super user once one exists.
      if (FModelMgr.getModelMgr().getUserMgr().hasSuperUser()) {
        throw new XIllegalOperation("Super user already created.");
      }
      FModelMgr.getModelMgr().getUserMgr().createSuperUser(request.getUser(), request.getPassword());
      return true;
    } else {
      throw new XIllegalOperation("DB not connected.");
    }
  }
  
  @Operation(summary = "Get settings", description = "Get the administrator settings.")
  @PostMapping(value = PREFIX + "/getAdminSettings", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody GsAdminSettings getAdminSettings(@RequestHeader(name = "Authorization") String sessionKey)
      throws XBase, SQLException {
    
    // Reading the settings only requires a session that passes the NONE role check; saving them
    // below requires SUPERUSER.
    assertSession(sessionKey, EUserRole.NONE);
    return ConvAdminSettings.toGsAdminSettings(getConfigurationMgr().getConfiguration());
  }
  
  @Operation(summary = "Get database types", description = "Get available database types.")
  @PostMapping(value = PREFIX + "/getDatabaseTypes", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody GsDatabaseType[] getDatabaseTypes() {
    // No session is needed; one entry is built per EDatabaseType constant, in declaration order,
    // carrying its name and default port.
    EDatabaseType[] databaseTypes = EDatabaseType.values();
    GsDatabaseType[] result = new GsDatabaseType[databaseTypes.length];
    int i = 0;
    for (EDatabaseType databaseType : databaseTypes) {
      result[i] = new GsDatabaseType();
      result[i].setName(databaseType.getName());
      result[i].setDefaultPort(databaseType.getDefaultPort());
      i++;
    }
    return result;
  }
  
  @Operation(summary = "Check if configured", description = "Check if application is configured.")
  @PostMapping(value = PREFIX + "/isAppConfigured", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody Boolean isAppConfigured() throws SQLException {
    
    // Configured means a model manager exists and it reports a super user; without a model manager
    // the result stays false and the database is not queried.
    Boolean result = false;
    if (FModelMgr.hasModelMgr()) {
      result = FModelMgr.getModelMgr().getUserMgr().hasSuperUser();
    }
    return result;
  }
  
  @Operation(summary = "Check database if configured", description = "Check if application is configured with database settings.")
  @PostMapping(value = PREFIX + "/isDBConfigured", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody Boolean isDBConfigured() {
    Boolean result = false;
    // Only checks that the model manager has been initialized, not that a super user exists.
    if (FModelMgr.hasModelMgr()) {
      result = true;
    }
    return result;
  }
  
  @Operation(summary = "Check if super user is created")
  @PostMapping(value = PREFIX + "/isSuperUserCreated", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody Boolean isSuperUserCreated() throws SQLException {
    if (FModelMgr.hasModelMgr()) {
      try {
        return FModelMgr.getModelMgr().getUserMgr().hasSuperUser();
      } catch (SQLException e) {
        // Unlike isAppConfigured, a database failure here is logged as fatal before being rethrown
        // to the caller.
        Log.fatal("Failure", e);
        throw e;
      }
    }
    
    return false;
  }
  
  @Operation(summary = "Store administrator settings", description = "Store administrator settings.")
  @PostMapping(value = PREFIX + "/saveAdminSettings", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody Boolean saveAdminSettings(@RequestHeader(name = "Authorization") String sessionKey,
      @RequestBody GsAdminSettings adminSettings)
      throws XAuthorization, XSession, SQLException {
    
    assertSession(sessionKey, EUserRole.SUPERUSER);
    // The transfer object is converted before saving, and the method returns true whenever no
    // exception is thrown.
    IConfiguration configuration = ConvAdminSettings.toIConfiguration(adminSettings);
    
    Boolean result = true;
    getConfigurationMgr().saveConfiguration(configuration);
    
    return result;
  }
  
  @Operation(summary = "Store application condifuration", description = "Store application configuration data and restart the application.")
  @PostMapping(value = PREFIX + "/storeAppConfiguration", produces = MediaType.APPLICATION_JSON_VALUE)
  public @ResponseBody Boolean storeAppConfiguration(@RequestBody GsConfigurationData configurationData)
      throws XInternal, XNoConfigAvailable, IOException, XConfigError {
    
    // Allowed only while no model manager exists; once the database is initialized, further calls
    // are rejected with XInternal.
    if (!FModelMgr.hasModelMgr()) {
      Configuration config = getConfig();
      
      // The configuration is saved before the database connection is attempted, so a false result
      // still leaves the new configuration stored.
      config.saveConfiguration(configurationData);
      DatabaseSpec databaseSpec = config.getDatabaseSpec();
      Boolean result;
      try {
        FModelMgr.initialize(databaseSpec);
        result = true;
      } catch (SQLException e) {
        // A failure to initialize the model manager is logged and reported to the client as false
        // rather than propagated as an exception.
        Log.fatal("StoreAppConfiguration FModelMgr.Initialize", e);
        result = false;
      }
      return result;
      
    } else {
      String msg = "Application is already configured";
      Log.warning(msg);
      throw new XInternal(msg);
      
    }
  }
  
  private Configuration getConfig() {
    return AppConfiguration.getConfig();
  }
}
