package lanvarex.ptrac.cntrl;

import io.swagger.v3.oas.annotations.Operation;

import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import lanvarex.lib.misc.AbstractVersion;
import lanvarex.ptrac.err.XAuthorization;
import lanvarex.ptrac.err.XSession;
import lanvarex.ptrac.exif.FModelMgr;
import lanvarex.ptrac.gs.ConvVersion;
import lanvarex.ptrac.gs.GsAppVersion;
import lanvarex.ptrac.gs.GsVersion;
import lanvarex.ptrac.web.core.Installer;

/**
 * Does not extend BaseCntrl and never reads an Authorization header; every endpoint here is an
 * open GET.
 */
@RestController
public class RootCntrl {

  /**
   * Returns the latest ptrac version.
   *
   * @return the ptrac version,
   * @throws XAuthorization if the user does not have the authorization for the API.
   * @throws XSession       if the user session is invalid.
   * @throws SQLException   if a database error occurs.
   */
  @Operation(summary = "Get latest version", description = "Returns version information for the latest version.")
  @GetMapping(value = "/latestVersion", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseBody
  public GsAppVersion getCurrentVersion() throws XAuthorization, XSession, SQLException, MalformedURLException, IOException  {

    // IOException from the installer lookup passes straight to the caller.
    Installer installer = Installer.getInstance();
    return installer.getLatestAppVersion();
  }

  /**
   * Returns the ptrac version.
   *
   * @return the ptrac version,
   * @throws XAuthorization if the user does not have the authorization for the API.
   * @throws XSession       if the user session is invalid.
   * @throws SQLException   if a database error occurs.
   */
  @Operation(summary = "Get version", description = "Returns version information.")
  @GetMapping(value = "/version", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseBody
  public GsVersion getVersion() throws XAuthorization, XSession, SQLException {
    return ConvVersion.toGsVersion(FModelMgr.getVersion());
  }

  /**
   * Checks if a new ptrac version is available.
   *
   * @return true if a new ptrac version is available.
   * @throws XAuthorization if the user does not have the authorization for the API.
   * @throws XSession       if the user session is invalid.
   * @throws SQLException   if a database error occurs.
   */
  @Operation(summary = "Check if a new version is available", description = "Check if a new version of ptrac is available.")
  @GetMapping(value = "/isNewVersionAvailable", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseBody
  public Boolean isNewVersionAvailable() throws XAuthorization, XSession, SQLException, MalformedURLException, IOException {
    Installer installer = Installer.getInstance();
    return installer.isNewVersionAvailable();
  }

  /**
   * Welcome page.
   *
   * @param request HTTP request.
   * @return welcome page HTML code.
   */
  @Operation(summary = "Welcome page.")
  @GetMapping(value = "/welcome", produces = MediaType.TEXT_HTML_VALUE)
  public String welcomepage(HttpServletRequest request) {

    // Getting the request URL leaves out the query string, and the anchored pattern strips only a
    // trailing "welcome". For ".../api/welcome" the link becomes ".../api/swagger-ui.html".
    String requestUrl = request.getRequestURL().toString().replaceFirst("welcome$", "");

    AbstractVersion version = FModelMgr.getVersion();

    StringBuilder text = new StringBuilder();

    // @formatter:off
    text.append("<html>");
    // @RestController makes the returned string the response body itself, not a view name, so the
    // HTML is built by hand.
    text.append("<head>");
    text.append("<title>ptrac web services</title>");
    text.append("</head>");
    text.append("<h2>");
    text.append(version.getVersionString());
    text.append(" web services</h2>");
    text.append("<p>");
    text.append("<a href=\"");
    text.append(requestUrl);
    text.append("swagger-ui.html");
    text.append("\">API documentation</a>");
    text.append("</p>");
    text.append("<p>");
    text.append(version.getCopyright());
    text.append("</p>");
    text.append("</html>");
    // @formatter:on

    return text.toString();
  }

}
