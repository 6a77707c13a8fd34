package lanvarex.ptrac.web.markup;

import org.sweble.wikitext.engine.PageTitle;
import org.sweble.wikitext.engine.output.HtmlRendererCallback;
import org.sweble.wikitext.engine.output.MediaInfo;
import org.sweble.wikitext.parser.nodes.WtUrl;

/**
 * Renderer callback for markup that stands alone: there are no wiki pages or media, so internal
 * links become page anchors and external links keep their URL.
 */
class MyRendererCallback implements HtmlRendererCallback {
	@Override
	public MediaInfo getMediaInfo(String title, int width, int height) {
		// No media is known, so images are never resolved.
		return null;
	}

	@Override
	public boolean resourceExists(PageTitle target) {
		// No wiki pages exist, so no internal link target counts as existing.
		return false;
	}

	@Override
	public String makeUrl(PageTitle target) {
		return "#" + target.getNormalizedFullTitle();
	}

	@Override
	public String makeUrl(WtUrl target) {
		return target.getProtocol() + ":" + target.getPath();
	}

	@Override
	public String makeUrlMissingTarget(String path) {
		return "#" + path;
	}
}
