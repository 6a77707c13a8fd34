/*
 * Serves the /misc endpoints: markup-to-HTML conversion, reading, saving and deleting markup
 * macros held by the configuration manager's macro handler, the list of period types, and the
 * WebSocket address for a named service. Every endpoint except the WebSocket lookup first checks
 * the Authorization session key through BaseCntrl.assertSession. Reads accept role NONE, while
 * saving and deleting macros require SUPERUSER. Results are returned as Gs transfer objects built
 * by copying fields from the internal types.
 */
package lanvarex.ptrac.cntrl;

import io.swagger.v3.oas.annotations.Operation;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.sweble.wikitext.engine.EngineException;
import org.sweble.wikitext.parser.parser.LinkTargetException;

import lanvarex.lib.macro.Macro;
import lanvarex.lib.macro.XMacroInvalid;
import lanvarex.ptrac.err.XAuthorization;
import lanvarex.ptrac.err.XInternal;
import lanvarex.ptrac.err.XSession;
import lanvarex.ptrac.exif.EPeriodType;
import lanvarex.ptrac.exif.EUserRole;
import lanvarex.ptrac.gs.GsMMacro;
import lanvarex.ptrac.gs.GsPeriodType;
import lanvarex.ptrac.gs.GsText;
import lanvarex.ptrac.web.markup.MarkupHandler;
import lanvarex.ptrac.wsocket.SocketMgr;

@RestController
public class MiscCntrl extends BaseCntrl {
  private final static String PREFIX = "/misc";
  
  @Autowired
  private SocketMgr _socketMgr;
  
  public MiscCntrl() {
  }
  
  @Operation(summary = "Get markup macros", description = "Returns a vector of the markup macros.")
  @PostMapping(value = PREFIX + "/deleteMMacro", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody void deleteMMacro(@RequestHeader(name = "Authorization") String sessionKey,
      @RequestBody GsMMacro request)
      throws XAuthorization, XSession, SQLException, XMacroInvalid, Exception {
    
    // Only the definition from the request body is passed to the handler; the macro's code plays
    // no part in deletion.
    assertSession(sessionKey, EUserRole.SUPERUSER);
    getConfigurationMgr().getMacroHandler().deleteMacro(request.getDefinition());
  }
  
  @Operation(summary = "Converts from text markup to HTML.", description = "Converts from text markup to HTML.")
  @PostMapping(value = PREFIX + "/fromMarkupToHtml", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody GsText fromMarkupToHtml(@RequestHeader(name = "Authorization") String sessionKey,
      @RequestBody GsText request) throws XAuthorization, XSession, XInternal {
    
    assertSession(sessionKey, EUserRole.NONE);
    // A new MarkupHandler is created for each request, and the text passes through prepString
    // before conversion.
    MarkupHandler markupHandler = new MarkupHandler();
    String html;
    try {
      html = markupHandler.fromMarkupToHtml(prepString(request.getText()));
      return new GsText(html);
    } catch (IOException | EngineException | LinkTargetException e) {
      // The I/O and parser exceptions are collapsed into one XInternal with a fixed message, so
      // the underlying cause is not passed to the client.
      throw new XInternal("Failed converting markup.");
    }
  }
  
  @Operation(summary = "Get markup macros", description = "Returns a vector of the markup macros.")
  @PostMapping(value = PREFIX + "/getMMacros", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody GsMMacro[] getMMacros(@RequestHeader(name = "Authorization") String sessionKey)
      throws XAuthorization, XSession, SQLException, XMacroInvalid {
    
    // Verify session
    assertSession(sessionKey, EUserRole.NONE);
    
    // Read macros from macro handler
    List<Macro> macros = getConfigurationMgr().getMacroHandler().getMacros();
    // The result array keeps the handler's list order, and each element copies only the definition
    // and the code.
    GsMMacro[] gsMacros = new GsMMacro[macros.size()];
    int i = 0;
    for (Macro macro : macros) {
      GsMMacro gsm = new GsMMacro();
      gsm.setDefinition(macro.getDefinition());
      gsm.setCode(macro.getCode());
      gsMacros[i] = gsm;
      i++;
    }
    
    return gsMacros;
  }
  
  @Operation(summary = "Get period types", description = "Service returning the available period types.")
  @PostMapping(value = PREFIX + "/getPeriodTypes", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody GsPeriodType[] getPeriodTypes(@RequestHeader(name = "Authorization") String sessionKey)
      throws XAuthorization,
      XSession, SQLException {
    
    // Verify sessionkey
    assertSession(sessionKey, EUserRole.NONE);
    
    // Instantiate result vector
    EPeriodType[] periodTypes = EPeriodType.values();
    // Sized one less than values() because UNKNOWN is skipped; this relies on UNKNOWN occurring
    // exactly once, and i only advances for copied constants. Example: with four constants
    // including UNKNOWN, three entries are returned.
    GsPeriodType[] result = new GsPeriodType[periodTypes.length - 1];
    int i = 0;
    for (EPeriodType periodType : periodTypes) {
      if (periodType != EPeriodType.UNKNOWN) {
        GsPeriodType gsPeriodType = new GsPeriodType();
        gsPeriodType.setName(periodType.getName());
        gsPeriodType.setValue(periodType.getValue());
        result[i++] = gsPeriodType;
      }
    }
    
    return result;
  }
  
  @Operation(summary = "Get the web socket URI.")
  @GetMapping(value = PREFIX + "/ws", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody GsText getWSUri(HttpServletRequest request,
      @RequestParam(name = "service", required = true) String service)
      throws MalformedURLException, URISyntaxException {
    String uri;
    String endPoint = "/misc/ws";
    
    // The address is rebuilt from the URL this request arrived on, so it follows the host, port
    // and path prefix the client used.
    URL url = new URL(request.getRequestURL().toString());
    
    String host = url.getHost();
    String path = url.getPath();
    String protocol = url.getProtocol();
    int port = url.getPort();
    StringBuilder sb = new StringBuilder();
    // The prefix is found by cutting the endpoint's length off the end of the request path, which
    // relies on the path ending in /misc/ws. Example: /app/misc/ws (12 chars) minus 8 leaves /app,
    // giving /app/ plus the service name; a bare /misc/ws yields just /.
    int lenUrl = path.length();
    int lenEndpoint = endPoint.length();
    if (lenUrl == lenEndpoint) {
      sb.append("/");
    } else {
      sb.append(path.substring(0, lenUrl - lenEndpoint));
      sb.append("/");
    }
    
    sb.append(service);
    String protocol_;
    // The scheme mirrors the request: https maps to wss, and any other protocol maps to ws.
    if (protocol.equals("https")) {
      protocol_ = "wss";
    } else {
      protocol_ = "ws";
    }
    uri = new URI(protocol_, null, host, port, sb.toString(), null, null).toString();
    return new GsText(uri);
  }
  
  @Operation(summary = "Save markup macro", description = "Save a markup text macro.")
  @PostMapping(value = PREFIX + "/saveMMacro", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody void saveMMacro(@RequestHeader(name = "Authorization") String sessionKey,
      @RequestBody GsMMacro request)
      throws XAuthorization, XSession, SQLException, XMacroInvalid, Exception {
    
    // The macro is stored under its definition together with its code; only SUPERUSER sessions may
    // do this.
    assertSession(sessionKey, EUserRole.SUPERUSER);
    getConfigurationMgr().getMacroHandler().saveMacro(request.getDefinition(), request.getCode());
  }
}
