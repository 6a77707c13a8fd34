/*
 * Turns wiki markup into a complete HTML page. Macros are expanded first through the model
 * manager's macro handler. The Sweble engine then postprocesses the text under the default English
 * Wikipedia configuration and renders it to an HTML fragment, which is placed into a template
 * loaded from the classpath. The configuration and engine are built anew on each call.
 */
package lanvarex.ptrac.web.markup;

import de.fau.cs.osr.utils.StringTools;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import org.apache.commons.io.IOUtils;
import org.sweble.wikitext.engine.EngineException;
import org.sweble.wikitext.engine.PageId;
import org.sweble.wikitext.engine.PageTitle;
import org.sweble.wikitext.engine.WtEngineImpl;
import org.sweble.wikitext.engine.config.WikiConfigImpl;
import org.sweble.wikitext.engine.nodes.EngProcessedPage;
import org.sweble.wikitext.engine.output.HtmlRenderer;
import org.sweble.wikitext.engine.utils.DefaultConfigEnWp;
import org.sweble.wikitext.example.App;
import org.sweble.wikitext.parser.parser.LinkTargetException;

import lanvarex.lib.log.Log;
import lanvarex.lib.macro.XMacroInvalid;
import lanvarex.ptrac.exif.FModelMgr;

public class MarkupHandler {

	public String fromMarkupToHtml(String wikiText) throws LinkTargetException, EngineException, IOException {

        // Set-up a simple wiki configuration
        WikiConfigImpl config = DefaultConfigEnWp.generate();

        // Instantiate a compiler for wiki pages
        WtEngineImpl engine = new WtEngineImpl(config);

        // Identify the page
        PageTitle pageTitle = PageTitle.make(config, "title");

		// Every page gets the same fixed title and revision -1, so the title in the template never
		// depends on the input.
		PageId pageId = new PageId(pageTitle, -1L);

		 // Expand macros; on failure the text is used unexpanded
		 try {
			wikiText = FModelMgr.getModelMgr().getConfigurationMgr().getMacroHandler().process(wikiText);
         } catch (SQLException | XMacroInvalid e) {
        	 Log.error("Error handling markup text macros.", e);
         }

		// Compile
		EngProcessedPage cp = engine.postprocess(pageId, wikiText, null);

		// Render
		String html = HtmlRenderer.print(new MyRendererCallback(), config, pageTitle, cp.getPage());

		try (InputStream template = App.class.getResourceAsStream("/render-template.html")) {
			// The title is HTML-escaped, but the content goes in unescaped because the renderer
			// already produced HTML; the template is read as UTF-8.
			return IOUtils.toString(template, "UTF8")
				.replace("{$TITLE}", StringTools.escHtml(pageTitle.getDenormalizedFullTitle()))
				.replace("{$CONTENT}", html);
		}
	}

}
