package lanvarex.ptrac.cntrl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.boot.web.servlet.error.ErrorController;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Exception handling controller. The function is required to send redirects to SPA root when
 * non existing URL's (e.g. mapped to SPA) are entered in a browser.
 */
@Controller
public class AppErrorController implements ErrorController {

	public String getErrorPath() {
		return "/error";
	}

	@RequestMapping("/error")
	@ResponseBody
	public String handleError(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The servlet container sets this attribute when it forwards to the error path; it is
		// absent on a direct request, so statusCode may stay null.
		Object objErr = request.getAttribute("javax.servlet.error.status_code");
		Integer statusCode = (objErr != null) ? (Integer)objErr : null;

		// A 404 sends the browser to index.html so the single page app can resolve the URL itself.
		if (statusCode != null && statusCode == 404) {
			response.sendRedirect(request.getContextPath() + "/index.html");
			return null;
		}

		Object objEx=request.getAttribute("javax.servlet.error.exception");
		Exception e = (objEx != null) ? (Exception)objEx : null;

		StringBuilder sb = new StringBuilder();
		sb.append("Failed with code: ").append(statusCode);

		if (e != null) {
			sb.append(", ").append(e.getMessage());
		}

		// Every other error throws, so no body is ever returned from this handler.
		throw new Exception(sb.toString());
	}
}
